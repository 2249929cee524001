/*
 * Builds the window's menu bar: File > Exit closes the window, and Go to > Commands or Settings
 * reopens the node last selected in the command or settings tree. The listeners read
 * mainContainer's trees only when clicked, so the menu can be built before those trees exist, as
 * FrmContainerProgram does. Items are public fields so other code can reach each one.
 */
package main.menu;

import containers.FrmContainerProgram;

import java.awt.Font;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * Главное меню программы. Во время сеанса связи FrmExecCmd блокирует все его пункты.
 */
public class MainMenu {

    public JMenuBar menuBar;
    public JMenuItem menuExit;
    public JMenuItem menuGoToCommand;
    public JMenuItem menuGoToOptions;

    public MainMenu(JFrame frame, FrmContainerProgram mainContainer) {
        Font font = new Font("Tahoma", Font.PLAIN, 11);
        menuBar = new JMenuBar();

        JMenu menuFile = new JMenu("Файл");
        menuFile.setFont(font);
        menuExit = new JMenuItem("Выход");
        menuExit.setFont(font);
        // выход тем же путем, что и закрытие окна (во время сеанса закрытие не выполняется)
        menuExit.addActionListener(e -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        menuFile.add(menuExit);

        JMenu menuGoTo = new JMenu("Переход");
        menuGoTo.setFont(font);
        menuGoToCommand = new JMenuItem("Команды");
        menuGoToCommand.setFont(font);
        // The last selected node is read at each click; in FrmContainerProgram, openItemNode(null)
        // on the command tree opens the start node.
        menuGoToCommand.addActionListener(e -> mainContainer.frmTreeMenuCommand.openItemNode(
                mainContainer.frmTreeMenuCommand.getLastSelectedNode()));
        menuGoToOptions = new JMenuItem("Настройки");
        menuGoToOptions.setFont(font);
        menuGoToOptions.addActionListener(e -> mainContainer.frmTreeMenuParam.openItemNode(
                mainContainer.frmTreeMenuParam.getLastSelectedNode()));
        menuGoTo.add(menuGoToCommand);
        menuGoTo.add(menuGoToOptions);

        menuBar.add(menuFile);
        menuBar.add(menuGoTo);
    }
}
