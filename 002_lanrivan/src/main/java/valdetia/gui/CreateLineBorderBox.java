/*
 * Builds a BorderLayout panel in a grey titled line border, fixed at the given size.
 */
package valdetia.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Панель (BorderLayout) в серой рамке с заголовком, заданного размера.
 */
public class CreateLineBorderBox extends JPanel {

    public CreateLineBorderBox(int width, int height, String title) {
        super(new BorderLayout());
        // The spaces added around the title keep its text off the border line on both sides.
        TitledBorder tBorder = new TitledBorder(new LineBorder(new Color(132, 132, 132)), " " + title + " ");
        tBorder.setTitleFont(new Font("Tahoma", Font.PLAIN, 11));
        setBorder(tBorder);
        setPreferredSize(new Dimension(width, height));
        // The maximum size matches the preferred size so that stretching layouts cannot grow the
        // box.
        setMaximumSize(new Dimension(width, height));
    }
}
