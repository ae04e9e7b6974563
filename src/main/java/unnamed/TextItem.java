package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A run of text on a portal page. A linked run is underlined, and drawn highlighted while its
 * link is the selected one.
 */
public final class TextItem extends Widget {
    public String text;
    public int textColor;
    public int style;
    public int size;
    private int x;

    public TextItem(String text, int line, int row, boolean linked, int linkIndex) {
        this.text = text;
        this.line = line;
        selectable = linked;
        // A plain run belongs to no entry. With the index of the next entry it would be found
        // before the input or link that carries that index.
        this.linkIndex = linked ? linkIndex : -1;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        top = y;
    }

    public void paint(Graphics graphics) {
        // top is in page coordinates, and the shared scrollY moves it onto the screen.
        int y = top + scrollY;
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, style, size));
        // A highlight needs both checks: plain runs carry -1 and are also not selectable, so only
        // a linked run whose entry is selected is filled.
        if (selectable && linkIndex == ListScreen.selectedIndex) {
            graphics.setColor(2977716);
            graphics.fillRect(x, y, width, height);
            // On the highlight the text is always white (0xFFFFFF), whatever textColor holds.
            graphics.setColor(16777215);
        } else {
            graphics.setColor(textColor);
        }

        graphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
        if (selectable) {
            // The underline is the bottom pixel row of the run's box, width pixels long, in the
            // colour already set.
            graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
        }
    }
}
