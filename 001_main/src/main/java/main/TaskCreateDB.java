package main;

import db.AccessToMSAccess;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.logging.Logger;

import main.create.CreateFileNameDB;
import main.create.CreateTables;
import main.create.CreateTemplatesAM;
import main.gui.ProcessBarFrame;

import utils.RegKey;
import utils.UtilsForAll;

/**
 * Creates or opens the Access file, builds the tables and templates, and then always exits. The
 * exit code is the file name on success, or a negative code as a string on failure.
 */
class TaskCreateDB implements Runnable {
	
	// общий логгер
	private Logger logger;

	// соединение с базой данных MSAccess
	private AccessToMSAccess accessToMSAccess;

    // форма ProcessBar-а
	private ProcessBarFrame frameProcessBar;
	
	TaskCreateDB(Logger logger, ProcessBarFrame frameProcessBar) {
		this.logger = logger;
		this.frameProcessBar = frameProcessBar;
	}
	
	private void go() throws ClassNotFoundException {
        // запрашиваем имя файла MSAccess
        String fileNameMDB = new CreateFileNameDB().getFileName(frameProcessBar);
        try {
			// Names of 3 characters or fewer count as a cancelled or invalid choice.
			if (fileNameMDB.length() > 3) {
				if (initAccessToMSAccess(fileNameMDB)) {
					// создаем таблицы в базе
					if (new CreateTables(logger, accessToMSAccess).go()) {
						// заполняем данные шаблонов АМ
						if (new CreateTemplatesAM(logger, accessToMSAccess).go()) {
							// записываем в реестр, какой файл конфигурации получился
							RegKey.setFileDBForProgram(fileNameMDB);
						} else {
							// чтобы выйти из программы
							fileNameMDB = "-15";
						}
					} else {
						// чтобы выйти из программы
						fileNameMDB = "-13";
					}
				} else {
					// чтобы выйти из программы
					fileNameMDB = "-11";
				}
			} else {
				// чтобы выйти из программы с кодом из CreateFileNameDB (-10, -14)
			}
		} finally {
			// Runs on every path, including exceptions. It closes the database, writes the
			// registry sign, and exits, so nothing after go runs.
			if (accessToMSAccess != null) {
				accessToMSAccess.closeAccess();
			}
			// пишем результат работы программы (НЕ вышли из TaskCreateDB)
			if (logger != null) {
				logger.info("setSignForProgram...");
			}
			RegKey.setSignForProgram();
			if (logger != null) {
				logger.info("TaskCreateDB: end");
			}
        	// выходим из программы
			UtilsForAll.exitFromProgram(fileNameMDB);
		}
	}

	@Override
	public void run() {
		if (logger != null) {
			logger.info("TaskCreateDB: start");
		}
		try {
			go();
		} catch (ClassNotFoundException e) {
			logger.info("Error TaskCreateDB: " + e.getMessage());
		}
	}

	// соединение с БД
	// поcле работы с БД ее нужно закрыть!!!
	// возвращает true, если соединение с access установлено
	private boolean initAccessToMSAccess(String strFileName) {
		// An existing file is opened as is and not recreated; a symlink path counts as missing.
		if (!Files.exists(Paths.get(strFileName), LinkOption.NOFOLLOW_LINKS)) {
			if (!AccessToMSAccess.createMSAccessDB(strFileName)) {
				// logger is assumed non-null from here on.
				logger.info("Error creating database file: ");
				return(false);
			} else {
				logger.info("The database file is created: ");
			}
		}

		accessToMSAccess = new AccessToMSAccess(logger, strFileName);

		if (accessToMSAccess.getAccess()) {
			logger.info("Access to the database is received");
		} else {
			logger.info("Database access error");
			return(false);
		}
		return(true);
	}
}
