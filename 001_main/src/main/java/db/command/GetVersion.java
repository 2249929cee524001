package db.command;

import db.RecordReport;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.logging.Logger;

import main.update.updates.AUpdateCommon;

// получаем версию БД из таблицы obj

public class GetVersion extends AUpdateCommon{

	// результат выполнения
    private String strResult = "";
	
	/**
	 * Reads the version from the first row of obj. Any further rows are ignored.
	 */
	public GetVersion(Logger logger, Connection connection) {
		super(logger, connection);
	}

	@Override
	public boolean go() {
		// возвращаемый результат
		boolean boolResult = false;
		ArrayList<String> sqlQuery;
		
		// делаем запрос в БД
		sqlQuery = new ArrayList<String>();
		sqlQuery.add("SELECT ver");
		// an update that failed between dropping obj and renaming obj_new left the rows in obj_new
		sqlQuery.add(!isTableExists("obj") && isTableExists("obj_new") ? "FROM obj_new" : "FROM obj");
		ResultSet resultSQLquery = execSQLquery(sqlQuery);
		
		// разбираем результат
		ArrayList<RecordReport> listReport = getReportOnTheRequest(resultSQLquery);
		if (listReport.size() > 0) {
			// The field may hold an empty string; TaskUpdateDB treats "" as a missing version.
			this.strResult = listReport.get(0).getField(0);
			boolResult = true;
		}
		
		return(boolResult);
	}

	public String getStrResult() {
		return strResult;
	}
}
