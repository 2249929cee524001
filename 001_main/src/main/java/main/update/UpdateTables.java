/*
 * Runs six schema update steps on one shared connection in a fixed order, starting with U20210526
 * and ending with U20180629. Each step gets the same logger and connection. The first step whose
 * go() returns false makes this method return false at once, so later steps and the version write
 * are skipped.
 */
package main.update;

import db.SQLForDB;

import java.sql.Connection;
import java.util.logging.Logger;

import main.update.updates.U20180629;
import main.update.updates.U20180807;
import main.update.updates.U20180823;
import main.update.updates.U20190210;
import main.update.updates.U20190225;
import main.update.updates.U20210526;

public class UpdateTables extends SQLForDB {
    public UpdateTables(Logger logger, Connection connection) {
        super(logger, connection);
    }

    @Override
    public boolean go(){
        setFlLogMode(true);
        logger.info("UpdateTables: begin update...");

        U20210526 u20210526 = new U20210526(logger, getConnection());
        if (!u20210526.go()) return false;
        logger.info("U20210526: ok");

        U20190225 u20190225 = new U20190225(logger, getConnection());
        if (!u20190225.go()) return false;
        logger.info("U20190225: ok");

        U20190210 u20190210 = new U20190210(logger, getConnection());
        if (!u20190210.go()) return false;
        logger.info("U20190210: ok");

        U20180823 u20180823 = new U20180823(logger, getConnection());
        if (!u20180823.go()) return false;
        logger.info("U20180823: ok");

        U20180807 u20180807 = new U20180807(logger, getConnection());
        if (!u20180807.go()) return false;
        logger.info("U20180807: ok");

        U20180629 u20180629 = new U20180629(logger, getConnection());
        if (!u20180629.go()) return false;
        logger.info("U20180629: ok");

        // Reached only after all six steps returned true, so the inherited version marker is
        // written only after a complete pass.
        setActualVerDB();
        logger.info("UpdateTables: setActualVerDB");

        closeStatement();
        return true;
    }
}
