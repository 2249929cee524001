package containers;

import sydenex.treemenu.FrmTreeMenuCommand;
import sydenex.treemenu.FrmTreeMenuParam;
import sydenex.treemenu.MenuNode;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import main.menu.MainMenu;

/**
 * Главный контейнер окна: сверху информационная панель, слева дерево команд и дерево настроек,
 * справа формы выбранного дерева, снизу строка статуса.
 */
public class FrmContainerProgram extends JPanel {

    private FrmPanelInfo frmPanelInfo;                  // информационная панель (COM-порт, адрес)
    private FrmPanelStatus frmPanelStatus;              // строка статуса

    public FrmTreeMenuCommand frmTreeMenuCommand;       // дерево команд
    public FrmTreeMenuParam frmTreeMenuParam;           // дерево настроек

    public ContainerFormsCommand containerFormsCommand; // формы команд
    public ContainerFormsParam containerFormsParam;     // формы настроек

    public MainMenu menu;                               // главное меню

    private JPanel jpViews;                             // формы команд или формы настроек

    public FrmContainerProgram(JFrame frame) {
        super(new BorderLayout());

        // Order matters: each part below uses the ones built before it.
        frmPanelInfo = new FrmPanelInfo(this);
        frmPanelStatus = new FrmPanelStatus();
        menu = new MainMenu(frame, this);

        frmTreeMenuCommand = new FrmTreeMenuCommand(this);
        frmTreeMenuParam = new FrmTreeMenuParam(this);

        // FrmExecCmd is built here and starts polling for commands, so the menu and trees must
        // already exist.
        containerFormsCommand = new ContainerFormsCommand(frame, this);

        containerFormsParam = new ContainerFormsParam(this);
        // Called after construction with this container.
        containerFormsParam.addFormsToContainer(this);

        // деревья
        JScrollPane spTreeCommand = new JScrollPane(frmTreeMenuCommand.jtreeMenu);
        JScrollPane spTreeParam = new JScrollPane(frmTreeMenuParam.jtreeMenu);
        // The settings tree gets its own height plus 4 px for the scroll pane border, so it shows
        // whole without a scroll bar. For example, a tree 120 px high gives 124.
        spTreeParam.setPreferredSize(new Dimension(
                spTreeCommand.getPreferredSize().width,
                frmTreeMenuParam.jtreeMenu.getPreferredSize().height + 4));
        // дерево настроек видно целиком, дерево команд занимает остальное место
        JPanel jpTrees = new JPanel(new BorderLayout());
        jpTrees.add(spTreeCommand, BorderLayout.CENTER);
        jpTrees.add(spTreeParam, BorderLayout.SOUTH);

        // формы: карточка - имя меню
        jpViews = new JPanel(new CardLayout());
        // Card ids are EPanelMenu names; showMenuView switches by the same names.
        jpViews.add(containerFormsCommand.jpContainer, EPanelMenu.PANEL_MENU_COMMAND.name());
        // Only the settings forms are wrapped in a scroll pane.
        jpViews.add(new JScrollPane(containerFormsParam.jpContainer), EPanelMenu.PANEL_MENU_PARAM.name());

        JSplitPane jspMain = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, jpTrees, jpViews);
        // деревья - по ширине текста (и полосы прокрутки), формы - остальное
        jspMain.setDividerLocation(jpTrees.getPreferredSize().width
                + spTreeCommand.getVerticalScrollBar().getPreferredSize().width);

        add(frmPanelInfo, BorderLayout.NORTH);
        add(jspMain, BorderLayout.CENTER);
        add(frmPanelStatus, BorderLayout.SOUTH);

        // начальный узел - версия упр. программы
        frmTreeMenuCommand.openItemNode(null);
    }

    /**
     * Показать формы команд или настроек; выделение в другом дереве снимается, чтобы выбор любого
     * его узла снова открыл его формы.
     */
    public void showMenuView(EPanelMenu typeMenu) {
        CardLayout cardLayout = (CardLayout) jpViews.getLayout();
        cardLayout.show(jpViews, typeMenu.name());
        if (typeMenu == EPanelMenu.PANEL_MENU_COMMAND) {
            frmTreeMenuParam.jtreeMenu.clearSelection();
        } else {
            frmTreeMenuCommand.jtreeMenu.clearSelection();
        }
    }

    /**
     * Перейти к форме настроек по узлу меню настроек.
     */
    public void goToParamByCmd(ListNodeMenu nodeMenu) {
        // The constant name must equal the command name of a node in the settings tree.
        MenuNode itemNode = frmTreeMenuParam.getNodeByNameCmd(nodeMenu.name());
        frmTreeMenuParam.openItemNode(itemNode);
    }

    public void setStatus(String strStatus) {
        frmPanelStatus.strToStatus(strStatus);
    }

    public JLabel getFieldStatus() {
        return frmPanelStatus.getFieldStatus();
    }

    public FrmPanelInfo getFrmPanelInfo() {
        return frmPanelInfo;
    }
}
