/*
 * Builds a bordered panel with two read-only text tabs, "about" and "version history". Their text
 * is read once at construction as UTF-8 from the classpath resources TXT_ABOUT and TXT_HISTORY.
 * setViewItemParam only retitles the border from the selected menu node and redraws it. The
 * component is exposed as the public field jpAboutAndHistory rather than being the object itself.
 */
package valdetia.frm;

import sydenex.treemenu.MenuNode;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import utils.ConstantForAll;
import utils.UtilsForAll;

/**
 * О программе и история версий (тексты res/txt/about.txt и history.txt).
 */
public class FrmSetParamAbout {

    public JPanel jpAboutAndHistory;

    private TitledBorder tBorder;

    public FrmSetParamAbout() {
        jpAboutAndHistory = new JPanel(new BorderLayout());
        // The title starts empty and is filled by setViewItemParam.
        tBorder = new TitledBorder(new LineBorder(new Color(132, 132, 132)), "");
        jpAboutAndHistory.setBorder(tBorder);

        JTabbedPane jtpText = new JTabbedPane();
        jtpText.addTab(" О программе ", createText(ConstantForAll.TXT_ABOUT));
        jtpText.addTab(" История версий ", createText(ConstantForAll.TXT_HISTORY));
        jpAboutAndHistory.add(jtpText, BorderLayout.CENTER);
    }

    /**
     * An empty node text leaves the previous title. A text "X" becomes " X", padded with spaces.
     * revalidate and repaint make the new border title appear.
     */
    public void setViewItemParam(MenuNode itemNode) {
        // заголовок рамки - имя узла меню
        if (!Objects.equals(itemNode.getTextNode(), "")) tBorder.setTitle(" " + itemNode.getTextNode() + " ");
        jpAboutAndHistory.revalidate();
        jpAboutAndHistory.repaint();
    }

    // текст из ресурса только для чтения
    private JScrollPane createText(String resource) {
        JTextArea jtaText = new JTextArea(readText(resource));
        jtaText.setFont(new Font("Tahoma", Font.PLAIN, 11));
        jtaText.setEditable(false);
        jtaText.setLineWrap(true);
        jtaText.setWrapStyleWord(true);
        jtaText.setCaretPosition(0);
        JScrollPane jsp = new JScrollPane(jtaText);
        // The scroll pane asks for 240x200. Inside it, word wrapping fits the text to the width.
        jsp.setPreferredSize(new Dimension(240, 200));
        return jsp;
    }

    /**
     * Returns the whole resource as UTF-8. On an IOException the message is logged at INFO and ""
     * is returned, so the tab is blank. try-with-resources closes the stream in both cases.
     */
    private String readText(String resource) {
        URL resURL = UtilsForAll.getMainClass().getResource(resource);
        try (InputStream in = resURL.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.getLogger("GlobalLogger").info(e.getMessage());
            return "";
        }
    }
}
