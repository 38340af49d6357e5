/*
 * Shows a logo for three seconds or until a key, then a start screen whose two soft buttons also
 * hold its state: which images leftButton and rightButton hold decides what a soft key does. Play
 * with rm.epizod zero leads to a fresh game; any other value swaps the buttons to yes/no for a
 * continue prompt, where no clears the episode through ManagerData. Fresh-game paths either open
 * the name form of a new HighScores when no name is stored, or set dialogName to ask whether to
 * change it. clearImage drops the splash images and requests garbage collection.
 */
package visual;

import base.JellyBeings;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import utils.ManagerData;
import utils.ResourceManager;

/**
 * Splash screen leading to the start menu, a continue prompt and a player name check. splashOver
 * means the splash is over, continuePrompt means the continue prompt is up, and dialogName means
 * the name check is up.
 */
public class LogoScreen extends Canvas {
    private ResourceManager rm = ResourceManager.getInstance();
    private ManagerData md = ManagerData.getInstance();
    private final int TIME_LOGO = 3000;
    /**
     * Written by both the timer thread and keyPressed.
     */
    boolean splashOver = false;
    /**
     * The hint stays until a key other than a soft key is pressed outside the name dialog.
     */
    private boolean viewHot = true;
    private boolean continuePrompt = false;
    private boolean dialogName = false;
    /**
     * Once set, paint draws only a white screen; nothing in this class resets it.
     */
    private boolean clear = false;
    private Image leftButton;
    private Image rightButton;
    
    public LogoScreen() {
        leftButton = rm.button_options;
        rightButton = rm.button_play;
        rm.playMusic(rm.MUSIC_MENU);
        
    // Sleeps TIME_LOGO ms, then ends the splash; an interrupted sleep is ignored, so the flag is
    // still set.
    Thread thread = new Thread() {
            public void run() {
                try {
                    sleep(TIME_LOGO);
                } catch (Exception ex) {
                }
                splashOver = true;repaint();
            }
        };
        thread.start();
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, rm.WIDTH, rm.HEIGHT+ rm.BUTTON_HEIGHT);
        g.setColor(rm.WHITE_COLOR);
        g.fillRect(0, 0, rm.WIDTH, rm.HEIGHT+ rm.BUTTON_HEIGHT);

