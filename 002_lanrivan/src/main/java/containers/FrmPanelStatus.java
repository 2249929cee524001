/*
 * Builds the bottom status strip: a bordered, left-aligned row holding one label, whose text
 * strToStatus replaces on each call. The label is also handed out through getFieldStatus, so
 * callers can change it directly.
 */
package containers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

class FrmPanelStatus extends JPanel {
    private JLabel lStatusGlobal;    // глобальные (общие) данные для выдачи

    FrmPanelStatus() {
        // A one-cell GridLayout stretches the bordered row across the strip, which keeps a
        // preferred height of 42 pixels.
        super(new GridLayout(1,1));             // менеджер размещения  

        // panel for border
        JPanel jpMain = new JPanel(new FlowLayout(FlowLayout.LEFT));
        jpMain.setBorder(BorderFactory.createCompoundBorder(
                new EmptyBorder(5, 5, 5, 5),
                new LineBorder(new Color(132, 132, 132))));
        jpMain.setPreferredSize(new Dimension(-1,42));

        // строка статуса
        lStatusGlobal = new JLabel();
        lStatusGlobal.setFont(new Font("Tahoma", Font.PLAIN, 11));
        lStatusGlobal.setHorizontalAlignment(SwingConstants.LEFT);
        JPanel jpLabel = new JPanel(new BorderLayout()); 
        jpLabel.setBorder(new EmptyBorder(3, 5, 0, 5));
        // Added to the BorderLayout centre, the label fills the padded inner panel.
        jpLabel.add(lStatusGlobal);
        jpMain.add(jpLabel);
        
        add(jpMain);
    }

    //-
    //- заполняем строку с данными для вывода на экран
    //-
    void strToStatus(String strStatus) {
        lStatusGlobal.setText(strStatus);
    }
    
    public JLabel getFieldStatus() {
        return lStatusGlobal;
    }
}
