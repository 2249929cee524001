/*
 * Drives the main window on the Swing event thread through harness.Gui. Each test selects a tree
 * node, changes its controls by clicks, setText calls or key events dispatched straight to a
 * component, then reads the Preferences user root and a newly constructed form to see what was
 * stored and what comes back. Two tests also start main.Main as a child JVM. They judge
 * single-instance handling from the child's log file and from the pid it writes into its lock
 * file. start() must run before a test and restorePrefs() after it, because both work on the
 * shared user-root node.
 */
package main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.EPanelCommand;
import containers.EPanelParam;
import containers.FrmContainerProgram;
import containers.ListNodeMenu;

import harness.Gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import main.xml.ItemDeviceData;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sydenex.frm.FrmExecCmd;
import sydenex.treemenu.MenuNode;

import valdetia.frm.FrmSetParamEnviron;
import valdetia.frm.FrmSetParamModeAndOptions;
import valdetia.frm.FrmSetParamSerial;
import valdetia.gui.FieldDigitalPassword;

/**
 * The main window (started once through main.Main by harness.Gui) and its settings screens: each
 * screen is opened from its tree node, filled, and built anew to show what it reloads. Prefs the
 * other tests use are put back afterwards.
 */
class WorkingBySerialTest {

    /**
     * The flat user-root node is the one the settings screens write to, as the asserts below read
     * their keys straight from it.
     */
    private static final Preferences PREFS = Preferences.userRoot();
    /**
     * Each key a test here writes is listed, so that restorePrefs() puts it back; a key written
     * but missing from this list would carry over into later tests.
     */
    private static final String[] KEYS = {"yesSound", "yesLogger", "options_view_journal_empty_records",
            "options_view_journal_data_filter", "adrAPKP", "PassDev", "TimeOutSession", "FilePrg_APKPv3"};
    /**
     * Holds the value each key had before the test, with null for a key that was absent.
     */
    private final Map<String, String> saved = new HashMap<>();
    private FrmContainerProgram container;

    /**
     * JUnit gives each test a fresh, empty directory; it becomes the child process's home and
     * holds the files the tests create.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void start() {
        Gui.start();
        container = Gui.container();
        // Absent keys are recorded as null so that the restore step can tell absent from present.
        for (String key : KEYS) saved.put(key, PREFS.get(key, null));
    }

    @AfterEach
    void restorePrefs() {
        for (String key : KEYS) {
            // A key that was absent is removed rather than stored, so the node ends with exactly
            // the keys it had before.
            if (saved.get(key) == null) PREFS.remove(key);
            else PREFS.put(key, saved.get(key));
        }
    }

    // выбор узла дерева настроек, как щелчком
    private void open(ListNodeMenu node) {
        // Gui.onEdt takes a value-returning lambda, hence the null return here.
        Gui.onEdt(() -> {
            // Clearing first makes setSelectionRow a real change even when the node is already
            // selected, so the listener fires again; seanceScreenSavesAndReloads relies on this
            // when it opens the same node twice.
            container.frmTreeMenuParam.jtreeMenu.clearSelection();
            container.frmTreeMenuParam.jtreeMenu.setSelectionRow(
                    container.frmTreeMenuParam.getNodeByNameCmd(node.name()).getNumNode());
            return null;
        });
    }

    /**
     * dispatchEvent delivers the event synchronously to the component's listeners with no
     * modifiers; every caller runs inside Gui.onEdt.
     */
    private static void key(Component c, int id, int code, char ch) {
        c.dispatchEvent(new KeyEvent(c, id, System.currentTimeMillis(), 0, code, ch));
    }

    /**
     * The combo is found by its component name; get() throws if no such combo exists.
     */
    private static JComboBox<?> adrCombo(FrmSetParamSerial form) {
        return Gui.find(form, JComboBox.class).stream()
                .filter(c -> "cbListAdrAPKP".equals(c.getName())).findFirst().get();
    }

