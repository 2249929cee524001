/*
 * Runs the five template classes 100 to 104 against one shared connection and reports whether all
 * of them returned true from isTemplExists.
 */
package main.create;

import db.AccessToMSAccess;

import java.sql.Connection;
import java.util.logging.Logger;

import main.create.am.SQL_AM_Templ100;
import main.create.am.SQL_AM_Templ101;
import main.create.am.SQL_AM_Templ102;
import main.create.am.SQL_AM_Templ103;
import main.create.am.SQL_AM_Templ104;

public class CreateTemplatesAM {

  private Logger logger;
  private Connection connection;

  public CreateTemplatesAM(Logger logger, AccessToMSAccess accessToMSAccess) {
    this.logger = logger;
    this.connection = accessToMSAccess.getConnection();
  }

  public boolean go() {
    // && stops at the first false, so later templates are neither constructed nor called; for
    // example, a false from 102 means 103 and 104 never run.
    return (new SQL_AM_Templ100(logger, connection).isTemplExists()) &&
            (new SQL_AM_Templ101(logger, connection).isTemplExists()) &&
            (new SQL_AM_Templ102(logger, connection).isTemplExists()) &&
            (new SQL_AM_Templ103(logger, connection).isTemplExists()) &&
            (new SQL_AM_Templ104(logger, connection).isTemplExists());
  }

}
