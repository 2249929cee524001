/*
 * Looks up one row of the apkp table by its numeric address and keeps its mode, v5mode, type and
 * id columns in fields. go() builds the query as text lines, runs it through the inherited
 * execSQLquery, converts the result to report records and copies the first record's fields. It
 * returns this on a hit and null when no row matches, so the getters hold real data only after a
 * successful go().
 */
package db.command;

import db.AUpdateCommon;
import db.RecordReport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Logger;

public class GetVerApkp extends AUpdateCommon {

	/**
	 * These fields start as empty strings and are overwritten only when a row is found.
	 */
	private String strMode = "", strV5Mode = "", typeDev = "", idAPKP = "";
	private int intAdrAPKP;
	
	public GetVerApkp(Logger logger, Connection cn, int intAdrAPKP) {
		super(logger, cn);
		this.intAdrAPKP = intAdrAPKP;
	}

	@Override
	public Object go() {
		// Формируем запрос на получение строки с данными по идентификатору АПКП
		ArrayList<String> sqlQuery = new ArrayList<String>();
		sqlQuery.add("SELECT mode, v5mode, type, id");
		sqlQuery.add("FROM apkp");
		sqlQuery.add("WHERE address = "+intAdrAPKP);
		ResultSet resultSQLquery = execSQLquery(sqlQuery);
		
		// Получаем список отчетов
		ArrayList<RecordReport> listReport = getReportOnTheRequest(resultSQLquery);
		if (listReport.size() > 0) {
			// Получаем данные
			strMode = listReport.get(0).getField(0);
			// Field indexes 0 to 3 follow the column order of the SELECT; if several rows share
			// the address, only the first is used.
			strV5Mode = listReport.get(0).getField(1);
			typeDev = listReport.get(0).getField(2);
			idAPKP = listReport.get(0).getField(3);
		} else
			/* Нет записи об АПКП с таким адресом! */
			return null;
		return this;
	}

	public String getStrMode() {
		return strMode;
	}
	
	public String getStrV5Mode() {
		return strV5Mode;
	}

	public String getTypeDev() {
		return typeDev;
	}
	
	public String getIdAPKP() {
		return idAPKP;
	}
}
