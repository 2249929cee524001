package commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.ListNodeMenu;

import harness.Gui;
import harness.Stub;

import javax.swing.JComboBox;

import org.junit.jupiter.api.Test;

import sydenex.frm.FrmChangeAddrKSOD;

/** KSO.D4: ID read by the ← arrow, address change by the read ID and by a typed ID, and the two input errors. */
class KsoD4Test {

	@Test
	void changeAddress() {
		Gui.start();
		try (Stub stub = Stub.start(63, "address=5", "version=212", "id=0A 0B 0C 0D 0E 0F")) {
			Gui.setDevice(stub.port(), 5);
			FrmChangeAddrKSOD ksod = Gui.frm().frmChangeAddrKSOD;
			JComboBox<?> newAdr = Gui.find(ksod.jpMain, JComboBox.class).get(0);
			Gui.select(ListNodeMenu.NODE_CMD_CHANGEADDRKSOD);

			// new address not chosen
			Gui.onEdt(() -> { newAdr.setSelectedIndex(0); return null; });
			// Index 0 of the new-address list is "not chosen", so GO must refuse without sending
			// anything.
			String text = Gui.go();
			assertTrue(text.contains("Смена адреса невозможна"), text);

			// ID read by the arrow fills the ID field
			text = Gui.arrow(ksod.jtfNumId);
			assertTrue(text.contains("Получен ID КСО.Д4: 0A 0B 0C 0D 0E 0F"), text);
			assertEquals("0A 0B 0C 0D 0E 0F", Gui.onEdt(ksod::getStrIdKSOD));

			// change by the read ID
			Gui.onEdt(() -> { newAdr.setSelectedIndex(7); return null; });
			text = Gui.go();
			assertTrue(text.contains("Новый адрес передан в КСО.Д4") && text.contains("Конец сеанса"), text);
			assertEquals("7", stub.state("address"));
			Gui.setDevice(stub.port(), 7);

			// typed ID: wrong format, then a right one
			Gui.onEdt(() -> { ksod.jchbSetAdrById.doClick(); ksod.jtfNumId.setTextToField("0A 0B 0C"); return null; });
			text = Gui.go();
			assertTrue(text.contains("Неверный формат ID: <0A 0B 0C>"), text);
			Gui.onEdt(() -> { ksod.jtfNumId.setTextToField("0A 0B 0C 0D 0E 0F"); newAdr.setSelectedIndex(9); return null; });
			text = Gui.go();
			assertTrue(text.contains("Новый адрес передан в КСО.Д4") && text.contains("Конец сеанса"), text);
			assertEquals("9", stub.state("address"));
			// The second click unticks the box again, because later test classes share this same
			// window.
			Gui.onEdt(() -> { ksod.jchbSetAdrById.doClick(); return null; });
			Gui.waitEnd();
		}
	}
}
