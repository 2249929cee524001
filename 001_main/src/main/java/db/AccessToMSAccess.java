package db;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

/**
 * Wraps one UCanAccess JDBC connection to an Access file; the caller must call closeAccess when
 * done, since nothing else closes it.
 */
public class AccessToMSAccess {
	
	// строка с путем к файлу БД
	private String sConnect;

	private Connection connection = null;
    
    // общий логгер
	private Logger logger;
	
	// конструктор для работы с БД MSAccess
	public AccessToMSAccess(Logger logger, String sConnect) {
		this.logger = logger;
		this.sConnect = sConnect;
	}
	
    // устанавливаем соединение с БД 
    public boolean getAccess() {
		return(connectToAccess());
    }

	// устанавливаем соединение с БД: возвращаем пустую строку или текст ошибки
	public String getAccessRes() {
		if (logger != null) {
			logger.info("initAccessToMSAccess::getAccessRes: start");
		}
		return(connectToAccessRes());
	}

	/**
	 * Same steps as connectToAccess but reports failure as text; an empty string means connected.
	 * Unlike connectToAccess, the URL has no ";memory=false" suffix.
	 */
	private String connectToAccessRes() {
		if (logger != null) {
			logger.info("initAccessToMSAccess::getAccessRes::connectToAccessRes: start");
		}

		try {
			// Register the UCanAccess driver with DriverManager class
			Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		} catch (ClassNotFoundException e) {
			String strResult = ("Ucanaccess JDBC not found: " + e.getMessage());
			if (logger != null) {
				logger.info(strResult);
			}
			return(strResult);
		}
		try {
			// Create a connection
			if (logger != null) {
				logger.info("initAccessToMSAccess::getAccessRes::connectToAccessRes: ucanaccess connection: " + sConnect);
			}
			// A failed connect leaves any earlier connection field unchanged; the returned text
			// carries the SQLException detail.
			connection = DriverManager.getConnection("jdbc:ucanaccess://" + sConnect);
			if (logger != null) {
				logger.info("connectToMSAccess: DB is connected via a JDBC driver");
			}
			return("");
		} catch (SQLException e) {
			String strResult = ("connectToMSAccess: error connecting to the database through a JDBC driver: " + e.getMessage());
			if (logger != null) {
				logger.info(strResult);
			}
			return(strResult);
		}
	}

	// устанавливаем соединение с БД MSAccess
	private boolean connectToAccess() {
		try {
			// Register the UCanAccess driver with DriverManager class
			Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
		} catch (ClassNotFoundException e) {
			if (logger != null) {
				logger.info("Ucanaccess JDBC not found: " + e.getMessage());
			}
			return(false);
		}
		try {
			// Create a connection
			connection = DriverManager.getConnection("jdbc:ucanaccess://" + sConnect + ";memory=false");
			if (logger != null) {
				logger.info("connectToMSAccess: DB is connected via a JDBC driver");
			}
			return(true);
		} catch (SQLException e) {
			if (logger != null) {
				logger.info("connectToMSAccess: error connecting to the database through a JDBC driver: " + e.getMessage());
			}
			return(false);
		}
    }
    
    // закрываем соединения MSAccess
    public boolean closeAccess() {
        // Returns false both when never connected and when close fails, so callers cannot tell the
        // two apart.
        if (connection == null) {
            return(false);
        }
        try {
			connection.close();
			return(true);
        } catch (SQLException e) {
            e.printStackTrace();
            return(false);
        }
    }

    // создание базы данных с указанным именем файла в формате V2000
	public static boolean createMSAccessDB(String strFilename) {
		try {
			// Only creates the empty file and closes it; the caller still has to connect separately.
			DatabaseBuilder.create(Database.FileFormat.V2000, new File(strFilename)).close();
		} catch (IOException e) {
			e.printStackTrace();
			return(false);
		}
	    return(true);
	}

	public Connection getConnection() {
		return connection;
	}

	// генерация id - это секунды от 1970 года int-ом
	public int getPrimaryKey() throws SQLException {
		// Sleeping 1 s keeps two calls on the same thread from reading the same second.
		// Calls from other threads or processes can still collide.
		try {
			// и сразу усыпляем вызвавший поток в этом же приложении на 1 сек
			// чтоб рандом исключить из генератора ключа в этом же приложении
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// одинаковых значений id не получим, т.к. усыпляем текущий поток каждый раз на 1 секунду
		String strMillis = Long.toString(System.currentTimeMillis() / 1000);
		System.out.println(strMillis);
		// Whole seconds since 1970 fit an int until 2038 and never repeat an earlier key, where
		// the last 8 digits of the milliseconds came round again every 27.8 hours.
		return (Integer.parseInt(strMillis));
	}
}
