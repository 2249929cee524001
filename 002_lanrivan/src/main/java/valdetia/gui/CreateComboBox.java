/*
 * A combo box of ItemDeviceData entries with fixed preferred and maximum sizes, so box layouts do
 * not stretch it past width by height.
 */
package valdetia.gui;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;

import main.xml.ItemDeviceData;

/**
 * Выпадающий список адресов / COM-портов заданного размера.
 */
public class CreateComboBox extends JComboBox<ItemDeviceData> {

    public CreateComboBox(int width, int height) {
        super();
        setFont(new Font("Tahoma", Font.PLAIN, 11));
        setPreferredSize(new Dimension(width, height));
        setMaximumSize(new Dimension(width, height));
    }
}
