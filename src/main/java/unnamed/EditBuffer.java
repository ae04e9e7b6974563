package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

/**
 * The in-place editor of an input. In mode 0 the digit keys type letters by multi-tap: each press
 * of the same key steps to its next character, which stays pending until another key or until
 * pendingTicks runs out (ListScreen counts it down once per paint). '*' opens the symbol picker
 * over chars, which ListScreen draws and moves through. In mode 2 (numeric inputs) the digit keys
 * type digits. LEFT deletes the last character.
 */
public final class EditBuffer {
    /**
     * Indexed by the digit. The first character of each is what one press types, so key 0 starts
     * with a space.
     */
    private static final String[] KEY_CHARS = {" 0", ".,?!1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
    /** Paints left before the pending character is committed; 0 when none is pending. */
    public int pendingTicks;
    /** Picker grid columns and rows, set by ListScreen when it draws the picker. */
    public int columns;
    public int gridRows;
    /** The picker's highlighted symbol. */
    public int cursorPos;
    public int maxLength;
    /** 0: multi-tap letters; 2: digits. */
    public int mode;
    /** The symbol picker is open. */
    public boolean pickerOpen;
    /** The picker's symbols. */
    public char[] chars = ",.?!:;'\"-_()@#&*/+=<>%$~|[]{}^".toCharArray();
    public String text = "";
    /**
     * The picker's key and its other key; nothing sets them. On FIRE ListScreen compares a copy of
     * groupKey with them, so the picked symbol is always appended and the picker closed.
     */
    public String groupKey;
    public String altKey;
    /** The area the picker is laid out in: the screen. */
    public Widget bounds;
    private int pendingKey = -1;
    private int tapIndex;

    public EditBuffer(int maxLength, int constraints, Widget bounds) {
        this.maxLength = maxLength;
        this.bounds = bounds;
        // The mask drops modifier flags. Numeric, decimal and phone inputs type digits; all others
        // use multi-tap.
        int kind = constraints & TextField.CONSTRAINT_MASK;
        if (kind == TextField.NUMERIC || kind == TextField.DECIMAL || kind == TextField.PHONENUMBER) {
            mode = 2;
        }
    }

    public void commitPending() {
        if (pendingKey != -1) {
            // pendingKey holds a character code from '0' to '9', hence the subtraction.
            text = text + KEY_CHARS[pendingKey - '0'].charAt(tapIndex);
            pendingKey = -1;
        }
    }

    public void handleKey(int keyCode, int gameAction) {
        if (keyCode >= '0' && keyCode <= '9') {
            if (mode == 2) {
                if (text.length() < maxLength) {
                    // Digits go straight into text with nothing pending; presses past maxLength
                    // are dropped.
                    text = text + (char) keyCode;
                }
                return;
            }

            // Another press of the pending key steps to its next character.
            if (keyCode == pendingKey && pendingTicks > 1) {
                tapIndex = (tapIndex + 1) % KEY_CHARS[keyCode - '0'].length();
            } else {
                commitPending();
                // Length is checked after committing, so a full text takes no new pending
                // character.
                if (text.length() >= maxLength) {
                    pendingTicks = 0;
                    return;
                }
                pendingKey = keyCode;
                tapIndex = 0;
            }
            // Every press restarts the window of 10 paints.
            pendingTicks = 10;
            return;
        }

        // Any other key commits first, so LEFT deletes the committed last character, including one
        // that was just pending.
        commitPending();
        pendingTicks = 0;
        if (keyCode == -503 && text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
    }

    /**
     * Draws the pending character, inverted, and the caret at (x, y).
     */
    public void paint(Graphics graphics, int x, int y, int width) {
        Font font = graphics.getFont();
        graphics.setColor(0);
        // The pending character is not yet in text; it is drawn inverted at the caret position.
        if (pendingKey != -1) {
            char pending = KEY_CHARS[pendingKey - '0'].charAt(tapIndex);
            int charWidth = font.charWidth(pending);
            graphics.fillRect(x, y, charWidth, font.getHeight() - 2);
            graphics.setColor(16777215);
            graphics.drawChar(pending, x, y - 1, Graphics.TOP | Graphics.LEFT);
            graphics.setColor(0);
            x += charWidth;
        }
        graphics.drawLine(x, y, x, y + font.getHeight() - 4);
    }
}
