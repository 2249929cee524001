/*
 * Adds the LONG column ExtIndication to table device when it is missing and sets it to 0 on every
 * existing row. A failed ALTER or UPDATE returns false.
 */
package main.update.updates;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

public class U20190210 extends AUpdateCommon {
    private ArrayList<String> sqlQuery = new ArrayList<>();

    public U20190210(Logger logger, Connection connection) {
        super(logger, connection);
    }

    @Override
    public boolean go() {
        Statement statement = getStatement();
        if (statement == null) return false;
        closeStatement();

        // Skipped when the column exists, so running this again changes nothing.
        if (!existsFieldInTable("device", "ExtIndication")) {
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE device");
            sqlQuery.add("ADD ExtIndication LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE device");
            sqlQuery.add("SET ExtIndication = 0");
            if (!execPreparedStatement(sqlQuery)) return false;
        }
        return true;
    }
}
