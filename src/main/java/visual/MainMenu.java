/*
 * Draws the title menu and sends key presses on to the game, help, settings, score and exit
 * screens. A single instance is kept in a static field; the constructor registers itself there and
 * starts menu music. The cursor is a pixel offset stepped by 12 per row, and paint turns it into a
 * command index offset by continueFlag, so the first entry stays hidden until backToMenu stores a
 * running GameField and sets the flag to 0. Choosing New Game when a player name is stored opens a
 * yes/no name prompt drawn by this same canvas.
 */
package visual;

import base.JellyBeings;

import com.samsung.util.AudioClip;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import utils.ManagerData;
import utils.ResourceManager;

public class MainMenu extends Canvas {

	private static MainMenu instance = null;

	private ResourceManager rm = ResourceManager.getInstance();

	private ManagerData md = ManagerData.getInstance();

	/**
	 * Y of the first menu row; rows are 12 pixels apart, so the cursor moves only between 45 +
	 * 12·k positions.
	 */
	private final int menuTop = 45;

	private final String[] nameCommands = new String[] {"Resume", "New Game", "Instruction", "Settings", "High Scores", "About", "Quit"};

	private GameField game = null;

	private int cursorY = 0;

	private int selectItem = 0;

	private boolean dialogName = false;

	private boolean clear = false;

	/**
	 * At 1 the first command is hidden and every index shifts by one; backToMenu sets it to 0, and
	 * Settings reads it to tell whether a game is in progress.
	 */
	public int continueFlag = 1;

	public MainMenu() {
		LogoScreen.clearImage();
		instance = this;
		cursorY = menuTop;
		ResourceManager.getInstance().playMusic(ResourceManager.MUSIC_MENU);
	}

