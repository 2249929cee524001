/*
 * Shows four numeric session settings as labelled text fields in a grid and stores them in the
 * user preferences root. setViewItemParam, called with the selected menu node, titles the border
 * and loads each field from its preference key through UtilsForAll. Each field's component name is
 * also its preference key. The key adapter reads that name from the event source to pick which key
 * to write and which preset to fall back on, so setJtfName must match the keys used in
 * setUpParams. Values are written on every typed key, with no separate save step.
 */
package valdetia.frm;

import containers.FrmContainerProgram;

import sydenex.gui.HintMouseAdapter;
import sydenex.treemenu.MenuNode;

import valdetia.PrefParam;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.KeyboardFocusManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Objects;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import utils.UtilsForAll;
import utils.gui.GUIProgram;

public class FrmSetParamSeance extends SetParam {

    
    /**
     * One panel per stored setting; each field's name is the preference key it is read from and
     * written to.
     */
    private PanelForSetDigitalParam pSessionTO;
    private PanelForSetDigitalParam pCntTrySeance;
    private PanelForSetDigitalParam pMaxBlockSend;
     private PanelForSetDigitalParam pTimeOutReadCOM;

    public FrmSetParamSeance() {
        super(true);
        
        // Four rows 5 pixels apart, one for each of the four panels added below.
        JPanel gridParam = new JPanel(new GridLayout(4,1,0,5));
        pSessionTO = new  PanelForSetDigitalParam(GUIProgram.getFrmContainerProgram());
        pSessionTO.setTitleParam("<html>Тайм-аут сеанса связи (с)");
        pSessionTO.setHint("Сеанс будет прекращён, если за это время не будет отклика от контроллера");
        // This name is the key that setPref and getIntPreset compare against, so it must equal the
        // key read in setUpParams.
        pSessionTO.setJtfName("TimeOutSession");
        
        pCntTrySeance = new  PanelForSetDigitalParam(GUIProgram.getFrmContainerProgram());
        pCntTrySeance.setTitleParam("<html>Количество попыток при занятости контроллера");
        pCntTrySeance.setHint("Количество попыток возобновления связи при занятости контроллера");
        pCntTrySeance.setJtfName("CntTrySeance");
        
        
         pMaxBlockSend = new  PanelForSetDigitalParam(GUIProgram.getFrmContainerProgram());
        pMaxBlockSend.setTitleParam("<html>Количество блоков для передачи в одном сеансе");
        pMaxBlockSend.setHint("Максимальное кол-во блоков, возможное при передаче в одном сеансе");
        pMaxBlockSend.setJtfName("MaxBlockSend");
        
         pTimeOutReadCOM = new  PanelForSetDigitalParam(GUIProgram.getFrmContainerProgram());
        pTimeOutReadCOM.setTitleParam("<html>Тайм-аут COM-порта на прием данных (мс)");
        pTimeOutReadCOM.setHint("Время ожидания ответа от контролеера после передачи команды");
        pTimeOutReadCOM.setJtfName("TimeOutReadCOM");
        
        gridParam.add(pSessionTO);
        gridParam.add(pCntTrySeance);
        gridParam.add(pMaxBlockSend);
        gridParam.add(pTimeOutReadCOM);
        
        add (gridParam);
        
    }
    
   
    
    @Override
    public void setViewItemParam(MenuNode itemNode) {
         // getBorder() is cast to TitledBorder, which throws ClassCastException if the panel
         // carries a border of another type.
         setTitleBorder(itemNode.getTextNode(),(TitledBorder)getBorder());
         // Values are reloaded from preferences each time the item is shown, so values stored by
         // earlier keystrokes appear here.
         setUpParams();
         revalidate();
    }
    
    private void setUpParams(){
        String iStr = UtilsForAll.getPrefIntAsString("TimeOutReadCOM",PrefParam.PRESET_TimeOutReadCOM,true);
        pTimeOutReadCOM.setParam(iStr);
        
         // Unlike the other three settings, the session time-out is read with the WithZero variant
         // of the helper.
         iStr = UtilsForAll.getPrefIntAsStringWithZero("TimeOutSession", PrefParam.PRESET_TimeOutSeance,true);
         pSessionTO.setParam(iStr);
         
         iStr = UtilsForAll.getPrefIntAsString("MaxBlockSend", PrefParam.PRESET_MaxBlockSend,true);
         pMaxBlockSend.setParam(iStr);
         
          iStr = UtilsForAll.getPrefIntAsString("CntTrySeance", PrefParam.PRESET_CntTrySeance,true);
         pCntTrySeance.setParam(iStr);
    }
    
    
    /**
     * One label-and-field row whose field takes only digits and stores its value in preferences on
     * each keystroke.
     */
    class PanelForSetDigitalParam extends JPanel{
        
        private final JLabel lTitle;
        private final JTextField jtfParam;
       private FrmContainerProgram mainContainer;
        
