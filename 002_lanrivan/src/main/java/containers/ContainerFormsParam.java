/*
 * Holds the parameter forms as cards of one CardLayout panel and switches between them. After
 * construction, addFormsToContainer must run once to create the five forms and register each under
 * an EPanelParam constant name; until then the form fields are null. goToPanelByMenu shows the
 * named card and finds and selects the matching node in the main container's tree menu. It then
 * passes that node through viewItemForm to the form of its type and puts the node's HTML
 * description into the main status line.
 */
package containers;

import sydenex.treemenu.MenuNode;

import valdetia.frm.FrmSetParamAbout;
import valdetia.frm.FrmSetParamEnviron;
import valdetia.frm.FrmSetParamModeAndOptions;
import valdetia.frm.FrmSetParamSeance;
import valdetia.frm.FrmSetParamSerial;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.logging.Logger;

import javax.swing.JPanel;

public class ContainerFormsParam {
    public JPanel jpContainer;                          // контейнер

    private FrmContainerProgram mainContainer;          // ссылка на главный контейнер
    
    /**
     * Set by viewItemForm from the node's panel name and read back through getTypeItemPanel; null
     * until the first view.
     */
    private EPanelParam typeItemPanel;                  // тип текущей открытой формы
    
    // формы параметров
    public FrmSetParamModeAndOptions frmSetParamMode;
    public FrmSetParamSerial frmSetParamSerial;
    public FrmSetParamSeance frmSetParamSeance;
    public FrmSetParamAbout frmSetParamAbout;
    public FrmSetParamEnviron frmSetParamEnviron;
    
    public ContainerFormsParam(FrmContainerProgram mainContainer) { // конструктор
        this.mainContainer = mainContainer; 
        jpContainer = new JPanel(new CardLayout());
    }
    
    /**
     * The serial form receives the container passed in here, not the one stored in the field by
     * the constructor.
     */
    public void addFormsToContainer(final FrmContainerProgram mainContainer) {    // добавление компонента на панель с CardLayout
        Logger.getLogger("GlobalLogger");
        // окна
        frmSetParamMode     = new FrmSetParamModeAndOptions();
        frmSetParamSerial   = new FrmSetParamSerial(mainContainer);
        frmSetParamSeance   = new FrmSetParamSeance();
        frmSetParamAbout    = new FrmSetParamAbout();
        frmSetParamEnviron  = new FrmSetParamEnviron();

        // идентификатор карточки - имя из EPanelParam
        jpContainer.add(frmSetParamMode, EPanelParam.PANEL_SET_PARAM_MODE.name());
        jpContainer.add(frmSetParamSerial, EPanelParam.PANEL_SET_PARAM_SERIAL.name());
        jpContainer.add(frmSetParamSeance, EPanelParam.PANEL_SET_PARAM_SEANCE.name());
        jpContainer.add(frmSetParamEnviron, EPanelParam.PANEL_SET_PARAM_ENVIRON.name());
        // For the About form its inner jpAboutAndHistory panel becomes the card, not the form
        // object itself.
        jpContainer.add(frmSetParamAbout.jpAboutAndHistory, EPanelParam.PANEL_SET_PARAM_ABOUT.name());
        
        // The container's preferred size is taken from the box size reported by
        // FrmSetParamEnviron, so all cards share that one size.
        jpContainer.setPreferredSize(new Dimension(
                 FrmSetParamEnviron.getWidthBox(),
                 FrmSetParamEnviron.getHeightBox()
                 ));
    }
    
    //-
    //- просмотр (открытие) на основе шаблона
    //-
    public void viewItemForm(MenuNode itemNode) {
        // Hands the node to the one form that matches its panel type; a type outside these five
        // cases reaches default and no form is updated.
        typeItemPanel = EPanelParam.getType(itemNode.getNamePanel());

        switch (typeItemPanel) {
            case PANEL_SET_PARAM_MODE:
                frmSetParamMode.setViewItemParam(itemNode);
                break;
            case PANEL_SET_PARAM_SERIAL:
                frmSetParamSerial.setViewItemParam(itemNode);
                break;
            case PANEL_SET_PARAM_SEANCE:
                frmSetParamSeance.setViewItemParam(itemNode);
                break;
            case PANEL_SET_PARAM_ENVIRON:
                frmSetParamEnviron.setViewItemParam(itemNode);
                break;
            case PANEL_SET_PARAM_ABOUT:
                frmSetParamAbout.setViewItemParam(itemNode);
                break;
            default:
                break;
        }
    }

    private void goOpenFrmByNamePanel(String namePanel) { // вывод на экран формы 

        // обратиться к контейнеру ...
        CardLayout cardLayout = (CardLayout)jpContainer.getLayout();
        cardLayout.show(jpContainer, namePanel);
    }

    /**
     * The node returned by the tree menu is dereferenced without a check, so namePanel must match
     * a node in that menu.
     */
    public void goToPanelByMenu(String namePanel) {
        // перейти к форме, из которой был делегирован вызов
        goOpenFrmByNamePanel(namePanel);

        // найдем элемент, по которому перешли
        MenuNode itemNode = mainContainer.frmTreeMenuParam.getNodeByNamePanelAndFocusNode(namePanel);        

        // установим курсор на нужный элемент дерева
        mainContainer.frmTreeMenuParam.setLastSelectedNode(itemNode);
        // The tree row to select is the node's own number.
        mainContainer.frmTreeMenuParam.jtreeMenu.setSelectionRow(itemNode.getNumNode());

        // вывод вида на основании типа
        viewItemForm(itemNode);

        // cлужебное поле для вывода подсказки
        mainContainer.setStatus(itemNode.getDescriptionNodeHTML());
    }

    public EPanelParam getTypeItemPanel() {
        return typeItemPanel;
    }
}
