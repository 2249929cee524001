/*
 * Inserts a new smoke row whose id comes from getRandomId while the object is being built, and
 * records whether that insert succeeded. Subclasses then use that flag and getIdAM() to fill in
 * the same row.
 */
package main.create.am;

import db.SQLForDB;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Logger;

class SQL_AM extends SQLForDB{

	private int idAM;
	private boolean amExists=false;
	
	SQL_AM(Logger logger, Connection conn) {
		super(logger, conn);
		setFlLogMode(false);

		// This runs before any subclass constructor body, so idAM and amExists are already set
		// when SQL_AM_Templ checks them and calls update().
		amExists=insertAM();
	}

	  @Override
	public boolean go() {
		
		return false;
	}	
	
	private boolean insertAM() {
		
		ArrayList<String> sqlQuery = new ArrayList<>();
		
		idAM=getRandomId("smoke");
		
		sqlQuery.add("INSERT INTO smoke");
		sqlQuery.add("(id)");
		sqlQuery.add("VALUES ("+idAM+")");		

		return execStatement(sqlQuery);
	}

	boolean isAmExists() {
		return amExists;
	}	
	
	int getIdAM() {
		return idAM;
	}	


	
}
