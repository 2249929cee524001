/*
 * Adds the LONG column num_mash to table zoneparam and to table dev_zone, each only where it is
 * missing, and sets it to 0 on every existing row. The two tables are checked separately, so if
 * dev_zone fails, zoneparam keeps its column and a rerun handles only dev_zone.
 */
package main.update.updates;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

public class U20210526 extends AUpdateCommon {
    private ArrayList<String> sqlQuery = new ArrayList<>();

    public U20210526(Logger logger, Connection connection) {
        super(logger, connection);
    }

    @Override
    public boolean go() {
        Statement statement = getStatement();
        if (statement == null) return false;
        closeStatement();

        if (!existsFieldInTable("zoneparam", "num_mash")) {
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE zoneparam");
            sqlQuery.add("ADD num_mash LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE zoneparam");
            sqlQuery.add("SET num_mash = 0");
            if (!execPreparedStatement(sqlQuery)) return false;
        }
        // Reached only if the zoneparam block did not return false.
        if (!existsFieldInTable("dev_zone", "num_mash")) {
            sqlQuery.clear();
            sqlQuery.add("ALTER TABLE dev_zone");
            sqlQuery.add("ADD num_mash LONG");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("UPDATE dev_zone");
            sqlQuery.add("SET num_mash = 0");
            if (!execPreparedStatement(sqlQuery)) return false;
        }
        return true;
    }
}
