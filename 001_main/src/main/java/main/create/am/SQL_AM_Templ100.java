/*
 * Fills the smoke row that the parent constructor inserted with the settings of template 100. The
 * SQL_AM_Templ constructor calls update() only after isAmExists() is true, and the WHERE clause
 * targets that row through getIdAM().
 */
package main.create.am;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Logger;

import main.create.ConstantForTable;

public class SQL_AM_Templ100 extends SQL_AM_Templ{	
	
	public SQL_AM_Templ100(Logger logger, Connection conn) {
		super(logger, conn,"100");
	}	
	
	@Override
	boolean update() {
		
		ArrayList<String> sqlQuery = new ArrayList<>();

		// Every SET assignment except the TemplateType one ends in a comma, because the pieces run
		// as one statement. An assignment added after TemplateType needs a comma put on that line.
		sqlQuery.add("UPDATE smoke");
		sqlQuery.add("SET");
		
		sqlQuery.add("id_apkp=0,");
		sqlQuery.add("id_mash=0,");
		sqlQuery.add("row=0,");
		sqlQuery.add("colum=0,");
		sqlQuery.add("address=0,");

		sqlQuery.add("nameVPU='"+ConstantForTable.TD_A6_MSH4Ks+"',");
		sqlQuery.add("name='"+ConstantForTable.TD_A6_MSH4Ks+"',");
		sqlQuery.add("type='"+ConstantForTable.TD_TEMPLATE+"',");
		sqlQuery.add("Show='"+ConstantForTable.T_MSH4K+"',");
		
		// This adds ten zero assignments, Fault1 through Alarm_night1 and then Fault2 through
		// Alarm_night2.
		for (int i=1; i<=2; i++) {
			sqlQuery.add("Fault"+i+"=0,");
			sqlQuery.add("Warn_day"+i+"=0,");
			sqlQuery.add("Warn_night"+i+"=0,");
			sqlQuery.add("Alarm_day"+i+"=0,");
			sqlQuery.add("Alarm_night"+i+"=0,");
		}			
		
		sqlQuery.add("id_zone=0, delayON=0, timeVER=5, pauseVER=10, autoVER=1,");				
		sqlQuery.add("type_shl1=2, type_shl2=1, type_shl3=8, type_shl4=6,");				
		for (int i=1; i<=4; i++)	sqlQuery.add("zone_"+i+"=0,");
		sqlQuery.add("type_rele1=1, type_rele2=0,");				
		// Only the fourth pair is active here: condON_4=2 with resultON_4=1.
		sqlQuery.add("condON_1=0, condON_2=0, condON_3=0, condON_4=2,");
		sqlQuery.add("resultON_1=0, resultON_2=0, resultON_3=0, resultON_4=1,");				
		for (int i=1; i<=4; i++)	sqlQuery.add("resultOFF_"+i+"=0,");
		sqlQuery.add("TimeOutON=0,timeON=10,timeOFF=255,prioritet=0,checkON=0,");							

		// This template sets keyVER=1 and ControlR1=1 and leaves HoldON out, so HoldON keeps the
		// value the insert left.
		sqlQuery.add("keyVER=1,");
		sqlQuery.add("ControlR=0,");
		sqlQuery.add("ControlR1=1,");
		sqlQuery.add("time_control=0,");
		
		
		sqlQuery.add("Template=100,");		
		sqlQuery.add("TemplateId=0,");
		sqlQuery.add("TemplateDescr='"+ConstantForTable.TEMPL_100_SMOKEPROTEKT+"',");
	
		sqlQuery.add("TemplateType='"+ConstantForTable.TD_A6_MSH4K+"'");
		
		// Without this clause, every row in smoke would be overwritten.
		sqlQuery.add("WHERE id = "+getIdAM());

		return execPreparedStatement(sqlQuery);				
	}  
	
}//end of class
