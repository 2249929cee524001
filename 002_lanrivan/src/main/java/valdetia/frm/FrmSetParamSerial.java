/*
 * Wraps a FrmSetComAdrPass panel for serial port settings and reports its check results to the
 * main window. checkSerialPort checks the port and then the address, shows the quoted port name or
 * "---" in the top info line, and enables the terminate button only when both checks pass.
 */
package valdetia.frm;

import containers.EPanelParam;
import containers.FrmContainerProgram;

import sydenex.treemenu.MenuNode;

import java.util.logging.Logger;

import javax.swing.border.TitledBorder;

import utils.gui.GUIProgram;

public class  FrmSetParamSerial  extends SetParam{
    
    private FrmSetComAdrPass jpCOM;
    

    public FrmSetParamSerial(FrmContainerProgram mainContainer) {
        super(true);
        Logger.getLogger("GlobalLogger");
        
        jpCOM = new FrmSetComAdrPass(mainContainer);
        add(jpCOM);
    }

    @Override
    public void setViewItemParam(MenuNode itemNode) {
        setTitleBorder(itemNode.getTextNode(), (TitledBorder)getBorder()); 
        jpCOM.setViewItemParam();

    }
    private String getCOM(){
         return jpCOM.getStrCOMport();
    }
    
    public void checkSerialPort(boolean switcher){
        boolean result = jpCOM.checkPort(switcher);
        fillTopInfoForMain(result);
        // The address is checked only after the port passes; a failed port leaves result false and
        // skips checkAdr.
        if (result) 
            result = jpCOM.checkAdr(switcher);
        GUIProgram.getFrmContainerProgram().containerFormsCommand.frmExecCmd.setEnabledBtnTerminate(result);
        // With switcher set, the view is refreshed only while this serial panel is the one shown.
        if (switcher&&GUIProgram.getFrmContainerProgram().containerFormsParam.getTypeItemPanel()==EPanelParam.PANEL_SET_PARAM_SERIAL)
           jpCOM.setViewItemParam();
    }
    
    private void fillTopInfoForMain(boolean statusCOMport){
        String strItemCOM = '"'+getCOM()+'"';
        if (!statusCOMport) strItemCOM = "---";
        GUIProgram.getFrmContainerProgram().getFrmPanelInfo().setTopInfo("COM-порт: "+strItemCOM);
    }

    public FrmSetComAdrPass getJpCOM() {
        return jpCOM;
    }
    
}
