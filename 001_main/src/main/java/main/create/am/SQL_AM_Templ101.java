/*
 * Fills the smoke row inserted by the parent constructor with the template 101 settings. The
 * SQL_AM_Templ constructor runs update() only when the insert succeeded, and the WHERE clause
 * limits it to the row with id getIdAM().
 */
package main.create.am;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Logger;

import main.create.ConstantForTable;

public class SQL_AM_Templ101 extends SQL_AM_Templ{	
	
	public SQL_AM_Templ101(Logger logger, Connection conn) {
		super(logger, conn,"101");
	}	
	
	@Override
	boolean update() {
		
		ArrayList<String> sqlQuery = new ArrayList<>();

		sqlQuery.add("UPDATE smoke");
		sqlQuery.add("SET");
		
		// Placement fields are zeroed. Every assignment except the final TemplateType one ends in
		// a comma, because the fragments form one SET list.
		sqlQuery.add("id_apkp=0,");
		sqlQuery.add("id_mash=0,");
		sqlQuery.add("row=0,");
		sqlQuery.add("colum=0,");
		sqlQuery.add("address=0,");

		sqlQuery.add("nameVPU='"+ConstantForTable.TD_A6_MSH4Us+"',");
		sqlQuery.add("name='"+ConstantForTable.TD_A6_MSH4Us+"',");
		sqlQuery.add("type='"+ConstantForTable.TD_TEMPLATE+"',");
		sqlQuery.add("Show='"+ConstantForTable.T_MSH4U+"',");
		
		// This expands to ten zero assignments, Fault1 through Alarm_night1 and then Fault2
		// through Alarm_night2.
		for (int i=1; i<=2; i++) {
			sqlQuery.add("Fault"+i+"=0,");
			sqlQuery.add("Warn_day"+i+"=0,");
			sqlQuery.add("Warn_night"+i+"=0,");
			sqlQuery.add("Alarm_day"+i+"=0,");
			sqlQuery.add("Alarm_night"+i+"=0,");
		}			
		
		// Compared with template 100, pauseVER is 0 here, and all four type_shl values are 1.
		sqlQuery.add("id_zone=0, delayON=0, timeVER=5, pauseVER=0, autoVER=1,");				
		sqlQuery.add("type_shl1=1, type_shl2=1, type_shl3=1, type_shl4=1,");				
		for (int i=1; i<=4; i++)	sqlQuery.add("zone_"+i+"=0,");
		sqlQuery.add("type_rele1=1, type_rele2=0,");				
		// The first two conditions use 2, and all four resultON values are nonzero.
		sqlQuery.add("condON_1=2, condON_2=2, condON_3=0, condON_4=0,");
		sqlQuery.add("resultON_1=2, resultON_2=2, resultON_3=1, resultON_4=1,");				
		for (int i=1; i<=4; i++)	sqlQuery.add("resultOFF_"+i+"=0,");
		sqlQuery.add("TimeOutON=0,timeON=20,timeOFF=255,prioritet=0,checkON=0,");							
		
		sqlQuery.add("keyVER=0,");
		sqlQuery.add("ControlR=0,");
		sqlQuery.add("ControlR1=0,");
		sqlQuery.add("time_control=0,");
		// HoldON is set here but not in template 100.
		sqlQuery.add("HoldON=1,");
		
		sqlQuery.add("Template=101,");		
		sqlQuery.add("TemplateId=0,");
		sqlQuery.add("TemplateDescr='"+ConstantForTable.TEMPL_101_SMOKEPROTEKT+"',");
	
		sqlQuery.add("TemplateType='"+ConstantForTable.TD_A6_MSH4U+"'");
		
		// This limits the update to the row inserted for this object.
		sqlQuery.add("WHERE id = "+getIdAM());

		return execPreparedStatement(sqlQuery);				
	}  
	
}//end of class
