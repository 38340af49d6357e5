/*
 * Edits sound, vibration, music, game type and figure type through a two-level list on one canvas.
 * name holds "Settings" for the top list or the chosen item's name, and defaultArray points at the
 * list being shown. Entering an item stores its row in select and preselects the current value
 * from the resource manager. Confirming writes the choice to both ManagerData and the resource
 * manager; confirming or going back returns to the top list at the remembered row.
 */
package visual;

import base.JellyBeings;

import com.samsung.util.AudioClip;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import utils.ManagerData;
import utils.ResourceManager;

public class Settings extends Canvas {

	private ResourceManager rm = ResourceManager.getInstance();

	private ManagerData md = ManagerData.getInstance();

	private final int menuTop = 45;

	/**
	 * items and mode run in parallel: mode[i] lists the choices for items[i], and the index of a
	 * choice is the value that gets stored.
	 */
	private final String[] items = new String[] {"Sound", "Vibration", "Music", "Game Type", "Figure Type"};

	private final String[][] mode = new String[][] {{"On","Off"}, {"On","Off"}, {"On","Off"}, {"Classic","Time Trial"}, {"Line","Triangle","Square"}};

	private String name = "Settings";

	/**
	 * Points at items or at one row of mode; cursorY and selectItem index into it.
	 */
	private String[] defaultArray = items;

	/**
	 * Top-level row to restore when leaving a sub-list.
	 */
	private int select = 0;

	private int selectItem = 0;

	private int cursorY = 0;

	public Settings() {
		cursorY = menuTop;
	}

	protected void paint(Graphics g) {
		g.setFont(rm.FONT_MEDIUM);
		g.setClip(0, 0, rm.WIDTH, rm.HEIGHT + rm.BUTTON_HEIGHT);
		g.drawImage(rm.mainMenuLogo, 0, 0, Graphics.TOP | Graphics.LEFT);
		g.drawImage(rm.titleSettings, rm.WIDTH, 0, Graphics.TOP | Graphics.RIGHT);
		g.setColor(rm.WHITE_COLOR);
		g.drawImage(rm.button_select, 0, rm.UP_BUTTON, Graphics.TOP | Graphics.LEFT);
		g.drawImage(rm.button_back, rm.WIDTH, rm.UP_BUTTON, Graphics.TOP | Graphics.RIGHT);
		for (int i = 0; i < defaultArray.length; i++) {
			if(i == selectItem) {
				//menu_item_select
				g.setColor(rm.SELECT_COLOR);
			} else {
				//white
				g.setColor(rm.WHITE_COLOR);
			}
			g.drawString(defaultArray[i], rm.WIDTH / 2, menuTop + i * 12, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public void keyPressed(int keyCode) {
		switch (getGameAction(keyCode)) {
		case Canvas.FIRE:
			keyCode = Canvas.KEY_NUM5;
			break;
		case Canvas.DOWN:
			keyCode = Canvas.KEY_NUM8;
			break;
		case Canvas.UP:
			keyCode = Canvas.KEY_NUM2;
			break;
		default:
			break;
		}
		switch (keyCode) {
		case Canvas.KEY_NUM2:
			// game and figure type are locked while a game is in progress
			if(((MainMenu.getInstance().continueFlag==0) & ((!name.equals("Game Type")) && (!name.equals("Figure Type")))) | (MainMenu.getInstance().continueFlag==1)){
				cursorY -= rm.menuItemHeight;
				if (cursorY < menuTop) {
					// Wraps to the last row: for the five top-level items that is menuTop +
					// 4·menuItemHeight.
					cursorY = menuTop + ((defaultArray.length - 1) * rm.menuItemHeight);
				}
			}
			selectItem = (cursorY - menuTop) / rm.menuItemHeight;
			repaint();
			break;
		case Canvas.KEY_NUM8:
			if(((MainMenu.getInstance().continueFlag==0) & ((!name.equals("Game Type")) && (!name.equals("Figure Type")))) | (MainMenu.getInstance().continueFlag==1)){
				cursorY += rm.menuItemHeight;
				if (cursorY > menuTop + ((defaultArray.length - 1) * rm.menuItemHeight)) {
					cursorY = menuTop;
				}
			}
			selectItem = (cursorY - menuTop) / rm.menuItemHeight;
			repaint();
			break;

		case -7:
		case Canvas.KEY_POUND:	
			// Back from the top list returns to MainMenu; from a sub-list it discards the
			// highlighted choice and restores the top list at row select.
			if(name.equals("Settings")) {
				JellyBeings.getDisplay().setCurrent(MainMenu.getInstance());
			} else{
				selectItem = select;
				cursorY = selectItem * rm.menuItemHeight + menuTop;
				name = "Settings";
				defaultArray = items;
			}
			repaint();
			break;
		case -6:
		case Canvas.KEY_STAR:
		case Canvas.KEY_NUM5:
			if(name.equals("Settings")) {
				select = selectItem;
				name = items[selectItem];
				defaultArray = mode[selectItem];
				// Preselects the current value so the cursor opens on it; for example, Sound with
				// rm.sound 1 starts on Off.
				if(name.equals("Sound")){
					selectItem = rm.sound;
				} else if(name.equals("Vibration")){
					selectItem = rm.vibra;
				} else if(name.equals("Music")){
					selectItem = rm.music;
				} else if(name.equals("Game Type")){
					selectItem = rm.gameType;
				} else if(name.equals("Figure Type")){
					selectItem = rm.figure;
				}
				cursorY = selectItem * rm.menuItemHeight + menuTop;
			} else {
				if(name.equals("Sound")){
					md.setSound(selectItem);
					rm.sound = selectItem;
				} else if(name.equals("Vibration")){
					md.setVibra(selectItem);
					rm.vibra = selectItem;
				} else if(name.equals("Music")){
					md.setMusic(selectItem);
					// Changing music stops playback and plays the focus clip whatever the sound
					// setting is, before the new value is stored.
					rm.playMusic(rm.MUSIC_STOP);
					try {
						rm.moveSound = new AudioClip(1, "/move_focus.mmf");
						rm.moveSound.play(1, 5);
					} catch (IOException e) {
						e.printStackTrace();
					}
					rm.music = selectItem; 
				} else if(name.equals("Game Type")){
					// Game and figure type are saved only before a game has started; otherwise the
					// choice is dropped, though the list still closes.
					if(MainMenu.getInstance().continueFlag==1) {
						md.setGameType(selectItem);
						rm.gameType = selectItem;
					}
				} else if(name.equals("Figure Type")){
					if(MainMenu.getInstance().continueFlag==1){
						md.setGameFigure(selectItem);
						rm.figure = selectItem;
					}
				} 
				selectItem = select;
				cursorY = selectItem * rm.menuItemHeight + menuTop;
				name = "Settings";
				defaultArray = items;
			}
			repaint();
			break;
		}
	}
}
