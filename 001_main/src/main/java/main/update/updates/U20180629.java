/*
 * Adds five text columns to table apkp, each only if it is missing, and fills every existing row
 * with an empty string. Each column is checked on its own, so a run stopped by a failure adds only
 * the missing columns when run again. Any failed statement makes go() return false, and columns
 * added earlier stay in place.
 */
package main.update.updates;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

public class U20180629 extends AUpdateCommon {
    /**
     * Shared by every statement in go() and cleared before each one, so no lines carry over from
     * the previous query.
     */
    private ArrayList<String> sqlQuery = new ArrayList<>();

    public U20180629(Logger logger, Connection connection) {
        super(logger, connection);
    }

    @Override
    public boolean go() {
        // This statement is used only to test that the connection works, and is closed at once.
        Statement statement = getStatement();
        // A null statement means getStatement could not create one on this connection, so the step
        // fails before making any change.
        if (statement == null) return false;
        closeStatement();

        // The UPDATE below runs only in the same pass as the ALTER; once the column exists,
        // neither statement runs again.
        if (!existsFieldInTable("apkp", "IP_KSOD")) {
            // IP КСОД
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD IP_KSOD VARCHAR(20)");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            // Has no WHERE clause, so it sets every row; without it, rows already present keep
            // NULL in the new column.
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET IP_KSOD = ''");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        if (!existsFieldInTable("apkp", "MaskaSubnet")) {
            // маска подсети
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD MaskaSubnet VARCHAR(20)");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET MaskaSubnet = ''");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        if (!existsFieldInTable("apkp", "IP_Gateway")) {
            // шлюз
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD IP_Gateway VARCHAR(20)");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET IP_Gateway = ''");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        if (!existsFieldInTable("apkp", "IP_Server")) {
            // IP Сервер
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD IP_Server VARCHAR(20)");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET IP_Server = ''");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        // This column is VARCHAR(10), while the four address columns above are VARCHAR(20).
        if (!existsFieldInTable("apkp", "PortServer")) {
            // порт Сервер
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD PortServer VARCHAR(10)");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET PortServer = ''");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        return true;
    }
}
