/*
 * Abstract base for parameter panels: one constructor keeps JPanel's default layout, the other
 * uses a FlowLayout and can add a grey line border with an empty title, and each subclass must
 * show the parameters of a menu node.
 */
package valdetia.frm;

import sydenex.treemenu.MenuNode;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.Objects;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public abstract class SetParam extends JPanel
{
    public SetParam() {
        super();
    }

    public SetParam(boolean modeTitle) {
        super(new FlowLayout());

        if (modeTitle) {
            Border lBorder = new LineBorder(new Color(132,132,132));
            Border tBorder = new TitledBorder(lBorder, "");
            setBorder(tBorder);
        }
    }

    public void setTitleBorder(String textNode, TitledBorder titledBorder) {
        // Empty text leaves the current title unchanged; other text is padded with one space on
        // each side.
        if (!Objects.equals(textNode, "")) titledBorder.setTitle(" " + textNode + " ");
    }

    public abstract void setViewItemParam(MenuNode itemNode);

}
