package main;

import about.FrmAboutAndVersion;

import java.awt.Image;
import java.net.URL;
import java.sql.SQLException;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import utils.ConstantForAll;
import utils.UtilsForAll;

public class TaskAbout implements Runnable {

	// заголовок окна
	private static final String PROGRAM_TITLE = "Информация о программе";
	
	// общий логгер
	private Logger logger;

    private JFrame frame;

    /**
     * Shows the about window; the program ends only when that window is closed (EXIT_ON_CLOSE).
     */
    TaskAbout(Logger logger) {
		this.logger = logger;
	}
    
	private void go() throws ClassNotFoundException, SQLException {
		// формируем и показываем GUI
		createAndShowGUI();
		// по кругу ждем пока не закроется GUI
		while (true) {
			// This busy loop never exits, so the System.exit(0) call in run is never reached.
			// Termination comes from closing the frame.
			Thread.yield();
		}
	}
	
	// формируем и показываем GUI
	private void createAndShowGUI() {
		// The look and feel is set before the JFrame is created so that the frame uses it. frame
		// is still null here, so an error dialog has no parent.
		setSwingForShowGUI(frame);

		// Create the Main Frame Window
		frame = new JFrame();
		// Set the custom Icon for program
		setCustomIconForProgram(frame);
		
		frame.setTitle("Информация о программе (v" + ConstantForAll.PROGRAM_VERSION + ")");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		FrmAboutAndVersion frmAboutAndVersion = new FrmAboutAndVersion();
		frame.setContentPane(frmAboutAndVersion.getPanel());
		frame.pack();
		// setBounds after pack overrides the packed size with a fixed 400x600.
		frame.setBounds(0, 0, 400, 600);

		// center the frame on the screen
		frame.setLocationRelativeTo(null);

		// set it visible
		frame.setVisible(true);
	}

	@Override
	public void run() {
		if (logger != null) {
			logger.info("Вывод во всплывающем окне информации о модуле и истории версий");
		}
		try {
			go();
			System.exit(0);
		} catch (ClassNotFoundException | SQLException e) {
			// logger is not null-checked here, unlike the other uses in this class.
			logger.info(e.getMessage());
		}
	}

	// настройка стиля Look and Feel для GUI
	private static void setSwingForShowGUI(JFrame frame) {
		// настройка стиля
		try {
			// для стиля Windows
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException e) {
			JOptionPane.showMessageDialog(frame, e.getMessage());
		}
	}

	// установка собственного иконки для всей программы
	private static void setCustomIconForProgram(JFrame frame) {
		// сылка на ресурсный файл с иконкой
		final String MAIN_WINDOW_ICON = "/res/img/cfgsm.png";
		// установка собственной иконки
		URL resURL = UtilsForAll.getMainClass().getResource(MAIN_WINDOW_ICON);
		// A missing icon resource gives a null URL, and the ImageIcon constructor then throws.
		Image img = new ImageIcon(resURL).getImage();
		frame.setIconImage(img);
	}
}
