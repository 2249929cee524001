package main;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper, run in a child JVM (the program ends the JVM): plays the user at the program's
 * windows, then starts main.Main with the given arguments.
 * Save dialog: types -Danswer.file and approves, or cancels when it is empty. Message boxes: prints
 * "MESSAGE: text" and presses OK. About window: prints "ABOUT: text" and closes it.
 */
public class UserAtDialogs {

	public static void main(String[] args) {
		String answer = System.getProperty("answer.file", "");
		// Polls every 300 ms; a window that appears later is answered on a following pass.
		Thread user = new Thread(() -> {
			while (true) {
				// Components are touched only on the Swing event thread.
				SwingUtilities.invokeLater(() -> {
					for (Window w : Window.getWindows()) {
						if (w.isShowing()) {
							answer(w, answer);
						}
					}
				});
				try {
					Thread.sleep(300);
				} catch (InterruptedException e) {
					return;
				}
			}
		});
		// Daemon, so it never keeps the JVM alive after Main finishes.
		user.setDaemon(true);
		user.start();
		// Main runs on this thread, and the answers come from the thread above.
		Main.main(args);
	}

	private static void answer(Window w, String answer) {
		JFileChooser chooser = find(w, JFileChooser.class);
		JOptionPane pane = find(w, JOptionPane.class);
		// The file chooser is checked first; it takes the answer path or is cancelled.
		if (chooser != null) {
			if (answer.isEmpty()) {
				chooser.cancelSelection();
			} else {
				chooser.setSelectedFile(new File(answer));
				chooser.approveSelection();
			}
		} else if (pane != null) {
			System.out.println("MESSAGE: " + pane.getMessage());
			pane.setValue(JOptionPane.OK_OPTION);
		} else if (w instanceof Frame && ((Frame) w).getTitle().startsWith("Информация о программе")) {
			System.out.println("ABOUT: " + find(w, JTextComponent.class).getText());
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Depth-first in component order; the first match wins, and null means none.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
