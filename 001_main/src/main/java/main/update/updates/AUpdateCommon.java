/*
 * Base class for schema update steps, holding the caller's logger and connection plus the
 * statement last made by getStatement. Its helpers join a list of SQL lines into one string, log
 * it when a logger is set, and run it, reporting failure as false, null or an empty list instead
 * of throwing. The metadata checks for tables and columns let a subclass apply each change only
 * when it is missing, so a step can be run again. execSQLquery leaves its statement open for
 * getReportOnTheRequest, which reads the rows and then closes that statement.
 */
package main.update.updates;

import db.RecordReport;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.logging.Logger;

public abstract class AUpdateCommon {
    /**
     * May be null; each helper here checks it before logging.
     */
    public Logger logger = null;
    private Connection connection = null;
    private Statement statement;

    public AUpdateCommon(Logger logger, Connection connection) {
        this.logger = logger;
        this.connection = connection;
    }

    /**
     * Returns true when the step finished; UpdateTables stops its whole chain on the first false.
     */
    abstract public boolean go();


    public Connection getConnection() {
        return connection;
    }

    /**
     * Every call creates a new Statement and overwrites the stored field. closeStatement therefore
     * closes only the most recent statement, and any earlier one stays open unless its caller
     * closes it.
     */
    public Statement getStatement() {
        try {
            statement = connection.createStatement();
            return statement;
        } catch (SQLException e) {
            e.printStackTrace();
            if (logger != null) logger.info("AUpdateCommon.getStatement: " + e.getMessage());
            return null;
        }
    }

    /*
    **  Выполнение SQL запроса
    */
    public ResultSet execSQLquery(ArrayList<String> sqlQuery) {

        // Each line gets a trailing newline, so ["UPDATE apkp", "SET X = 0"] becomes "UPDATE
        // apkp\nSET X = 0\n".
        String strSQL = "";
        for (String iStr : sqlQuery) {
            strSQL += iStr + "\n";
        }
        if (logger != null) logger.info("SQL: \n" + strSQL);

        ResultSet resultSQLquery;
        try {
            // Not closed here: closing a JDBC statement also closes its ResultSet, so the caller
            // must pass the result to getReportOnTheRequest, which calls closeStatement after
            // reading.
            Statement statement = getStatement();
            if (statement != null) {
                resultSQLquery = statement.executeQuery(strSQL);
            } else resultSQLquery = null;
        } catch (SQLException e) {
            if (logger != null) logger.info("AUpdateCommon.execSQLquery: " + e.getMessage());
            closeStatement();
            resultSQLquery = null;
        }
        return resultSQLquery;
    }

    /*
    ** Выполнение запросов с результирующим набором данных
     */
    public ArrayList<RecordReport> getReportOnTheRequest(ResultSet resultSQLquery) {
        ArrayList<RecordReport> listReport = new ArrayList<>();

        // A null input, as execSQLquery returns on failure, gives an empty list and closes
        // nothing.
        if (resultSQLquery == null) return listReport;

        int nColumnsCount;
        try {
            nColumnsCount = resultSQLquery.getMetaData().getColumnCount();
        } catch (SQLException e) {
            if (logger != null) logger.info("AUpdateCommon.getReportOnTheRequest: " + e.getMessage());
            closeStatement();
            return listReport;
        }
        if (nColumnsCount == 0) {
            closeStatement();
            return listReport;
        }

        try {
            //обработка строк ResultSet
            while (resultSQLquery.next()) {
                // JDBC columns start at 1, so with 3 columns i runs 1, 2, 3. A SQL NULL is stored
                // as "" and any other value as its trimmed toString, so NULL and a blank text look
                // the same to callers.
                RecordReport recordReport = new RecordReport(nColumnsCount);
                //обработка полей (столбцов) строки ResultSet
                for (int i = 1; i < nColumnsCount + 1; i++) {
                    Object iObj = resultSQLquery.getObject(i);
                    if (iObj != null) recordReport.putItemField(i, iObj.toString().trim());
                    else recordReport.putItemField(i, "");
                }
                listReport.add(recordReport);
            }

        } catch (SQLException e) {
            if (logger != null) logger.info("AUpdateCommon.getReportOnTheRequest: " + e.getMessage());
            // a part of the rows is no answer: the failed read is returned as an empty list
            listReport.clear();
        }

        // Reached after both a full read and a failed one, so the statement behind the result set
        // is closed in both cases.
        closeStatement();
        return listReport;
    }

