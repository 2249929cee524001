package main.gui;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import utils.ConstantForAll;

/**
 * Окно процесса выполнения модуля; над ним показывается диалог выбора файла.
 * It is built hidden: it becomes displayable only as the owner of a dialog.
 */
public class ProcessBarFrame extends JFrame {

	public ProcessBarFrame() {
		super(ConstantForAll.MODULE_SIGN);
		// бегущая полоса процесса
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		getContentPane().add(progressBar, BorderLayout.CENTER);
		// The close button is ignored, so this frame cannot end the process.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// Centred on the screen, so dialogs owned by it open in the middle.
		setLocationRelativeTo(null);
	}
}
