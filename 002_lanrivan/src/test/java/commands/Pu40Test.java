package commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.ListNodeMenu;

import harness.Gui;
import harness.Stub;

import lanrivan.ListCmdMsg;
import lanrivan.ParamForSession;
import lanrivan.factoryexec.StrPU40Send;

import org.junit.jupiter.api.Test;

import sydenex.frm.FrmSetStrToPu40;

/** PU-40 lines: line 1 read by GO, line 2 read by the ← arrow and sent by the → arrow. */
class Pu40Test {

	@Test
	void pu40Lines() {
		Gui.start();
		try (Stub stub = Stub.start(62, "address=5", "version=212", "pu40.3.1=LINE ONE", "pu40.3.2=LINE TWO")) {
			Gui.setDevice(stub.port(), 5);
			FrmSetStrToPu40 pu40 = Gui.frm().frmSetStrToPu40;

			Gui.select(ListNodeMenu.NODE_CMD_SENDSTR1PU40);
			Gui.onEdt(() -> { pu40.cbAdrPu40.setSelectedIndex(3); return null; });
			String text = Gui.go();
			assertTrue(text.contains("Получена строка: LINE ONE"), text);
			assertEquals("LINE ONE", Gui.onEdt(() -> pu40.jtfItemStr.getTextField().trim()));

			Gui.select(ListNodeMenu.NODE_CMD_SENDSTR2PU40);
			text = Gui.arrow(pu40.jtfItemStr);
			assertEquals("LINE TWO", Gui.onEdt(() -> pu40.jtfItemStr.getTextField().trim()));

			Gui.onEdt(() -> { pu40.jtfNewStr.setTextToField("NEW SECOND"); return null; });
			text = Gui.arrow(pu40.jtfNewStr);
			assertTrue(text.contains("Строка №2 передана в ПУ-40 (LCD)"), text);
			assertEquals("NEW SECOND", stub.state("pu40.3.2"));
			assertEquals("LINE ONE", stub.state("pu40.3.1"));
		}
	}

	/** The line send puts the address, line and text it is given into the PU-40. */
	@Test
	void lineSendTakesItsArguments() {
		Gui.start();
		try (Stub stub = Stub.start(62, "address=5", "version=212", "pu40.3.2=LINE TWO")) {
			Gui.setDevice(stub.port(), 5);
			Gui.waitEnd();
			// as at a session start, the idle port check leaves the port alone
			Gui.onEdt(() -> { Gui.frm().flSessionInProcess = true; return null; });
			Gui.sleep(500);
			try {
				// The values 3, 2 and the text are given directly; pu40.3.2 in the state file
				// shows they reached the device.
				new StrPU40Send(new ParamForSession(ListCmdMsg.SET_PU40STR_2, Gui.frm())).go(3, 2, "NEW SECOND");
			} finally {
				Gui.onEdt(() -> { Gui.frm().flSessionInProcess = false; return null; });
			}
			Gui.waitEnd();
			assertEquals("NEW SECOND", stub.state("pu40.3.2"));
		}
	}
}
