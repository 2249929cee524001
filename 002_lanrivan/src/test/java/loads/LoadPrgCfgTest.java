package loads;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.ListNodeMenu;

import harness.Gui;
import harness.Stub;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;
import java.util.prefs.Preferences;

import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import sydenex.frm.FrmSetFilePrgCfg;

import utils.gui.FileInputPanel;

/**
 * Program and configuration loads from the command tree and "Начать сеанс", against the
 * stand-in: the files are made here (program .bin with its 0x1000 header and version text, config
 * .bin of each size type); the stand-in's images must hold their bytes.
 */
class LoadPrgCfgTest {

	static final File DIR = new File(Gui.BUILD_DIR, "loads");
	static final Preferences PREFS = Preferences.userRoot();
	/**
	 * The prefs and boxes are saved before and restored after each test, because the program and
	 * its prefs are shared by all test classes.
	 */
	String oldPrg, oldCfg;
	boolean oldSendPrg, oldSendCfg;

	@BeforeEach
	void saveState() {
		Gui.start();
		DIR.mkdirs();
		oldPrg = PREFS.get("FilePrg", "");
		oldCfg = PREFS.get("FileCfg", "");
		oldSendPrg = Gui.onEdt(() -> panel().jchbSendPrg.isSelected());
		oldSendCfg = Gui.onEdt(() -> panel().jchbSendCfg.isSelected());
	}

	@AfterEach
	void restoreState() {
		PREFS.put("FilePrg", oldPrg);
		PREFS.put("FileCfg", oldCfg);
		boxes(oldSendPrg, oldSendCfg);
	}

	@Test
	void loadPrg() throws IOException {
		File prg = prgFile("prg.bin", 6000);
		try (Stub stub = Stub.start(70, "address=5", "version=212", "status=0")) {
			String text = run(stub, ListNodeMenu.NODE_CMD_LOADPRG, prg, null);
			assertTrue(text.contains("Конец сеанса") && !text.contains("Ошибка"), text);
			assertImage(prg, 0x1000, stub, "prg.bin");
		}
	}

	@Test
	void loadPPrg() throws IOException {
		// The image is 0x10000 + 2000 = 67536 bytes, 2000 bytes past the first 65536-byte page.
		File prg = prgFile("pprg.bin", 0x10000 + 2000);		// past the first 64K page
		try (Stub stub = Stub.start(70, "address=5", "version=212", "status=0")) {
			String text = run(stub, ListNodeMenu.NODE_CMD_LOADPPRG, prg, null);
			assertCrc(text, "программы", prg, 0x1000);
			assertImage(prg, 0x1000, stub, "prg.bin");

			// a program whose last block would run past 0xFFFF: it too ends there, the rest goes on page 1
			prg = prgFile("pprg_end.bin", 0x10000 + 10);
			text = run(stub, ListNodeMenu.NODE_CMD_LOADPPRG, prg, null);
			assertCrc(text, "программы", prg, 0x1000);
			assertImage(prg, 0x1000, stub, "prg.bin");
		}
	}

	@Test
	void loadCfg() throws IOException {
		// 90240 bytes, zero except 512 random bytes at 0, 0x10000 and 0x12080. cfgFile also clears
		// byte 0x1000A, so the file reads as plain v5.
		File cfg = cfgFile("cfg_v5.bin", 90240, 0, 0x10000, 0x12080);
		try (Stub stub = Stub.start(70, "address=5", "version=212", "status=0")) {
			boxes(false, true);
			// Only the configuration box is ticked, so the program pref may name a missing file.
			String text = run(stub, ListNodeMenu.NODE_CMD_LOADCFG, new File(DIR, "none.bin"), cfg);
			assertTrue(text.contains("часть 3(3)"), text);
			assertCrc(text, "конфигурации", cfg, 0);
			assertImage(cfg, 0, stub, "cfg.bin");
		}
	}

	@Test
	void loadCfgV7_2() throws IOException {
		// the 8 parts of a v7.2 file, ZONE_2 (0x32080) left all zero
		File cfg = cfgFile("cfg_v72.bin", 417920, 0, 0x10000, 0x20000, 0x22080, 0x42080, 0x52080, 0x62080);
		try (Stub stub = Stub.start(70, "address=5", "version=7.2.1", "status=0")) {
			boxes(false, true);
			String text = run(stub, ListNodeMenu.NODE_CMD_LOADCFGV7_2, new File(DIR, "none.bin"), cfg);
			assertTrue(text.contains("часть 8(8)"), text);
			assertCrc(text, "конфигурации", cfg, 0);
			assertImage(cfg, 0, stub, "cfg.bin");
		}
	}

