package sydenex.treemenu;

import containers.EPanelMenu;
import containers.FrmContainerProgram;

import java.awt.Font;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

import utils.UtilsForAll;

/**
 * Дерево меню, построенное из XML-файла (EPanelMenu.getSource()):
 * <pre>
 * &lt;menu&gt;
 *   &lt;node text="..." namePanel="..." nameCmd="..." description="..."&gt; ...вложенные node... &lt;/node&gt;
 * &lt;/menu&gt;
 * </pre>
 * Дерево всегда раскрыто полностью: номер узла (getNumNode) - это его строка в дереве.
 */
public abstract class TreeMenu {

	public JTree jtreeMenu;

	protected FrmContainerProgram mainContainer;	// ссылка на главный контейнер

	protected EPanelMenu typeMenu;					// какое меню (команды / настройки)

	private MenuNode rootNode;

	private MenuNode lastSelectedNode = null;		// последний выбранный узел

	private boolean flOpenNode = false;				// идет открытие узла

	private int countNode;

	private Logger logger = Logger.getLogger("GlobalLogger");

	public TreeMenu(FrmContainerProgram mainContainer, EPanelMenu typeMenu) {
		this.mainContainer = mainContainer;
		this.typeMenu = typeMenu;

		// loadMenu resets the node counter, so numbering always starts at 0 for the root.
		rootNode = loadMenu(typeMenu.getSource());

		jtreeMenu = new JTree(new DefaultTreeModel(rootNode));
		jtreeMenu.setRootVisible(true);
		jtreeMenu.setFont(new Font("Tahoma", Font.PLAIN, 11));
		jtreeMenu.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// раскрыть все узлы; свернуть дерево нельзя, иначе номера узлов не совпадут со строками
		for (int i = 0; i < jtreeMenu.getRowCount(); i++) {
			jtreeMenu.expandRow(i);
		}
		jtreeMenu.addTreeWillExpandListener(new TreeWillExpandListener() {
			@Override
			public void treeWillExpand(TreeExpansionEvent event) {
			}

			@Override
			public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
				// Every collapse is vetoed so that rows keep matching getNumNode.
				throw new ExpandVetoException(event);
			}
		});

		// выбор узла - открыть его форму
		jtreeMenu.addTreeSelectionListener(e -> {
			// The component is null when the selection is cleared.
			MenuNode itemNode = (MenuNode) jtreeMenu.getLastSelectedPathComponent();
			if (itemNode == null) {
				return;
			}
			lastSelectedNode = itemNode;
			openItemNode(itemNode);
		});
	}

	/**
	 * Показать формы этого меню и открыть узел (null - узел по умолчанию).
	 * Повторный вызов во время открытия (выбор строки изнутри) пропускается.
	 */
	public void openItemNode(MenuNode itemNode) {
		// Opening a form may select a row, which fires the selection listener again. This guard
		// skips that nested call, and finally clears it even after an exception.
		if (flOpenNode) {
			return;
		}
		flOpenNode = true;
		try {
			mainContainer.showMenuView(typeMenu);
			goOpenFrmForItemNode(itemNode);
		} finally {
			flOpenNode = false;
		}
	}

	/**
	 * Выбран/активирован узел меню
	 */
	public abstract void goOpenFrmForItemNode(MenuNode itemNode);

	/**
	 * Найти узел по имени команды (ListNodeMenu), null - нет такого.
	 */
	public MenuNode getNodeByNameCmd(String nameCmd) {
		// Preorder matches row order, so the first node with the command is returned. Nodes
		// without nameCmd have "".
		Enumeration<?> en = rootNode.preorderEnumeration();
		while (en.hasMoreElements()) {
			MenuNode itemNode = (MenuNode) en.nextElement();
			if (Objects.equals(itemNode.getNameCmd(), nameCmd)) {
				return itemNode;
			}
		}
		return null;
	}

	/**
	 * Найти первый узел с данной карточкой, показать его в дереве и передать фокус дереву.
	 */
	public MenuNode getNodeByNamePanelAndFocusNode(String namePanel) {
		Enumeration<?> en = rootNode.preorderEnumeration();
		while (en.hasMoreElements()) {
			MenuNode itemNode = (MenuNode) en.nextElement();
			if (Objects.equals(itemNode.getNamePanel(), namePanel)) {
				// The node is only scrolled to and focused, not selected, so no form is opened
				// from here.
				jtreeMenu.scrollPathToVisible(new TreePath(itemNode.getPath()));
				jtreeMenu.requestFocusInWindow();
				return itemNode;
			}
		}
		return null;
	}

	public void setLastSelectedNode(MenuNode itemNode) {
		lastSelectedNode = itemNode;
	}

	public MenuNode getLastSelectedNode() {
		return lastSelectedNode;
	}

	public FrmContainerProgram getMainContainer() {
		return mainContainer;
	}

	// загрузка меню из ресурса
	private MenuNode loadMenu(String source) {
		countNode = 0;
		try {
			// The resource path is resolved against the main class.
			URL resURL = UtilsForAll.getMainClass().getResource(source);
			Document document = new SAXBuilder().build(resURL);
			// The first node child of the root element becomes the tree root, and other top-level
			// nodes are not read.
			Element elementRoot = document.getRootElement().getChild("node");
			return createNode(elementRoot);
		} catch (JDOMException | java.io.IOException e) {
			logger.severe("TreeMenu: меню не загружено: " + source + " - " + e.getMessage());
			// A single root named after the menu type lets the tree still be built when loading
			// fails.
			return new MenuNode(typeMenu.name(), true, "PANEL_NONE", "NONE", "");
		}
	}

	// узел и все вложенные в порядке строк дерева
	private MenuNode createNode(Element element) {
		List<Element> children = element.getChildren("node");
		MenuNode itemNode = new MenuNode(
				element.getAttributeValue("text", ""),
				!children.isEmpty(),
				element.getAttributeValue("namePanel", ""),
				element.getAttributeValue("nameCmd", ""),
				element.getAttributeValue("description", ""));
		// The number is taken before the children are built, which gives preorder numbers: root 0,
		// first child 1, its first child 2.
		itemNode.setNumNode(countNode++);
		for (Element child : children) {
			itemNode.add(createNode(child));
		}
		return itemNode;
	}
}
