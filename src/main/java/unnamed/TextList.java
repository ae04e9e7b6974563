package unnamed;

/**
 * Rows of text that ListPainter draws in a box width by height pixels, with their scroll state
 * and the colour state of their tags.
 */
public final class TextList {
    /**
     * lineCount and line read this array directly, so it must be set before either is called.
     */
    public String[] lines;
    public int height;
    public int width;
    public int color;
    public int prevColor;
    public int topIndex;
    public int scrollY;
    public int barWidth;
    public int barColor;
    /** The start of a tag, or null for rows without tags. */
    public String tagPrefix;
    /** true: a tag holds a palette index (2 digits); false: a colour RRGGBB (6 digits). */
    public boolean paletteTags;

    public int lineCount() {
        return lines.length;
    }

    public String line(int index) {
        return lines[index];
    }

    /**
     * No bounds are applied, and a negative value scrolls back.
     */
    public void scrollPixels(int pixels) {
        scrollY += pixels;
    }

    /**
     * topIndex is not clamped to the number of lines.
     */
    public void scrollItems(int count) {
        topIndex += count;
    }
}
