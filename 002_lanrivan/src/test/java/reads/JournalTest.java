package reads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.ListNodeMenu;

import harness.Gui;
import harness.Stub;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;

import lanrivan.session.ParamForGetJournalV7;

import org.junit.jupiter.api.Test;

/**
 * GET_JOURNAL v5 and v7 against the stand-in holding a made journal, with "сохранить результат в файл"
 * and "показать результат" on: the text file written and the table on "Просмотр результата", every record
 * in order.
 */
class JournalTest {

	/**
	 * Event codes cycled over the records: record i carries EVENTS[i % 8], which expected() uses
	 * to look up its message.
	 */
	static final int[] EVENTS = {2, 3, 4, 6, 9, 10, 11, 12};

	/**
	 * Packs a value of 0..99 as two BCD digits, one per nibble; for example 24 becomes 0x24.
	 */
	static int bcd(int v) {
		return (v / 10) << 4 | v % 10;
	}

	/** Record i: an event, bit 7 on every fifth, 1 March 2024 from 10:00:00 one second apart, a zone address. */
	static byte[] journal(int count, int recordSize) {
		byte[] j = new byte[count * recordSize];
		for (int i = 0; i < count; i++) {
			// Bit 7 is set on records 0, 5, 10 and so on, which expected() shows as the "*" mark.
			// The hour rolls over after 3600 records, so record 4999 is at 11:23:19.
			byte[] r = {(byte) (EVENTS[i % 8] | (i % 5 == 0 ? 0x80 : 0)), (byte) bcd(24), (byte) bcd(3), (byte) bcd(1),
					(byte) bcd(10 + i / 3600), (byte) bcd(i / 60 % 60), (byte) bcd(i % 60), (byte) (i % 16), 0, 0x77, 0};
			System.arraycopy(r, 0, j, i * recordSize, r.length);
		}
		return j;
	}

	/** num, date, message and mark of record i as the journal file and the table give them. */
	static String[] expected(int i, boolean v7) {
		// The number is one-based and zero-padded to 5 digits for v7, to 4 for v5.
		return new String[]{String.format(v7 ? "%05d" : "%04d", i + 1),
				String.format("01.03.24 %02d:%02d:%02d", 10 + i / 3600, i / 60 % 60, i % 60),
				ParamForGetJournalV7.StrMessArray[EVENTS[i % 8]].trim(), i % 5 == 0 ? "*" : ""};
	}

	static void check(JCheckBox box, boolean on) {
		Gui.onEdt(() -> {
			// Clicks only when the state differs, so the box ends up as asked whatever its state
			// was before.
			if (box.isSelected() != on) box.doClick();
			return null;
		});
	}

	static void readJournal(boolean v7, int count) throws Exception {
		Gui.start();
		File dir = new File(Gui.BUILD_DIR, "reads");
		dir.mkdirs();
		File records = new File(dir, "journal-" + (v7 ? "v7" : "v5") + ".bin");
		Files.write(records.toPath(), journal(count, v7 ? 16 : 11));
		try (Stub stub = Stub.start(81, "address=5", "version=" + (v7 ? "7.0.3" : "212"), "journal=" + records)) {
			Gui.setDevice(stub.port(), 5);
			Gui.select(v7 ? ListNodeMenu.NODE_CMD_GETMESSV7 : ListNodeMenu.NODE_CMD_GETMESS);
			check(Gui.frm().getFrmOptionsViewJournal().chbSaveFile, true);
			check(Gui.frm().getFrmOptionsViewJournal().chbViewResult, true);
			String text = Gui.go();

			if (!v7)	// the journal ends in the first portion: one pass, no repeats
				assertTrue(text.contains("-> принято блоков: 32 из 1489\n Расположение журнала:"), text);
			Matcher m = Pattern.compile("Расположение журнала:\n (.+)\n").matcher(text);
			assertTrue(m.find(), text);
			List<String> lines = Files.readAllLines(new File(m.group(1)).toPath(), Charset.defaultCharset());
			for (int i = 0; i < count; i++) {
				String[] f = lines.get(i).split(";");
				String[] e = expected(i, v7);
				// split drops trailing empty fields, so a line with no mark may have only four
				// fields.
				assertEquals(List.of(e), List.of(f[0], f[1], f[2].trim(), f.length > 4 ? f[4] : ""), "line " + i);
			}

			Gui.waitFor("the table on the result tab", () -> Gui.onEdt(() -> Gui.frm().jpTabbedPane.getSelectedIndex() == 1
					&& Gui.frm().getTableJournal().getRowCount() == count
					&& Gui.frm().getFrmOptionsViewJournal().btnOpenJournal.isEnabled()));
			Gui.onEdt(() -> {
				for (int i = 0; i < count; i++) {
					String[] e = expected(i, v7);
					// Only the number, message and mark columns are compared here. The date is
					// checked in the file only.
					assertEquals(List.of(e[0], e[2], e[3]), List.of(Gui.frm().getTableJournal().getValueAt(i, 0),
							Gui.frm().getTableJournal().getValueAt(i, 2), Gui.frm().getTableJournal().getValueAt(i, 4)), "row " + i);
				}
				return null;
			});
		} finally {
			// Turns "показать результат" off and goes back to the first tab whether or not the
			// test failed.
			check(Gui.frm().getFrmOptionsViewJournal().chbViewResult, false);
			Gui.onEdt(() -> {
				Gui.frm().jpTabbedPane.setSelectedIndex(0);
				return null;
			});
		}
	}

	@Test
	void journalV5() throws Exception {
		readJournal(false, 10);
	}

	/** More than 4096 records: offsets beyond 16 bits. */
	@Test
	void journalV7() throws Exception {
		// 5000 records of 16 bytes make 80000 bytes. This is above 0xFFFF, so reads reach offsets
		// that need the third offset byte.
		readJournal(true, 5000);
	}
}
