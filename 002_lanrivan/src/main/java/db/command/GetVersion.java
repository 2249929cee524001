/*
 * Reads the ver column of the obj table and keeps the first row's value in strResult. go() returns
 * a boxed true when a row exists and false otherwise; after a false, getStrResult() still returns
 * its previous value, initially "".
 */
package db.command;

import db.AUpdateCommon;
import db.RecordReport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Logger;

public class GetVersion extends AUpdateCommon {

	private String strResult = "";
	
	public GetVersion(Logger logger, Connection cn) {
		super(logger, cn);
	}

	@Override
	public Object go() {
		// Формируем запрос на получение строки с данными об объекте
		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("SELECT ver");
		// With no WHERE clause, only the first returned row counts.
		sqlQuery.add("FROM obj");
		ResultSet resultSQLquery = execSQLquery(sqlQuery);
		
		// Получаем список отчетов
		ArrayList<RecordReport> listReport = getReportOnTheRequest(resultSQLquery);
		if (listReport.size() > 0) {
			strResult = listReport.get(0).getField(0);
		} else
			/* Нет записи об объекте! */
			return false;
		
		return true;
	}

	public String getStrResult() {
		return strResult;
	}
}
