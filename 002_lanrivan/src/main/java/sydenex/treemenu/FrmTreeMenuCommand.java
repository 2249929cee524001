/*
 * Provides the command-section tree menu: the base TreeMenu is built for the command panel, and
 * goOpenFrmForItemNode reacts to a selected node. Selecting a leaf installs a renderer whose leaf
 * icon depends on the node's command type, selects the node's row, switches the command form
 * container's CardLayout to the node's panel and updates the status text. Nodes whose panel is
 * PANEL_NONE are treated as branches and change nothing.
 */
package sydenex.treemenu;

import containers.EPanelCommand;
import containers.EPanelMenu;
import containers.FrmContainerProgram;
import containers.ListNodeMenu;

import java.awt.CardLayout;
import java.awt.Component;
import java.net.URL;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;

import utils.ConstantForAll;
import utils.UtilsForAll;

public class FrmTreeMenuCommand extends TreeMenu {
	
	/**
	 * Shares the logger registered under the name GlobalLogger.
	 */
	Logger logger = Logger.getLogger("GlobalLogger");
	
	public FrmTreeMenuCommand(FrmContainerProgram mainContainer) {
		
		// PANEL_MENU_COMMAND tells the base class which menu this tree represents.
		super(mainContainer, EPanelMenu.PANEL_MENU_COMMAND);

	}




	////////////////// Иконки для дерева ////////////////////////////////////////

    
	private static class TreeRenderer extends DefaultTreeCellRenderer {
	    private static final Icon closed  = (Icon) UIManager.get("InternalFrame.maximizeIcon");
	    private static final Icon open    = (Icon) UIManager.get("InternalFrame.minimizeIcon");
	       
	    public Component getTreeCellRendererComponent(JTree tree,	Object value, boolean sel, boolean exp,	boolean leaf, int row, boolean hasFocus) {
	        // Every tree value must be a MenuNode, or this cast fails.
	        MenuNode node = (MenuNode) value;
	        URL resURL_Open;
	        URL resURL_Leaf;
			
	        // Open and closed icons are always NODE_OPEN_LIST; only GETCFG, GETMESS and GETMESSV7
	        // get the COMMAND_LEFT leaf icon, and every other type gets COMMAND_RIGHT.
	        switch (ListNodeMenu.getType(node.getNameCmd())) {
              case NODE_CMD_GETCFG:
                  resURL_Open = UtilsForAll.getMainClass().getResource(ConstantForAll.NODE_OPEN_LIST);
                  resURL_Leaf = UtilsForAll.getMainClass().getResource(ConstantForAll.NODE_OPEN_COMMAND_LEFT);
                  break;
              case NODE_CMD_GETMESS:
                  resURL_Open = UtilsForAll.getMainClass().getResource(ConstantForAll.NODE_OPEN_LIST);
                  resURL_Leaf = UtilsForAll.getMainClass().getResource(ConstantForAll.NODE_OPEN_COMMAND_LEFT);
                  break;
              case NODE_CMD_GETMESSV7:
                  resURL_Open = UtilsForAll.getMainClass().getResource(ConstantForAll.NODE_OPEN_LIST);
                  resURL_Leaf = UtilsForAll.getMainClass().getResource(ConstantForAll.NODE_OPEN_COMMAND_LEFT);
                  break;
              default:
                  resURL_Open = UtilsForAll.getMainClass().getResource(ConstantForAll.NODE_OPEN_LIST);
                  resURL_Leaf = UtilsForAll.getMainClass().getResource(ConstantForAll.NODE_OPEN_COMMAND_RIGHT);
                  break;
              }
              setClosedIcon(new ImageIcon(resURL_Open));
              setOpenIcon(  new ImageIcon(resURL_Open));
              setLeafIcon(  new ImageIcon(resURL_Leaf));
              // The superclass call applies the icons just set along with the label and selection
              // state, and the renderer returns itself as the painted component.
              super.getTreeCellRendererComponent(tree, value, sel, exp, leaf, row, hasFocus);
              
              return this;
	    } //public Component getTreeCellRendererComponent

	} //  private static class TreeRenderer extends DefaultTreeCellRenderer 

    
   
	/** =================================================================================
     * Выбран/активирован узел меню 
     */
    public void goOpenFrmForItemNode(MenuNode itemNode) {
    	
    	// Если клиент перешел на этот пункт меню и не был еще нигде инициализирован
    	if (itemNode == null) {
    		// With no node given, the menu falls back to the GETVER command node.
    		itemNode = getNodeByNameCmd(ListNodeMenu.NODE_CMD_GETVER.name());                        	
        }
    	
        // A branch returns here, before any renderer, selection or card change.
        if (Objects.equals(itemNode.getNamePanel(), EPanelCommand.PANEL_NONE.name())) {
            return;//Не листовая нода
        }

        jtreeMenu.setCellRenderer(new TreeRenderer());
        // The node's number is used directly as the tree row index to select.
        jtreeMenu.setSelectionRow(itemNode.getNumNode());

        // setCardLayout - показать форму настроек
        CardLayout cardLayout = (CardLayout)getMainContainer().containerFormsCommand.jpContainer.getLayout();
        // The card is found by the node's panel name, then the form is told which node it is
        // showing.
        cardLayout.show(getMainContainer().containerFormsCommand.jpContainer, itemNode.getNamePanel());
        getMainContainer().containerFormsCommand.viewItemForm(itemNode);

        // Status
        mainContainer.setStatus(itemNode.getDescriptionNodeHTML());
        
    }

}
