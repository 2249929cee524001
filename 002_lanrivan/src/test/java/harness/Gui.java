package harness;

import containers.FrmContainerProgram;
import containers.ListNodeMenu;

import sydenex.frm.FrmExecCmd;
import sydenex.treemenu.MenuNode;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import utils.gui.GUIProgram;

/**
 * Test harness: drives WorkingBySerial through its real main window, as a user would.
 * The program is started once per JVM through its own start (main.Main.main); every test class
 * shares it, so a test leaves the interface unblocked when it ends.
 */
public final class Gui {

	/** Module folder (002_lanrivan) and build folder, found from the prefs root surefire sets. */
	public static final File BUILD_DIR = new File(System.getProperty("java.util.prefs.userRoot", "target/prefs"))
			.getAbsoluteFile().getParentFile();
	/**
	 * BUILD_DIR is the parent of the prefs folder. Two levels above it is the repository, for
	 * example target -> 002_lanrivan -> repository.
	 */
	public static final File REPO_DIR = BUILD_DIR.getParentFile().getParentFile();

	/**
	 * A session counts as over only when the interface is unblocked and the text has stayed
	 * unchanged for 800 ms. A shorter wait could return between two steps of one session.
	 */
	private static final long QUIET_MS = 800;		// idle and unchanged text this long = session over
	private static final long TIMEOUT_MS = 90_000;

	private static boolean started = false;
	private static volatile String chooserTitle;
	/**
	 * Generation counter: each answerChooser call raises it, and a watcher stops once the value no
	 * longer matches its own.
	 */
	private static volatile int chooserArmed;

	private Gui() {
	}

	/** Starts the program once (main.Main.main) and waits for its main window. */
	public static synchronized void start() {
		// main is run once per JVM, and the synchronized method keeps two test classes from
		// starting it together.
		if (started) return;
		// the lock file of CheckFirstRun and the temp folder go to this build's folder, so a stale
		// WorkingBySerial.lock or another build's run cannot stop this one
		File appDir = new File(BUILD_DIR, "app");
		appDir.mkdirs();
		new File(appDir, "WorkingBySerial.lock").delete();
		// Set before main runs, so the program's relative paths and temp files resolve inside
		// target/app.
		System.setProperty("user.dir", appDir.getPath());
		System.setProperty("java.io.tmpdir", appDir.getPath());
		Preferences.userRoot().putBoolean("yesSound", false);
		main.Main.main(new String[0]);
		waitFor("main window", () -> GUIProgram.getFrmContainerProgram() != null
				&& GUIProgram.getFrmContainerProgram().isShowing());
		// Set only after the window shows, so a failed start is retried by the next caller.
		started = true;
		waitEnd();
	}

	public static FrmContainerProgram container() {
		return GUIProgram.getFrmContainerProgram();
	}

	public static FrmExecCmd frm() {
		return container().containerFormsCommand.frmExecCmd;
	}

	/**
	 * The program's COM port and controller address: prefs serialPort / adrAPKP (read at each GO) and
	 * the port the settings form keeps (its TimerIdle check disables GO while that port is missing),
	 * then that check is run once, as TimerIdle does.
	 */
	public static void setDevice(String port, int adr) {
		onEdt(() -> {
			Preferences.userRoot().put("serialPort", port);
			Preferences.userRoot().putInt("adrAPKP", adr);
			// The settings form's own copy is updated too, so checkSerialPort tests the same port
			// that GO will open.
			container().containerFormsParam.frmSetParamSerial.getJpCOM().strCOMport = port;
			container().containerFormsParam.frmSetParamSerial.getJpCOM().intAdrAPKP = adr;
			container().containerFormsParam.frmSetParamSerial.checkSerialPort(false);
			return null;
		});
	}

	/**
	 * Selects the command-tree node whose nameCmd is this ListNodeMenu (as a click on it does) and
	 * waits until the form has taken it (panel shown, console cleared).
	 */
	public static void select(ListNodeMenu nodeCmd) {
		MenuNode node = onEdt(() -> container().frmTreeMenuCommand.getNodeByNameCmd(nodeCmd.name()));
		if (node == null) throw new AssertionError("no node " + nodeCmd + " in the command tree");
		onEdt(() -> {
			// Clearing first makes selecting the already selected node still fire a selection
			// change.
			container().frmTreeMenuCommand.jtreeMenu.clearSelection();
			container().frmTreeMenuCommand.jtreeMenu.setSelectionPath(new TreePath(node.getPath()));
			return null;
		});
		// The form has taken the node once itemCmdForSessionOld catches up with itemCmdForSession
		// and that item holds this node.
		waitFor("node " + nodeCmd + " taken", () -> frm().execCmd.itemCmdForSessionOld == frm().execCmd.itemCmdForSession
				&& frm().execCmd.itemCmdForSession.getItemNode() == node);
		waitEnd();
	}

