/*
 * Drives the GET_CONFIG command against a harness.Stub that serves a generated configuration file.
 * For each controller type, the saved file must equal both that source file and the Stub's own
 * cfg.bin, and both CRC lines must match the Stub's cfg.sum. A second test chooses a type the
 * answering controller does not have and checks that no transfer starts and no file is written.
 * Every test sets the type combo back to index 0 when it ends.
 */
package reads;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.ListNodeMenu;

import harness.Gui;
import harness.Stub;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * GET_CONFIG ("Выгрузить конфигурацию") against the stand-in holding a made configuration: one type per
 * path (v2/v3 by GET_MEM, v5 by GET_CFG, v7 by GET_CFG between lock and unlock), the save dialog answered,
 * the joined file byte-equal to the stand-in's image with matching CRC lines; and a wrong type.
 */
class GetConfigTest {

	/**
	 * The generated configurations and the saved copies all go into this subdirectory of the build
	 * directory.
	 */
	static final File DIR = new File(Gui.BUILD_DIR, "reads");

	/** A configuration of this size with random bytes; for the v5 layout the APKP subtype at 0x10000+10. */
	static File makeConfig(String name, int size, int subtype) throws Exception {
		byte[] cfg = new byte[size];
		// The seed is size + subtype, so each CSV row gets its own bytes, and the same bytes on
		// every run.
		new Random(size + subtype).nextBytes(cfg);
		// A subtype of -1 skips the write; for the 26112-byte row, offset 0x10000 + 10 = 65546
		// would lie outside the array.
		if (subtype >= 0) cfg[0x10000 + 10] = (byte) subtype;
		DIR.mkdirs();
		File file = new File(DIR, name);
		Files.write(file.toPath(), cfg);
		return file;
	}

	/**
	 * The type is the first combo box on the GET_CONFIG panel.
	 */
	static void selectType(int index) {
		Gui.onEdt(() -> {
			Gui.find(Gui.frm().jpGetCfg, JComboBox.class).get(0).setSelectedIndex(index);
			return null;
		});
	}

	/**
	 * Returns the first run of digits after "label: ", and fails with the whole output text if
	 * there is none.
	 */
	static String number(String text, String label) {
		Matcher m = Pattern.compile(label + ": (\\d+)").matcher(text);
		assertTrue(m.find(), text);
		return m.group(1);
	}

	/**
	 * Each row gives the type index, the file size, the subtype, the version string and the
	 * memtype the Stub reports.
	 */
	@ParameterizedTest
	@CsvSource({"0, 26112, -1, 110, 5", "2, 90240, 0, 212, 7", "4, 90240, 2, 7.0.3, 8"})
	void getConfig(int type, int size, int subtype, String version, int memtype) throws Exception {
		Gui.start();
		File cfg = makeConfig("stub-cfg-" + type + ".bin", size, subtype);
		File saved = new File(DIR, "saved-" + type + ".bin");
		// The old copy is deleted so a file left by an earlier run cannot pass the byte
		// comparison.
		saved.delete();
		try (Stub stub = Stub.start(80, "address=5", "version=" + version, "memtype=" + memtype, "cfgfile=" + cfg)) {
			// Address 5 matches the Stub's "address=5".
			Gui.setDevice(stub.port(), 5);
			Gui.select(ListNodeMenu.NODE_CMD_GETCFG);
			selectType(type);
			// The save dialog's answer is set before the run starts.
			Gui.answerChooser(saved);
			String text = Gui.go();

			assertEquals("Сохранение конфигурации", Gui.chooserTitle());
			// Type 0 reports section 1(1):, and the other two types report 3(3):.
			assertTrue(text.contains("Получение раздела " + (type == 0 ? "1(1):" : "3(3):")), text);
			assertTrue(text.contains("Расположение конфигурации:\n " + saved.getPath()), text);
			assertArrayEquals(Files.readAllBytes(cfg.toPath()), Files.readAllBytes(saved.toPath()));
			assertArrayEquals(Files.readAllBytes(new File(stub.runDir, "cfg.bin").toPath()), Files.readAllBytes(saved.toPath()));
			assertEquals(stub.state("cfg.sum"), number(text, "CRC конфигурации"));
			assertEquals(stub.state("cfg.sum"), number(text, "CRC файла"));
			if (type == 4) {
				assertTrue(text.contains("Блокировка контроллера ... Ok!") && text.contains("Разблокировка контроллера ... Ok!"), text);
				// After the unlock, the Stub's lock state must be 0.
				assertEquals("0", stub.state("lock"));
			}
		} finally {
			selectType(0);
		}
	}

	@Test
	void wrongControllerType() throws Exception {
		Gui.start();
		File saved = new File(DIR, "saved-wrong.bin");
		saved.delete();
		// Version 212 matches the Stub of the v5 row above.
		try (Stub stub = Stub.start(80, "address=5", "version=212", "cfgfile=" + makeConfig("stub-cfg-wrong.bin", 90240, 0))) {
			Gui.setDevice(stub.port(), 5);
			Gui.select(ListNodeMenu.NODE_CMD_GETCFG);
			selectType(4);		// v7 chosen, a v5 answers
			String text = Gui.go();
			assertTrue(text.contains("Подключен контроллер v.5") && text.contains("Смените тип контроллера!"), text);
			// No data blocks may be received, and no file may be written.
			assertFalse(text.contains("Прием блоков данных"), text);
			assertFalse(saved.exists());
		} finally {
			selectType(0);
		}
	}
}
