/*
 * Checks the settings screen: a chosen option is stored and read back by the next load, and the
 * game type cannot change while a game can be resumed.
 */
package visual;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import utils.ManagerData;
import utils.ResourceManager;

public class SettingsTest {

	private Settings settings;

	@Before
	public void openSettings() {
		Emulator.start();
		settings = new Settings();
		Emulator.show(settings);
	}

	/**
	 * These settings are shared with later tests, so lines and no resumable game are restored.
	 */
	@After
	public void backToLinesAndNoGame() {
		MainMenu.getInstance().continueFlag = 1;
		ManagerData.getInstance().setGameFigure(ResourceManager.FIGURE_TYPE_LINE);
		ResourceManager.figure = ResourceManager.FIGURE_TYPE_LINE;
	}

	@Test
	public void aChosenOptionIsStoredAndComesBackAtTheNextStart() {
		Emulator.press(settings, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8,
				Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals("Figure Type", Emulator.get(settings, "name"));
		assertEquals(ResourceManager.FIGURE_TYPE_LINE, Emulator.get(settings, "selectItem"));
		// Square lies two rows below lines among the options.
		Emulator.press(settings, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals(ResourceManager.FIGURE_TYPE_SQUARE, ResourceManager.figure);
		assertEquals(ResourceManager.FIGURE_TYPE_SQUARE, ManagerData.getInstance().getGameFigure());

		ResourceManager.figure = ResourceManager.FIGURE_TYPE_LINE;
		// load reads the stored figure back over the static field.
		ResourceManager.getInstance().load(new ProgressBar());
		assertEquals(ResourceManager.FIGURE_TYPE_SQUARE, ResourceManager.figure);

		Emulator.show(settings);
		Emulator.press(settings, Canvas.KEY_POUND);
		assertSame(MainMenu.getInstance(), Emulator.current());
	}

	@Test
	public void gameTypeStaysWhileAGameCanBeResumed() {
		// continueFlag 0 means a game can be resumed.
		MainMenu.getInstance().continueFlag = 0;
		Emulator.press(settings, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM5);
		assertEquals("Game Type", Emulator.get(settings, "name"));
		Emulator.press(settings, Canvas.KEY_NUM8);
		assertEquals(ResourceManager.GAME_TYPE_CLASSIC, Emulator.get(settings, "selectItem"));
		Emulator.press(settings, Canvas.KEY_NUM5);
		// Moving down still left classic selected, and 5 keeps classic both in ResourceManager and
		// in ManagerData.
		assertEquals(ResourceManager.GAME_TYPE_CLASSIC, ResourceManager.gameType);
		assertEquals(ResourceManager.GAME_TYPE_CLASSIC, ManagerData.getInstance().getGameType());
	}
}
