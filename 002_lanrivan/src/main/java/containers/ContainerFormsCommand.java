package containers;

import sydenex.frm.FrmExecCmd;
import sydenex.treemenu.MenuNode;

import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Контейнер форм команд: карточка PANEL_CONFIG_AND_JOURNAL - форма выполнения команд FrmExecCmd.
 */
public class ContainerFormsCommand {
    public JPanel jpContainer;                          // контейнер

    public FrmExecCmd frmExecCmd;                       // форма выполнения команд

    private EPanelCommand typeItemPanel;                // тип текущей открытой формы

    public ContainerFormsCommand(JFrame frame, FrmContainerProgram mainContainer) { // конструктор
        jpContainer = new JPanel(new CardLayout());

        // форма и запуск опроса новых команд
        frmExecCmd = new FrmExecCmd(frame, mainContainer).go();

        // идентификатор карточки - имя из EPanelCommand
        jpContainer.add(frmExecCmd.jpMain, EPanelCommand.PANEL_CONFIG_AND_JOURNAL.name());
    }

    //-
    //- просмотр (открытие) на основе шаблона
    //-
    public void viewItemForm(MenuNode itemNode) {
        // An unknown namePanel becomes PANEL_NONE and is still stored as the current type.
        typeItemPanel = EPanelCommand.getType(itemNode.getNamePanel());

        switch (typeItemPanel) {
            case PANEL_CONFIG_AND_JOURNAL:
                frmExecCmd.setViewItemParam(itemNode);
                break;
            // PANEL_NONE is a folder node and leaves the shown form unchanged.
            default:
                break;
        }
    }

    /**
     * null until the first viewItemForm.
     */
    public EPanelCommand getTypeItemPanel() {
        return typeItemPanel;
    }
}
