package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A box on a portal page, placed by line; top is in page coordinates, and scrollY turns it into a
 * screen position. A plain Widget draws nothing.
 */
public class Widget {
    /** Added to top when drawing: originY minus the page's scroll offset. */
    public static int scrollY;
    /** The screen Y where the page starts. */
    public static int originY;
    /**
     * Row types of a page: [0] a text run, [1] an input, [2] a soft key of the page, [4] an empty
     * line. [3] is a tag of the kit that no page here carries.
     */
    public static String[] TAG_NAMES = {"text", "input", "key", "img", "br"};
    /** 0 for a text run, 1 for an input. */
    public int type;
    public int line;
    /** Index of the page entry this row belongs to. */
    public int linkIndex;
    /**
     * Set in page coordinates. paint adds scrollY to get the screen position.
     */
    public int top;
    /**
     * width and height bound the highlight and underline that TextItem draws.
     */
    public int width;
    public int height;
    /** The cursor can stop on this row (a link or an input). */
    public boolean selectable;

    /**
     * A plain box draws nothing, but it can still hold a place on the page.
     */
    public void paint(Graphics graphics) {
    }
}