	protected void paint(Graphics g) {
		g.setColor(rm.WHITE_COLOR);
		if(clear) {
			g.setClip(0, 0, rm.WIDTH, rm.HEIGHT + rm.BUTTON_HEIGHT);
			g.fillRect(0, 0, rm.WIDTH, rm.HEIGHT + rm.BUTTON_HEIGHT);
		} else {
			g.drawImage(rm.mainMenuLogo, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.setFont(rm.FONT_MEDIUM);
			// selectItem is recomputed only here, so keyPressed acts on the row last painted. For
			// example, with continueFlag 1 a cursorY of 57 gives (57-45)/12 + 1 = 2, Instruction.
			if(!dialogName) {
				// the "Resume" entry is hidden while continueFlag is 1
				selectItem = ((cursorY - menuTop) / 12) + continueFlag;
				g.drawImage(rm.button_select, 0, rm.UP_BUTTON, Graphics.TOP | Graphics.LEFT);
				// Draws nameCommands from index continueFlag onward, so visible row i sits at
				// menuTop + 12·i.
				for (int i = 0; i < nameCommands.length - continueFlag; i++) {
					if (selectItem == i + continueFlag) {
						// menu_item_select
						g.setColor(rm.SELECT_COLOR);
					} else {
						// white
						g.setColor(rm.WHITE_COLOR);
					}
					g.drawString(nameCommands[i + continueFlag], rm.WIDTH / 2, menuTop + i * 12, Graphics.TOP | Graphics.HCENTER);
				}
			} else {
				g.drawString("PLAYER NAME: ", rm.WIDTH / 2, 55, Graphics.TOP | Graphics.HCENTER);
				g.drawString(rm.nameStr, rm.WIDTH / 2, 67, Graphics.TOP | Graphics.HCENTER);
				g.setColor(rm.SELECT_COLOR);
				g.drawString("Change name?", rm.WIDTH / 2, 105, Graphics.TOP | Graphics.HCENTER);
				g.drawImage(rm.button_yes, 0, rm.UP_BUTTON, Graphics.TOP | Graphics.LEFT);
				g.drawImage(rm.button_no, rm.WIDTH, rm.UP_BUTTON, Graphics.TOP | Graphics.RIGHT);
			}
		}
	}

	public void keyPressed(int keyCode) {
		// Maps fire, down and up onto 5, 8 and 2 so the numeric switch below handles keypad and
		// joystick alike.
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
			if(!dialogName){
				cursorY -= 12;
				// Wraps to the last visible row: with continueFlag 1 that is 45 + (7-1-1)·12 =
				// 105.
				if (cursorY < menuTop) {
					cursorY = menuTop + ((nameCommands.length - continueFlag - 1) * 12);
				}
				repaint();
			}
			break;
		case Canvas.KEY_NUM8:
			if(!dialogName){
				cursorY += 12;
				if (cursorY > menuTop + ((nameCommands.length - continueFlag - 1) * 12)) {
					cursorY = menuTop;
				}
				repaint();
			}
			break;
		// -7 and pound act only in the name prompt, where they keep the current name and start a
		// new GameField.
		case -7:
		case Canvas.KEY_POUND:
			if(dialogName){
				rm.playMusic(rm.MUSIC_STOP);
				if(rm.sound == rm.SOUND_ON){
					try {
						// The focus clip plays only when sound is on, after menu music has been
						// stopped.
						rm.moveSound = new AudioClip(1, "/move_focus.mmf");
						rm.moveSound.play(1, 5);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				dialogName = false;
				JellyBeings.getDisplay().setCurrent(new GameField());
			}
			break;
		case -6:
		case Canvas.KEY_STAR:
		case Canvas.KEY_NUM5:
			// Confirming in the name prompt blanks the screen and flushes the repaint before
			// HighScores.showDialog runs, then resets both flags so the menu paints normally
			// again.
			if(dialogName){
				clearScreen();
				serviceRepaints();
				new HighScores().showDialog();
				dialogName = false;
				clear = false;
				break;
			}
			switch (selectItem) {
			case 0: //Continue
				// Index 0 is produced by paint only when continueFlag is 0, which backToMenu sets
				// together with game.
				JellyBeings.getDisplay().setCurrent(game);
				rm.playMusic(rm.MUSIC_STOP);
				if(rm.sound == rm.SOUND_ON){
					try {
						rm.moveSound = new AudioClip(1, "/move_focus.mmf");
						rm.moveSound.play(1, 5);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				game.go();
				break;
			case 1: //New game
				md.setEpizod(0);
				rm.epizod = 0;
				// With no stored player name the name entry dialog opens straight away; otherwise
				// the menu switches to the change-name prompt.
				if("".equals(rm.nameStr)) {
					new HighScores().showDialog();
					rm.playMusic(rm.MUSIC_STOP);
					if(rm.sound == rm.SOUND_ON){
						try {
							rm.moveSound = new AudioClip(1, "/move_focus.mmf");
							rm.moveSound.play(1, 5);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					dialogName = true;
					repaint();
				}
				break;			
			case 2: //Instructions
				JellyBeings.getDisplay().setCurrent(new Info("Instructions"));
				break;							
			case 3: //Settings
				JellyBeings.getDisplay().setCurrent(new Settings());
				break;
			case 4: //Highscore
				new HighScores(0, true);
				break;
			case 5: //about
				JellyBeings.getDisplay().setCurrent(new Info("About"));
				break;
			case 6: //exit
				JellyBeings.getInstance().exit();
				break; 
			}
			break;
		}
	}

	private void clearScreen() {
		clear = true;
		repaint();
	}
	
	/**
	 * Returns here from a running game: Resume becomes visible, the cursor goes back to the top
	 * row (now Resume) and menu music restarts.
	 */
	public void backToMenu(GameField game) {
		continueFlag = 0;
		cursorY = menuTop;
		dialogName = false;
		this.game = game;
		clear = false;
		serviceRepaints();
		JellyBeings.getDisplay().setCurrent(this);
		rm.playMusic(rm.MUSIC_MENU);
	}

	public static MainMenu getInstance() {
		// Creates the menu lazily; the constructor also stores itself, so a menu built directly
		// becomes the shared one.
		if(instance == null) instance = new MainMenu();
		return instance;
	}
}
