package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import com.pub.STA;

/**
 * An input box on a portal page. Kind 0 is edited in place by its EditBuffer, other kinds in the
 * system TextBox that ListScreen shows. The box shows its label: the value, or a '*' for each
 * character of a password.
 */
public final class InputItem extends Widget {
    /** Room kept at the right of the box for the caret and the pending character. */
    public static int rightPadding = 12;
    /** 0: edited in place; otherwise in the system TextBox. */
    public int kind;
    /** In edit mode (kind 0). */
    public boolean editing;
    public EditBuffer editor;
    public String label = "";
    public String name;
    /** The prompt, the TextBox's title. */
    public String title;
    public String value = "";
    public int labelWidth;
    public int screenX;
    public int screenY;
    public int maxSize;
    public int constraints;

    public InputItem(int line, int row, int linkIndex, int constraints, int maxSize, int level, STA app) {
        type = 1;
        this.line = line;
        this.linkIndex = linkIndex;
        selectable = true;
        this.constraints = constraints;
        this.maxSize = maxSize;
        // Level 1 (the default) is edited in place.
        kind = level == 1 ? 0 : 1;
        // The symbol picker is laid out on the whole screen.
        Widget screen = new Widget();
        screen.width = app.mainScreen.getWidth();
        screen.height = app.mainScreen.getHeight();
        editor = new EditBuffer(maxSize, constraints, screen);
    }

    public void setBounds(int x, int y, int width, int height) {
        screenX = x;
        // The y is stored in top. paint adds scrollY to it to get screenY.
        top = y;
        this.width = width;
        this.height = height;
    }

    public void setValue(String text) {
        value = text;
        // A password label has one '*' per character, so labelWidth is measured on the stars and
        // not on the value.
        if ((constraints & TextField.PASSWORD) != 0) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            label = stars.toString();
        } else {
            label = text;
        }
        labelWidth = Font.getDefaultFont().stringWidth(label);
    }

    /**
     * True while the symbol picker is open: it keeps the arrow keys.
     */
    public boolean isPickerOpen() {
        // Only kind 0 uses the picker, so other kinds never keep the arrow keys.
        return kind == 0 && editing && editor.pickerOpen;
    }

    public void paint(Graphics graphics) {
        screenY = top + scrollY;
        graphics.setFont(Font.getDefaultFont());
        graphics.setColor(16777215);
        graphics.fillRect(screenX, screenY, width, height);
        // Only the selected box gets a highlight colour, one while editing and another otherwise.
        // Every other box is grey (0x808080).
        if (linkIndex == ListScreen.selectedIndex) {
            graphics.setColor(editing ? 14708736 : 2977716);
        } else {
            graphics.setColor(8421504);
        }
        graphics.drawRect(screenX, screenY, width - 1, height - 1);

        // The caller's clip is saved here and set back after the label is drawn, so the narrower
        // clip does not affect later painting.
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();
        // The clip is one pixel in from each side, so the label never paints over the border.
        graphics.clipRect(screenX + 1, screenY, width - 2, height);
        graphics.setColor(0);
        // A label too long for the box is drawn right-aligned before the caret, so its end shows.
        if (labelWidth < width - 6 - rightPadding) {
            graphics.drawString(label, screenX + 3, screenY + 1, Graphics.TOP | Graphics.LEFT);
        } else {
            graphics.drawString(label, screenX + width - 6 - rightPadding, screenY + 1, Graphics.TOP | Graphics.RIGHT);
        }
        graphics.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
