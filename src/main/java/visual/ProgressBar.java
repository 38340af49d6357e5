/*
 * Shows the loading splash and a percentage bar while init loads resources on a background thread,
 * passing this canvas to the resource manager. Each moveBar call advances the bar, forces a
 * synchronous repaint and pauses for 10 ms.
 */
package visual;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import utils.ResourceManager;

/**
 * Loading screen. widthProgress is 100, so progress is both the percent and the filled width in
 * pixels.
 */
public class ProgressBar extends Canvas {
	ProgressBar instance = null;

	ResourceManager rm = ResourceManager.getInstance();

	private final int progressX = 14;
	
	
	
	private final int widthProgress = 100;
	private int progress = 0;

	boolean firstTime = true;
	
	public ProgressBar() {
		instance = this;
	}

	protected void paint(Graphics g) {
		// The first paint only blanks the screen and draws the splash; the bar appears from the
		// second repaint on.
		if(firstTime){
			g.setColor(0x000000);
			g.fillRect(0, 0, rm.WIDTH, rm.HEIGHT);
			g.drawImage(rm.gameLoad, 0, 0, Graphics.TOP | Graphics.LEFT);
			firstTime = false;
		} else {
			g.drawImage(rm.gameLoad, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(rm.progressBar, progressX - 2, rm.HEIGHT - 10, Graphics.TOP | Graphics.LEFT);
			g.drawImage(rm.logoAntares, 86, rm.UP_BUTTON, Graphics.TOP | Graphics.LEFT);
			g.setFont(rm.FONT_MEDIUM);
			g.setColor(0x000000);
			// The label is centred on the right end of the fill: at 50% it sits at x = 14 + 50 - 1
			// = 63.
			g.drawString(progress+"%", progressX+progress-1, 117, Graphics.TOP | Graphics.HCENTER);
			
			g.drawRect(progressX, rm.HEIGHT - 9, widthProgress, 7);
			g.setColor(rm.SELECT_COLOR);
			g.fillRect(progressX+1, rm.HEIGHT - 8, progress-1, 6);
		}
	}

	public void init(){
		Thread load = new Thread(){
			public void run(){
					rm.load(instance);
			}
		};
		load.start();
		
	}

	public void moveBar(int step){
		progress += step;
		repaint();
		serviceRepaints();
		try {
			Thread.sleep(10);
		} catch (Exception e) {

		}
	}
}
