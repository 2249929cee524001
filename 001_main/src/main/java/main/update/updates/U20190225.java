/*
 * Adds the LONG column RingUart to table apkp when it is missing and sets it to 0 on every
 * existing row. It returns false as soon as a statement fails.
 */
package main.update.updates;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

public class U20190225 extends AUpdateCommon {
    private ArrayList<String> sqlQuery = new ArrayList<>();

    public U20190225(Logger logger, Connection connection) {
        super(logger, connection);
    }

    @Override
    public boolean go() {
        Statement statement = getStatement();
        if (statement == null) return false;
        closeStatement();

        // Checked first, so a second run adds nothing.
        if (!existsFieldInTable("apkp", "RingUart")) {
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE apkp");
            sqlQuery.add("ADD RingUart LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE apkp");
            sqlQuery.add("SET RingUart = 0");
            if (!execPreparedStatement(sqlQuery)) return false;
        }

        return true;
    }
}
