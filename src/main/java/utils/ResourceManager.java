/*
 * Holds the shared resources and settings of the game, mostly in static fields: fonts, anchors,
 * colours, layout numbers, images, audio clips and the player's saved options. The constructor
 * loads only the two images used while loading. load then loads the remaining images while
 * advancing a ProgressBar, copies saved settings from ManagerData into static fields, and switches
 * the display to a LogoScreen. vibrate, playSound and playMusic check those copied settings before
 * acting, so load has to run before they behave as saved.
 */
package utils;

import base.JellyBeings;

import com.samsung.util.AudioClip;
import com.samsung.util.Vibration;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import visual.LogoScreen;
import visual.ProgressBar;

public class ResourceManager
{
	/**
	 * Help main menu vars
	 */
    public static int widthChar = 0;
    /**
     * widthChar and menuItemHeight stay 0 until load measures FONT_MEDIUM.
     */
    public static int menuItemHeight = 0;

    /**
	 * Resource Manager vars
	 */
    private static ResourceManager instance = null;
	private ManagerData md = ManagerData.getInstance();
    /**
     * Divided by 4 in the constructor to give the progress step offset of 5.
     */
    private final int COUNT_RESOURCES = 20;
    public static final int GAME_TYPE_CLASSIC = 0;
    public static final int GAME_TYPE_TIME = 1;
    public static final int FIGURE_TYPE_LINE = 0;
    public static final int FIGURE_TYPE_TRIANGLE = 1;
    public static final int FIGURE_TYPE_SQUARE = 2;
    /**
     * SOUND_ON is 0, the same value loadInt returns for a missing record, so on a fresh store
     * sound, vibration and music all start switched on.
     */
    public static final int SOUND_ON = 0;
    public static final int SOUND_OFF = 1;
    /**
     * Ids for playSound and playMusic: playSound acts only on 2 to 5, playMusic only on 1 and 6.
     */
    public static final int MUSIC_MENU = 1;
    public static final int SOUND_END_OF_TIME = 2;
    public static final int SOUND_HINT = 3;
    public static final int SOUND_MOVE = 4;
    public static final int SOUND_CANT = 5;
    public static final int MUSIC_STOP = 6;

    public final static long DEFAULT_TIME = 60000; //millisecs
    public final static long STEP_TIME = 20000;
    public final static long HINT_TIME = 6000; //millisecs
    public final static int HINT_SCORE = -20;
    public final static int NEXT_LEVEL_SCORE = 1000;

