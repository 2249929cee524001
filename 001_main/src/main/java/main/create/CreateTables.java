/*
 * Builds the tables of a new database in a fixed order through one SQL_CreateTables bound to the
 * given connection. Right after creating obj, xml_dev and xml_sec, it fills each with starting
 * rows. Every step returns a flag, and go reports true only when each step ran and succeeded.
 */
package main.create;

import db.AccessToMSAccess;

import java.util.logging.Logger;

public class CreateTables {

  private Logger logger;
  private SQL_CreateTables sqlCreateTables;

  public CreateTables(Logger logger, AccessToMSAccess accessToMSAccess) {
    this.logger = logger;
    this.sqlCreateTables = new SQL_CreateTables(logger, accessToMSAccess.getConnection());
  }

  /**
   * This method logs only successes, so a false return is the only failure signal it gives.
   */
  public boolean go() {

    boolean boolResult = true;

    if (!sqlCreateTables.createTable_objnew("obj")) {
      boolResult = false;
    } else {
      logger.info("the table is created: obj");
    }

    // The obj insert runs only if nothing has failed so far, so rows are never inserted after a
    // failed create.
    if (boolResult) {
      if (!sqlCreateTables.insertFirstDataTo_obj()) {
        boolResult = false;
      } else {
        logger.info("insert first data to: obj");
      }
    }

    // Unlike the later steps, xml_dev and xml_sec creation is not guarded by boolResult, so it is
    // attempted even after obj failed. Their inserts are still skipped once anything has failed.
    if (!sqlCreateTables.createTable_XMLdev()) {
      boolResult = false;
    } else {
      logger.info("the table is created: xml_dev");
    }

    if (boolResult) {
      if (!sqlCreateTables.insertFirstDataTo_XMLdev()) {
        boolResult = false;
      } else {
        logger.info("insert first data to: xml_dev");
      }
    }

    if (!sqlCreateTables.createTable_XMLsec()) {
      boolResult = false;
    } else {
      logger.info("the table is created: xml_sec");
    }

    if (boolResult) {
      if (!sqlCreateTables.insertFirstDataTo_XMLsec()) {
        boolResult = false;
      } else {
        logger.info("insert first data to: xml_sec");
      }
    }

    // From script onward every step is guarded, so the first failure skips all the remaining
    // tables. For example, if apkp fails, device through name_dev are never created.
    if (boolResult) {
      if (!sqlCreateTables.createTable_script()) {
        boolResult = false;
      } else {
        logger.info("the table is created: script");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_script_cmd()) {
        boolResult = false;
      } else {
        logger.info("the table is created: script_cmd");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_apkp()) {
        boolResult = false;
      } else {
        logger.info("the table is created: apkp");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_device()) {
        boolResult = false;
      } else {
        logger.info("the table is created: device");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_smoke()) {
        boolResult = false;
      } else {
        logger.info("the table is created: smoke");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_dev_abu()) {
        boolResult = false;
      } else {
        logger.info("the table is created: dev_abu");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_dev_kspa()) {
        boolResult = false;
      } else {
        logger.info("the table is created: dev_kspa");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_dev_vpiu()) {
        boolResult = false;
      } else {
        logger.info("the table is created: dev_vpiu");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_dev_zone()) {
        boolResult = false;
      } else {
        logger.info("the table is created: dev_zone");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_zoneparam()) {
        boolResult = false;
      } else {
        logger.info("the table is created: zoneparam");
      }
    }

    if (boolResult) {
      if (!sqlCreateTables.createTable_name_dev()) {
        boolResult = false;
      } else {
        logger.info("the table is created: name_dev");
      }
    }
    // True only when every create and insert ran and succeeded; any skipped step implies an
    // earlier false.
    return boolResult;
  }

}
