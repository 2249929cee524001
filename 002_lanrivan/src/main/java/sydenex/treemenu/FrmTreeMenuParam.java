package sydenex.treemenu;

import containers.EPanelMenu;
import containers.EPanelParam;
import containers.FrmContainerProgram;
import containers.ListNodeMenu;

/**
 * Дерево настроек: узел открывает карточку ContainerFormsParam.
 */
public class FrmTreeMenuParam extends TreeMenu {

	public FrmTreeMenuParam(FrmContainerProgram mainContainer) {

		super(mainContainer, EPanelMenu.PANEL_MENU_PARAM);

	}

	/** =================================================================================
	 * Выбран/активирован узел меню
	 */
	public void goOpenFrmForItemNode(MenuNode itemNode) {

		// по умолчанию - режимы работы
		if (itemNode == null) {
			// The menu must contain NODE_SET_MODE, because a null node here would fail on
			// getNamePanel.
			itemNode = getNodeByNameCmd(ListNodeMenu.NODE_SET_MODE.name());
		}

		// у папки нет своей формы
		if (EPanelParam.getType(itemNode.getNamePanel()) == EPanelParam.PANEL_NONE) {
			// A folder leaves the current form in place.
			return;
		}

		mainContainer.containerFormsParam.goToPanelByMenu(itemNode.getNamePanel());
	}

}