        // The nested if means a cleared screen skips both branches.
        if(!clear)
        if(dialogName) {
            g.setFont(rm.FONT_MEDIUM);
            
            g.drawImage(rm.mainMenuLogo, 0, 0, Graphics.LEFT | Graphics.TOP);
            g.drawString("  PLAYER NAME: ", rm.WIDTH/2, 55, Graphics.HCENTER | Graphics.TOP);
            g.drawString(rm.nameStr, rm.WIDTH/2, 67, Graphics.HCENTER | Graphics.TOP);
            
            g.setColor(rm.SELECT_COLOR);
            g.drawString("Change name?", rm.WIDTH/2, 105, Graphics.HCENTER | Graphics.TOP);
            
            g.drawImage(rm.button_yes, 0, rm.UP_BUTTON, Graphics.LEFT | Graphics.TOP);
            g.drawImage(rm.button_no, rm.WIDTH, rm.UP_BUTTON, Graphics.RIGHT | Graphics.TOP);
        } else {
            g.setFont(rm.FONT_MEDIUM);
            g.drawImage(rm.gameLoad, 0, 0, Graphics.LEFT | Graphics.TOP);
            if(splashOver) {
                if(continuePrompt) {
                    g.drawImage(rm.mainMenuLogo, 0, 0, Graphics.LEFT | Graphics.TOP);
                    g.setColor(rm.SELECT_COLOR);
                    g.drawString("Would you like", rm.WIDTH/2, rm.HEIGHT/2,
                            Graphics.HCENTER | Graphics.TOP);
                    g.drawString("to continue game?", rm.WIDTH/2, rm.HEIGHT/2+20,
                            Graphics.HCENTER | Graphics.TOP);
                }
                if(viewHot) g.drawImage(rm.hot_key, 25, rm.UP_BUTTON - 20, Graphics.LEFT | Graphics.TOP);
                
                g.drawImage(leftButton, 0, rm.UP_BUTTON, Graphics.LEFT | Graphics.TOP);
                g.drawImage(rightButton, rm.WIDTH, rm.UP_BUTTON, Graphics.RIGHT | Graphics.TOP);
            } else g.drawImage(rm.logo, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
    }
    
    public void keyPressed(int code) {
        // Before the splash ends, a positive key code or any game action ends it early instead of
        // acting.
        if(splashOver) {
            switch(code) {
                case -6: // left soft key
                case Canvas.KEY_STAR:
                    // Yes to changing the name: the white screen is painted before the name form
                    // replaces this canvas.
                    if(dialogName) {
                        clearScreen();
                        repaint();
                        serviceRepaints();
                        new HighScores().showDialog();
                        dialogName = false;
                    }
                    else
                        if(leftButton.equals(rm.button_options)) JellyBeings.getDisplay().setCurrent(MainMenu.getInstance());
                        else JellyBeings.getDisplay().setCurrent(new GameField());
                    break;
                case -7: // right soft key
                case Canvas.KEY_POUND:
                    // No to changing the name keeps it and starts the game.
                    if(dialogName) {
                        dialogName = false;
                        JellyBeings.getDisplay().setCurrent(new GameField());
                    }
                    else
                        if(rightButton.equals(rm.button_play)) {
                            if(rm.epizod == 0) {
                                // Menu music stops before either name path.
                                rm.menuMusic.stop();
                                if("".equals(rm.nameStr)) {
                                clearScreen();
                                repaint();
                                serviceRepaints();
                                new HighScores().showDialog();
                                }
                                else {
            dialogName = true;
                serviceRepaints();
                repaint();
            }
                            } else {
                                // After the swap, the next right key falls to the else branch,
                                // because rightButton is no longer button_play.
                                continuePrompt = true;
                                leftButton = rm.button_yes;
                                rightButton = rm.button_no;
                                repaint();
                            }
                        } else {
                            // No to continuing clears the episode in storage and in memory, then
                            // runs the same name check as a fresh start.
                            md.setEpizod(0);
            rm.epizod = 0;
            if("".equals(rm.nameStr)) {
                clearScreen();
                repaint();
                serviceRepaints();
                new HighScores().showDialog();
            }
            else {
            dialogName = true;
                serviceRepaints();
                repaint();
            }
                        }
                    break;
                default:
                    // While the name dialog is up, other keys leave the hint as is.
                    if(!dialogName) {
                    viewHot = false;
                    repaint();
                    }
            }
        } else if (code > 0 || getGameAction(code) > 0) {
            splashOver = true;
            repaint();
        }
    }
    
    /**
     * Nulls five splash and start images on the shared ResourceManager and calls System.gc,
     * printing free memory before and after. Callers must have left this screen, since paint draws
     * these images.
     */
    public static final void clearImage(){//функция очистки изображений
        Runtime rt = Runtime.getRuntime();//получение объекта Runtime
        long memoryFree = rt.freeMemory();//получаем количество свободной памяти
        System.out.println("FREE MEMORY before clear : " + memoryFree);
         ResourceManager.getInstance().gameLoad = null;//всем изображениям присваеваем значение null
         ResourceManager.getInstance().logo = null;//чтобы убрать ссылки на массивы, в которых они хранились
        ResourceManager.getInstance().button_options = null;
        ResourceManager.getInstance().button_play = null;
        ResourceManager.getInstance().hot_key = null;
         System.out.println("GC");
         System.gc();//вызываем сборщик мусора
         memoryFree = rt.freeMemory();//получаем количество свободной памяти
         System.out.println("FREE MEMORY after clear : " + memoryFree);
    }
    
    private void clearScreen() {
        clear = true;
        repaint();
    }
}
