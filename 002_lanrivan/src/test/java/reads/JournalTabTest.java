/*
 * Exercises the journal tab through harness.Gui on the running window. Both tests switch to tab 1
 * and open a generated semicolon-separated file through the chooser. They then wait until the open
 * button is enabled again. One test checks that a 50,000-line file reaches the table model in a
 * single step. The other applies address, message and date filters one after another and saves
 * what the table shows.
 */
package reads;

import static org.junit.jupiter.api.Assertions.assertEquals;

import containers.ListNodeMenu;

import harness.Gui;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.prefs.Preferences;

import javax.swing.JTable;

import lanrivan.session.ParamForGetJournalV7;

import org.junit.jupiter.api.Test;

import sydenex.frm.FrmJournal;

/**
 * The journal tab ("Просмотр результата"): a journal text file opened, the address / message / date
 * filters, the filtered table saved to a file.
 */
class JournalTabTest {

	/**
	 * Builds one record as number;date;message;address;mark, where the message is the text at the
	 * event's index in StrMessArray and the mark is "*" or empty.
	 */
	static String line(String num, String date, int event, String address, boolean mark) {
		return num + ";" + date + ";" + ParamForGetJournalV7.StrMessArray[event] + ";" + address + ";" + (mark ? "*" : "");
	}

	/** The numbers in column 0 of the rows shown. */
	static List<String> rows() {
		// The count and values come from the JTable, so they are the rows left after filtering.
		return Gui.onEdt(() -> {
			JTable table = Gui.frm().getTableJournal();
			List<String> nums = new ArrayList<>();
			for (int r = 0; r < table.getRowCount(); r++) nums.add((String) table.getValueAt(r, 0));
			return nums;
		});
	}

	/**
	 * Wraps a Runnable in Gui.onEdt's value-returning form.
	 */
	static void onEdt(Runnable r) {
		Gui.onEdt(() -> {
			r.run();
			return null;
		});
	}

	/** A big journal file opened: the table's model goes from empty to the whole file, never half read. */
	@Test
	void openBigFileAtOnce() throws Exception {
		Gui.start();
		File dir = new File(Gui.BUILD_DIR, "reads");
		dir.mkdirs();
		File journal = new File(dir, "journal-big.txt");
		int count = 50_000;
		List<String> lines = new ArrayList<>();
		// %05d gives "00001" to "50000", and i % 100 spreads the records over addresses 0 to 99.
		for (int i = 1; i <= count; i++) lines.add(line(String.format("%05d", i), "05.02.24 10:00:00", 2, "Зона №" + i % 100, false));
		Files.write(journal.toPath(), lines);
		Gui.select(ListNodeMenu.NODE_CMD_GETMESS);
		onEdt(() -> Gui.frm().jpTabbedPane.setSelectedIndex(1));
		// The model may already hold rows from an earlier test, so that count is allowed too.
		int before = Gui.onEdt(() -> Gui.frm().getTableJournal().getModel().getRowCount());
		Set<Integer> seen = new TreeSet<>();
		try {
			Gui.answerChooser(journal);
			Gui.click(Gui.frm().getFrmOptionsViewJournal().btnOpenJournal);
			long end = System.currentTimeMillis() + 90_000;
			// Each poll runs on the event thread and records the model's row count; the loop ends
			// once all rows are in and the open button is enabled again.
			while (!Gui.onEdt(() -> {
				int n = Gui.frm().getTableJournal().getModel().getRowCount();
				seen.add(n);
				return n == count && Gui.frm().getFrmOptionsViewJournal().btnOpenJournal.isEnabled();
			})) {
				if (System.currentTimeMillis() > end) throw new AssertionError("journal not opened");
			}
			// Removing the counts from before, 0 and all leaves only partial counts, which would
			// show rows arriving piece by piece.
			seen.removeAll(List.of(before, 0, count));
			assertEquals(0, seen.size(), "row counts seen while the file was read, other than none and all");
		} finally {
			onEdt(() -> Gui.frm().jpTabbedPane.setSelectedIndex(0));
		}
	}

