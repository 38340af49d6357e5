/*
 * Keeps a ranked score table as one string in ResourceManager.highScores, saved through
 * ManagerData, and draws one five-row half of it on a canvas. The scoring constructor parses the
 * string into name and score arrays and picks the half from the current game type. It then finds
 * the first slot the new score beats, shifts the lower rows down, writes the table back and shows
 * either the table or a fresh GameField. Soft keys switch halves or leave to GameField or
 * MainMenu. showDialog and commandAction form a separate name-entry path that stores the typed
 * name and starts a GameField.
 */
package visual;

import base.JellyBeings;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import utils.ManagerData;
import utils.ResourceManager;

/**
 * Ranks a finished game's score in a ten-slot table and shows it. Slots 0-4 hold Classic and 5-9
 * hold Timed, and block picks which one is used.
 */
public class HighScores extends Canvas implements CommandListener {

    private ResourceManager rm = ResourceManager.getInstance();
    private ManagerData md = ManagerData.getInstance();
    /**
     * Filled by getInstance through the no-argument constructor, which parses no table and leaves
     * highScore null and block 0.
     */
    private static HighScores instance = null;
    
    /**
     * Rows per mode, so mode block owns slots 5*block to 5*block+4.
     */
    private final int NUMBER_OF_RECORDS = 5;
    private final int NAME_LENGTH = 7;
    
    /**
     * Y of the first table row; each further row is 12 pixels lower.
     */
    private final int tableUp = 55;
    private int upTitleMode = 40;
    private String modeTitle = "";
    private String modeButton = "";
    
    private Image imageButton;
    
    /**
     * Two rows of ten strings in slot order; scores are kept as decimal text and parsed again by
     * findPosition.
     */
    private String[][] highScore = null; //[0] - names, [1] - scores
    /**
     * 0 draws and ranks the Classic slots, 1 the Timed slots; the left soft key flips it.
     */
    private int block = 0;
    private int scores = 0;
    /**
     * Stays -1 when the score beats no slot of the current block.
     */
    private int position = -1;
    private boolean toMainMenu = false; //flag for return in go to gameplay or mainmenu
    
    private Command okCommand = new Command("OK", Command.OK, 1);
    /**
     * Input is capped at NAME_LENGTH characters.
     */
    private TextField tf = new TextField("Name  ", "", NAME_LENGTH, TextField.ANY);
    private Form form = new Form("Your Name");

    public HighScores() {}
    
    /**
     * value is the score to rank. toMainMenu true means the table is shown even without a new
     * record; otherwise a score that makes no record goes straight to a new GameField.
     */
    public HighScores(int value, boolean toMainMenu) {
        scores = value;
        this.toMainMenu = toMainMenu;
        
        // An empty stored string gives ten "unknown"/"0" rows.
        highScore = getScores(ResourceManager.highScores);
        
        // block is set before findPosition, so a score only competes with its own mode's five
        // slots; the button offers the other mode.
        if(ResourceManager.gameType == ResourceManager.GAME_TYPE_CLASSIC) {
            modeTitle = "Classic";
            modeButton = "Timed";
            imageButton = ResourceManager.button_timed;
            block = 0;
        } else {
            modeTitle = "Timed";
            modeButton = "Classic";
            imageButton = ResourceManager.button_classic;
            block = 1;
        }
        
        // For example, Classic scores 500,400,300,200,100 and value 350 give position 2.
        findPosition();
        // Only a new record rewrites and saves the table.
        if(position >= 0) insertToTable();
        // The constructor switches the display itself, so callers need no setCurrent.
        if(toMainMenu) JellyBeings.getDisplay().setCurrent(this);
        else 
            if(position < 0) JellyBeings.getDisplay().setCurrent(new GameField());
            else JellyBeings.getDisplay().setCurrent(this);
    }

    protected void paint(Graphics g) {
        // The clip covers the button strip below the play area as well.
        g.setClip(0, 0, rm.WIDTH, rm.HEIGHT + rm.BUTTON_HEIGHT);
        // Рисуем лого ЛБ
        g.drawImage(rm.mainMenuLogo, 0, 0, Graphics.TOP | Graphics.LEFT);
        // Устанавливаем шрифт
        g.setFont(rm.FONT_MEDIUM);
        // Выводим название режима
        g.setColor(rm.SELECT_COLOR);
        
        g.drawImage(rm.titleScores, rm.WIDTH, 0, Graphics.RIGHT | Graphics.TOP);
        g.drawString(modeTitle, rm.WIDTH / 2, upTitleMode,
                Graphics.HCENTER | Graphics.TOP);
        
        //left key
        g.drawImage(imageButton, 0, rm.UP_BUTTON, Graphics.TOP | Graphics.LEFT);

        //right key
        g.drawImage(rm.button_back, rm.WIDTH, rm.UP_BUTTON,
                                Graphics.TOP | Graphics.RIGHT);
        
        //draw records
        g.setColor(rm.WHITE_COLOR);
        // i - NUMBER_OF_RECORDS * block turns a slot into a row 0-4. For example, Timed slot 7 is
        // row 2, drawn at 55 + 2*12 = 79.
        for(int i = block * NUMBER_OF_RECORDS; i < NUMBER_OF_RECORDS + NUMBER_OF_RECORDS * block; i++) {
            //name
            g.drawString(highScore[0][i], 15, tableUp +
                    (i - NUMBER_OF_RECORDS * block) * 12,
                    Graphics.TOP | Graphics.LEFT);
            //scores
            g.drawString(highScore[1][i], rm.WIDTH / 2 + 25,
                    tableUp + (i - NUMBER_OF_RECORDS * block) * 12,
                    Graphics.TOP | Graphics.LEFT);
        }
    }
    
