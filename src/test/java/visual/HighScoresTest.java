/*
 * Checks the high-score screen: the name form, the table shown from the menu, and placing and
 * storing a new score. Scores are kept as one string of name~score# entries, five for the classic
 * block and then five for the timed block. That string is held both in ResourceManager.highScores
 * and in ManagerData.
 */
package visual;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.Test;

import utils.ManagerData;
import utils.ResourceManager;

public class HighScoresTest {

	/**
	 * The timed block is kept apart to show that a classic score leaves it untouched.
	 */
	private static final String TIMED = "f~9#g~8#h~7#i~6#j~5#";

	@Before
	public void classicTable() {
		Emulator.start();
		ResourceManager.gameType = ResourceManager.GAME_TYPE_CLASSIC;
		ResourceManager.highScores = "a~40#b~30#c~20#d~10#e~5#" + TIMED;
	}

	@Test
	public void theNameFormStoresTheNameOrWarnsOnAnEmptyBox() {
		HighScores dialog = new HighScores();
		Emulator.onEventThread(dialog::showDialog);
		Form form = (Form) Emulator.current();
		Command ok = (Command) Emulator.get(dialog, "okCommand");

		Emulator.onEventThread(() -> dialog.commandAction(ok, form));
		Alert alert = (Alert) Emulator.current();
		// The alert's private listener is called with DISMISS_COMMAND, as its own dismissal would
		// do.
		CommandListener done = (CommandListener) Emulator.get(alert, "defaultListener");
		Emulator.onEventThread(() -> done.commandAction(Alert.DISMISS_COMMAND, alert));
		assertSame(form, Emulator.current());

		((TextField) Emulator.get(dialog, "tf")).setString("Bob");
		Emulator.onEventThread(() -> dialog.commandAction(ok, form));
		assertEquals("Bob", ResourceManager.nameStr);
		assertEquals("Bob", ManagerData.getInstance().getPlayer());
		assertTrue(Emulator.current() instanceof GameField);
	}

	@Test
	public void fromTheMenuStarSwitchesTheBlockAndPoundGoesBack() {
		// Opened from the menu, the table shows the classic block first.
		HighScores table = Emulator.make(() -> new HighScores(0, true));
		assertSame(table, Emulator.current());
		assertEquals("Classic", Emulator.get(table, "modeTitle"));
		Emulator.press(table, Canvas.KEY_STAR);
		assertEquals("Timed", Emulator.get(table, "modeTitle"));
		Emulator.press(table, Canvas.KEY_POUND);
		assertSame(MainMenu.getInstance(), Emulator.current());
	}

	@Test
	public void aScoreThatBeatsAnEntryGoesInBelowATieAndIsStored() {
		ResourceManager.nameStr = "Eve";
		// A score of 30 ties the second entry, goes in below it and pushes the last entry, of 5,
		// out of the block.
		HighScores table = Emulator.make(() -> new HighScores(30, false));
		assertSame(table, Emulator.current());
		String stored = "a~40#b~30#Eve~30#c~20#d~10#" + TIMED;
		assertEquals(stored, ResourceManager.highScores);
		assertEquals(stored, ManagerData.getInstance().getHighScores());
		// A fresh table parses the stored string back into the same rows.
		String[][] readBack = (String[][]) Emulator.get(Emulator.make(() -> new HighScores(0, true)), "highScore");
		assertArrayEquals((String[][]) Emulator.get(table, "highScore"), readBack);

		// A score of 1 beats no entry, so the table stays as it was and the game starts at once.
		Emulator.make(() -> new HighScores(1, false));
		assertTrue(Emulator.current() instanceof GameField);
		assertEquals(stored, ResourceManager.highScores);
	}
}
