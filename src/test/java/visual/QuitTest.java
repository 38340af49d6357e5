/*
 * Checks that Quit, on the menu's last row, ends the MIDlet, which is why this test runs last in
 * the suite.
 */
package visual;

import base.JellyBeings;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest {

	@Test
	public void quitEndsTheMIDlet() {
		Emulator.start();
		MainMenu.getInstance().continueFlag = 1;
		MainMenuTest.moveTo(6);
		JellyBeings.getDisplay().callSerially(() -> MainMenu.getInstance().keyPressed(Canvas.KEY_NUM5));
		Emulator.waitFor(() -> JellyBeings.getInstance() != MIDletBridge.getCurrentMIDlet());
	}
}
