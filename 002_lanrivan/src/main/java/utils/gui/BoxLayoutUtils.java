package utils.gui;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Панели с BoxLayout
 */
public class BoxLayoutUtils {

    // компоненты располагаются сверху вниз
    public static JPanel createVerticalPanel() {
        JPanel p = new JPanel();
        // BoxLayout must get the same panel it is installed on, so the panel is created first.
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        return p;
    }

    // компоненты располагаются слева направо
    public static JPanel createHorizontalPanel() {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
        return p;
    }
}
