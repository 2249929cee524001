/*
 * A Swing text field with an 11-point plain Tahoma font. Its background turns white while it has
 * focus and goes back to the shared colour from UtilsForAll when focus leaves. A read-only field
 * keeps that shared colour even when focused, and a double click moves the caret to the end of the
 * text.
 */
package valdetia.gui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

import utils.UtilsForAll;

public class CreateTextField extends JTextField {

    boolean flReadOnly = false;

    public CreateTextField() {
        super();
        this.setFont(new Font("Tahoma", Font.PLAIN, 11));
        setEscapeBackground();
        addFocusListener(new FileInputFocusAdapter());
        addMouseListener(new FileInputMouseAdapter());
    }

    /**
     * Sets the flag and also disables the field, unlike setFlReadOnly, which changes only the flag
     * and leaves the field enabled.
     */
    public void setReadOnly(boolean yesno) {
        flReadOnly = yesno;
        this.setEnabled(!yesno);
    }

    public void setEscapeBackground() {
        this.setBackground(UtilsForAll.getBackgroundTextFieldColor());
    }

    public boolean isFlReadOnly() {
        return flReadOnly;
    }

    public void setFlReadOnly(boolean flReadOnly) {
        this.flReadOnly = flReadOnly;
    }

    class FileInputFocusAdapter extends FocusAdapter {
        /**
         * Invoked when a component gains the keyboard focus.
         */
        public void focusGained(FocusEvent e) {
            // A read-only field keeps the standard background on focus instead of turning white.
            if (flReadOnly) {
                setEscapeBackground();
                return;
            }
            super.focusGained(e);
            CreateTextField.this.setBackground(new Color(255, 255, 255));
        }

        public void focusLost(FocusEvent e) {
            super.focusLost(e);
            setEscapeBackground();
        }
    }

    class FileInputMouseAdapter extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            super.mousePressed(e);
            // The event repeats for each press, so only the second press of a double click moves
            // the caret to the end.
            if (e.getClickCount() == 2)
                CreateTextField.this.setCaretPosition(CreateTextField.this.getText().length());
        }
    }

}