    /** Fonts ***/
    public final static Font FONT_LARGE  =
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    public final static Font FONT_MEDIUM  =
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    public final static Font FONT_SMALL  =
        Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);

    /** Anchors **/
    public final static int ANCHOR_HT =
        Graphics.HCENTER | Graphics.TOP;
    public final static int ANCHOR_LT =
        Graphics.LEFT | Graphics.TOP;
    public final static int ANCHOR_RT =
        Graphics.RIGHT | Graphics.TOP;

    public final static int WHITE_COLOR = 0xffffff;
    public final static int SELECT_COLOR = 0xffff00;

    public final static int WIDTH = 128;
    public final static int HEIGHT = 140;

    public final static int CURSOR_THICKNESS = 4;
    public final static int UP_TITLE = 5;
    public final static int UP_BUTTON = 146;
    public final static int INSCRIPTION = 2;
    public final static int BUTTON_HEIGHT = 20;

    /*********************************************
	 * Resources
	 */
    public Image gameLoad = null;
	public Image logo = null;
    public Image logoAntares = null;
    public Image progressBar = null;
    public Image hot_key = null;

    /** Buttons */
    public Image button_yes = null;
    public Image button_no = null;
	public Image button_options = null;
	public Image button_play = null;

	/**
	 * Progress step size, set to 5 in the constructor and used as 5 or 10 per moveBar call in
	 * load.
	 */
	private int offset = 0;

    /******************************
	 * Main Menu Screen and Option Screen
	 */
    public static Image mainMenuLogo = null;
    public static Image button_back = null;
    public static Image button_select = null;
    public static Image button_classic = null;
    public static Image button_timed = null;

    /********************************/
    public static Image titleSettings = null;
    public static Image titleHelp = null;
    public static Image titleAbout = null;
    public static Image titleScores = null;

	/*******************************************
	 * Game vars
	 */
    public static Vector images = new Vector();
    public static Vector focusedBeing = new Vector();
    public static Vector diedBeing = new Vector();
    public static Vector exploidBeing = new Vector();

    public static AudioClip menuMusic = null;
    public static AudioClip hintSound = null;
    public static AudioClip moveSound = null;
    public static AudioClip cantSound = null;
    public static AudioClip endOfTimeSound = null;

    /**
     * Copies of the values in ManagerData, filled by load; nothing in this class writes them back.
     */
    public static int sound = 0;
    public static int vibra = 0;
    public static int music = 0;
    public static int gameType = 0;
    public static int figure = 0; // 0 = line, 1 = triangle, 2 = square
    public static int epizod = 0;
    public static String highScores = ""; //leader board format
    public static String nameStr = ""; //name as string

    /********************************/

	public ResourceManager()
	{
		// Registered before loading, so getInstance returns this object even if an image fails.
		instance = this;
        offset = COUNT_RESOURCES / 4;
        // A failed image is swallowed and its field stays null.
        try
        {
            gameLoad = Image.createImage("/gls.png");
            progressBar= Image.createImage("/progressBar.png");
        }
        catch(Exception ex){}
	}
    public void load(ProgressBar pb)
	{
        // Character width is measured on 'a'; each menu row is the font height plus 4 pixels.
        widthChar = FONT_MEDIUM.charWidth('a');
        menuItemHeight = FONT_MEDIUM.getHeight() + 4;

		try
		{
            mainMenuLogo = Image.createImage("/gmm.png"); // Main menu logo
            // The steps passed to moveBar are two of 5 followed by nine of 10, adding up to 100.
            pb.moveBar(offset);
            logo = Image.createImage("/LOGO_SAMSUNG.png");
            logoAntares = Image.createImage("/logo.png");
            pb.moveBar(offset);

            // Buttons
            button_back = Image.createImage("/back.png");
            button_select = Image.createImage("/select.png");
            button_classic = Image.createImage("/classic.png");
            button_timed = Image.createImage("/timed.png");
            pb.moveBar(offset * 2);
            
			button_yes = Image.createImage("/yes.png");
			button_no = Image.createImage("/no.png");
			button_options = Image.createImage("/options.png");
			button_play = Image.createImage("/play.png");
            pb.moveBar(offset * 2);

			// Kept only through the images vector, at index 0.
			Image anim_beings = Image.createImage("/anim.png");
            hot_key = Image.createImage("/hotkeys_small.png");

            // Options title, help, scores, about
            titleSettings = Image.createImage("/settings.png");
            titleHelp = Image.createImage("/instructions.png");
            titleAbout = Image.createImage("/about.png");
            titleScores = Image.createImage("/highscores.png");

            // Images
			images.addElement(anim_beings);
            pb.moveBar(offset * 2);

            Image focus_beings = Image.createImage("/focus.png");
			images.addElement(focus_beings);
            pb.moveBar(offset * 2);

            Image explosion = Image.createImage("/vzriv.png");
			images.addElement(explosion);
            pb.moveBar(offset * 2);

            // A step with no loading in between, still counted in the total of 100.
            pb.moveBar(offset * 2);

            // Game screen field
            Image field = Image.createImage("/field.png");
			images.addElement(field);
            pb.moveBar(offset * 2);

            pb.moveBar(offset * 2);

            // Load configurations
            sound = md.getSound();
            System.out.println("NEED SOUND : " + sound);
            vibra = md.getVibra();
            System.out.println("NEED VIBRA : " + vibra);
            music = md.getMusic();
            System.out.println("NEED MUSIC : " + music);
            gameType = md.getGameType();
            figure = md.getGameFigure();
            epizod = md.getEpizod();
            highScores = md.getHighScores();
            nameStr = md.getPlayer();
            pb.moveBar(offset * 2);

			System.out.println("ALL RESOURCES ARE LOADED");
            // Showing the logo screen is the last step inside the try, so any exception above
            // skips it and every later load, leaving only the printed stack trace.
            JellyBeings.getDisplay().setCurrent(new LogoScreen());
        }
		catch (Exception e) {e.printStackTrace();}

    }
    /**
     * Lazy creation runs the constructor, which loads only the two loading-screen images; load
     * must still be called separately.
     */
    public static ResourceManager getInstance()
    {
        if (instance == null)
            instance = new ResourceManager();
        return instance;
    }
    /* Vibrates for ms milliseconds; a value of 0 or less stops the vibration
     */
    public void vibrate(int ms)
    {
        // vibra uses the same encoding as sound, so 0 means enabled; when it is disabled or
        // vibration is unsupported, the call does nothing.
        if ((vibra == ResourceManager.SOUND_ON) && Vibration.isSupported())
        {
            if (ms > 0)
                Vibration.start(ms, 5);
            else // Disable vibra
            {
                Vibration.start(1, 5);
                Vibration.stop();
            }
        }
    }
    /**
     * Each call builds a new clip from its resource and stores it in the static field, replacing
     * the previous one. With sound off nothing plays, and any id outside 2 to 5, including
     * MUSIC_MENU and MUSIC_STOP, matches no case and does nothing.
     */
    public void playSound(int id)
    {
        try
        {
            if ((sound == ResourceManager.SOUND_ON) && AudioClip.isSupported()) {

                switch (id)
                {
                    case SOUND_END_OF_TIME:
                        endOfTimeSound = new AudioClip(1, "/end_of_time.mmf");
                        endOfTimeSound.play(1, 5);
                    break;
                    case SOUND_HINT:
                        hintSound = new AudioClip(1, "/hint.mmf");
                        hintSound.play(1, 5);
                    break;
                    case SOUND_MOVE:
                        moveSound = new AudioClip(1, "/move_focus.mmf");
                        moveSound.play(1, 5);
                    break;
                    case SOUND_CANT:
                        cantSound = new AudioClip(1, "/not_able.mmf");
                        cantSound.play(1, 5);
                    break;
                }
            }
        }
        catch (Exception ex) {ex.printStackTrace();}
    }
    public void playMusic(int id)
    {
        try
        {
            if (!AudioClip.isSupported())
                return;

            // The clip is made once and kept, so a stop request reaches the clip that plays.
            if (menuMusic == null)
                menuMusic = new AudioClip(1, "/menu_music.mmf");

            // With music disabled, every id stops the clip, so turning music off and then calling
            // playMusic with any id silences a track that is already playing.
            if (music == ResourceManager.SOUND_ON) {
                switch (id)
                {
                    case MUSIC_MENU:
                        menuMusic.play(200, 5);
                    break;
                    case MUSIC_STOP:
                        menuMusic.stop();
                    break;
                }
            }
            else
                menuMusic.stop();
        }
        catch (Exception ex) {ex.printStackTrace();}
    }
}
