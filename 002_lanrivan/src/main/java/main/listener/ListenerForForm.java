/*
 * Observer that routes messenger messages to a command form by their first character: % runs a
 * virtual command, # runs a command with a payload, $ sets the status line, and anything else goes
 * to the result text area. Virtual commands toggle buttons, tabs and config inputs, track single
 * or multi-session state, and start loads or sends through the form's command executor.
 */
package main.listener;

import lanrivan.messenger.ArgForMessenger;
import lanrivan.messenger.CmdForMessenger;
import lanrivan.messenger.ListenerForSession;

import sydenex.frm.FrmExecCmd;

import java.util.Observable;
import java.util.Observer;

public class ListenerForForm extends ListenerForSession implements Observer {

	FrmExecCmd frm;

	public ListenerForForm(FrmExecCmd frmExecCmd) {
		frm = frmExecCmd;
	}

	@Override
	public void update(Observable o, Object arg) {

		// если через %, то это вызов виртуальной функции
		ArgForMessenger struct = new ArgForMessenger ((ArgForMessenger)arg);
		// Prefixes are tested only at index 0 and in the order %, #, $, so a message like "%#x"
		// counts as a virtual command.
		if (struct.strSendMess.indexOf('%') == 0) {
			execVirtualCommand(struct.strSendMess);
			return;
		}
		// если через # "до", то это вызов вирт функции добавления данных
		if (struct.strSendMess.indexOf('#') == 0) {
			execVirtualCommandAppend(struct);
			return;
		}
		// если через $, то это вывод в статус
		if (struct.strSendMess.indexOf('$') == 0) {
			outputStringToStatus(struct.strSendMess);
			return;
		}

		outputStringToTextArea(struct);

	}

	/**
	 * Builds the line from an optional title, the message and a newline; title "A>" and message
	 * "ok" give "A>ok\n". Without modeAppend this text replaces the whole area.
	 */
	private void outputStringToTextArea(ArgForMessenger struct) {
		String text = "";
		if (struct.modeTitle) {
			text =  text + frm.titleCmd;
		}
		text = text + struct.strSendMess;

		text = text + "\n";

		if (struct.modeAppend ) {
			if (struct.modeReplace) {
				frm.lock.lock();
				try {
					// Insert, then truncate: with posInArray 5 and a 4-character line, text up to
					// index 9 is kept and the rest is dropped. The form's lock holds both steps
					// together, and an out-of-range position is caught and printed.
					frm.ta_Result.insert(text, struct.posInArray);
					StringBuilder strarr = new StringBuilder(frm.ta_Result.getText());
					strarr.delete(struct.posInArray + text.length(), strarr.length() );
					frm.ta_Result.setText(strarr.toString());
				} catch (IllegalArgumentException|StringIndexOutOfBoundsException ex) {
					ex.printStackTrace();
				} finally {
					frm.lock.unlock();
				}
			} else {
				frm.ta_Result.append(text);
			}
		} else {
			frm.ta_Result.setText(text);
		}
	}

	private void outputStringToStatus(String strSendMess) {
		// The leading $ is dropped and the rest is prefixed with <html>.
		String iStr = strSendMess.substring(1);
		frm.getMainContainer().setStatus("<html>"+iStr);
	}

	private void execVirtualCommandAppend(ArgForMessenger arg) {

		// strSendMess names the command and strSendAppend carries the file name; unknown types do
		// nothing.
		CmdForMessenger typeCmd = CmdForMessenger.getTypeByStr(arg.strSendMess);

		switch (typeCmd) {
		case SESSION_VIEWRESULT_BYFILE:
			frm.loadTableFromFile(arg.strSendAppend, true);
			break;
		case SESSION_SET_FILENAME_JOURNAL:
			frm.setFileNameByJournal(arg.strSendAppend);
			break;
		default:
			break;
		}
		
	}

	private void execVirtualCommand(String strCommand) {
		
		CmdForMessenger typeCmd = CmdForMessenger.getTypeByStr(strCommand);
		
		switch (typeCmd) {
		case ENABLE_BUTTON_TERMINATE:
			frm.setEnabledBtnTerminate(true);
			break;
		case DISABLE_BUTTON_TERMINATE:
			frm.setEnabledBtnTerminate(false);
			break;
		case SESSION_IS_START:
			frm.flSessionInProcess = true;
			break;
		case SESSION_IS_TERMINATE:
			frm.setFlMultiSession(false);
			break;
		case SESSION_IS_FINISH:
			
			// Outside a multi-session, a finish clears the session flag, unblocks the interface
			// and calls goRun. Inside one, only goContinue is called and the flag stays set.
			if (!frm.isFlMultiSession()) {
				frm.flSessionInProcess = false;
				frm.setBlockInterface(false);
				frm.execCmd.goRun();
			} else {
				frm.goContinue();
			}
			
			break;
		case SESSION_START_MULTIFUNCTION:
			frm.setFlMultiSession(true);
			break;
		case SESSION_STOP_MULTIFUNCTION:
			frm.setFlMultiSession(false);
			break;
		case CLEAR_TEXTAREA:
			frm.ta_Result.setText("");
			break;
		case BLOCKING_BUTTONS_AND_MENU:
			frm.setBlockInterface(true);
			break;
		case UNBLOCKING_BUTTONS_AND_MENU:
			frm.setBlockInterface(false);
			break;
		case GO_LOAD_IDKSOD:
			frm.execCmd.goLoadIdKSOD();
			break;
		case GO_LOAD_PU40STR1:
			frm.execCmd.goLoadStrPU40(1);
			break;
		case GO_LOAD_PU40STR2:
			frm.execCmd.goLoadStrPU40(2);
			break;
		case GO_SEND_PU40STR1:
			frm.execCmd.goSendStrPU40(1);
			break;
		case GO_SEND_PU40STR2:
			frm.execCmd.goSendStrPU40(2);
			break;
		case ENABLE_VIEW_RESULT:
			frm.jpTabbedPane.setEnabledAt(1, true);
			break;
		case DISABLE_VIEW_RESULT:
			frm.jpTabbedPane.setEnabledAt(1, false);
			break;
		// These commands switch both the cfg and prg inputs, while the CFG-only commands below
		// touch just the cfg input.
		case ENABLE_PRGCFG_PARAMS:
			frm.frmSetFilePrgCfg.inpCfg.setEnableControl(true);
			frm.frmSetFilePrgCfg.inpPrg.setEnableControl(true);
			break;
		case DISABLE_PRGCFG_PARAMS:
			frm.frmSetFilePrgCfg.inpCfg.setEnableControl(false);
			frm.frmSetFilePrgCfg.inpPrg.setEnableControl(false);
			break;
		case ENABLE_CFG_PARAMS:
			frm.frmSetFilePrgCfg.inpCfg.setEnableControl(true);
			break;
		case DISABLE_CFG_PARAMS:
			frm.frmSetFilePrgCfg.inpCfg.setEnableControl(false);
			break;
		case SET_VISIBLE_MAIN_FRAME:
			frm.frame.setVisible(true);
			break;
		case CHANGE_FILE_PRGCFG:
			frm.frmSetFilePrgCfg.setItemFilePrgCfg();
			break;
		case CHANGE_FILE_CFG:
			frm.frmSetFilePrgCfg.setItemFileCfg();
			break;
		case CHANGE_FILE_PRG:
			frm.frmSetFilePrgCfg.setItemFilePrg();
			break;
		default:
			break;
		}
		
	}

}
