/*
 * Checks the whole program end to end by starting UserAtDialogs in a child JVM for each case,
 * reading what it printed to stdout, and reading the result it left in the preferences node. The
 * database files are made in a temp folder and inspected with Jackcess afterwards. One case calls
 * SQLForDB directly over a UCanAccess connection.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.healthmarketscience.jackcess.ColumnBuilder;
import com.healthmarketscience.jackcess.DataType;
import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;
import com.healthmarketscience.jackcess.Table;
import com.healthmarketscience.jackcess.TableBuilder;

import db.SQLForDB;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job through main.Main in a child JVM (the program ends the JVM), the dialogs answered by
 * UserAtDialogs. The result comes back through the registry node, as the calling program reads it.
 */
class MainTest {

	/**
	 * The node the child program writes its result and FileDB to; the tests read it and seed it.
	 */
	private static final Preferences NODE = Preferences.userRoot().node("Software/Microsoft/Windows/CurrentVersion/Uninstall/Cfg777plus");

	@TempDir
	Path dir;

	// запуск программы; ответ в диалоге сохранения - answerFile ("" - отмена); возвращает stdout
	private static String run(String answerFile, String... args) throws Exception {
		// The child gets the same preferences root and user.home as this JVM, so it shares the
		// preferences node and the My Documents base; answer.file tells UserAtDialogs how to
		// answer the save dialog.
		List<String> cmd = new java.util.ArrayList<>(List.of(
				System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
				"-Duser.home=" + System.getProperty("user.home"),
				"-Danswer.file=" + answerFile, "main.UserAtDialogs"));
		cmd.addAll(List.of(args));
		// stdout goes to a file, so that a program that never ends fails the wait instead of hanging the read
		File outFile = File.createTempFile("createcfg", ".out");
		outFile.deleteOnExit();
		Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).redirectOutput(outFile).start();
		// On timeout the child is killed and awaited, so the output file is complete before it is
		// read, and the assert below then fails showing what was printed.
		boolean ended = p.waitFor(120, TimeUnit.SECONDS);
		if (!ended) p.destroyForcibly().waitFor();
		String out = new String(java.nio.file.Files.readAllBytes(outFile.toPath()), "UTF-8");
		assertTrue(ended, out);
		// exitFromProgram always calls System.exit(0), so every ending, errors included, exits
		// with 0; the outcome is told only by result().
		assertEquals(0, p.exitValue());
		// FileSystemPreferences takes in another JVM's change only on the second sync
		NODE.sync();
		NODE.sync();
		return out;
	}

	private static String result() {
		// Null when the child wrote no result.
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
		// The save dialog is answered with file, so both the result and FileDB hold that path, and
		// obj.ver takes the version argument.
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
		// With an empty answer, update works on the file that the previous create left in FileDB;
		// a completed update leaves an empty result.
		run("", "-update", "20210526");
		assertEquals("", result());
		try (Database db = DatabaseBuilder.open(new File(file))) {
			assertEquals("20210526", db.getTable("obj").getNextRow().getString("ver"));
			// These columns show that the steps for the lower version were applied.
			assertTrue(db.getTable("zoneparam").getColumn("num_mash") != null);
			assertTrue(db.getTable("apkp").getColumn("IP_KSOD") != null);
		}
	}

	@Test
	void updateRerunAfterFailedRenameRestoresObj() throws Exception {
		String file = dir.resolve("half.mdb").toString();
		run(file, "-create", "20180101");
		// an update that failed at the rename: obj dropped, its rows only in obj_new
		Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		// Leaves obj's rows only in obj_new and obj dropped, the state left by an update that
		// stopped before the rename.
		try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + file + ";memory=false");
				Statement st = c.createStatement()) {
			st.execute("CREATE TABLE obj_new (name VARCHAR(255) not NULL, type VARCHAR(20), ver VARCHAR(10), "
					+ "BINver VARCHAR(10), BINverKSD VARCHAR(10), BINverKSO VARCHAR(10), PRIMARY KEY (name))");
			st.execute("INSERT INTO obj_new(name, type, ver, BINver, BINverKSD, BINverKSO) "
					+ "SELECT name, type, ver, BINver, BINverKSD, BINverKSO FROM obj");
			st.execute("DROP TABLE obj");
		}
		// The rerun must rebuild obj from obj_new and drop obj_new, as the asserts below check.
		run("", "-update", "20210526");
		assertEquals("", result());
		try (Database db = DatabaseBuilder.open(new File(file))) {
			assertNull(db.getTable("obj_new"));
			assertEquals("20210526", db.getTable("obj").getNextRow().getString("ver"));
		}
	}

	@Test
	void createOrUpdateWithoutVersionShowsHelp() throws Exception {
		assertTrue(run("", "-create").contains("ABOUT: CreateCfg"));
		assertTrue(run("", "-update").contains("ABOUT: CreateCfg"));
	}

	// the random id is seeded with the time: the table holds the first id of every seed for a minute
	@Test
	void randomIdIsNotOneTheTableHolds() throws Exception {
		File file = dir.resolve("ids.mdb").toFile();
		long from = System.currentTimeMillis();
		Set<Integer> ids = new HashSet<>();
		try (Database db = DatabaseBuilder.create(Database.FileFormat.V2000, file)) {
			Table smoke = new TableBuilder("smoke").addColumn(new ColumnBuilder("id", DataType.LONG)).toTable(db);
			List<Object[]> rows = new java.util.ArrayList<>();
			// Stores, once each, the first nextInt(Integer.MAX_VALUE) of a Random seeded with
			// every millisecond of the next minute, so a time-seeded id drawn in that minute would
			// hit a stored value.
			for (long seed = from; seed < from + 60_000; seed++) {
				int id = new Random(seed).nextInt(Integer.MAX_VALUE);
				if (ids.add(id)) rows.add(new Object[] {id});
			}
			smoke.addRows(rows);
		}
		Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		try (Connection c = DriverManager.getConnection("jdbc:ucanaccess://" + file)) {
			// Anonymous subclass with go stubbed, made only to call getRandomId on this
			// connection.
			int id = new SQLForDB(null, c) {
				@Override
				public boolean go() {
					return false;
				}
			}.getRandomId("smoke");
			// The draw must fall inside the covered minute, or the next check proves nothing.
			assertTrue(System.currentTimeMillis() < from + 60_000);
			assertFalse(ids.contains(id), "id " + id);
		}
	}

	@Test
	void createOnExistingFileEndsWithMinus14() throws Exception {
		File file = dir.resolve("exists.mdb").toFile();
		// An empty file already at the answered path must make create refuse with a message and
		// -14.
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
		// FileDB is flushed before the child starts, so update opens this missing path and reports
		// it as the result.
		NODE.put("FileDB", file);
		NODE.flush();
		run("", "-update", "20210526");
		assertEquals("Error database file: " + file, result());
	}
}
