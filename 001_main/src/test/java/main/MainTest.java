package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through main.Main in a child JVM (the program ends the JVM), the dialogs answered by
 * UserAtDialogs. The result comes back through the registry node, as the calling program reads it.
 */
class MainTest {

	private static final Preferences NODE = Preferences.userRoot().node("Software/Microsoft/Windows/CurrentVersion/Uninstall/Cfg777plus");

	@TempDir
	Path dir;

	// запуск программы; ответ в диалоге сохранения - answerFile ("" - отмена); возвращает stdout
	private static String run(String answerFile, String... args) throws Exception {
		List<String> cmd = new java.util.ArrayList<>(List.of(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
				"-Duser.home=" + System.getProperty("user.home"),
				"-Danswer.file=" + answerFile, "main.UserAtDialogs"));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String out = new String(p.getInputStream().readAllBytes(), "UTF-8");
		assertTrue(p.waitFor(120, TimeUnit.SECONDS));
		assertEquals(0, p.exitValue());
		// FileSystemPreferences takes in another JVM's change only on the second sync
		NODE.sync();
		NODE.sync();
		return out;
	}

	private static String result() {
		return NODE.get("InData Plugins", null);
	}

	@Test
	void helpShowsAboutUntilClosed() throws Exception {
		String out = run("", "-help");
		assertTrue(out.contains("ABOUT: CreateCfg v2.0.2"), out);
		assertTrue(out.contains("20210526"), out);
	}

	@Test
	void createMakesMdbWithTablesAndTemplates() throws Exception {
		String file = dir.resolve("new.mdb").toString();
		run(file, "-create", "20210526");
		assertEquals(file, result());
		assertEquals(file, NODE.get("FileDB", null));
		try (Database db = DatabaseBuilder.open(new File(file))) {
			assertTrue(db.getTableNames().containsAll(List.of("obj", "xml_dev", "xml_sec", "script", "script_cmd", "apkp",
					"device", "smoke", "dev_abu", "dev_kspa", "dev_vpiu", "dev_zone", "zoneparam", "name_dev")));
			assertEquals(5, db.getTable("smoke").getRowCount());
			assertEquals("20210526", db.getTable("obj").getNextRow().getString("ver"));
		}
	}

	@Test
	void updateRaisesLowerVersion() throws Exception {
		String file = dir.resolve("old.mdb").toString();
		run(file, "-create", "20180101");
		run("", "-update", "20210526");
		assertEquals("", result());
		try (Database db = DatabaseBuilder.open(new File(file))) {
			assertEquals("20210526", db.getTable("obj").getNextRow().getString("ver"));
			assertTrue(db.getTable("zoneparam").getColumn("num_mash") != null);
			assertTrue(db.getTable("apkp").getColumn("IP_KSOD") != null);
		}
	}

	@Test
	void createOnExistingFileEndsWithMinus14() throws Exception {
		File file = dir.resolve("exists.mdb").toFile();
		file.createNewFile();
		String out = run(file.getPath(), "-create", "20210526");
		assertTrue(out.contains("MESSAGE: Такой файл уже существует"), out);
		assertEquals("-14", result());
	}

	@Test
	void createWithNothingChosenEndsWithMinus10() throws Exception {
		String out = run("", "-create", "20210526");
		assertTrue(out.contains("MESSAGE: Файл конфигурации не выбран"), out);
		assertEquals("-10", result());
	}

	@Test
	void updateWithMissingMdbEndsWithError() throws Exception {
		String file = dir.resolve("missing.mdb").toString();
		NODE.put("FileDB", file);
		NODE.flush();
		run("", "-update", "20210526");
		assertEquals("Error database file: " + file, result());
	}
}
