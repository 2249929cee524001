package main;

import db.AccessToMSAccess;
import db.command.GetVersion;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import main.update.UpdateTables;

import utils.ConstantForAll;
import utils.RegKey;
import utils.UtilsForAll;

class TaskUpdateDB implements Runnable {
	
	// общий логгер
	private Logger logger;

	// соединение с базой данных MSAccess
	private AccessToMSAccess accessToMSAccess;

	TaskUpdateDB(Logger logger) {
		this.logger = logger;
	}
	
	/**
	 * Opens the file stored in the registry and upgrades it when its version is lower than the
	 * command-line version. The exit code is "" on success or an error string.
	 */
	private void go() {
		String strResult = null;
        // получаем имя файла MSAccess из реестра
        String fileNameMDB = RegKey.getFileDBFromProgram();
		logger.info("fileNameMDB: " + fileNameMDB);
        try {
			strResult = initAccessToMSAccess(fileNameMDB);
			// формируем результат проверки получения доступа к БД
			logger.info("initAccessToMSAccess: " + (strResult.equals("") ? "ok" : strResult));
			// getAccessRes returns "" on success, so any other text is an error.
			if (strResult.equals("")) {
				// получаем версию БД
				GetVersion getVersion = new GetVersion(logger, accessToMSAccess.getConnection());
				if (getVersion.go()) {
					String strVer = getVersion.getStrResult();
					logger.info("ver in DB: " + strVer + "; actual ver: " + ConstantForAll.PROG_DBVER_OLD);
					if (!Objects.equals(strVer, "")) {
						// если в базе версия меньше актуальной, то ее обновляем
						if (Integer.parseInt(strVer) < Integer.parseInt(ConstantForAll.PROG_DBVER_OLD)) {
							logger.info("start UpdateTables...");
							// The "end UpdateTables" log is written before go() actually runs.
							UpdateTables updateTables = new UpdateTables(logger, accessToMSAccess.getConnection());
							logger.info("end UpdateTables");
							if (!updateTables.go()) {
								// чтобы выйти из программы
								strResult = "-13";
							}
						}
					} else {
						// чтобы выйти из программы
						strResult = "-12";
					}
				} else {
					// выходим из программы без сообщения
					strResult = "-12";
					// The return skips the dialog, but the finally block still exits with "-12".
					return;
				}
			}
			// Выводим сообщение и выходим
			if (!strResult.equals("")) {
	            JOptionPane.showMessageDialog(null, "Ошибка в модуле CreateCfg: TaskUpdateDB: " + strResult);
			}
		} finally {
			if (accessToMSAccess != null) {
				accessToMSAccess.closeAccess();
			}
			// пишем результат работы программы (НЕ вышли из TaskUpdateDB)
			if (logger != null) {
				logger.info("setSignForProgram...");
			}
			RegKey.setSignForProgram();
			if (logger != null) {
				logger.info("TaskUpdateDB: end");
			}
        	// выходим из программы
			UtilsForAll.exitFromProgram(strResult);
		}
	}

	@Override
	public void run() {
		if (logger != null) {
			logger.info("TaskUpdateDB: start");
		}
		go();
	}

	// соединение с БД
	// поcле работы с БД ее нужно закрыть!!!
	// возвращает пустую строку, если соединение с access установлено, иначе текст ошибки
	private String initAccessToMSAccess(String strFileName) {
		// отсутствие файла БД - ошибка для обновления 
		if (!Files.exists(Paths.get(strFileName), LinkOption.NOFOLLOW_LINKS)) {
			// For an update, a missing file is an error and the file is never created.
			String strResult = "Error database file: " + strFileName;
			logger.info(strResult);
			return(strResult);
		}

		logger.info("initAccessToMSAccess: init");

		accessToMSAccess = new AccessToMSAccess(logger, strFileName);

		String strResult = accessToMSAccess.getAccessRes();
		if (strResult.equals("")) {
			logger.info("Access to the database is received");
		} else {
			logger.info("initAccessToMSAccess: getAccessRes: " + strResult);
			return(strResult);
		}
		return("");
	}
}
