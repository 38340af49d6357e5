/*
 * Checks the splash's play choice. An empty name opens the name form at once; a known name first
 * asks whether to change it. A saved level first asks whether to continue it.
 */
package visual;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;

import org.junit.Before;
import org.junit.Test;

import utils.ManagerData;
import utils.ResourceManager;

public class LogoScreenTest {

	private LogoScreen logo;

	/**
	 * Pressing 5 ends the splash, so each test starts at the play prompt.
	 */
	@Before
	public void splashIsOver() {
		Emulator.start();
		logo = new LogoScreen();
		Emulator.show(logo);
		Emulator.press(logo, Canvas.KEY_NUM5);
	}

	private void play(int... keys) {
		Emulator.show(logo);
		Emulator.press(logo, keys);
	}

	@Test
	public void playAtLevelZeroChecksTheName() {
		ResourceManager.epizod = 0;
		ResourceManager.nameStr = "";
		// With no name yet, pound goes straight to the name form.
		play(Canvas.KEY_POUND);
		assertTrue(Emulator.current() instanceof Form);

		ResourceManager.nameStr = "Ann";
		play(Canvas.KEY_POUND);
		assertSame(logo, Emulator.current()); // "Change name?"
		play(Canvas.KEY_STAR);
		assertTrue(Emulator.current() instanceof Form);

		// Pound plays, then pound again keeps the name and starts the game.
		play(Canvas.KEY_POUND, Canvas.KEY_POUND);
		assertTrue(Emulator.current() instanceof GameField);
	}

	@Test
	public void aSavedLevelAsksToContinue() {
		ResourceManager.nameStr = "Ann";
		ResourceManager.epizod = 2;
		ManagerData.getInstance().setEpizod(2);
		// Star continues the saved level 2.
		play(Canvas.KEY_POUND, Canvas.KEY_STAR);
		assertTrue(Emulator.current() instanceof GameField);
		assertEquals(2, ResourceManager.epizod);

		// Pound instead starts over: level 0 is stored in both places and the name question is set
		// up.
		play(Canvas.KEY_POUND);
		assertEquals(0, ResourceManager.epizod);
		assertEquals(0, ManagerData.getInstance().getEpizod());
		assertEquals(Boolean.TRUE, Emulator.get(logo, "dialogName"));
	}
}
