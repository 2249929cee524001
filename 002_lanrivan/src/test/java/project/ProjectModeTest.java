package project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import harness.Gui;

import valdetia.frm.FrmSetParamSerial;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import utils.ConstantForAll;
import utils.UtilsForAll;

/**
 * Project mode. The test plays the calling program Cfg777Plus: it puts the sample project
 * stubs/treedev.xml where the program looks for it, makes the project database and stores its name
 * in the registry node (as CreateCfg's RegKey does). The serial settings screen is then built as the
 * program builds it (FrmSetParamSerial of the running program's container; the address list is read
 * when the screen is built) and an address is chosen in its combo as a user does.
 */
class ProjectModeTest {

	/**
	 * The prefs that project mode rewrites; they are saved before each test and put back after it.
	 */
	private static final String[] PREFS = {"adrAPKP", "FilePrg", "FileCfg", "FilePrg_APKPv7", "options_protocol_v7"};
	/**
	 * The registry-style key uses backslashes; prefs node paths use slashes.
	 */
	private static final Preferences NODE_CFG777 =
			Preferences.userRoot().node(ConstantForAll.REGKEY_CFG777.replace('\\', '/'));

	private final Map<String, String> saved = new HashMap<>();
	private boolean boxEnabled;
	private File fileTreeDev;

