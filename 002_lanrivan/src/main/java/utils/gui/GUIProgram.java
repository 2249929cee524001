/*
 * Builds and shows the program's main window through one lazily created shared object.
 * setInstanceParam creates the frame, sets its title and icons, restores the saved position and
 * size through PrefParam, starts the progress indicator, and builds the FrmContainerProgram that
 * supplies both the content pane and the menu bar. The container is kept in a static field so that
 * getFrmContainerProgram and setSizeColumnForJournal can reach it, and both depend on
 * setInstanceParam having run first. The progress-bar methods only forward to ProcessBarTask.
 */
package utils.gui;

import containers.FrmContainerProgram;

import java.awt.Dimension;
import java.awt.Image;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import main.ProcessBarTask;

import utils.ConstantForAll;
import utils.UtilsForAll;

import valdetia.PrefParam;

/**
 * Главное окно программы
 */
public class GUIProgram {

    // наименьший размер главного окна
    static final int MIN_WIDTH = 1100;
    static final int MIN_HEIGHT = 700;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static GUIProgram instance = null;

    /**
     * null until setInstanceParam has built the container.
     */
    private static FrmContainerProgram frmContainerProgram = null;

    private JFrame frame;

    /**
     * Looked up by its literal name "GlobalLogger", the logger UtilsLogger configures. Its finest
     * call is written only if that logger's level lets FINEST through.
     */
    private Logger logger = Logger.getLogger("GlobalLogger");

    public static GUIProgram getInstance() {
        if (instance == null) {
            instance = new GUIProgram();
        }
        return instance;
    }

    /**
     * Создать главное окно, его формы и меню и показать его.
     */
    public void setInstanceParam() {
        frame = new JFrame();
        // Only the DEBUG flag picks the title. The version follows in parentheses, as "(v" +
        // PROGRAM_VERSION + ")".
        if (ConstantForAll.DEBUG) {
            frame.setTitle(ConstantForAll.PROGRAM_TITLE_DEBUG + " (v" + ConstantForAll.PROGRAM_VERSION + ")");
        } else {
            frame.setTitle(ConstantForAll.PROGRAM_TITLE + " (v" + ConstantForAll.PROGRAM_VERSION + ")");
        }
        setCustomIconForProgram(frame);

        // позиция и размеры главного окна из настроек
        PrefParam prefParam = new PrefParam(frame);
        // Loads the saved geometry into PrefParam's static fields, which setBounds reads below.
        // PrefParam is built with this frame so that exitFromProgram can later save this window's
        // position and size.
        prefParam.loadPosAndSizeMain();

        // закрытие окна обрабатывает FrmExecCmd (не во время сеанса)
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        // индикатор длительных операций
        ProcessBarTask.getInstance();

        logger.finest("GUIProgram::setInstanceParam:FrmContainerProgram");
        // The container creates the forms and the menu. Its menu.menuBar must exist before
        // setJMenuBar installs it.
        FrmContainerProgram container = new FrmContainerProgram(frame);
        frame.setContentPane(container);
        frame.setJMenuBar(container.menu.menuBar);
        // Assigned only after the content pane is set. Until then, getFrmContainerProgram returns
        // null.
        frmContainerProgram = container;

        // окно не меньше, чем нужно формам; сохраненные размеры меньше этого увеличиваются
        frame.setMinimumSize(new Dimension(MIN_WIDTH, MIN_HEIGHT));
        frame.setBounds(PrefParam.posXMainWindow, PrefParam.posYMainWindow,
                PrefParam.widthMainWindow, PrefParam.hightMainWindow);

        // Shown last, once the bounds, content and menu are all in place.
        frame.setVisible(true);
    }

    // иконки программы
    private static void setCustomIconForProgram(JFrame frame) {
        List<Image> icons = new ArrayList<>();
        // Four sizes are loaded from the classpath root through the program class loader, and
        // Swing picks the one each place needs.
        for (String ico : new String[]{ConstantForAll.ICO_PNG_16, ConstantForAll.ICO_PNG_32,
                ConstantForAll.ICO_PNG_48, ConstantForAll.ICO_PNG_64}) {
            URL resURL = UtilsForAll.getMainClass().getResource(ico);
            icons.add(new ImageIcon(resURL).getImage());
        }
        frame.setIconImages(icons);
    }

    public static FrmContainerProgram getFrmContainerProgram() {
        return frmContainerProgram;
    }

    public static void showProcessBar(boolean yesno) {
        ProcessBarTask.showProcessBar(yesno);
    }

    public static void showProcessBar(boolean yesno, int numControl) {
        // numControl is passed through unchanged.
        ProcessBarTask.showProcessBar(yesno, numControl);
    }

    /**
     * Ширина колонок таблицы журнала: номер, дата / время, сообщение, адрес, отметка.
     */
    public static void setSizeColumnForJournal() {
        // The table is fetched on the calling thread, but the widths are set later on the Swing
        // event thread. frmContainerProgram must already be built.
        JTable tableJournal = frmContainerProgram.containerFormsCommand.frmExecCmd.getTableJournal();
        SwingUtilities.invokeLater(() -> {
            TableColumnModel columnModel = tableJournal.getColumnModel();
            // The widths are in column order. The loop stops at the shorter of the two lengths, so
            // a three-column model gets only 50, 110 and 260.
            int[] widths = {50, 110, 260, 50, 60};
            for (int i = 0; i < widths.length && i < columnModel.getColumnCount(); i++) {
                columnModel.getColumn(i).setPreferredWidth(widths[i]);
            }
        });
    }
}
