package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The game's strings and their drawing. Text group g is entry g of the "text" resource
 * (ClipStore.textData[g - 1]); its strings are separated by a zero character.
 */
public final class TextRenderer {
    /**
     * A modal text overlay that takes over update and paints last; nothing opens one.
     */
    public static boolean active = false;
    private static String[][] texts;

    public static void init() {
        short[][] data = ClipStore.textData;
        // Slot 0 stays null, so group g is found at texts[g]. Group numbers start at 1, and group
        // 0 has no strings.
        texts = new String[data.length + 1][];
        for (int g = 0; g < data.length; g++) {
            Vector strings = new Vector();
            StringBuffer current = new StringBuffer();
            // i runs one past the end, so the last string is added even without a closing zero.
            // {'a', 0, 'b'} gives "a" and "b", a trailing zero adds a final empty string, and an
            // empty entry gives one empty string.
            for (int i = 0; i <= data[g].length; i++) {
                if (i == data[g].length || data[g][i] == 0) {
                    strings.addElement(current.toString());
                    current.setLength(0);
                } else {
                    // Each short becomes one char, keeping its low 16 bits.
                    current.append((char) data[g][i]);
                }
            }
            texts[g + 1] = new String[strings.size()];
            strings.copyInto(texts[g + 1]);
        }
    }

    public static String getText(int group, int index) {
        return texts[group][index];
    }

    public static void update() {
    }

    public static void render(Graphics graphics) {
    }

    /**
     * Text with a one-pixel outline in outline, unless both colours match.
     */
    public static void drawText(int rgb, int outline, Graphics g, String text, int x, int y, int anchor) {
        // Mode 1 makes drawOutlinedText draw the outline itself after the VCENTER adjustment
        // below.
        TextUtil.drawOutlinedText(g, text, x, textY(y, anchor), textAnchor(anchor), rgb, outline, 1);
    }

    public static void drawText(int rgb, Graphics g, String text, int x, int y, int anchor) {
        g.setFont(MainCanvas.smallFont);
        g.setColor(rgb);
        g.drawString(text, x, textY(y, anchor), textAnchor(anchor));
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        drawText(0xFFFFFF, g, text, x, y, anchor);
    }

    /**
     * drawString takes no VCENTER, so a vertically centred text is drawn from its top instead.
     */
    private static int textY(int y, int anchor) {
        // With fontHeight 12, y 50 and VCENTER give a top of 44.
        return (anchor & Graphics.VCENTER) != 0 ? y - MainCanvas.fontHeight / 2 : y;
    }

    private static int textAnchor(int anchor) {
        // Only VCENTER is swapped for TOP; the horizontal anchor bits stay as they are.
        return (anchor & Graphics.VCENTER) != 0 ? (anchor & ~Graphics.VCENTER) | Graphics.TOP : anchor;
    }
}
