package db;

import com.healthmarketscience.jackcess.Database;
import com.healthmarketscience.jackcess.DatabaseBuilder;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

import utils.UtilsLogger;

public class AccessToMSAccess {

	 private String sConnect=""; //строка подключения к БД

	private Connection connection=null;
	private Logger logger = Logger.getLogger("GlobalLogger");

	// создаем класс для связи с MSAccess
	public AccessToMSAccess(String sConnect)
	{
		// Set before any connection is opened, so the property is in place when the driver is
		// loaded.
		System.setProperty("oracle.jdbc.Trace", Boolean.TRUE.toString());
		logger.config("AccessToMSAccess: connect string: "+sConnect);
		this.sConnect = sConnect;

	}

	//получаем доступ к БД
	public boolean getAccess() {
		return connectToAccess();
	}
	
	//подключение к базе данных
	private boolean connectToAccess() {
		logger.finest("AccessToMSAccess::connectToAccess"); //вход в функцию
		        try {
					Class.forName("net.ucanaccess.jdbc.UcanaccessDriver");
					// memory=false makes the driver work against the database file on disk rather
					// than a copy held in memory.
					connection = DriverManager.getConnection("jdbc:ucanaccess://"+sConnect+";memory=false");
					// Logger setup runs only after a successful connect; the logger is then
					// fetched again by name, so the shared "GlobalLogger" instance is used.
					logger = UtilsLogger.setupLoggerAndSettings();
					logger = Logger.getLogger("GlobalLogger");
					logger.config("connectToMSAccess: DB is connected via a JDBC driver");
		        	return true;
		        } catch (SQLException | ClassNotFoundException e) {
					logger = Logger.getLogger("GlobalLogger");
					logger.config("connectToMSAccess error: "+e.getMessage());
		        }
		        
		        return false;
		}
	
	//отключаемся от БД
	public boolean closeAccess() {
		if(connection==null){
			return false;
	    }
	    try {
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//создаем БД с заданным именем
	public static boolean createMSAccessDB(String strFilename){
		try {
			// Creates an empty database in Access 2000 format and closes it; this fails if the
			// file cannot be written.
			DatabaseBuilder.create(Database.FileFormat.V2000, new File(strFilename)).close();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	//возвращем текущее подключение
	public Connection getConnection() {
		return connection;
	}
	
	//генерируем первичный ключ
	public int getPrimaryKey() throws SQLException{	//пауза нужна, чтобы секунды System.currentTimeMillis() различались
		  try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		  // секунды от 1970 года помещаются в int до 2038 и не повторяют прежних ключей
		  String strMillis = Long.toString(System.currentTimeMillis() / 1000);
		  return Integer.parseInt(strMillis);
		  
	}	  
	 
}