    /**
     * Attaches the text field, the OK command and this listener to this instance's form and shows
     * it; commandAction handles OK.
     */
    public void showDialog() {
        form.append(tf);
        form.addCommand(okCommand);
        form.setCommandListener(this);
        JellyBeings.getDisplay().setCurrent(form);
    }

    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case -7: // right soft key
            case Canvas.KEY_POUND:
                // Without toMainMenu the player came from a game, so leaving starts a new one.
                if(!toMainMenu) { //game
                    JellyBeings.getDisplay().setCurrent(new GameField());
                } else {
                    JellyBeings.getDisplay().setCurrent(MainMenu.getInstance());
                    rm.playMusic(rm.MUSIC_MENU);
                }
                break;
            case -6: // left soft key
            case Canvas.KEY_STAR:
                // modeButton names the mode on offer, so "Classic" switches to block 0; only the
                // shown half changes, the table is untouched.
                if(modeButton.equals("Classic")) {
                    modeTitle = "Classic";
                    modeButton = "Timed";
                    imageButton = rm.button_timed;
                    block = 0;
                } else {
                    modeTitle = "Timed";
                    modeButton = "Classic";
                    imageButton = rm.button_classic;
                    block = 1;
                }
                repaint();
                break;
                
        }
    }

    /**
     * Format is "name~score#" per slot: '~' closes a name, '#' closes a score and moves to the
     * next slot. For example, "Ann~120#Bob~90#" fills slots 0 and 1, and the rest stay "".
     */
    private String[][] getScores(String str) {
        String[][] sc = 
            {{"","","","","","","","","",""},
            {"","","","","","","","","",""}};
        
        if("".equals(str)) {
            for(int i = 0; i < 10; i++){
                sc[0][i] = "unknown";
                sc[1][i] = "0";
            }
            return sc;
        }
        
        String s = "";
        int count = 0;
        char x;
        for(int i = 0; i < str.length(); ++i) {
            x = str.charAt(i);
            
            if(x == '~') {
                sc[0][count] = s;
                s = "";
            } else if(x == '#') {
                sc[1][count] = s;
                count++;
                s = "";
            } else s += str.charAt(i);
        }
        return sc;
    }
    
    /**
     * Rebuilds the string over all ten slots, so the other mode's half is kept, then updates the
     * in-memory copy and the stored one.
     */
    private void setScores() {
        String s = "";
        for(int i = 0; i < 10; i++) {
            s += highScore[0][i] + "~";
            s += highScore[1][i] + "#";
        }
        rm.highScores = s;
        md.setHighScores(s);
    }
    
    /**
     * Scans from the top for the first strictly lower score, so a tie does not displace. For
     * example, 500,400,300 and value 400 give position 2.
     */
    private void findPosition() {
        for(int i = block * NUMBER_OF_RECORDS; i < NUMBER_OF_RECORDS * (1 + block); i++)
            if(Integer.parseInt(highScore[1][i]) < scores) {
                position = i;
                break;
            }
    }
    
    /**
     * Writes rm.nameStr and the score into position, then carries each displaced entry one slot
     * down; the block's last entry is dropped. For example, position 2 in Classic moves old slot 2
     * to 3 and 3 to 4, and discards old 4.
     */
    private void insertToTable() {
        String nextName = "";
        String nextScore = "";
        String tmpName = highScore[0][position];
        String tmpScore = highScore[1][position];
        
        highScore[0][position] = rm.nameStr;
        highScore[1][position] = Integer.toString(scores);

        if(position < NUMBER_OF_RECORDS*(1+block)) {
        // The bound stops the shift at the block's end, so the other mode's rows are never moved.
        for(int i = position+1; i < NUMBER_OF_RECORDS*(1+block); i++) {
            nextName = highScore[0][i];
            nextScore = highScore[1][i];
            highScore[0][i] = tmpName;
            highScore[1][i] = tmpScore;
            tmpName = nextName;
            tmpScore = nextScore;
        }
        }
        
        setScores();
    }

    public void commandAction(Command command, Displayable displayable) {
        if(command == okCommand) {
            // An empty name raises an alert that returns to the form.
            if("".equals(tf.getString())) {
                Alert alert = new Alert("Warning", "Please, enter your name in the box below!", null, AlertType.ERROR);
                JellyBeings.getDisplay().setCurrent(alert, form);
            } else {
                // The name is kept in memory and stored, then a new game starts.
                rm.nameStr = tf.getString();
                md.setPlayer(tf.getString());
                JellyBeings.getDisplay().setCurrent(new GameField());
            }
        }
    }
    public static HighScores getInstance() {
        if (instance == null) {
            instance = new HighScores();
        }
        return instance;
    }
}
