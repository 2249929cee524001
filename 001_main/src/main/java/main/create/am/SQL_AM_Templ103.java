/*
 * Writes the template 103 settings into the smoke row that the parent constructor inserted.
 * update() runs only after that insert succeeds, and its WHERE clause selects the row by
 * getIdAM().
 */
package main.create.am;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.logging.Logger;

import main.create.ConstantForTable;

public class SQL_AM_Templ103 extends SQL_AM_Templ{	
	
	public SQL_AM_Templ103(Logger logger, Connection conn) {
		super(logger, conn,"103");
	}	
	
	@Override
	boolean update() {
		
		ArrayList<String> sqlQuery = new ArrayList<>();

		sqlQuery.add("UPDATE smoke");
		sqlQuery.add("SET");
		
		// Placement fields are zeroed. Every assignment except the final TemplateType one ends
		// with a comma, because the fragments make one SET list.
		sqlQuery.add("id_apkp=0,");
		sqlQuery.add("id_mash=0,");
		sqlQuery.add("row=0,");
		sqlQuery.add("colum=0,");
		sqlQuery.add("address=0,");

		sqlQuery.add("nameVPU='"+ConstantForTable.TD_A6_MSH4Us+"',");
		sqlQuery.add("name='"+ConstantForTable.TD_A6_MSH4Us+"',");
		sqlQuery.add("type='"+ConstantForTable.TD_TEMPLATE+"',");
		sqlQuery.add("Show='"+ConstantForTable.T_MSH4U+"',");
		
		// The loop adds ten zero assignments, five column names each for suffixes 1 and 2.
		for (int i=1; i<=2; i++) {
			sqlQuery.add("Fault"+i+"=0,");
			sqlQuery.add("Warn_day"+i+"=0,");
			sqlQuery.add("Warn_night"+i+"=0,");
			sqlQuery.add("Alarm_day"+i+"=0,");
			sqlQuery.add("Alarm_night"+i+"=0,");
		}			
		
		sqlQuery.add("id_zone=0, delayON=0, timeVER=0, pauseVER=0, autoVER=0,");				
		// Here all four type_shl values are 0, and every condON and resultON below is also 0.
		sqlQuery.add("type_shl1=0, type_shl2=0, type_shl3=0, type_shl4=0,");				
		for (int i=1; i<=4; i++)	sqlQuery.add("zone_"+i+"=0,");
		// Both relay types are 1, unlike templates 100 to 102, which set type_rele2=0.
		sqlQuery.add("type_rele1=1, type_rele2=1,");				
		sqlQuery.add("condON_1=0, condON_2=0, condON_3=0, condON_4=0,");
		sqlQuery.add("resultON_1=0, resultON_2=0, resultON_3=0, resultON_4=0,");				
		for (int i=1; i<=4; i++)	sqlQuery.add("resultOFF_"+i+"=0,");
		sqlQuery.add("TimeOutON=0,timeON=255,timeOFF=255,prioritet=0,checkON=0,");							
		
		sqlQuery.add("keyVER=0,");
		// ControlR and ControlR1 are both 1 here. This is what separates template 103 from
		// template 104.
		sqlQuery.add("ControlR=1,");
		sqlQuery.add("ControlR1=1,");
		sqlQuery.add("time_control=0,");
		sqlQuery.add("HoldON=0,");
		
		sqlQuery.add("Template=103,");		
		sqlQuery.add("TemplateId=0,");
		sqlQuery.add("TemplateDescr='"+ConstantForTable.TEMPL_103_SMOKEPROTEKT+"',");
	
		sqlQuery.add("TemplateType='"+ConstantForTable.TD_A6_MSH4U+"'");
		
		// Without this filter, the whole smoke table would get these values.
		sqlQuery.add("WHERE id = "+getIdAM());

		return execPreparedStatement(sqlQuery);				
	}  
	
}//end of class