        PanelForSetDigitalParam(FrmContainerProgram mainContainer){
            super(new BorderLayout());
            this.mainContainer = mainContainer;
             
            setBorder(BorderFactory.createCompoundBorder(new EmptyBorder(0,0,0,0), new EtchedBorder()));
            setPreferredSize(new Dimension(240,32));
            
            JPanel jpL = new JPanel(new GridLayout(1,1));
            Border bL = new EmptyBorder(0,5,0,5);
            jpL.setBorder(bL);
            
            lTitle = new JLabel();
            lTitle.setFont(new Font ("Tahoma", Font.PLAIN, 11));
           lTitle.setHorizontalTextPosition(JLabel.LEFT);
           lTitle.setHorizontalAlignment(JLabel.LEFT);
           
            jpL.add(lTitle);
            add(jpL,BorderLayout.CENTER);
            
            JPanel jpJtf = new JPanel(new GridLayout(1,1));
            Border bJtf = new EmptyBorder(4,0,4,5);
            jpJtf.setBorder(bJtf);
            
            jtfParam = new JTextField();
            jtfParam.setFont(new Font ("Tahoma", Font.PLAIN, 11));
            jtfParam.setPreferredSize(new Dimension(70, -1));
            // The field starts with the unfocused colour that focusLost and goFromTextField
            // restore later.
            setEscapeBackground();
            jtfParam.addKeyListener(new InputDigitalKeyAdapter(jtfParam));
            jtfParam.addFocusListener(new ParamFocusAdapter());
            
            jpJtf.add(jtfParam);
            add(jpJtf,BorderLayout.EAST );
            
        }
        
        void setTitleParam(String strTitle){
            lTitle.setText(strTitle);
        }
        
        /**
         * Each call adds another pair of listeners and removes none.
         */
        void setHint(String strHint){
        lTitle.addMouseListener(new HintMouseAdapter(strHint));
        jtfParam.addMouseListener(new HintMouseAdapter(strHint));}
        
        void setJtfName(String strName){
        jtfParam.setName(strName);}
        
        void setParam(String iStr){
            jtfParam.setText(iStr);
        }
        
        
         class InputDigitalKeyAdapter extends KeyAdapter{
            JTextField jtfItem;

            InputDigitalKeyAdapter(JTextField jtfItem) {
                this.jtfItem = jtfItem;
            }
            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                // Enter and Escape only leave the field, because the value has already been stored
                // while typing.
                if (e.getKeyCode()==KeyEvent.VK_ESCAPE||e.getKeyCode()==KeyEvent.VK_ENTER)
                    goFromTextField();
            }

            @Override
            public void keyTyped(KeyEvent e) {
                // Consuming stops a non-digit from being inserted, but the method goes on and
                // still writes the current text to preferences.
                if (!Character.isDigit(e.getKeyChar()))
                   e.consume();
                int iInt;
                String iStr = jtfItem.getText();
                // The value is predicted before the keystroke is applied. With a selection, the
                // typed digit is assumed to replace all of it. With no selection, the digit goes
                // in at the caret, as the field shows it.
                if (Character.isDigit(e.getKeyChar())){
                    if (jtfItem.getSelectedText()!=null){
                        // Selecting everything before the field handles the event makes the real
                        // edit match the prediction, so the typed digit replaces the whole text.
                        jtfItem.selectAll();
                        iStr = String.valueOf(e.getKeyChar());
                    }else
                        iStr = iStr.substring(0, jtfItem.getCaretPosition()) + e.getKeyChar()
                                + iStr.substring(jtfItem.getCaretPosition());
                }
                // For example, text "120" with the caret at 1 and key '5' gives "1520", stored as
                // 1520. Parsing fails on empty text (a non-digit key in an empty field) or a value
                // beyond int range, and the preset for this field is stored instead.
                try{
                    iInt = Integer.parseInt(iStr);
                }catch (NumberFormatException ex){
                    iInt = getIntPreset(e);
                }
                setPref(e,iInt);
            }
            
            /**
             * A value is written only when the name matches one of the four keys; any other name
             * writes nothing.
             */
            private void setPref(KeyEvent e, int intValue){
                 if (Objects.equals(e.getComponent().getName(), "TimeOutReadCOM")) 
                     Preferences.userRoot().putInt("TimeOutReadCOM", intValue);
                 if (Objects.equals(e.getComponent().getName(), "TimeOutSession")) 
                     Preferences.userRoot().putInt("TimeOutSession", intValue);
                 if (Objects.equals(e.getComponent().getName(), "MaxBlockSend")) 
                     Preferences.userRoot().putInt("MaxBlockSend", intValue);
                 if (Objects.equals(e.getComponent().getName(), "CntTrySeance")) 
                     Preferences.userRoot().putInt("CntTrySeance", intValue);
                
            }
            
            private int getIntPreset(KeyEvent e){
                 if (Objects.equals(e.getComponent().getName(), "TimeOutReadCOM")) return PrefParam.PRESET_TimeOutReadCOM;
                 if (Objects.equals(e.getComponent().getName(), "TimeOutSession")) return PrefParam.PRESET_TimeOutSeance;
                 if (Objects.equals(e.getComponent().getName(), "MaxBlockSend")) return PrefParam.PRESET_MaxBlockSend;
                 if (Objects.equals(e.getComponent().getName(), "CntTrySeance")) return PrefParam.PRESET_CntTrySeance;
                 // Reached only for a field whose name is not one of the four keys.
                 return 0;
            }
        }
         
         /**
          * The field is white while it has focus and takes the shared text-field background from
          * UtilsForAll otherwise.
          */
         class ParamFocusAdapter extends  FocusAdapter{
            @Override
            public void focusGained(FocusEvent e) {
                super.focusGained(e);
                 jtfParam.setBackground(Color.white);
            }

            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e); 
                setEscapeBackground();
            }
        }
         
         private void goFromTextField(){
            setEscapeBackground();
            // Clearing the focus owner makes the field lose focus, so focusLost resets the
            // background as well.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
        }
         private void setEscapeBackground(){
            jtfParam.setBackground(UtilsForAll.getBackgroundTextFieldColor());
        }
    }
    
}
