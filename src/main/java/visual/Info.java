/*
 * Builds a '$'-separated text once in the constructor, either from the MIDlet-Name and
 * MIDlet-Version application properties plus fixed lines, or from a fixed instructions text. It
 * splits that text into a Vector of lines, and paint draws the page of lines that begins at index
 * start. Up/down moves start by whole pages within the vector, and pound or the right soft key
 * returns to MainMenu.
 */
package visual;

import base.JellyBeings;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import utils.ResourceManager;

/**
 * Shows the About or Instructions text as centred lines, paged linesPerPage lines at a time. Any
 * other title gives no text.
 */
public class Info extends Canvas {

    private ResourceManager rm = ResourceManager.getInstance();
    /**
     * Line k of a page is drawn at y = textUp + k*step, e.g. the third line at 45 + 2*12 = 69.
     */
    private final int textUp = 45;
    private final int step = 12;
    private Vector lines = null;
    /**
     * Index of the first shown line; it moves only by linesPerPage from 0, so it is always a page
     * boundary.
     */
    private int start = 0;
    private String mode = "";
    private String info = "";
    private int linesPerPage = 7;

    public Info(String title) {
        mode = title;

        if (mode.equals("About")) {
            MIDlet midlet = JellyBeings.getInstance();
            info = midlet.getAppProperty("MIDlet-Name") + "$";
            info += "Version: " + midlet.getAppProperty("MIDlet-Version") + "$";
            info += "developed by$Northwind Studio$for Contoso$Players$";
        } else if (mode.equals("Instructions")) {
            // '$' ends a line and '_' inserts a blank line; the text is pre-split into short
            // pieces to fit the screen width.
            info = "The main goal is$to score as$many points as$possible by$swapping$adjacent jelly$beings to create$sets, either "
                    + "$horizontal or$vertical,$consisted of 3$or more identical$beings. It can$be not only$lines but blocks$and triangles$too. The game$can be played$in two different$"
                    + "modes: classic$and time trial.$In classic mode$you play until$the last figure$is combined and$there are no$more figures to$combine. In$Time trial mode$you have to$"
                    + "combine enough$figures in a$certain period$of time. To$combine a figure$make an exchange$to neighbour$beings. For$this aim select$one of beings$you want to$"
                    + "replace, then$select another$one, they'll$change places$automatically.$If the figure$is combined$it'll disappear,$otherwise$elements will$take their old$"
                    + "places.$_To change an$active element$(move cursor)$use:$2 (^) - up   $4 (v) - down $6 (<) - left $8 (>) - right$to select a$figure for$exchange use$"
                    + "5 ([i]-key).$";
        }
        // For any other title info stays "", the vector is empty and paint draws no text lines.
        lines = parseString(info);
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, rm.WIDTH, rm.HEIGHT + rm.BUTTON_HEIGHT);
        // Рисуем лого ЛБ
        g.drawImage(rm.mainMenuLogo, 0, 0, Graphics.LEFT | Graphics.TOP);

        if (mode.equals("About")) {
            g.drawImage(rm.titleAbout, rm.WIDTH, 0, Graphics.RIGHT | Graphics.TOP);
            g.setColor(rm.SELECT_COLOR);
            g.setFont(rm.FONT_SMALL);
            g.drawString("CONTOSO.EXAMPLE", rm.WIDTH / 2, 120, Graphics.HCENTER | Graphics.TOP);
        } else if (mode.equals("Instructions")) {
            g.drawImage(rm.titleHelp, rm.WIDTH, 0, Graphics.RIGHT | Graphics.TOP);
        }

        g.setFont(rm.FONT_MEDIUM);

        g.setColor(rm.WHITE_COLOR);

        //right key
        g.drawImage(rm.button_back, rm.WIDTH, rm.UP_BUTTON,
                                Graphics.TOP | Graphics.RIGHT);

        //Рисуем текст со сдвигом
        int count = 0;
        // Draws at most linesPerPage lines from start and stops early on the last page.
        for (int i = start; i < lines.size() && i < start + linesPerPage; i++) {
            String s = lines.elementAt(i).toString();
            g.drawString(s, rm.WIDTH / 2, textUp + count * step,
                    Graphics.TOP | Graphics.HCENTER);
            count++;
        }
    }

    public void keyPressed(int code) {
        int action = code;
        // Maps arrow and fire game actions onto 2, 8 and 5, so arrows and digits share the second
        // switch; other codes pass through unchanged.
        switch (getGameAction(code)) {
            case Canvas.UP:
                action = Canvas.KEY_NUM2;
                break;
            case Canvas.DOWN:
                action = Canvas.KEY_NUM8;
                break;
            case Canvas.FIRE:
                action = Canvas.KEY_NUM5;
                break;
        }

        switch (action) {
            case -7: // right soft key
            case Canvas.KEY_POUND:
                JellyBeings.getDisplay().setCurrent(MainMenu.getInstance());
                break;
            case Canvas.KEY_NUM2:
                // With 30 lines, start steps 0,7,14,21,28; down stops at 28 because 35 is not
                // below 30.
                if (start >= linesPerPage) {
                    start -= linesPerPage;
                }
                break;
            case Canvas.KEY_NUM8:
                if (start + linesPerPage < lines.size()) {
                    start += linesPerPage;
                }
                break;
        }
        // Repaints after every key, handled or not.
        repaint();
    }

    /**
     * Text after the last '$' is dropped, and '_' adds an empty line and discards pending text.
     * For example, "a$_b$" gives "a", "", "b".
     */
    private Vector parseString(String str) {
        Vector vec = new Vector();
        String tmp = "";
        char x;
        for (int i = 0; i < str.length(); i++) {
            x = str.charAt(i);
            if (x == '$') {
                vec.addElement(tmp);
                tmp = "";
            } else if (x == '_') {
                vec.addElement("");
                tmp = "";
            } else {
                tmp += str.charAt(i);
            }
        }
        return vec;
    }
}