	@Test
	void openFilterSave() throws Exception {
		Gui.start();
		File dir = new File(Gui.BUILD_DIR, "reads");
		File out = new File(dir, "saved-table.txt");
		dir.mkdirs();
		out.delete();
		File journal = new File(dir, "journal-tab.txt");
		Files.write(journal.toPath(), List.of(
				line("0001", "05.02.24 10:00:00", 2, "Зона №1", true),
				line("0002", "05.02.24 11:00:00", 3, "ПУС №2", false),
				line("0003", "00.00.00 00:00:00", 0, "", false),		// empty record: not shown
				line("0004", "06.02.24 09:30:00", 2, "Зона №12", false),
				line("0005", "06.02.24 12:00:00", 6, "АПКП №1", true),
				line("0006", "07.02.24 08:15:00", 2, "ПУС №3", false)));
		Preferences prefs = Preferences.userRoot();
		prefs.putBoolean("options_view_journal_data_filter", false);	// the date filter on, as in the options
		FrmJournal frmJournal = Gui.frm().getFrmJournal();
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yy HH:mm:ss");
		try {
			Gui.select(ListNodeMenu.NODE_CMD_GETMESS);
			onEdt(() -> Gui.frm().jpTabbedPane.setSelectedIndex(1));
			Gui.answerChooser(journal);
			Gui.click(Gui.frm().getFrmOptionsViewJournal().btnOpenJournal);
			// Five rows are expected, because record 0003, with its zero date and empty message,
			// is not shown.
			Gui.waitFor("journal opened", () -> rows().size() == 5 && Gui.onEdt(Gui.frm().getFrmOptionsViewJournal().btnOpenJournal::isEnabled));
			assertEquals(List.of("0001", "0002", "0004", "0005", "0006"), rows());

			// The address filter "Зона" keeps records 0001 and 0004.
			onEdt(() -> frmJournal.tfFilter.setText("Зона"));
			assertEquals(List.of("0001", "0004"), rows());
			onEdt(() -> frmJournal.tfFilter.setText(""));
			// Records 0001, 0004 and 0006 share event 2, so the " ПОЖАР" item keeps those three.
			onEdt(() -> frmJournal.cbFilterByMessage.setSelectedItem(" ПОЖАР"));
			assertEquals(List.of("0001", "0004", "0006"), rows());
			// Index 0 removes the message filter, so all five rows return.
			onEdt(() -> frmJournal.cbFilterByMessage.setSelectedIndex(0));
			assertEquals(5, rows().size());
			// A start date of 06.02.24 00:00:00 drops 0001 and 0002.
			onEdt(() -> frmJournal.timeSpinnerStart.getSpinner().setValue(format.parse("06.02.24 00:00:00", new java.text.ParsePosition(0))));
			assertEquals(List.of("0004", "0005", "0006"), rows());
			// An end date of 06.02.24 23:59:59 also drops 0006, which is dated the 7th.
			onEdt(() -> frmJournal.timeSpinnerEnd.getSpinner().setValue(format.parse("06.02.24 23:59:59", new java.text.ParsePosition(0))));
			assertEquals(List.of("0004", "0005"), rows());
			// Combining the message filter with the date range leaves 0004, because 0005 has event
			// 6.
			onEdt(() -> frmJournal.cbFilterByMessage.setSelectedItem(" ПОЖАР"));
			assertEquals(List.of("0004"), rows());

			Gui.answerChooser(out);
			Gui.click(Gui.frm().getFrmOptionsViewJournal().btnSaveJournal);
			Gui.waitFor("table saved", out::exists);
			Gui.waitFor("status", () -> Gui.onEdt(() -> Gui.container().getFieldStatus().getText())
					.equals("<html>Таблица сохранена в файле: " + out.getPath()));
			// Only the one filtered row is saved, ending with an empty mark field.
			assertEquals(List.of("0004;06.02.24 09:30:00;ПОЖАР!;Зона №12;"), Files.readAllLines(out.toPath()));
			assertEquals(dir.getPath(), prefs.get("LastDirSaveJournal", ""));
		} finally {
			// Removes the date-filter pref and clears the filters, so later tests see the full
			// table on tab 0.
			prefs.remove("options_view_journal_data_filter");
			onEdt(() -> {
				frmJournal.tfFilter.setText("");
				frmJournal.cbFilterByMessage.setSelectedIndex(0);
				Gui.frm().jpTabbedPane.setSelectedIndex(0);
			});
		}
	}
}
