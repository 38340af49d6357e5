/*
 * MIDlet entry point that stores itself and its Display in static fields so other code can reach
 * them. On first start it shows a ProgressBar and then initialises it; on resume it restores the
 * current screen.
 */
package base;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import visual.ProgressBar;

public class JellyBeings extends MIDlet {
	
	private static JellyBeings instance = null;
	private Display display = null;
	
	public JellyBeings() {
		super();
		// Must be set before the next line, which reads it.
		instance = this;
		display = Display.getDisplay(instance);
	}

	public void startApp() {
		
		Displayable d = Display.getDisplay(instance).getCurrent();
		// No current screen means a first start, not a resume.
		if (d == null) {
			ProgressBar pb = new ProgressBar();
			Display.getDisplay(instance).setCurrent (pb);
			pb.init();
		} 
		else Display.getDisplay(instance).setCurrent(d);
	}

	public void pauseApp() {}

	public void destroyApp(boolean unconditional) {}

	/**
	 * Needs the constructor to have run first, or instance is null.
	 */
	public static Display getDisplay() {
		return instance.display;
	}
	
	public static JellyBeings getInstance () {
		return instance;
	}
	
	public void exit () {
		notifyDestroyed();
	}
}
