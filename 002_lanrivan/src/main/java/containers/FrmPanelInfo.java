/*
 * Builds the top information strip: a bordered row with the protocol v7 checkbox, the controller
 * address label and combo box, and the COM-port label. The checkbox state is kept in the user
 * preferences under options_protocol_v7. It is read when the strip is built and written both by
 * the checkbox listener and by checkModeProtocol. A double click on either label asks the main
 * container to open the serial COM settings node, and both labels also carry hint listeners. The
 * address combo box is reachable both as a public field and through a getter.
 */
package containers;

import sydenex.gui.HintMouseAdapter;

import valdetia.gui.CreateCheckBox;
import valdetia.gui.CreateComboBox;
import valdetia.gui.CreateLabel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

import main.xml.ItemDeviceData;

import utils.gui.BoxLayoutUtils;

public class FrmPanelInfo extends JPanel {
    
    private JLabel lListAdrAPKPTopInfo;
    private JLabel lComPortTopInfo;
    private CreateCheckBox chbModeProtocol;
    public JComboBox<ItemDeviceData> cbListAdrAPKPTopInfo;

    private FrmContainerProgram frmContainerProgram;    // ссылка на основной контейнер
 
    public FrmPanelInfo(FrmContainerProgram frmContainerProgram) {
        // A one-cell GridLayout stretches the bordered inner panel over the whole strip.
        super(new GridLayout(1,1));             // менеджер размещения  
        // ссылка на родительский контейнер
        this.frmContainerProgram = frmContainerProgram;

        // panel for border
        JPanel jpMain = new JPanel(new FlowLayout());
        jpMain.setBorder(BorderFactory.createCompoundBorder(
                new EmptyBorder(5, 5, 5, 5),
                new LineBorder(new Color(132, 132, 132))));
        // Fixes the strip's preferred height at 42 pixels.
        jpMain.setPreferredSize(new Dimension(-1,42));

        JPanel jpAdrAPKP = BoxLayoutUtils.createHorizontalPanel();
 
        /* label addr APKP */
        lListAdrAPKPTopInfo = new CreateLabel(0,0,4,4,"Адрес:");
        /* combobox list addr APKP */
        cbListAdrAPKPTopInfo = new CreateComboBox(120,20);
        cbListAdrAPKPTopInfo.setName("cbListAdrAPKPTopInfo");
        /* mode protocol */
        chbModeProtocol = new CreateCheckBox(140,18,2,4,"протокол v.7");
        // значение чекбокса по-умолчанию
        chbModeProtocol.setSelected(Preferences.userRoot().getBoolean("options_protocol_v7", false));        
        // событие смены значения в чекбоксе
        chbModeProtocol.addActionListener(e -> {
            // сохраняем настройку
            Preferences.userRoot().putBoolean("options_protocol_v7", chbModeProtocol.isSelected());
        });

        /* label com port info*/
        lComPortTopInfo = new CreateLabel(0,0,2,2,"COM-порт:");


        // двойной клик используем для перехода к настройкам
        lListAdrAPKPTopInfo.addMouseListener(new LabelMouseListener());
        // Each label gets two mouse listeners: this double-click handler and the hint adapter
        // added below.
        lComPortTopInfo.addMouseListener(new LabelMouseListener());

        // "хинты" - подсказки
        lListAdrAPKPTopInfo.addMouseListener(new HintMouseAdapter("Адрес контроллера (переход к настройкам - двойной клик)"));
        lComPortTopInfo.addMouseListener(new HintMouseAdapter("COM-порт подключения оборудования (переход к настройкам - двойной клик)"));
        cbListAdrAPKPTopInfo.addMouseListener(new HintMouseAdapter("Выбор адреса контроллера"));

        /* добавляем элементы */
        jpAdrAPKP.add(Box.createHorizontalGlue());
        jpAdrAPKP.add(chbModeProtocol);
        jpAdrAPKP.add(Box.createHorizontalStrut(10));
        jpAdrAPKP.add(lListAdrAPKPTopInfo);
        jpAdrAPKP.add(Box.createHorizontalStrut(4));
        jpAdrAPKP.add(cbListAdrAPKPTopInfo);
        jpAdrAPKP.add(Box.createHorizontalStrut(10));
        jpAdrAPKP.add(lComPortTopInfo);
        jpAdrAPKP.add(Box.createHorizontalGlue());

        jpMain.add(jpAdrAPKP);

        add(jpMain);
    }

    //-
    //- enabled Mode Protocol (возможность или отключение)
    //-
    public void enabledModeProtocol(boolean yesno) {
        chbModeProtocol.setEnabled(yesno);
    }

    
    public void checkModeProtocol(boolean yesno) {
        // setSelected does not fire the ActionListener registered in the constructor, so the
        // preference is written here explicitly to keep it in step with the checkbox.
        chbModeProtocol.setSelected(yesno);
        // сохраним настройку
        Preferences.userRoot().putBoolean("options_protocol_v7", yesno);
    }



    //-
    //- присвоим строку данных для вывода на экран
    //-
    public void setTopInfo(String info) {
        // Replaces the whole COM-port label text, including its initial caption.
        lComPortTopInfo.setText(info);
    }

    public JComboBox<ItemDeviceData> getCbListAdrAPKPTopInfo() {
        return cbListAdrAPKPTopInfo;
    }
    

    // обработчик двойного клика по меткам
    private class LabelMouseListener extends MouseAdapter {

        @Override
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            
            // Acts on the press of the second click, so a single click does nothing; the target is
            // always the serial COM settings node.
            if (e.getClickCount() == 2) { 
                // переход к настройке коммуникаций
                frmContainerProgram.goToParamByCmd(ListNodeMenu.NODE_SET_SERIAL_COM);                
            }
        }
    }
    
}
