/*
 * Builds a read-only, word-wrapped text panel with the module sign and version, then the about
 * text and the version history, each read as a UTF-8 resource through the program's main class;
 * getPanel hands the finished panel to the caller.
 */
package about;

import java.awt.BorderLayout;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import utils.ConstantForAll;
import utils.UtilsForAll;

/**
 * Панель с информацией о модуле и историей версий (текст из res/txt/about.txt и res/txt/history.txt).
 */
public class FrmAboutAndVersion {

	private static final String TXT_ABOUT = "/res/txt/about.txt";
	private static final String TXT_HISTORY = "/res/txt/history.txt";

	private JPanel panel;

	public FrmAboutAndVersion() {
		JTextArea textArea = new JTextArea(ConstantForAll.MODULE_SIGN + " v" + ConstantForAll.PROGRAM_VERSION + ConstantForAll.LS
				+ readText(TXT_ABOUT) + ConstantForAll.LS + readText(TXT_HISTORY));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		// Keeps the view at the first line when the panel is shown.
		textArea.setCaretPosition(0);
		panel = new JPanel(new BorderLayout());
		panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
	}

	// читаем текстовый ресурс; пустая строка, если его нет
	private static String readText(String resName) {
		try (InputStream in = UtilsForAll.getMainClass().getResourceAsStream(resName)) {
			// getResourceAsStream gives null for a missing resource, which yields an empty
			// section, as a read error does below.
			return (in == null) ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return "";
		}
	}

	public JPanel getPanel() {
		return panel;
	}
}
