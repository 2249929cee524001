/*
 * Builds a bordered Swing panel for replacing a text string in a PU-40 (LCD) unit: a combo box of
 * unit addresses, a read-only field for the current string and an editable field for the new one.
 * The chosen address is held in intAdrPU40 and stored under the user preference key "adrPU40".
 * Each list-filling method reads that key back, refills the one shared modelCombo and reselects
 * the stored address through updateModel. During a rebuild, falseClick makes the item listener
 * ignore the selection events the rebuild fires.
 */
package sydenex.frm;

import containers.FrmContainerProgram;

import sydenex.gui.HintMouseAdapter;

import valdetia.PrefParam;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.util.prefs.Preferences;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import main.xml.ItemDeviceData;

import utils.gui.BoxLayoutUtils;
import utils.gui.FileInputPanel;
import utils.gui.TypeFileInputPanel;

public class FrmSetStrToPu40 {

    public javax.swing.JPanel jpMain;
    public javax.swing.JComboBox cbAdrPu40;
    public FileInputPanel jtfItemStr;
    public FileInputPanel jtfNewStr;
    public DefaultComboBoxModel modelCombo;
    
    /**
     * True only while a list-filling method is rebuilding modelCombo; the item listener returns
     * early while it is set.
     */
    private boolean falseClick = false;    
    /**
     * Address of the selected unit, 0 for the not-selected entry; every list rebuild reloads it
     * from preferences, even when no matching entry exists.
     */
    int intAdrPU40 = 0;
    
    public FrmSetStrToPu40(FrmContainerProgram mainContainer) {
        createForm();

        cbAdrPu40.addMouseListener(new HintMouseAdapter("Адрес ПУ-40 (LCD), в котором будет проводится замена строки"));

        jtfItemStr.setHint("Получение текущей строки из ПУ-40 (LCD)");
        jtfNewStr.setHint("Передача новой строки в ПУ-40 (LCD)");
    }
    
    public FrmSetStrToPu40() {
        createForm();              
    }

    /**
     * @ Создание формы
     */
    private void createForm() {
                
        jpMain = new JPanel();
        Border lBorder = new LineBorder(new Color(152, 152, 152));
        Border tBorder = new TitledBorder(lBorder, " Программирование ПУ-40 (LCD) ", TitledBorder.LEFT, TitledBorder.TOP, new Font("Tahoma", Font.PLAIN, 11));
        jpMain.setBorder(tBorder);
        
        JPanel jpBorder = BoxLayoutUtils.createVerticalPanel();    
        JPanel jpAdrPu40 = BoxLayoutUtils.createHorizontalPanel();
        JLabel lAdrPu40 = new JLabel();
        lAdrPu40.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lAdrPu40.setHorizontalTextPosition(SwingConstants.RIGHT);
        lAdrPu40.setHorizontalAlignment(SwingConstants.RIGHT);
        lAdrPu40.setText("Адрес ПУ-40 (LCD)");

        cbAdrPu40 = new JComboBox<>();
        cbAdrPu40.setFocusable(false);
        cbAdrPu40.setPreferredSize(new Dimension(120, 20));
        cbAdrPu40.setFont(new Font("Tahoma", Font.PLAIN, 11));
        cbAdrPu40.addItemListener((ItemEvent e) -> {
            if(e.getStateChange() == ItemEvent.SELECTED) {
                // Without this guard a rebuild would overwrite the stored preference.
                // removeAllElements clears the selection, and DefaultComboBoxModel selects the
                // first element added to an empty model. That fires SELECTED for the not-selected
                // entry with number 0, which would then be written to "adrPU40".
                if(falseClick) {
                    return;
                }
        
                int index = cbAdrPu40.getSelectedIndex();    
                if(index != -1) {                            
                    ItemDeviceData itemDeviceData = (ItemDeviceData)cbAdrPu40.getItemAt(index);                    
                    intAdrPU40 = itemDeviceData.getNum();
                    // Saved at once so the next rebuild, and the next program run, reselect this
                    // address.
                    Preferences.userRoot().putInt("adrPU40", intAdrPU40);
                    
                    updateModel();
                }                
            }
        });

        modelCombo = new DefaultComboBoxModel();    

        jpAdrPu40.add(Box.createHorizontalGlue());
        jpAdrPu40.add(lAdrPu40);
        jpAdrPu40.add(Box.createHorizontalStrut(4));
        jpAdrPu40.add(cbAdrPu40);
        jpAdrPu40.add(Box.createHorizontalStrut(4));

        JPanel hbItemStr = BoxLayoutUtils.createHorizontalPanel();        
        JLabel lItemStr = new JLabel();
        lItemStr.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lItemStr.setHorizontalTextPosition(SwingConstants.LEFT);
        lItemStr.setHorizontalAlignment(SwingConstants.LEFT);
        lItemStr.setText("Текущая строка");
        
        hbItemStr.add(Box.createHorizontalStrut(5));
        hbItemStr.add(lItemStr);
        hbItemStr.add(Box.createHorizontalGlue());        
        // Read-only because it only displays the string received from the unit; jtfNewStr below
        // stays editable and is what getStrForPu40 reads.
        jtfItemStr = new FileInputPanel(TypeFileInputPanel.TFIP_PU40STR1_IN, "", true, false);
        jtfItemStr.setTextFieldSize(186);
        jtfItemStr.setStyleBold();
        jtfItemStr.setReadOnly(true);
        
        JPanel hbNewStr = BoxLayoutUtils.createHorizontalPanel();        
        JLabel lNewStr = new JLabel();
        lNewStr.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lNewStr.setHorizontalTextPosition(SwingConstants.LEFT);
        lNewStr.setHorizontalAlignment(SwingConstants.LEFT);
        lNewStr.setText("Новая строка");
        
        hbNewStr.add(Box.createHorizontalStrut(5));
        hbNewStr.add(lNewStr);
        hbNewStr.add(Box.createHorizontalGlue());        
        jtfNewStr = new FileInputPanel(TypeFileInputPanel.TFIP_PU40STR1_OUT, "", true, false);
        jtfNewStr.setStyleBold();
        jtfNewStr.setTextFieldSize(186);
                
        jpBorder.add(jpAdrPu40);        
        jpBorder.add(Box.createVerticalStrut(3));        
        jpBorder.add(hbItemStr);        
        jpBorder.add(jtfItemStr);        
        jpBorder.add(hbNewStr);        
        jpBorder.add(jtfNewStr);        

        jpMain.add(jpBorder);
        
        setListAdrPu40Full();
    }