	@Test
	void loadPrgCfg() throws IOException {
		File prg = prgFile("prg.bin", 6000);
		File cfg = cfgFile("cfg_v3.bin", 26112);
		try (Stub stub = Stub.start(70, "address=5", "version=212", "status=3")) {
			// the files typed into the panel's file fields
			Gui.setDevice(stub.port(), 5);
			Gui.select(ListNodeMenu.NODE_CMD_PRGCFG);
			type(panel().inpPrg, "FilePrg", prg);
			type(panel().inpCfg, "FileCfg", cfg);
			// The label comes from the "1.23" text that prgFile puts at header offset 8.
			assertEquals(" Версия программы: 1.23", Gui.onEdt(() -> panel().getlTypePrg().getText()));
			assertEquals(" Тип конфигурации: АПКП (версия 3)", Gui.onEdt(() -> panel().getlTypeCfg().getText()));
			boxes(true, true);
			String text = go();
			assertCrc(text, "конфигурации", cfg, 0);
			assertEquals("3", stub.state("status"), text);
			assertImage(prg, 0x1000, stub, "prg.bin");
			assertImage(cfg, 0, stub, "cfg.bin");

			// program only, no configuration file: no configuration CRC, the program is set again
			boxes(true, false);
			// "none.bin" is never created, so the configuration file is always missing.
			text = run(stub, ListNodeMenu.NODE_CMD_PRGCFG, prg, new File(DIR, "none.bin"));
			assertTrue(text.contains("Не найден файл конфигурации") && text.contains("Конец сеанса")
					&& !text.contains("CRC"), text);
			assertEquals("1", stub.state("status.prg"), text);
		}
	}

	@Test
	void loadPrgCfgV7_2() throws IOException {
		// a v5 file in the v7.2 job: its 3 parts only, then the 5 further parts send nothing
		File prg = prgFile("prg.bin", 6000);
		File cfg = cfgFile("cfg_v5.bin", 90240, 0, 0x10000, 0x12080);
		try (Stub stub = Stub.start(70, "address=5", "version=212", "status=3")) {
			boxes(true, true);
			String text = run(stub, ListNodeMenu.NODE_CMD_PRGCFGV7_2, prg, cfg);
			assertTrue(text.contains("часть 3(3)") && !text.contains("часть 4(3)"), text);
			assertCrc(text, "конфигурации", cfg, 0);
			assertEquals("3", stub.state("status"), text);
			assertImage(prg, 0x1000, stub, "prg.bin");
			assertImage(cfg, 0, stub, "cfg.bin");
		}
	}

	@Test
	void loadPrgCfgKsod() throws IOException {
		File prg = prgFile("prg.bin", 6000);
		File cfg = cfgFile("ksd.bin", 64);
		try (Stub stub = Stub.start(70, "address=5", "version=212", "status=3")) {
			boxes(true, true);
			String text = run(stub, ListNodeMenu.NODE_CMD_PRGCFGKSOD, prg, cfg);
			assertCrc(text, "программы", prg, 0x1000);
			assertCrc(text, "конфигурации", cfg, 0);
			assertEquals("3", stub.state("status"), text);
			assertImage(prg, 0x1000, stub, "prg.bin");
			assertImage(cfg, 0, stub, "cfg.bin");
		}
	}

	@Test
	void missingOrUnreadableFile() {
		File none = new File(DIR, "none.bin");
		try (Stub stub = Stub.start(70, "address=5", "version=212", "status=0")) {
			String text = run(stub, ListNodeMenu.NODE_CMD_LOADPRG, none, null);
			// The whole text is the one message, so nothing was sent to the device.
			assertEquals("Не найден файл упр.программы: " + none, text.trim());

			boxes(false, true);
			text = run(stub, ListNodeMenu.NODE_CMD_LOADCFG, none, none);
			assertEquals("Не найден файл конфигурации: " + none, text.trim());

			// no file chosen (empty pref): missing as well, not the working folder
			text = run(stub, ListNodeMenu.NODE_CMD_LOADPRG, new File(""), null);
			assertEquals("Не найден файл упр.программы:", text.trim());
			text = run(stub, ListNodeMenu.NODE_CMD_LOADCFG, none, new File(""));
			assertEquals("Не найден файл конфигурации:", text.trim());

			// a folder named as the program: it exists but cannot be read
			text = run(stub, ListNodeMenu.NODE_CMD_LOADPRG, DIR, null);
			assertTrue(text.contains("Ошибка чтения bin-файл: " + DIR) && !text.contains("Конец сеанса"), text);
			assertEquals("0", stub.state("prg.size"));
		}
	}

	@Test
	void badTypeGivesCrcMismatch() throws IOException {
		File cfg = cfgFile("bad.bin", 1000);
		File old = cfgFile("cfg_v3.bin", 26112);
		try (Stub stub = Stub.start(70, "address=5", "version=7.2.1", "status=0", "cfgfile=" + old)) {
			boxes(false, true);
			String text = run(stub, ListNodeMenu.NODE_CMD_LOADCFGV7_2, new File(DIR, "none.bin"), cfg);
			assertTrue(text.contains("Тип конфигурации bin-файла не поддерживается")
					&& text.contains("Ошибка: CRC не совпадают"), text);
			assertImage(old, 0, stub, "cfg.bin");
		}
	}

