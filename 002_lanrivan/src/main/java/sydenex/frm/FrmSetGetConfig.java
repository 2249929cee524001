/*
 * Builds a bordered Swing panel with a label and a combo box for choosing a controller
 * configuration type, and remembers the index the user last picked. createForm lays out the panel
 * and ends by calling setListTypeCfg. That call builds a fresh five-entry model with the first
 * entry selected and installs it on the combo box. The item listener then keeps intItemTypeCfg in
 * step with later selections.
 */
package sydenex.frm;

import containers.FrmContainerProgram;

import sydenex.gui.HintMouseAdapter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import utils.gui.BoxLayoutUtils;

public class FrmSetGetConfig {
    
    public JComboBox<String> cbTypeCfg;    
    private DefaultComboBoxModel modelCombo;
    /**
     * Index of the last selected entry; its starting value 0 matches the first entry that
     * setFullListTypeCfgInModelCombo preselects.
     */
    private int intItemTypeCfg = 0;
    
    public FrmSetGetConfig() {
        createForm();
    }
    
    /**
     * Builds the same form as the no-argument constructor, plus a hover hint attached to the combo
     * box.
     */
    public FrmSetGetConfig(FrmContainerProgram mainContainer) {
        createForm();
        
        cbTypeCfg.addMouseListener(new HintMouseAdapter("Тип контроллера, из которого будет получена конфигурация"));
    }

    /**
     * @ Создание формы
     */
    public JPanel jpMain;
    private void createForm() {
                
        jpMain = new JPanel();
        Border lBorder = new LineBorder(new Color(152, 152, 152));
        Border tBorder = new TitledBorder(lBorder, " Выбор типа контроллера ", TitledBorder.LEFT, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11));
        jpMain.setBorder(tBorder);
        
        JPanel jpBorder = BoxLayoutUtils.createVerticalPanel();    
        JPanel jpSetTypeCfg = BoxLayoutUtils.createHorizontalPanel();
        JLabel lTypeCfg = new JLabel();
        lTypeCfg.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lTypeCfg.setHorizontalTextPosition(SwingConstants.RIGHT);
        lTypeCfg.setHorizontalAlignment(SwingConstants.RIGHT);
        lTypeCfg.setText("Тип ");

        cbTypeCfg = new JComboBox<>();
        cbTypeCfg.setFocusable(false);
        cbTypeCfg.setPreferredSize(new Dimension(180, 20));
        cbTypeCfg.setFont(new Font("Tahoma", Font.PLAIN, 11));
        // Deselect events are ignored and index -1 (no selection) is skipped, so intItemTypeCfg
        // only ever holds a valid position in the current list.
        cbTypeCfg.addItemListener((ItemEvent e) -> {
            if(e.getStateChange() == ItemEvent.SELECTED) {
                if(cbTypeCfg.getSelectedIndex() != -1) {                            
                    intItemTypeCfg = cbTypeCfg.getSelectedIndex();                    
                }
            }
        });

        // This empty model is replaced by the one setFullListTypeCfgInModelCombo creates during
        // the setListTypeCfg call below.
        modelCombo = new DefaultComboBoxModel();    

        jpSetTypeCfg.add(Box.createHorizontalGlue());
        jpSetTypeCfg.add(lTypeCfg);
        jpSetTypeCfg.add(Box.createHorizontalStrut(4));
        jpSetTypeCfg.add(cbTypeCfg);
        jpSetTypeCfg.add(Box.createHorizontalStrut(4));

        jpBorder.add(jpSetTypeCfg);        
        jpBorder.add(Box.createVerticalStrut(3));        

        jpMain.add(jpBorder);
        
        setListTypeCfg();
    }
    
    /**
     * Each call builds a brand-new model, so the combo box goes back to the first entry whatever
     * was selected before.
     */
    public void setListTypeCfg() {
        setFullListTypeCfgInModelCombo();
        cbTypeCfg.setModel(modelCombo);
    }
    
    /*
     * Заполнение комбобокса полным списков конфиг. устройтв
     */
    private void setFullListTypeCfgInModelCombo() {        
        String[ ] listType = {" АПКП \"Бирюза\" v.2, v.3", " КСО v.3 (32 ПУС, 64 ПУС)", " АПКП \"Бирюза\" v.5", " ППКУ \"Бирюза\"", " АПКП \"Бирюза\" v.7"};
        // A new model is built each time instead of clearing the old one, so the combo box keeps
        // its previous model until setModel swaps it.
        modelCombo = new DefaultComboBoxModel(listType);
        modelCombo.setSelectedItem(modelCombo.getElementAt(0));             
    }
}
