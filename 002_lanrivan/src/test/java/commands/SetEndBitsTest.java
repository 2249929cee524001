/*
 * Runs the four status-bit commands against a stub controller started with status 3 and checks
 * that each one reports success and sets its bit.
 */
package commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.ListNodeMenu;

import harness.Gui;
import harness.Stub;

import org.junit.jupiter.api.Test;

/** END_PRG / END_CFG / SET_PRG / SET_CFG: "Ok!" once the stand-in's status bit follows. */
class SetEndBitsTest {

	@Test
	void setEndBits() {
		Gui.start();
		try (Stub stub = Stub.start(61, "address=5", "version=212", "status=3")) {
			Gui.setDevice(stub.port(), 5);
			// The END commands come first, so each later SET has to turn a bit that was just
			// checked as 0 back to 1.
			check(stub, ListNodeMenu.NODE_CMD_ENDPRG, "status.prg", "0");
			check(stub, ListNodeMenu.NODE_CMD_ENDCFG, "status.cfg", "0");
			check(stub, ListNodeMenu.NODE_CMD_SETPRG, "status.prg", "1");
			check(stub, ListNodeMenu.NODE_CMD_SETCFG, "status.cfg", "1");
		}
	}

	/**
	 * Any failure message carries the node name and the progress text, which shows which command
	 * broke.
	 */
	private static void check(Stub stub, ListNodeMenu node, String bit, String value) {
		Gui.select(node);
		String text = Gui.go();
		assertTrue(text.contains("Ok!") && text.contains("Конец сеанса"), node + ":\n" + text);
		assertEquals(value, stub.state(bit), node + " " + bit);
	}
}
