/*
 * Wraps one JDBC connection for subclasses, which put their work in go() and call these helpers to
 * read and write the database. Reads take two steps: execSQLquery opens a statement and returns
 * its result set, then getReportOnTheRequest copies every row into RecordReport objects and closes
 * that statement. Updates go through execPreparedStatement or execStatement, and the metadata
 * predicates check for tables and columns. Failures are logged when a logger is set and come back
 * as null, false or an empty list, never as exceptions.
 */
package db;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

public abstract  class AUpdateCommon {

	
	/**
	 * May be null; every method checks it before logging.
	 */
	public Logger logger;

	private Connection connection;
	/**
	 * Holds only the most recently created statement; each getStatement call overwrites it, so
	 * closeStatement closes only the last one.
	 */
	private Statement statement;
	
	public AUpdateCommon(Logger log, Connection connection) {
		super();
		this.logger = log;
		this.connection = connection;
	
	}
	
	public abstract Object go();	 //функция базового класса, выполняемая наследниками
	
	public Connection getConnection() {
		return connection;
	}
	
	//достаем из соединения объект statement
	public Statement getStatement() {
		try{
			// Stores the new statement in the field, so a later closeStatement closes this one.
			statement = connection.createStatement();
		}catch(java.sql.SQLException e){
			e.printStackTrace();
			if(logger!=null)
			logger.info("AUpdateCommon.getStatement: "+e.getMessage());
			return null;
		}
		return statement;
	}
	
	// выполняем sql запрос
	public ResultSet execSQLquery(ArrayList<String> sqlQuery){
	
		// Each fragment gets a trailing newline, e.g. ["SELECT *", "FROM T"] becomes "SELECT
		// *\nFROM T\n".
		String strSQL="";
		for(String iStr:sqlQuery){
			strSQL+=iStr+"\n";
		}
		
		if(logger!=null)
			logger.info("SQL: \n"+strSQL);
		
		ResultSet resultSQLquery=null;
		try{
			// This is the same object getStatement stored in the field, so the returned result set
			// stays open until closeStatement runs.
			Statement statement = getStatement();
			if(statement !=null)
				resultSQLquery = statement.executeQuery(strSQL);
		}catch(java.sql.SQLException e){
			if(logger!=null)
			logger.info("AUpdateCommon.execSQLquery: "+e.getMessage());
			// A null return is safe to pass on, because getReportOnTheRequest treats null as an
			// empty report.
			closeStatement();
			return null;
		}
		return resultSQLquery;
	}
	
	//получаем отчет для переданного resultSet
	public ArrayList<RecordReport> getReportOnTheRequest(ResultSet resultSQLquery){
		ArrayList<RecordReport> listReport = new ArrayList<>();
		if(resultSQLquery ==null)
			return listReport;
		ResultSetMetaData md=null;
		int nColumnsCount;
		try {
			md = resultSQLquery.getMetaData();
			nColumnsCount = md.getColumnCount();
		} catch (SQLException e) {
			if(logger!=null)
			logger.info("AUpdateCommon.getReportOnTheRequest: "+e.getMessage());
			closeStatement();
			return listReport;
		}
		// With no columns there is nothing to read, but the statement is still closed before
		// returning.
		if(nColumnsCount==0){
			closeStatement();
			return listReport;
		}
		try {
			while (resultSQLquery.next()) {
    	    	RecordReport recordReport = new RecordReport(nColumnsCount);
    	    	// JDBC columns are 1-based, so three columns give i = 1, 2, 3; SQL NULL is stored
    	    	// as "", the same as an empty string.
    	    	for(int i=1;i<nColumnsCount+1;i++) {
    	    		Object iObj = resultSQLquery.getObject(i);
    	    		if(iObj!=null)
    	    			recordReport.putItemField(i, iObj.toString().trim());
    	    		else
    	    			recordReport.putItemField(i, "");
    	    	}
    	        listReport.add(recordReport);
    	    }
		} catch (SQLException e) {
			if(logger!=null)
			logger.info("AUpdateCommon.getReportOnTheRequest: "+e.getMessage());
			// Rows read before the error are dropped, so a read error returns an empty list rather
			// than a partial one.
			listReport.clear(); //часть строк - не ответ: ошибку чтения возвращаем пустым списком
		}
		// Closing the statement also closes its result set, so the result set cannot be read after
		// this call.
		closeStatement();
		return listReport;
	}
	