    /**
     * Finds by linear search the first entry whose number equals intAdrPU40 and selects it; when
     * none matches, the entry at index 0 is selected and intAdrPU40 keeps its value. Example: a
     * stored address of 70 against the full list 0 to 64 shows the not-selected entry, but
     * getAdrPu40 still returns 70.
     */
    public void updateModel() {
        boolean yes = false;
        ItemDeviceData itemDeviceData;
        for(int i = 0 ; i < modelCombo.getSize(); i++) {
            itemDeviceData = (ItemDeviceData)modelCombo.getElementAt(i);
            if(itemDeviceData.getNum() == intAdrPU40) {
                modelCombo.setSelectedItem(itemDeviceData);
                yes = true;
                break;                                
            }
        }
        if(!yes)
            modelCombo.setSelectedItem(modelCombo.getElementAt(0));                
    }
    
    public int getAdrPu40() {
        return intAdrPU40;
    }
    
    public String getStrForPu40() {        
        return jtfNewStr.getTextField();
    }
    
    /**
     * Restores the stored address, fills the list with addresses 1 to 64 and selects the stored
     * one. On the first call, from createForm, modelCombo is not yet installed on the combo box;
     * on later calls it is, and its events reach the guarded listener.
     */
    public void setListAdrPu40Full() {
        falseClick = true;
        intAdrPU40 = Preferences.userRoot().getInt("adrPU40", PrefParam.PRESET_adrPU40);
                
        setFullListAdrInModelCombo();
        updateModel();
        cbAdrPu40.setModel(modelCombo);         
        falseClick = false;
    }
    
    /*
     * Заполнение комбобокса полным списков адресов для ПУ-40 
     */
    private void setFullListAdrInModelCombo() {
        modelCombo.removeAllElements();
        modelCombo.addElement(new ItemDeviceData(0, " не выбран"));
        // Entry numbers equal their positions, so address n sits at index n in this list.
        for(int i = 1; i <= 64; i++)
            modelCombo.addElement(new ItemDeviceData(i, " " + i));
    }
    
    /**
     * Follows the same steps as setListAdrPu40Full, but takes the choices from itemModelCombo,
     * whose elements must all be ItemDeviceData or the cast in setListAdrInModelCombo fails.
     */
    public void setListAdrPu40ByCfg(DefaultComboBoxModel itemModelCombo) {
        falseClick = true;
        intAdrPU40 = Preferences.userRoot().getInt("adrPU40", PrefParam.PRESET_adrPU40);
        
        setListAdrInModelCombo(itemModelCombo);                
        updateModel();
        cbAdrPu40.setModel(modelCombo); 
        
        falseClick = false;
    }
    /*
     * Заполнение комбобокса смешанным списками адресов при смене конфигурации устройтв
     */
    private void setListAdrInModelCombo(DefaultComboBoxModel itemModelCombo) {
        ItemDeviceData itemDeviceData;
        modelCombo.removeAllElements();
        modelCombo.addElement(new ItemDeviceData(0, " не выбран"));
        
        // After the leading not-selected entry, copies each number and name into a new
        // ItemDeviceData rather than sharing the caller's objects; an empty itemModelCombo leaves
        // only that entry.
        for(int i = 0; i < itemModelCombo.getSize(); i++) {
            itemDeviceData = (ItemDeviceData)itemModelCombo.getElementAt(i);
            modelCombo.addElement(new ItemDeviceData(itemDeviceData.getNum(), itemDeviceData.getName()));                        
        }
    }
    
    /**
     * Leaves only the not-selected entry, so updateModel is not needed. intAdrPU40 is still
     * reloaded from preferences, so getAdrPu40 returns the stored address while the combo box
     * shows the not-selected entry.
     */
    public void setListAdrPu40Empty() {
        falseClick = true;
        intAdrPU40 = Preferences.userRoot().getInt("adrPU40", PrefParam.PRESET_adrPU40);
        
        modelCombo.removeAllElements();
        modelCombo.addElement(new ItemDeviceData(0, " не выбран"));
        modelCombo.setSelectedItem(modelCombo.getElementAt(0));
        cbAdrPu40.setModel(modelCombo);
        falseClick = false;
    }    
}
