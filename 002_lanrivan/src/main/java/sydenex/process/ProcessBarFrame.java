/*
 * Shows a small borderless, always-on-top window with an indeterminate progress bar and a count
 * label. setVisibleAndControl queues each label and visibility change onto the Swing event thread.
 */
package sydenex.process;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

/**
 * Окно индикатора длительной операции (чтение журнала из файла). Вызывается из рабочего потока,
 * поэтому все изменения передаются в поток Swing.
 */
public class ProcessBarFrame extends JFrame {

    private final JProgressBar progressBar;
    private final JLabel lCount;

    public ProcessBarFrame() {
        super("Выполнение...");
        // With no decoration and no focusable window state, showing the indicator does not take
        // keyboard focus from the main form.
        setUndecorated(true);
        setAlwaysOnTop(true);
        setFocusableWindowState(false);

        JPanel jpMain = new JPanel(new BorderLayout(0, 5));
        jpMain.setBorder(BorderFactory.createCompoundBorder(
                new LineBorder(new Color(132, 132, 132)),
                new EmptyBorder(8, 8, 8, 8)));

        lCount = new JLabel("Подождите...");
        lCount.setFont(new Font("Tahoma", Font.PLAIN, 11));
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);

        jpMain.add(lCount, BorderLayout.NORTH);
        jpMain.add(progressBar, BorderLayout.CENTER);
        setContentPane(jpMain);
        setSize(240, 60);
        setLocationRelativeTo(null);
    }

    /**
     * @param visible показать / скрыть индикатор
     * @param value   количество обработанных записей (0 - без числа)
     */
    public void setVisibleAndControl(boolean visible, int value) {
        // visible and value are captured by the lambda, and invokeLater runs tasks in the order
        // they were queued, so updates from the calling thread are applied in call order.
        SwingUtilities.invokeLater(() -> {
            // For example, value 120 shows "Обработано записей: 120", while 0 or a negative count
            // restores "Подождите...".
            if (value > 0) {
                lCount.setText("Обработано записей: " + value);
            } else {
                lCount.setText("Подождите...");
            }
            // setVisible is called only when the state changes, so repeated count updates with
            // visible true do not re-show the window.
            if (isVisible() != visible) {
                setVisible(visible);
            }
        });
    }
}
