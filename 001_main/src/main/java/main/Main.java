package main;

import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import main.gui.ProcessBarFrame;
import main.gui.UtilsCommon;

import utils.ConstantForAll;
import utils.UtilsForAll;

public class Main {

	public static void main(String[] args) {
		// локализация ресурсов: сообщения
		ResourceBundle res = ResourceBundle.getBundle(ConstantForAll.RS_MESS);
		// в консольном приложении могут быть проблемы со шрифтами - пробуем исправить
		UtilsForAll.setSwingForShowGUI();

		// пишем логи: настраиваем
		Logger logger = UtilsForAll.setupLogger();
		// exitFromProgram is expected to stop the JVM. If it returns, a null logger continues and
		// is passed to setupProgramSettings.
		if (logger == null) {
			JOptionPane.showMessageDialog(null, "CreateCfg: " + res.getString("rsErrorSetLoger") + ConstantForAll.LS + res.getString("rsEndWorkModule"));
			UtilsForAll.exitFromProgram("-1");
		}
		if (!UtilsForAll.setupProgramSettings(logger)) {
			JOptionPane.showMessageDialog(null, "CreateCfg: " + res.getString("rsErrorSetFileSettings") + ConstantForAll.LS + res.getString("rsEndWorkModule"));
			UtilsForAll.exitFromProgram("-2");
		}

		JFrame.setDefaultLookAndFeelDecorated(true);
		UtilsCommon.fixBadViewInWin10();

		// The frame is built for every mode but is handed only to TaskCreateDB.
		ProcessBarFrame frameProcessBar = new ProcessBarFrame();

		Thread someThread = null;

		// запускаем нить в зависимости от аргумента
		// -create and -update without their version get the same usage hint as no argument
		if (args.length == 0 || (args.length == 1 && (Objects.equals(args[0], "-create") || Objects.equals(args[0], "-update")))) {
			if (logger != null) {
				logger.info("отсутствуют аргументы в командной строке, для помощи: -help");
				logger.info("Пример: javaw -jar \"CreateCfg.jar\" -help");
			}
			TaskAbout taskAbout = new TaskAbout(logger);
			someThread = new Thread(taskAbout);
		} else if (Objects.equals(args[0], "-create")) {
			// -create and -update take the version as the second argument. Any unknown first
			// argument starts no thread, so the program just returns.
			ConstantForAll.PROG_DBVER_OLD = args[1];
			TaskCreateDB taskCreateDB = new TaskCreateDB(logger, frameProcessBar);
			someThread = new Thread(taskCreateDB);
		} else if (Objects.equals(args[0], "-update")) {
			ConstantForAll.PROG_DBVER_OLD = args[1];
			TaskUpdateDB taskUpdateDB = new TaskUpdateDB(logger);
			someThread = new Thread(taskUpdateDB);
		} else if (Objects.equals(args[0], "-help")) {
			TaskAbout taskAbout = new TaskAbout(logger);
			someThread = new Thread(taskAbout);
		}

		// если создали нить для запуска
		if (someThread != null) {
			someThread.start();
		}
	}
}
