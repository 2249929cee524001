/*
 * Asks the user where to save a new .mdb file and returns that path, or shows a message and
 * returns a string error code.
 */
package main.create;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Paths;
import java.util.Objects;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import main.gui.ProcessBarFrame;

import utils.ConstantForAll;
import utils.UtilsForAll;

public class CreateFileNameDB {

  private ResourceBundle res;

  public CreateFileNameDB() {
    res = ResourceBundle.getBundle(ConstantForAll.RS_MESS);
  }

  public String getFileName(ProcessBarFrame frameProcessBar){

    // The proposed default is cfg.mdb in the user program config directory, and the chooser title
    // carries the program version.
    String fileNameMDB = ConstantForAll.DIRECTORY_USER_PROG_CFG + "cfg.mdb";
    fileNameMDB = UtilsForAll
        .getMdbFileWithSaveChooserInMyDoc(frameProcessBar,
            fileNameMDB,
            ConstantForAll.DIRECTORY_USER_PROG_CFG,
            res.getString("rsCreateNewMdbFile") + " (v" + ConstantForAll.PROGRAM_VERSION  + ")");

    // An empty result means no file was chosen, so "-10" comes back instead of a path; callers
    // must test for the codes before using the value.
    if (Objects.equals(fileNameMDB,"")){
      JOptionPane.showMessageDialog(null, res.getString("rsNoCreateMdbFile"));
      return "-10";
    }

    // Links are not followed; an existing path yields "-14", so this method never hands back a
    // file that is already there.
    if (Files.exists(Paths.get(fileNameMDB), LinkOption.NOFOLLOW_LINKS)) {
      JOptionPane.showMessageDialog(null, res.getString("rsFileAlreadyExists"));
      return "-14";
    }
    return fileNameMDB;
  }

}
