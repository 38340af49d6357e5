/*
 * Checks the Info text screen in its two modes. Instructions pages through its lines seven at a
 * time with 8 and 2, and About starts with the name and version from the JAD descriptor; pound
 * goes back to the main menu in both.
 */
package visual;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class InfoTest {

	@Before
	public void start() {
		Emulator.start();
	}

	@Test
	public void instructionsPageSevenLinesAtATime() {
		Info info = new Info("Instructions");
		Emulator.show(info);
		int lines = ((Vector) Emulator.get(info, "lines")).size();
		Emulator.press(info, Canvas.KEY_NUM8);
		assertEquals(7, Emulator.get(info, "start"));
		for (int i = 0; i < lines; i++) Emulator.press(info, Canvas.KEY_NUM8);
		// Paging stops at the last page, whose first line is the last multiple of 7 below the line
		// count: 20 lines give (20 - 1) / 7 * 7 = 14.
		int last = (lines - 1) / 7 * 7;
		assertEquals(last, Emulator.get(info, "start"));
		Emulator.press(info, Canvas.KEY_NUM2);
		assertEquals(last - 7, Emulator.get(info, "start"));
		Emulator.press(info, Canvas.KEY_POUND);
		assertSame(MainMenu.getInstance(), Emulator.current());
	}

	@Test
	public void aboutShowsNameAndVersionFromTheDescriptor() {
		Info about = new Info("About");
		Emulator.show(about);
		Vector text = (Vector) Emulator.get(about, "lines");
		assertEquals("JellyBeings", text.elementAt(0));
		assertEquals("Version: 1.0", text.elementAt(1));
		Emulator.press(about, Canvas.KEY_POUND);
		assertSame(MainMenu.getInstance(), Emulator.current());
	}
}
