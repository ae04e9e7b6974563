/*
 * Holds a string split into one-character strings, together with fixed layout values for drawing
 * it. The constructor fills chars and derives charsPerLine from the text width and the character
 * width.
 */
package unnamed;

public final class CharSplitText {
    String text;
    int originX;
    int originY;
    private int textWidth;
    int charWidth = 12;
    int lineHeight = 14;
    int charsPerLine;
    public boolean finished = false;
    String[] chars;
    int cursor = 0;

    public CharSplitText(String text, int x, int y) {
        this.text = text;

        this.originX = 48;
        this.originY = 222;
        this.textWidth = 152;

        // 152 / 12 truncates to 12 characters per line.
        this.charsPerLine = this.textWidth / this.charWidth;

        this.chars = new String[text.length()];
        for (int i = 0; i < text.length(); i++) {
            this.chars[i] = text.substring(i, i + 1);
        }
    }

}