	// ------------------------------------------------------------------------------------------

	static FrmSetFilePrgCfg panel() {
		return Gui.frm().frmSetFilePrgCfg;
	}

	/** The "передать" boxes of the program and configuration panel. */
	static void boxes(boolean prg, boolean cfg) {
		Gui.onEdt(() -> {
			panel().jchbSendPrg.setSelected(prg);
			panel().jchbSendCfg.setSelected(cfg);
			return null;
		});
	}

	/** A file name typed into a file field of the panel and stored with Enter. */
	static void type(FileInputPanel field, String pref, File file) {
		Gui.onEdt(() -> {
			JTextField text = Gui.find(field, JTextField.class).get(0);
			text.setText(file.getPath());
			// Enter is what stores the typed path in the pref, as checked just below.
			text.dispatchEvent(new KeyEvent(text, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
					KeyEvent.VK_ENTER, '\n'));
			return null;
		});
		assertEquals(file.getPath(), PREFS.get(pref, ""));
	}

	/** Files chosen (prefs FilePrg / FileCfg), the node selected, "Начать сеанс"; the progress text. */
	static String run(Stub stub, ListNodeMenu node, File prg, File cfg) {
		Gui.setDevice(stub.port(), 5);
		// A null argument leaves that pref as it was.
		if (prg != null) PREFS.put("FilePrg", prg.getPath());
		if (cfg != null) PREFS.put("FileCfg", cfg.getPath());
		Gui.select(node);
		return go();
	}

	/** "Начать сеанс" once enabled (the idle port check may have disabled it for a moment). */
	static String go() {
		Gui.waitFor("GO enabled", () -> Gui.onEdt(() -> Gui.frm().btn_Terminate.isEnabled()));
		return Gui.go();
	}

	/** The device's CRC line and the file's CRC line both give the file's sum (bytes from "from", low 16 bits). */
	static void assertCrc(String text, String what, File file, int from) {
		// Example: bytes FF 01 give 255 + 1 = 256. Even 417920 bytes of 0xFF sum to about 106
		// million, well below the int limit, so masking once at the end is enough.
		int sum = 0;
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			// & 0xFF reads each byte as 0..255 instead of a signed value.
			for (int i = from; i < bytes.length; i++) sum += bytes[i] & 0xFF;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		sum &= 0xFFFF;
		assertTrue(text.contains("-> CRC " + what + ": " + sum) && text.contains("-> CRC файла: " + sum)
				&& text.contains("Конец сеанса") && !text.contains("Ошибка"), text);
	}

	static void assertImage(File file, int from, Stub stub, String image) {
		try {
			byte[] bytes = Files.readAllBytes(file.toPath());
			assertArrayEquals(Arrays.copyOfRange(bytes, from, bytes.length),
					Files.readAllBytes(new File(stub.runDir, image).toPath()), file + " vs the stand-in's " + image);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A program .bin: 0x1000-byte header (version text "1.23" at 8, ended by CR), then the image. */
	static File prgFile(String name, int imageSize) throws IOException {
		byte[] b = new byte[0x1000 + imageSize];
		// The generator is seeded with the size, so every run writes the same file.
		new Random(imageSize).nextBytes(b);
		// The header is zeroed after the random fill; only the version text is put back into it.
		Arrays.fill(b, 0, 0x1000, (byte) 0);
		// The 5 bytes "1.23\r" land at offsets 8..12.
		System.arraycopy("1.23\r".getBytes(), 0, b, 8, 5);
		return write(name, b);
	}

	/** A config .bin of this size: all random, or zero with 512 random bytes at each given offset. */
	static File cfgFile(String name, int size, int... blocks) throws IOException {
		byte[] b = new byte[size];
		Random rnd = new Random(size);
		// With no offsets the whole file is random; otherwise everything outside the 512-byte
		// blocks stays zero. Each offset + 512 must fit inside size.
		if (blocks.length == 0) rnd.nextBytes(b);
		for (int at : blocks) {
			byte[] r = new byte[512];
			rnd.nextBytes(r);
			System.arraycopy(r, 0, b, at, r.length);
		}
		// The block at 0x10000 is random, so byte 0x1000A is cleared again for the size-90240
		// files.
		if (size == 90240) b[0x10000 + 10] = 0;		// controller block: plain v5 (not PPU / v7)
		return write(name, b);
	}

	static File write(String name, byte[] b) throws IOException {
		File f = new File(DIR, name);
		Files.write(f.toPath(), b);
		return f;
	}
}
