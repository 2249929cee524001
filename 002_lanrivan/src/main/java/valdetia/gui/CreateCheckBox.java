package valdetia.gui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.border.EmptyBorder;

/**
 * Чекбокс: ширина и высота (0 - по содержимому, ширина не меньше текста), отступ слева и справа, текст.
 */
public class CreateCheckBox extends JCheckBox {

    public CreateCheckBox(int width, int height, int left, int right, String text) {
        super(text);
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        setBorder(new EmptyBorder(0, left, 0, right));
        // No focus rectangle is drawn around the text.
        setFocusPainted(false);
        // Both sizes must be positive to fix the size. For example, width 230 with text needing
        // 250 gives 250 x 18.
        if (width > 0 && height > 0) {
            // не уже текста: шрифт может отличаться от Tahoma
            Dimension size = new Dimension(Math.max(width, getPreferredSize().width), height);
            setPreferredSize(size);
            // The maximum equals the preferred size, so BoxLayout does not stretch the box.
            setMaximumSize(size);
        }
    }
}