	/** Presses "Начать сеанс" and returns the progress text once the session is over. */
	public static String go() {
		// the idle port check (TimerIdle, every 2 s) enables GO again after a stand-in restart
		waitFor("an enabled \"Начать сеанс\"", () -> onEdt(() ->
				"Начать сеанс".equals(frm().btn_Terminate.getText()) && frm().btn_Terminate.isEnabled()));
		click(frm().btn_Terminate);
		// Without this wait, waitEnd could sample the idle state from before the click and return
		// the old text.
		waitFor("GO taken", () -> frm().execCmd.itemCmdForSessionOld == frm().execCmd.itemCmdForSession);
		return waitEnd();
	}

	/** Presses the arrow button (← / →) of a FileInputPanel (PU-40 lines, KSO.D4 ID) and waits for the end. */
	public static String arrow(Container fileInputPanel) {
		AbstractButton btn = find(fileInputPanel, JButton.class).get(0);
		if (!onEdt(btn::isEnabled)) throw new AssertionError("arrow button is disabled");
		click(btn);
		return waitEnd();
	}

	/** doClick on the EDT without waiting (a session may run on the EDT itself). */
	public static void click(AbstractButton btn) {
		// invokeLater, not invokeAndWait, so a session running on the EDT cannot block the test
		// thread; callers then wait with waitEnd.
		SwingUtilities.invokeLater(btn::doClick);
	}

	/**
	 * Waits until no session runs (interface unblocked, flSessionInProcess false) and the progress
	 * text has not changed for QUIET_MS; returns that text. Fails after TIMEOUT_MS (a hang).
	 */
	public static String waitEnd() {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		String last = null;
		long since = System.currentTimeMillis();
		while (System.currentTimeMillis() < end) {
			// Both values are read in one EDT task, so the text always matches the blocked state
			// sampled with it.
			String[] s = onEdt(() -> new String[]{
					(frm().isFlBlockingButtonsAndMenu() || frm().flSessionInProcess) ? null : "",
					frm().ta_Result.getText()});
			// While blocked the sample is null, so every blocked sample restarts the quiet period.
			String now = s[0] == null ? null : s[1];
			if (now == null || !now.equals(last)) {
				last = now;
				since = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - since >= QUIET_MS) {
				return now;
			}
			sleep(50);
		}
		throw new AssertionError("session did not end (interface blocked) within " + TIMEOUT_MS
				+ " ms; text:\n" + text());
	}

	/**
	 * Arms a daemon watcher for the next shown dialog holding a JFileChooser: it selects the file
	 * and approves (null = cancel), then disarms. Call before the action that opens the dialog.
	 */
	public static void answerChooser(File file) {
		// The value is captured here, and the watcher compares it with chooserArmed on each pass.
		int armed = ++chooserArmed;	// a newer watcher disarms this one
		Thread watcher = new Thread(() -> {
			long end = System.currentTimeMillis() + TIMEOUT_MS;
			while (System.currentTimeMillis() < end && armed == chooserArmed) {
				for (Window w : Window.getWindows()) {
					List<JFileChooser> choosers = w instanceof JDialog && w.isShowing()
							? find((Container) w, JFileChooser.class) : List.of();
					if (!choosers.isEmpty()) {
						JFileChooser fc = choosers.get(0);
						// The chooser is answered on the EDT. The watcher then returns, so each
						// arming answers at most one dialog.
						SwingUtilities.invokeLater(() -> {
							chooserTitle = ((JDialog) w).getTitle();
							if (file == null) {
								fc.cancelSelection();
							} else {
								fc.setSelectedFile(file);
								fc.approveSelection();
							}
						});
						return;
					}
				}
				sleep(100);
			}
		}, "answerChooser");
		watcher.setDaemon(true);
		watcher.start();
	}

	/** Title of the last file dialog answered by answerChooser. */
	public static String chooserTitle() {
		return chooserTitle;
	}

	/** The progress area (ta_Result) text. */
	public static String text() {
		return onEdt(() -> frm().ta_Result.getText());
	}

	/** Runs on the EDT and returns the result. */
	public static <T> T onEdt(Callable<T> call) {
		// invokeAndWait throws when called on the EDT itself, so the call runs directly there.
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				return call.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		AtomicReference<T> res = new AtomicReference<>();
		AtomicReference<Exception> err = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					res.set(call.call());
				} catch (Exception e) {
					err.set(e);
				}
			});
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// An exception thrown by the callable is rethrown on the calling thread, wrapped in a
		// RuntimeException.
		if (err.get() != null) throw new RuntimeException(err.get());
		return res.get();
	}

	/** All components of a type inside a container, in tree order. */
	public static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> list = new ArrayList<>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c)) list.add(type.cast(c));
			// A matching container is still searched, so nested matches follow their parent in the
			// list.
			if (c instanceof Container) list.addAll(find((Container) c, type));
		}
		return list;
	}

	public static void waitFor(String what, Callable<Boolean> cond) {
		long end = System.currentTimeMillis() + TIMEOUT_MS;
		while (System.currentTimeMillis() < end) {
			try {
				// Exceptions count as "not yet", for example a null form field while the window is
				// still being built.
				if (cond.call()) return;
			} catch (Exception ignored) {
				// not there yet
			}
			sleep(50);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored; the sleep just ends early.
			Thread.currentThread().interrupt();
		}
	}
}
