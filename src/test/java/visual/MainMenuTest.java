/*
 * Checks the main menu: its cursor wraps, and each row opens its screen. New game resets the level
 * and either opens the name form or asks whether to change a known name. Selection is read from
 * the menu's private selectItem.
 */
package visual;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import utils.ManagerData;
import utils.ResourceManager;

public class MainMenuTest {

	private final MainMenu menu = MainMenu.getInstance();

	/**
	 * With continueFlag at 1 there is no game to resume, so the Resume row 0 is skipped and the
	 * rows run from 1 to 6.
	 */
	@Before
	public void noGameToResume() {
		Emulator.start();
		menu.continueFlag = 1;
	}

	static int selected() {
		return (Integer) Emulator.get(MainMenu.getInstance(), "selectItem");
	}

	/** Shows the menu and moves down to the row. */
	static void moveTo(int row) {
		MainMenu menu = MainMenu.getInstance();
		Emulator.show(menu);
		Emulator.press(menu, Canvas.KEY_NUM2, Canvas.KEY_NUM8);
		// Seven presses cover a full turn of the six rows.
		for (int i = 0; i < 7 && selected() != row; i++) Emulator.press(menu, Canvas.KEY_NUM8);
		assertEquals(row, selected());
	}

	private void open(int row, int key) {
		moveTo(row);
		Emulator.press(menu, key);
	}

	@Test
	public void theCursorWrapsAndEachRowOpensItsScreen() {
		// Up from row 1 wraps to row 6, and down from 6 back to 1.
		open(1, Canvas.KEY_NUM2);
		assertEquals(6, selected());
		Emulator.press(menu, Canvas.KEY_NUM8);
		assertEquals(1, selected());

		open(2, Canvas.KEY_NUM5);
		assertEquals("Instructions", Emulator.get(Emulator.current(), "mode"));
		// Star opens the Settings row as well.
		open(3, Canvas.KEY_STAR);
		assertTrue(Emulator.current() instanceof Settings);
		open(4, Canvas.KEY_NUM5);
		assertTrue(Emulator.current() instanceof HighScores);
		open(5, Canvas.KEY_NUM5);
		assertEquals("About", Emulator.get(Emulator.current(), "mode"));
	}

	@Test
	public void newGameResetsTheLevelAndChecksTheName() {
		ResourceManager.epizod = 3;
		ManagerData.getInstance().setEpizod(3);
		ResourceManager.nameStr = "";
		// New game resets a saved level 3 to 0 in both places; an empty name opens the form.
		open(1, Canvas.KEY_NUM5);
		assertTrue(Emulator.current() instanceof Form);
		assertEquals(0, ResourceManager.epizod);
		assertEquals(0, ManagerData.getInstance().getEpizod());

		ResourceManager.nameStr = "Ann";
		open(1, Canvas.KEY_NUM5);
		assertSame(menu, Emulator.current()); // "Change name?"
		// Star answers yes to changing the name and opens the form; pound below keeps it and
		// starts the game.
		Emulator.press(menu, Canvas.KEY_STAR);
		assertTrue(Emulator.current() instanceof Form);
		open(1, Canvas.KEY_NUM5);
		Emulator.press(menu, Canvas.KEY_POUND);
		assertTrue(Emulator.current() instanceof GameField);
	}
}
