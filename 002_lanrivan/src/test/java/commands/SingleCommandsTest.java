/*
 * Drives four one-shot commands through the real window against a stub controller at address 5,
 * and matches the progress text against values the stub reports.
 */
package commands;

import static org.junit.jupiter.api.Assertions.assertTrue;

import containers.ListNodeMenu;

import harness.Gui;
import harness.Stub;

import java.time.LocalDateTime;

import org.junit.jupiter.api.Test;

/** GET_VER, GET_CRC, GET_CRCPRG, SET_TIME from the command tree and "Начать сеанс", against the stand-in. */
class SingleCommandsTest {

	@Test
	void singleCommands() {
		Gui.start();
		try (Stub stub = Stub.start(60, "address=5", "version=212", "status=2")) {
			Gui.setDevice(stub.port(), 5);

			Gui.select(ListNodeMenu.NODE_CMD_GETVER);
			String text = Gui.go();
			assertTrue(text.contains("Номер верси: 212") && text.contains("Состояние: 10 [+] [--]")
					&& text.contains("(v.5)"), text);

			Gui.select(ListNodeMenu.NODE_CMD_GETCRC);
			text = Gui.go();
			// The expected CRC is read from the stub's own state file, so the test holds for
			// whatever sum the stub computes.
			assertTrue(text.contains("CRC конфигурации: " + stub.state("cfg.sum")), text);

			Gui.select(ListNodeMenu.NODE_CMD_GETCRCPRG);
			text = Gui.go();
			assertTrue(text.contains("CRC программы: " + stub.state("prg.sum")), text);

			Gui.select(ListNodeMenu.NODE_CMD_SETTIME);
			// The time is taken before GO and cut to its first 13 characters, the date plus the
			// hour, so the check fails only if the hour turns over during the session.
			String now = LocalDateTime.now().toString().substring(0, 13);	// date and hour
			text = Gui.go();
			assertTrue(text.contains("Системное время передано в контроллер"), text);
			assertTrue(stub.state("clock").startsWith(now), stub.state("clock"));
		}
	}
}