    @Test
    void startShowsWindowWithTreesAndSecondStartExits() throws Exception {
        // The window that holds the container is the main frame.
        JFrame frame = Gui.onEdt(() -> (JFrame) SwingUtilities.getWindowAncestor(container));
        assertTrue(frame.isVisible());
        assertTrue(frame.getTitle().contains("3.0.14"), frame.getTitle());
        // Both are true only once the info panel and status field are laid out in a visible
        // window.
        assertTrue(Gui.onEdt(() -> container.getFrmPanelInfo().isShowing() && container.getFieldStatus().isShowing()));
        // Every NODE_CMD_ constant must have a node in the command tree, and every one of them
        // maps to the same panel.
        for (ListNodeMenu n : ListNodeMenu.values()) {
            if (n.name().startsWith("NODE_CMD_")) {
                MenuNode node = container.frmTreeMenuCommand.getNodeByNameCmd(n.name());
                assertNotNull(node, n.name());
                assertEquals(EPanelCommand.PANEL_CONFIG_AND_JOURNAL.name(), node.getNamePanel());
            }
        }
        // Each parameter panel except PANEL_NONE must be reachable from the parameter tree.
        for (EPanelParam p : EPanelParam.values()) {
            if (p != EPanelParam.PANEL_NONE) {
                assertNotNull(Gui.onEdt(() -> container.frmTreeMenuParam.getNodeByNamePanelAndFocusNode(p.name())), p.name());
            }
        }

        // команда показывает свою панель
        FrmExecCmd frm = Gui.frm();
        // Switching between two commands checks that each shows its own panel and hides the other
        // one.
        Gui.select(ListNodeMenu.NODE_CMD_PRGCFG);
        assertTrue(Gui.onEdt(() -> frm.jpPrgCfg.isShowing() && !frm.jpGetViewJournal.isVisible()));
        Gui.select(ListNodeMenu.NODE_CMD_GETMESS);
        assertTrue(Gui.onEdt(() -> frm.jpGetViewJournal.isShowing() && !frm.jpPrgCfg.isVisible()));

        // второй запуск в том же каталоге завершается: программа уже запущена
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.management/sun.management=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"),
                "-Djava.util.prefs.userRoot=" + System.getProperty("java.util.prefs.userRoot"),
                "-Duser.home=" + dir, "main.Main", "-debug")
                .directory(new java.io.File(System.getProperty("user.dir")))
                .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // waitFor returns false on timeout, so a child that hangs fails the test instead of
        // blocking it; exit code 0 means the second start ended normally.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        // The child's home is the temp directory, so this log holds only the second start's
        // output.
        String log = Files.readString(dir.resolve("WorkingBySerial/Log/WorkingBySerial.log"));
        assertTrue(log.contains("App already running"), log);
        // The refusal must be clean: the word Exception appears nowhere in the log.
        assertFalse(log.contains("Exception"), log);
    }

    // the program writes the lock file anew: for a moment there may be none
    private static String readOrEmpty(Path file) {
        // An unreadable or absent file reads as "", which never equals a pid, so the polling loop
        // simply tries again.
        try {
            return Files.readString(file);
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    void startOverEmptyStaleLockFileRuns() throws Exception {
        // a lock file that nobody holds and that names no process, as a start killed before writing it leaves
        Path lockFile = dir.resolve("WorkingBySerial.lock");
        // An empty lock file holds no pid.
        Files.createFile(lockFile);
        // The child gets its own preference root, and the temp directory serves as both its home
        // and its working directory, so it does not meet the instance the test JVM runs.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.management/sun.management=ALL-UNNAMED",
                "-cp", System.getProperty("java.class.path"),
                "-Djava.util.prefs.userRoot=" + dir.resolve("prefs"), "-Duser.home=" + dir, "main.Main")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            long end = System.currentTimeMillis() + 60_000;
            // Polls every 200 ms and stops at whichever comes first: the child writes its pid into
            // the file, the child exits, or 60 s pass.
            while (p.isAlive() && !Long.toString(p.pid()).equals(readOrEmpty(lockFile))
                    && System.currentTimeMillis() < end) {
                Thread.sleep(200);
            }
            // The loop has three ways out, and these two asserts tell them apart: the child must
            // still be running and the file must hold its pid.
            assertTrue(p.isAlive(), "the program ended");
            assertEquals(Long.toString(p.pid()), Files.readString(lockFile));
        } finally {
            // Runs even when an assert fails, so no child window outlives the test.
            p.destroy();
            p.waitFor(30, TimeUnit.SECONDS);
        }
    }

    @Test
    void modeScreenSavesAndReloads() {
        open(ListNodeMenu.NODE_SET_MODE);
        FrmSetParamModeAndOptions form = container.containerFormsParam.frmSetParamMode;
        // Only the first four check boxes found are compared, in the order Gui.find returns them.
        boolean[] want = {true, true, true, true}; // звук, протокол, пустые записи, выбор по дате
        Gui.onEdt(() -> {
            assertTrue(form.isShowing());
            List<JCheckBox> boxes = Gui.find(form, JCheckBox.class);
            for (int i = 0; i < want.length; i++) {
                // doClick is called only when a box differs from the wanted state, so every box
                // ends selected whatever it started as; the click runs the listeners that write
                // the prefs.
                if (boxes.get(i).isSelected() != want[i]) boxes.get(i).doClick();
            }
            return null;
        });
        // Each default is the opposite of the expected value, so a key that was never written
        // fails the assert.
        assertTrue(PREFS.getBoolean("yesSound", false));
        assertTrue(PREFS.getBoolean("yesLogger", false));
        // the journal readers negate these two keys
        assertFalse(PREFS.getBoolean("options_view_journal_empty_records", true));
        assertFalse(PREFS.getBoolean("options_view_journal_data_filter", true));

        Gui.onEdt(() -> {
            // A new form reads the stored prefs when it is built, so its boxes show what a restart
            // would show.
            List<JCheckBox> boxes = Gui.find(new FrmSetParamModeAndOptions(), JCheckBox.class);
            for (int i = 0; i < want.length; i++) assertEquals(want[i], boxes.get(i).isSelected(), "box " + i);
            return null;
        });
    }

    @Test
    void serialScreenSavesAndReloads() {
        open(ListNodeMenu.NODE_SET_SERIAL_COM);
        FrmSetParamSerial form = container.containerFormsParam.frmSetParamSerial;
        // The index from before the test is kept so that the finally block can restore it.
        int adrBefore = Gui.onEdt(() -> adrCombo(form).getSelectedIndex());
        // The top-bar model is captured now, because building a second serial form replaces it.
        ComboBoxModel<ItemDeviceData> topModel = container.getFrmPanelInfo().getCbListAdrAPKPTopInfo().getModel();
        try {
            Gui.onEdt(() -> {
                assertTrue(form.isShowing());
                // Index 7 holds the item whose address is 7, as the reload check below confirms.
                adrCombo(form).setSelectedIndex(7);
                FieldDigitalPassword password = Gui.find(form, FieldDigitalPassword.class).get(0);
                password.setText("654321");
                // Pressing Enter is what commits the password to the prefs.
                key(password, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
                return null;
            });
            // The default 0 differs from 7, so an unwritten key fails.
            assertEquals(7, PREFS.getInt("adrAPKP", 0));
            assertEquals("654321", PREFS.get("PassDev", ""));

            Gui.onEdt(() -> {
                // The constructor takes the container, which is how the top-bar combo ends up with
                // this form's list.
                FrmSetParamSerial reloaded = new FrmSetParamSerial(container);
                assertEquals(7, ((ItemDeviceData) adrCombo(reloaded).getSelectedItem()).getAdr());
                assertEquals("654321", String.valueOf(Gui.find(reloaded, FieldDigitalPassword.class).get(0).getPassword()));
                return null;
            });
        } finally {
            // the new form took over the top-bar address list; the window's own form gets it back
            Gui.onEdt(() -> {
                container.getFrmPanelInfo().getCbListAdrAPKPTopInfo().setModel(topModel);
                // The window's own form goes back to the address it showed before; restorePrefs
                // then settles the stored value.
                adrCombo(form).setSelectedIndex(adrBefore);
                return null;
            });
        }
    }

    @Test
    void seanceScreenSavesAndReloads() {
        open(ListNodeMenu.NODE_SET_SEANCE_PARAM);
        // The timeout field is picked by its component name among all the text fields of the
        // seance form.
        JTextField timeout = Gui.find(container.containerFormsParam.frmSetParamSeance, JTextField.class).stream()
                .filter(c -> "TimeOutSession".equals(c.getName())).findFirst().get();
        Gui.onEdt(() -> {
            assertTrue(timeout.isShowing());
            // Typing '4' and then '2' stores 42. The setText("") that follows is not stored, which
            // shows that only typed keys write the pref.
            timeout.setText("");
            key(timeout, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '4');
            key(timeout, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '2');
            timeout.setText("");
            return null;
        });
        assertEquals(42, PREFS.getInt("TimeOutSession", 0));

        // Reopening the node reloads the field from the prefs, replacing the empty text with "42".
        open(ListNodeMenu.NODE_SET_SEANCE_PARAM);
        assertEquals("42", Gui.onEdt(timeout::getText));

        // a digit typed before the number is stored where the field shows it
        Gui.onEdt(() -> {
            timeout.setText("12");
            // With the caret at 0, the typed '3' goes before "12", so the stored value must be
            // 312, not 123.
            timeout.setCaretPosition(0);
            key(timeout, KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, '3');
            return null;
        });
        assertEquals("312", Gui.onEdt(timeout::getText));
        assertEquals(312, PREFS.getInt("TimeOutSession", 0));
    }

    @Test
    void environFileDialogCancelledKeepsTheFile() {
        open(ListNodeMenu.NODE_SET_ENVIRON_FILEPRG);
        FrmSetParamEnviron form = container.containerFormsParam.frmSetParamEnviron;
        String file = dir.resolve("apkp3.bin").toString();
        // The stored path is set beforehand so that the test can check it survives unchanged.
        PREFS.put("FilePrg_APKPv3", file);
        JTextField field = Gui.onEdt(() -> Gui.find(form, JTextField.class).get(0));
        Gui.onEdt(() -> {
            // The text is edited without Enter, so the field differs from the stored value but has
            // not been committed.
            field.setText(file + "-typed");
            return null;
        });
        // The chooser is given no file to answer with, so the dialog closes as cancelled.
        Gui.answerChooser(null);
        // The browse button is the first JButton in the field's grandparent container.
        Gui.click(Gui.onEdt(() -> Gui.find(field.getParent().getParent(), JButton.class).get(0)));
        // It waits for the dialog to appear and then to close, so the assert runs only after the
        // cancel has been handled.
        Gui.waitFor("the file dialog shown", () -> Gui.onEdt(() -> chooserShowing()));
        Gui.waitFor("the file dialog cancelled", () -> Gui.onEdt(() -> !chooserShowing()));
        // The pause and the empty onEdt call let any queued follow-up events run before the pref
        // is read.
        Gui.sleep(300);
        Gui.onEdt(() -> null);
        // Neither the typed text nor the cancelled dialog may replace the stored path.
        assertEquals(file, PREFS.get("FilePrg_APKPv3", ""));
    }

    private static boolean chooserShowing() {
        // The chooser counts as showing only when a visible JDialog contains a JFileChooser.
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && !Gui.find((JDialog) w, JFileChooser.class).isEmpty()) return true;
        }
        return false;
    }

    @Test
    void environScreenSavesAndReloads() {
        open(ListNodeMenu.NODE_SET_ENVIRON_FILEPRG);
        FrmSetParamEnviron form = container.containerFormsParam.frmSetParamEnviron;
        String file = dir.resolve("apkp3.bin").toString();
        Gui.onEdt(() -> {
            assertTrue(form.isShowing());
            JTextField field = Gui.find(form, JTextField.class).get(0);
            field.setText(file);
            // Enter commits the field to FilePrg_APKPv3.
            key(field, KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
            return null;
        });
        assertEquals(file, PREFS.get("FilePrg_APKPv3", ""));

        // A newly built form shows the stored path, not the window form's text.
        assertEquals(file, Gui.onEdt(() -> Gui.find(new FrmSetParamEnviron(), JTextField.class).get(0).getText()));
    }

    @Test
    void aboutScreenShowsTexts() {
        open(ListNodeMenu.NODE_SET_ABOUT);
        Gui.onEdt(() -> {
            assertTrue(container.containerFormsParam.frmSetParamAbout.jpAboutAndHistory.isShowing());
            List<JTextArea> texts = Gui.find(container.containerFormsParam.frmSetParamAbout.jpAboutAndHistory, JTextArea.class);
            // There must be exactly two text areas, and each must mention the version.
            assertEquals(2, texts.size());
            for (JTextArea t : texts) assertTrue(t.getText().contains("3.0.14"), t.getText());
            return null;
        });
    }
}
