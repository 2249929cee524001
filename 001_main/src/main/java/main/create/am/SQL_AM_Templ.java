package main.create.am;

import java.sql.Connection;
import java.util.logging.Logger;

/**
 * Construction runs insert then update in order, so update() runs inside the super constructor
 * chain and must not rely on subclass fields.
 */
public abstract class SQL_AM_Templ extends SQL_AM{

	private boolean templExists=false;	
	
	SQL_AM_Templ(Logger logger, Connection conn, String numTempl) {
		super(logger, conn);
		setFlLogMode(false);

		// Skips the update when the insert failed, leaving templExists false.
		if (isAmExists()) {
			templExists=update(); 
		}

		if (templExists) logger.info("created a Template "+numTempl+" for AM");
	}

	// fills the freshly inserted row with the template's settings
	abstract boolean update() ;
	
	
	public boolean isTemplExists() {
		return templExists;
	}	
	
}//end of class
