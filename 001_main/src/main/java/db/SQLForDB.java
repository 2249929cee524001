package db;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Random;
import java.util.logging.Logger;

import main.update.updates.AUpdateCommon;

import org.apache.commons.io.FileUtils;

import utils.ConstantForAll;
import utils.UtilsForAll;

/**
 * Base for commands that need both query helpers and prepared-statement helpers on the shared
 * connection inherited from AUpdateCommon.
 */
public abstract class SQLForDB extends AUpdateCommon{

	// нужно ли подробно логировать работу этого метода?
	private boolean flLogMode;
	
	public SQLForDB(Logger logger, Connection connection) {
		super(logger, connection);
		flLogMode = true;
	}

    // устанавливаем в таблице OBJ поле VER: актуальную версию
	public void setActualVerDB() {
		// в таблице obj устанавливаем актуальную версию
		ArrayList<String> sqlQuery = new ArrayList<>();
		// There is no WHERE clause, so every row of obj gets the version passed on the command
		// line.
		sqlQuery.add("UPDATE obj");
		sqlQuery.add("SET ver = (?)");
		execPreparedStatement(sqlQuery, ConstantForAll.PROG_DBVER_OLD);
	}
	
	// выполняем SQL-запрос с fill-ом BLOB
	protected boolean execPreparedStatementBLOB(ArrayList<String> sqlQuery, Blob blob) {
		// возвращаемый результат
		boolean boolResult = false;
		if (flLogMode) {
			if (logger != null) {
				logger.info("execPreparedStatementBLOB: start");
			}
		}
		// Query lines are joined with newlines so that each caller's fragments stay separate
		// tokens.
		StringBuilder strSQL = new StringBuilder();
		for (String iStr : sqlQuery) {
			strSQL.append(iStr).append("\n");
		}
		if (flLogMode) {
			if (logger != null) {
				logger.info(strSQL.toString());
			}
		}
		// создаем PreparedStatement
		try (PreparedStatement preparedStatement = getConnection().prepareStatement(strSQL.toString())) {
			if (flLogMode) {
				if (logger != null) {
					logger.info("PreparedStatement: " + preparedStatement.toString());
				}
			}
			// fill BLOB
			preparedStatement.setBlob(1, blob);
			// выполняем запрос
			int result = preparedStatement.executeUpdate();
			if (flLogMode) {
				if (logger != null) {
					logger.info("PreparedStatement.executeUpdate.result: " + result);
				}
			}
			boolResult = true;
		} catch (SQLException e) {
			if (logger != null) {
				logger.info("SQLQueryForDB -> preparedStatement.executeUpdate: " + e.getMessage());
			}
		} finally {
			if (logger != null) {
				logger.info("PreparedStatement.result: " + (boolResult ? "ok" : "error"));
			}
		}
		return boolResult;
	}

	protected void setFlLogMode(boolean flLogMode) {
		this.flLogMode = flLogMode;
	}

	/*
		метод возвращает случайный id для таблицы
	*/
	public int getRandomId(String strTable) {
		// результат метода
		int intResult = 0;
		// переменные
		ArrayList<String> sqlQuery;
		
		// ищем все возможные значения
		// делаем запрос в БД
		sqlQuery = new ArrayList<String>();
		sqlQuery.add("SELECT id");
		sqlQuery.add("FROM " + strTable);
		ResultSet resultSQLquery = execSQLquery(sqlQuery);

		ArrayList<RecordReport> listStrId = getReportOnTheRequest(resultSQLquery);
		// Seeding with the current time means two calls in the same millisecond produce the same
		// sequence.
		Random random = new Random(System.currentTimeMillis());
		// сверяем случайный id с имеющимися в таблице записями
		boolean isNewId = true;
		do {
			// любое рандомное используем - даже 0
			intResult = random.nextInt(Integer.MAX_VALUE);
			isNewId = true;
			if (intResult != 0) {
				for (RecordReport report : listStrId) {
					// Each id must parse as an int, or NumberFormatException escapes this method.
					if (intResult == Integer.parseInt(report.getField(0))) {
						// такой id уже есть в таблице: берем следующее случайное
						isNewId = false;
						break;
					}
				}
			}
		} while (!isNewId);
		
		return intResult;
	}

	// возвращаем из БД BLOB
	public Blob getBlobFromDB(ArrayList<String> sqlQuery, String strBlob) {
		ResultSet resultSet = execSQLquery(sqlQuery);
		try {
			// Only the first row is read; an empty result gives null. resultSet is never closed
			// here.
			if (resultSet.next()) {
				return(resultSet.getBlob(strBlob));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.info("getBlobFromDB: " + e.getMessage());
			}
		}
		return (null);
	}

	// возвращаем из БД BLOB
	public InputStream getBlobFromDBasInputStream(ArrayList<String> sqlQuery, String strBlob) {
		ResultSet resultSet = execSQLquery(sqlQuery);
		try {
			if (resultSet.next()) {
				return(resultSet.getBinaryStream(strBlob));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.info("getBlobFromDB: " + e.getMessage());
			}
		}
		return (null);
	}

	// возвращаем из БД BLOB: возвращаем имя файла, куда скопировали данные
	public String getFileFromDB(ArrayList<String> sqlQuery, String strBlob) {
		// An empty temp name means no file could be provided, and "" is returned.
		String strFileName = UtilsForAll.getFileNameXMLTemp();

		if (strFileName.equals("")) {
			return("");
		}
		ResultSet resultSet = execSQLquery(sqlQuery);
		try {
			if (resultSet.next()) {
				Blob blob = resultSet.getBlob(strBlob);
				// чтение - как входной поток в файл
		        FileUtils.copyInputStreamToFile(blob.getBinaryStream(), new File(strFileName));
				return(strFileName);
			}
			// When no row matches, nothing was written, and "" is returned below.
		} catch (SQLException | IOException | NullPointerException e) {
			e.printStackTrace();
			if (logger != null) {
				logger.info("getFileFromDB: " + e.getMessage());
			} else {
				System.out.println(("getFileFromDB: " + e.getMessage()));
			}
		} finally {
			// закрываем запрос и с ним его ResultSet
			closeStatement();
		}
		return ("");
	}
}
