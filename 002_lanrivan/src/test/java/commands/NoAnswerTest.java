package commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.ListNodeMenu;

import harness.Gui;
import harness.Stub;

import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.junit.jupiter.api.Test;

/**
 * No answer (the stand-in keeps silent to another address, as with no device) and a port gone
 * right before GO: reported, the interface unblocked, no address change after a failed ID read.
 */
class NoAnswerTest {

	@Test
	void noAnswer() {
		Gui.start();
		Preferences prefs = Preferences.userRoot();
		// One try with a 300 ms read timeout keeps each unanswered command short; both prefs are
		// removed in finally.
		prefs.putInt("CntTrySeance", 1);		// "Параметры сеанса": fewer and shorter tries
		prefs.putInt("TimeOutReadCOM", 300);
		try (Stub stub = Stub.start(64, "address=5", "version=212", "status=3", "id=0A 0B 0C 0D 0E 0F")) {
			Gui.setDevice(stub.port(), 6);
			Gui.select(ListNodeMenu.NODE_CMD_GETVER);
			String text = Gui.go();
			assertTrue(text.contains("контроллер не отвечает"), text);

			Gui.select(ListNodeMenu.NODE_CMD_ENDPRG);
			text = Gui.go();
			assertTrue(text.contains("Ошибка!"), text);
			// status=3 started with the bit set, and the unanswered END_PRG left it at 1.
			assertEquals("1", stub.state("status.prg"));

			// change address by the read ID: the ID read fails, so no change is sent
			Gui.select(ListNodeMenu.NODE_CMD_CHANGEADDRKSOD);
			JComboBox<?> newAdr = Gui.find(Gui.frm().frmChangeAddrKSOD.jpMain, JComboBox.class).get(0);
			Gui.onEdt(() -> { newAdr.setSelectedIndex(7); return null; });
			text = Gui.go();
			assertTrue(text.contains("Ошибка: ID от КСО.Д4 не получен"), text);
			assertFalse(text.contains("Новый адрес передан"), text);

			// the port disappears right before GO (the EDT is held so the idle port check cannot
			// disable the button in between): the open error is shown and the interface unblocks
			Gui.setDevice(stub.port(), 5);
			Gui.select(ListNodeMenu.NODE_CMD_GETVER);
			StringBuilder seen = new StringBuilder();
			// The error can be replaced in ta_Result before waitEnd samples it, so every inserted
			// piece is recorded as it arrives.
			DocumentListener recorder = new DocumentListener() {
				@Override public void insertUpdate(DocumentEvent e) {
					try {
						seen.append(e.getDocument().getText(e.getOffset(), e.getLength()));
					} catch (BadLocationException ignored) {
						// not reached
					}
				}
				@Override public void removeUpdate(DocumentEvent e) { }
				@Override public void changedUpdate(DocumentEvent e) { }
			};
			// Closing the port and clicking inside one EDT task leaves no gap for the idle port
			// check to run between them.
			Gui.onEdt(() -> {
				Gui.frm().ta_Result.getDocument().addDocumentListener(recorder);
				stub.close();
				Gui.frm().btn_Terminate.doClick();
				Gui.sleep(300);
				return null;
			});
			Gui.waitEnd();
			Gui.onEdt(() -> { Gui.frm().ta_Result.getDocument().removeDocumentListener(recorder); return null; });
			// The check uses the recorded inserts, not the final text, which may no longer hold
			// the error.
			assertTrue(seen.toString().contains("Ошибка: " + stub.port()), seen.toString());
		} finally {
			// Removed even on failure, so later tests run with the normal tries and timeout.
			prefs.remove("CntTrySeance");
			prefs.remove("TimeOutReadCOM");
		}
	}
}
