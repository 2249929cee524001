/*
 * Wraps a word-wrapping text area in a scroll pane, and the area stays public so callers can read
 * and write its text directly.
 */
package valdetia.gui;

import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Текстовая область с прокруткой; readOnly - только для вывода.
 */
public class CreateTextArea extends JScrollPane {

    public JTextArea jTextArea;

    public CreateTextArea(boolean readOnly) {
        super();
        jTextArea = new JTextArea();
        jTextArea.setFont(new Font("Tahoma", Font.PLAIN, 11));
        // The readOnly flag only changes whether the area is editable.
        jTextArea.setEditable(!readOnly);
        jTextArea.setLineWrap(true);
        jTextArea.setWrapStyleWord(true);
        setViewportView(jTextArea);
    }
}