	//предикат проверки существует ли столбец в таблице 
	public boolean existsFieldInTable(String strTable, String strColumn){
		try {
			DatabaseMetaData md = getConnection().getMetaData();
		    // Table and column names are JDBC search patterns, so '_' and '%' in them act as
		    // wildcards.
		    try (ResultSet rs = md.getColumns(null, null, strTable, strColumn)) {
		    	return rs.next();
		    }
		} catch (SQLException e) {
			if(logger!=null)
			logger.info("AUpdateCommon.existsFieldInTable: "+e.getMessage());
		}
		return false;
	}
	
	
	// предикат проверки существует ли таблица
		public boolean isTableExists(String tableName) {
			DatabaseMetaData md = null;
			try {
				md = connection.getMetaData();
			} catch (SQLException e) {
				if(logger!=null)
				logger.info("AUpdateCommon.isTableExists: "+e.getMessage());
				
				return false;
			}
			ResultSet rs = null;
			try {
				// The null types argument matches tables of every type.
				rs = md.getTables(null, null, tableName, null);
			} catch (SQLException e) {
				if(logger!=null)
				logger.info("AUpdateCommon.isTableExists: "+e.getMessage());
				return false;
			}
			try {
				if (!rs.next()) {
					rs.close();
					return false;
				} else {
					rs.close();
					return true; //таблица существует
				}
			} catch (SQLException e) {
				if(logger!=null)
				logger.info("AUpdateCommon.isTableExists: "+e.getMessage());
				return false;
			} 
			
			}

		
		//записываем в базу данных -------------------------------------------------------------------------------------------------------
		public boolean execPreparedStatement(ArrayList<String> sqlQuery) {

			String strSQL="";
			for(String iStr:sqlQuery){
				strSQL+=iStr+"\n";
			}

			if(logger!=null)
				logger.info("SQL: \n"+strSQL);

			// Try-with-resources closes this statement itself; the shared statement field is not
			// touched.
			try (PreparedStatement preparedStatement = getConnection().prepareStatement(strSQL)) {
				preparedStatement.executeUpdate();
			} catch (SQLException e) {
				if(logger!=null)
					logger.info("SQLQueryForDB -> preparedStatement.executeUpdate: "+e.getMessage());
				return false;
			}
			return true;
		}
		
		
		/**
		 * strVal is bound to the first '?' in the SQL, so the query must contain that placeholder.
		 */
		public boolean execPreparedStatement(ArrayList<String> sqlQuery, String strVal) {

			StringBuilder strSQL= new StringBuilder();
			for(String iStr:sqlQuery){
				strSQL.append(iStr).append("\n");
			}

			if(logger!=null)
				logger.info("SQL: \n"+strSQL);

			try (PreparedStatement preparedStatement = getConnection().prepareStatement(strSQL.toString())) {
				preparedStatement.setString(1,strVal);
				preparedStatement.executeUpdate();
			} catch (SQLException e) {
				if(logger!=null)
					logger.info("SQLQueryForDB -> preparedStatement.executeUpdate: "+e.getMessage());
				return false;
			}
			return true;
		}
		

		
		/**
		 * Uses execute rather than executeQuery, so it also accepts statements that return no
		 * rows, such as DDL.
		 */
		protected  boolean execStatement(ArrayList<String> sqlQuery) {

			String strSQL="";
			for(String iStr:sqlQuery){
				strSQL+=iStr+"\n";
			}

			if(logger!=null)
				logger.info("SQL: \n"+strSQL);

			Statement statement=null;
			try {
				statement = getStatement();
				if(statement == null){
					if(logger!=null)
						logger.info("SQLQueryForDB -> statement is null");
					return false;
				}
				statement.execute(strSQL);
				// On failure this close is skipped, and closeStatement closes the same object
				// through the field instead.
				statement.close();
			} catch (SQLException e) {
				if(logger!=null)
					logger.info("SQLQueryForDB -> statement.execute: "+e.getMessage());
				closeStatement();
				return false;
			}
			return true;
		}
		
		
		//закрываем, освобождаем statement
		public void closeStatement(){
			// The field is not cleared, so a later call closes the same statement again, which
			// JDBC treats as a no-op.
			try {
				if(statement!=null)
					statement.close();
			} catch (SQLException e) {
				if(logger!=null)
					logger.info("AUpdateCommon.closeStatement: "+e.getMessage());
			}
		}


}