    /*
    ** проверяет есть ли в таблице strTable поле strColumn
    */
    public boolean existsFieldInTable(String strTable, String strColumn) {
        try {
            DatabaseMetaData md = getConnection().getMetaData();
            // Catalog and schema are not filtered, and table and column names are JDBC name
            // patterns, where '_' and '%' act as wildcards. One matching row is enough for true.
            // The result set is closed by try-with-resources.
            try (ResultSet rs = md.getColumns(null, null, strTable, strColumn)) {
                return (rs.next());
            }
        } catch (SQLException e) {
            if (logger != null) logger.info("AUpdateCommon.existsFieldInTable: " + e.getMessage());
            return false;
        }
    }

    /*
    ** Выполнение SQL запроса через PreparedStatement
    */
    public boolean execPreparedStatement(ArrayList<String> sqlQuery) {

        String strSQL = "";
        for (String iStr : sqlQuery) {
            strSQL += iStr + "\n";
        }
        if (logger != null) logger.info("SQL: \n" + strSQL);

        // Runs the joined SQL with no parameters, which the update steps use for ALTER TABLE,
        // UPDATE and INSERT ... SELECT. It goes straight to the connection and does not touch the
        // stored statement field.
        try (PreparedStatement preparedStatement = getConnection().prepareStatement(strSQL)) {
            preparedStatement.executeUpdate();
            return true;
        } catch (SQLException e) {
            if (logger != null) logger.info("SQLQueryForDB -> preparedStatement.executeUpdate: " + e.getMessage());
            return false;
        }
    }

    /*
    ** Выполнение SQL запроса через PreparedStatement
    */
    public boolean execPreparedStatement(ArrayList<String> sqlQuery, String strVal) {

        StringBuilder strSQL = new StringBuilder();
        for (String iStr : sqlQuery) strSQL.append(iStr).append("\n");
        if (logger != null) logger.info("SQL: \n" + strSQL);

        try (PreparedStatement preparedStatement = getConnection().prepareStatement(strSQL.toString())) {
            // The SQL must contain a placeholder at index 1; strVal is bound there as a string.
            preparedStatement.setString(1, strVal);
            preparedStatement.executeUpdate();

            return true;
        } catch (SQLException e) {
            if (logger != null) logger.info("SQLQueryForDB -> preparedStatement.executeUpdate: " + e.getMessage());
            return false;
        }
    }

    /*
    *  Выполнение SQL запроса через Statement.execute
    */
    protected boolean execStatement(ArrayList<String> sqlQuery) {

        String strSQL = "";
        for (String iStr : sqlQuery) {
            strSQL += iStr + "\n";
        }
        if (logger != null) logger.info("SQL: \n" + strSQL);

        // execute is used here instead of executeUpdate; U20180807 runs its DROP TABLE and RENAME
        // through this method. The statement comes from getStatement, so it is also the stored
        // field, and try-with-resources closes it. A null resource is skipped at close.
        try (Statement statement = getStatement()) {
            if (statement != null) {
                statement.execute(strSQL);
                return true;
            } else {
                if (logger != null) logger.info("SQLQueryForDB -> statement is null");
                return false;
            }
        } catch (SQLException e) {
            if (logger != null) logger.info("SQLQueryForDB -> statement.execute: " + e.getMessage());
            return false;
        }
    }

    /*
    ** проверяет существует ли таблица tableName
    */
    public boolean isTableExists(String tableName) {
        DatabaseMetaData md;
        try {
            md = connection.getMetaData();
        } catch (SQLException e) {
            if (logger != null) logger.info("AUpdateCommon.isTableExists: " + e.getMessage());
            return false;
        }
        ResultSet rs;
        try {
            // A null types argument matches tables of every type; tableName is a name pattern as
            // in existsFieldInTable.
            rs = md.getTables(null, null, tableName, null);
        } catch (SQLException e) {
            if (logger != null) logger.info("AUpdateCommon.isTableExists: " + e.getMessage());
            return false;
        }
        try {
            if (!rs.next()) {
                rs.close();
                return false;
            } else {
                rs.close();
                return true;
            }
        } catch (SQLException e) {
            if (logger != null) logger.info("AUpdateCommon.isTableExists: " + e.getMessage());
            return false;
        }
    }

    /**
     * The field is not reset to null, so a later call closes the same statement again; closing an
     * already closed JDBC Statement has no effect.
     */
    public void closeStatement() {
        try {
            if (statement != null) statement.close();
        } catch (SQLException e) {
            if (logger != null) logger.info("AUpdateCommon.closeStatement: " + e.getMessage());
        }
    }
}
