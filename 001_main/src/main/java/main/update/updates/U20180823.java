/*
 * Adds five LONG columns to table apkp, each only if it is missing, and sets a starting value on
 * every existing row. The values are TimeOutON2 = 10, TimeOpen1 = 5, TimeOpen2 = 5, TypeEthernet =
 * 0 and TypeCfg = 1. Each column is handled on its own, so a rerun after a failure adds only the
 * missing ones. Any failed statement ends go() with false.
 */
package main.update.updates;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

public class U20180823 extends AUpdateCommon {
    private ArrayList<String> sqlQuery = new ArrayList<>();

    public U20180823(Logger logger, Connection connection) {
        super(logger, connection);
    }

    @Override
    public boolean go() {
        // Fails the step at once if getStatement cannot create a statement on the connection; the
        // probe statement is closed right away.
        Statement statement = getStatement();
        if (statement == null) return false;
        closeStatement();


        // The UPDATE in each block runs only in the pass that adds that column.
        if (!existsFieldInTable("apkp", "TimeOutON2")) {
            // время таймаута 2
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD TimeOutON2 LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            // With no WHERE clause, every row present gets 10 rather than NULL.
            sqlQuery.add("SET TimeOutON2 = 10");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        if (!existsFieldInTable("apkp", "TimeOpen1")) {
            // время первого раскрытия
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD TimeOpen1 LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET TimeOpen1 = 5");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        if (!existsFieldInTable("apkp", "TimeOpen2")) {
            // время второго раскрытия
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD TimeOpen2 LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET TimeOpen2 = 5");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        if (!existsFieldInTable("apkp", "TypeEthernet")) {
            // тип Ethernet
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD TypeEthernet LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET TypeEthernet = 0");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        // TypeCfg starts at 1, unlike TypeEthernet, which starts at 0.
        if (!existsFieldInTable("apkp", "TypeCfg")) {
            // тип Cfg (конфигурация)
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD TypeCfg LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET TypeCfg = 1");
            if (!execPreparedStatement(sqlQuery)) return false;
        }
        return true;
    }
}
