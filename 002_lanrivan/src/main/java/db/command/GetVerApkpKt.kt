/*
 * Reads one row of the apkp table, selected by the address given to the constructor, into four
 * public string fields. go() builds the query, runs it through the inherited execSQLquery and
 * getReportOnTheRequest, and returns whether any row came back. When no row is found the fields
 * keep their earlier values. Call go() before reading the fields or toString().
 */
package db.command

import db.AUpdateCommon
import db.RecordReport
import java.sql.Connection
import java.sql.ResultSet
import java.util.logging.Logger

class GetVerApkpKt(
    logger: Logger,
    connection: Connection,
    val intAdrAPKP: Int
) :
    AUpdateCommon(
        logger,
        connection
    ) {

    var strMode: String = ""
    var strV5Mode: String = ""
    var typeDev: String = ""
    var idAPKP: String = ""
    override fun go(): Boolean {
        val sqlQuery = ArrayList<String>()

        sqlQuery.add("SELECT mode, v5mode, type, id")
        sqlQuery.add("FROM apkp")
        sqlQuery.add("WHERE address = $intAdrAPKP")

        val resultSQLquery = execSQLquery(sqlQuery)
        val listReport = getReportOnTheRequest(resultSQLquery)
        // Only the first row is used. The indices 0 to 3 follow the SELECT column order, so
        // changing the column list means changing these getField indices too.
        if (listReport.size > 0) {
            strMode = listReport[0].getField(0)
            strV5Mode = listReport[0].getField(1)
            typeDev = listReport[0].getField(2)
            idAPKP = listReport[0].getField(3)
            return true
        }
        return false
    }

    fun generateFileName(): String {
        return ""
    }

    override fun toString(): String {
        return "address: $intAdrAPKP; mode: $strMode; v5mode: $strV5Mode; type: $typeDev; id: $idAPKP"
    }
}