	@BeforeEach
	void project() throws Exception {
		Gui.start();
		for (String key : PREFS) saved.put(key, Preferences.userRoot().get(key, null));
		// Kept because a project device's address locks the box.
		boxEnabled = Gui.onEdt(() -> box().isEnabled());
		fileTreeDev = new File(UtilsForAll.getFileTreeDevXML());
		fileTreeDev.getParentFile().mkdirs();
		// REPLACE_EXISTING lets a rerun overwrite a copy left behind by an earlier run.
		Files.copy(new File(Gui.REPO_DIR, "stubs/treedev.xml").toPath(), fileTreeDev.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Each test starts from address 0, whatever an earlier test stored.
		Preferences.userRoot().putInt("adrAPKP", 0);
	}

	@AfterEach
	void restore() {
		fileTreeDev.delete();
		// Without the project file and the database name, later tests run outside a project.
		NODE_CFG777.remove(ConstantForAll.REGVAL_FILEDB);
		Gui.onEdt(() -> {
			// the info bar's combo back to the running screen's list
			Gui.container().getFrmPanelInfo().getCbListAdrAPKPTopInfo().setModel(
					Gui.container().containerFormsParam.frmSetParamSerial.getJpCOM().getCheckAdrController().modelCombo);
			Gui.container().getFrmPanelInfo().enabledModeProtocol(boxEnabled);
			// a project device's address locks the config file choice (DISABLE_CFG_PARAMS); outside a project it is open
			Gui.frm().frmSetFilePrgCfg.inpCfg.setEnableControl(true);
			// A missing saved value compares as false.
			Gui.container().getFrmPanelInfo().checkModeProtocol("true".equals(saved.get("options_protocol_v7")));
			return null;
		});
		// The prefs are put back after the GUI calls, so anything those calls stored is
		// overwritten by the saved values.
		saved.forEach((key, value) -> {
			if (value == null) Preferences.userRoot().remove(key);
			else Preferences.userRoot().put(key, value);
		});
		// The program and config file choice is rebuilt from the restored prefs.
		Gui.onEdt(() -> { Gui.frm().frmSetFilePrgCfg.setItemFilePrgCfg(); return null; });
	}

	@Test
	void addressOfProjectDeviceSetsProtocolAndProgramFile() throws Exception {
		File db = new File(Gui.BUILD_DIR, "project.mdb");
		// The file is deleted first so newdatabaseversion makes an empty database.
		db.delete();
		try (Connection cn = DriverManager.getConnection("jdbc:ucanaccess://" + db + ";newdatabaseversion=V2010")) {
			cn.createStatement().execute("CREATE TABLE apkp (id LONG not NULL, address LONG, type VARCHAR(10),"
					+ " mode LONG, v5mode LONG, PRIMARY KEY (id))");
			PreparedStatement ps = cn.prepareStatement("INSERT INTO apkp (id, address, type, mode, v5mode) VALUES (?, ?, ?, ?, ?)");
			ps.setInt(1, 1);
			ps.setInt(2, 1);
			ps.setString(3, "APKP");
			ps.setInt(4, 5);
			ps.setInt(5, 2);	// v5mode 2: APKP v7
			ps.executeUpdate();
		}
		NODE_CFG777.put(ConstantForAll.REGVAL_FILEDB, db.getPath());
		File prg = new File(Gui.BUILD_DIR, "project-apkpv7.bin");
		// A short program file whose header names v7. Picking the v7 device must copy its path
		// into FilePrg.
		Files.write(prg.toPath(), "APKPPRG V7.05\r\0\0\0\0".getBytes(StandardCharsets.US_ASCII));
		Preferences.userRoot().put("FilePrg_APKPv7", prg.getPath());
		// FilePrg is emptied so the check below proves the path came from FilePrg_APKPv7.
		Preferences.userRoot().put("FilePrg", "");

		JComboBox<?> combo = serialScreenCombo();
		// The new screen and the info bar share one model.
		assertSame(combo.getModel(), Gui.onEdt(() -> Gui.container().getFrmPanelInfo().getCbListAdrAPKPTopInfo().getModel()));
		// Item text comes from treedev.xml: a leading space, the address, then the name. The list
		// index equals the address.
		assertEquals(" 1 АПКП корпус 1", Gui.onEdt(() -> combo.getItemAt(1).toString()));
		assertEquals(" 5 КСО склад", Gui.onEdt(() -> combo.getItemAt(5).toString()));

		Gui.onEdt(() -> { combo.setSelectedIndex(1); return null; });
		// the rebuild of the configuration goes on to the Cfg777Plus DLL, which cannot be loaded here
		Gui.waitFor("the rebuild started", () -> "Обновление bin-файла...".equals(Preferences.userRoot().get("FileCfg", "")));
		assertTrue(Gui.onEdt(() -> box().isSelected() && !box().isEnabled()), "protocol v7 box set and locked");
		assertEquals(prg.getPath(), Preferences.userRoot().get("FilePrg", ""));

		// an address without a device: no apkp row, the box is open again
		Gui.onEdt(() -> { combo.setSelectedIndex(3); return null; });
		assertTrue(Gui.onEdt(() -> !box().isSelected() && box().isEnabled()), "protocol v7 box open");
	}

	@Test
	void missingDatabase() throws Exception {
		File db = new File(Gui.BUILD_DIR, "project-missing.mdb");
		// The path must not exist, so the connection fails.
		db.delete();
		NODE_CFG777.put(ConstantForAll.REGVAL_FILEDB, db.getPath());
		// Preset so the test can show that a failed lookup leaves FilePrg unchanged.
		Preferences.userRoot().put("FilePrg", "prg-before.bin");
		JComboBox<?> combo = serialScreenCombo();

		Logger logger = Logger.getLogger(ConstantForAll.LOGGER);
		Level level = logger.getLevel();
		List<String> messages = new ArrayList<>();
		Handler handler = new Handler() {
			@Override public void publish(LogRecord r) { messages.add(r.getMessage()); }
			@Override public void flush() { }
			@Override public void close() { }
		};
		logger.addHandler(handler);
		// Level ALL lets records of every level reach the handler. The old level and handler are
		// restored in finally.
		logger.setLevel(Level.ALL);
		try {
			// onEdt waits for the selection handling, so all messages are in before the handler is
			// removed.
			Gui.onEdt(() -> { combo.setSelectedIndex(1); return null; });
		} finally {
			logger.removeHandler(handler);
			logger.setLevel(level);
		}
		assertTrue(messages.stream().anyMatch(m -> m.startsWith("connectToMSAccess error:") && m.contains("does not exist")),
				String.join("\n", messages));
		assertTrue(Gui.onEdt(() -> !box().isSelected() && box().isEnabled()), "protocol v7 box open");
		assertEquals("prg-before.bin", Preferences.userRoot().get("FilePrg", ""));
		assertTrue(statusShows("Адрес контроллера изменен"));
	}

	// the serial settings screen built as the program builds it; its address combo
	private static JComboBox<?> serialScreenCombo() {
		return Gui.onEdt(() -> {
			FrmSetParamSerial screen = new FrmSetParamSerial(Gui.container());
			for (JComboBox<?> c : Gui.find(screen, JComboBox.class)) {
				if ("cbListAdrAPKP".equals(c.getName())) return c;
			}
			// No combo with this name means the screen layout has changed.
			throw new AssertionError("no address combo");
		});
	}

	private static JCheckBox box() {
		// The first check box on the info panel is the protocol v7 box.
		return Gui.find(Gui.container().getFrmPanelInfo(), JCheckBox.class).get(0);
	}

	private static boolean statusShows(String text) {
		return Gui.onEdt(() -> Gui.find(Gui.container(), JLabel.class).stream()
				.anyMatch(l -> l.getText() != null && l.getText().contains(text)));
	}
}
