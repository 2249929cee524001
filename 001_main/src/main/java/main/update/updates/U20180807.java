/*
 * Creates the xml_dev and xml_sec tables with their first data through SQL_CreateTables when they
 * are missing. It then rebuilds table obj from six of its columns: it copies those into obj_new,
 * drops obj and renames obj_new to obj. The rename is decided by which tables exist, not by the
 * XMLdev check, so it also finishes when an earlier run stopped between the drop and the rename.
 */
package main.update.updates;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

import main.create.SQL_CreateTables;

public class U20180807 extends AUpdateCommon {
    private ArrayList<String> sqlQuery = new ArrayList<>();

    public U20180807(Logger logger, Connection connection) {
        super(logger, connection);
    }

    @Override
    public boolean go() {

        Statement statement = getStatement();
        if (statement == null) return false;
        closeStatement();

        // Unlike the base helpers, this call does not check for a null logger.
        logger.info("SQL_UpdateTables: update_20180807...");

        SQL_CreateTables sqlCreateTables = new SQL_CreateTables(logger, getConnection());

        // Creating a table and loading its first data happen only together, when the table is
        // absent.
        if (!isTableExists("xml_dev")) {
            if (!sqlCreateTables.createTable_XMLdev()) return false;
            logger.info("SQL_UpdateTables: update_20180807: createTable_XMLdev: ok");
            if (!sqlCreateTables.insertFirstDataTo_XMLdev()) return false;
            logger.info("SQL_UpdateTables: update_20180807: insertFirstDataTo_XMLdev: ok");
        }

        if (!isTableExists("xml_sec")) {
            if (!sqlCreateTables.createTable_XMLsec()) return false;
            logger.info("SQL_UpdateTables: update_20180807: createTable_XMLsec: ok");
            if (!sqlCreateTables.insertFirstDataTo_XMLsec()) return false;
            logger.info("SQL_UpdateTables: update_20180807: insertFirstDataTo_XMLsec: ok");
        }

        // пересоздание таблицы obj без устаревших полей
        if (existsFieldInTable("obj", "XMLdev")) {
            sqlCreateTables.createTable_objnew("obj_new");

            sqlQuery.clear();
            // Only these six columns are copied, so XMLdev and any other column of obj are lost
            // when the old table is dropped next.
            sqlQuery.add("INSERT INTO obj_new(name, type, ver, BINver, BINverKSD, BINverKSO)");
            sqlQuery.add("SELECT name, type, ver, BINver, BINverKSD, BINverKSO FROM obj");
            if (!execPreparedStatement(sqlQuery)) return false;

            sqlQuery.clear();
            sqlQuery.add("DROP TABLE obj");
            // Dropped only after the copy succeeded, since a failed INSERT returns first.
            if (!execStatement(sqlQuery)) return false;
        }

        // obj_new without obj: just dropped above, or left so by a run that failed at the rename
        if (!isTableExists("obj") && isTableExists("obj_new")) {
            sqlQuery.clear();
            // Gives the rebuilt table the old name, so code that reads obj finds it again.
            sqlQuery.add("ALTER TABLE obj_new RENAME TO obj");
            if (!execStatement(sqlQuery)) return false;
        }

        return true;
    }
}
