package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing, measuring and wrapping helpers, plus a scrollbar and clip
 * save/restore.
 */
public final class TextUtil {

    public static byte fontFlag = 0x00;

    /** Clip state save/restore storage used by pushClip / popClip. */
    private static int[] clipState;

    /**
     * The small font is set before any branch, so mode 2 also uses it.
     */
    static void drawOutlinedText(Graphics graphics, String text, int x, int y, int anchor,
                                         int fillColor, int outlineColor, int mode) {
        graphics.setFont(MainCanvas.smallFont);

        switch (mode) {
            default:
                // One-pixel outline: the text is drawn offset left, right, up and down in the
                // outline color. When both colors match, this is skipped.
                if (outlineColor != fillColor) {
                    graphics.setColor(outlineColor);
                    graphics.drawString(text, x - 1, y, anchor);
                    graphics.drawString(text, x + 1, y, anchor);
                    graphics.drawString(text, x, y - 1, anchor);
                    graphics.drawString(text, x, y + 1, anchor);
                }
                // The fill is drawn last so it covers the inner edge of the four outline copies.
                graphics.setColor(fillColor);
                graphics.drawString(text, x, y, anchor);
                return;

            case 2:
                // The position first goes through the VCENTER adjustment, then comes back here as
                // mode 1, so this branch never recurses more than once.
                TextRenderer.drawText(fillColor, outlineColor, graphics, text, x, y, anchor);
                return;
        }
    }

    /** Draws text on the screen graphics; the text is always anchored at top-left. */
    public static void drawStyledText(String text, int x, int y, int anchor,
                                      boolean bold, int fillColor,
                                      int outlineColor, int style) {
        switch (style) {
            case 1:
                // Style 1 always takes the outline path, and matching colours only drop the four
                // outline copies there.
                drawOutlinedText(MainCanvas.screenGraphics, text, x, y, Graphics.TOP | Graphics.LEFT, fillColor, outlineColor, style);
                return;

            case 2:
                // With no distinct outline color, the plain renderer is used instead of the
                // outlined one.
                if (fillColor == outlineColor) {
                    TextRenderer.drawText(fillColor, MainCanvas.screenGraphics, text, x, y, Graphics.TOP | Graphics.LEFT);
                    return;
                }
                // Passed on as mode 2, so the text goes through TextRenderer and returns as mode
                // 1.
                drawOutlinedText(MainCanvas.screenGraphics, text, x, y, Graphics.TOP | Graphics.LEFT, fillColor, outlineColor, style);
                return;

            default:
                // Any other style ignores outlineColor and draws in whatever font is currently
                // set.
                MainCanvas.screenGraphics.setColor(fillColor);
                MainCanvas.screenGraphics.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
                return;
        }
    }

    protected static int tagLength(String prefix, boolean paletteTag) {
        // Number of characters one escape sequence takes up: the prefix plus 2 or 6. For example,
        // a 1-character prefix gives 3 when paletteTag is set, otherwise 7.
        return prefix.length() + (paletteTag ? 2 : 6);
    }

    /**
     * Reads the characters after the first prefix.length() characters. They are parsed as hex as
     * they stand, or as a decimal index into FontData.tagColors. An index out of range gives -1.
     * Non-numeric digits make Integer.parseInt throw NumberFormatException.
     */
    protected static int parseColor(String text, String prefix, boolean useLookupTable) {
        // Only the length of prefix is used, and it is not compared with text. Everything after it
        // is parsed, so text must hold just one tag and nothing after its digits.
        String digits = text.substring(prefix.length());
        if (!useLookupTable) {
            // With a 1-character prefix, "#FF8000" gives 0xFF8000.
            return Integer.parseInt(digits, 16);
        }

        // Decimal, so "07" is index 7.
        int idx = Integer.parseInt(digits);
        if (idx >= 0 && idx < FontData.tagColors.length) {
            return FontData.tagColors[idx];
        }
        return -1;
    }

    /**
     * Splits at each delimiter, then wraps each piece so no line is wider than maxWidth pixels.
     * Escape sequences count as zero width and are stepped over as a fixed escapeLen characters
     * each. Empty text gives one empty line.
     */
    protected static String[] wrapTextByWidth(String text, String delimiter, String escapePrefix,
                                              boolean paletteTag, int maxWidth, boolean extendedFont) {
        Vector lines = new Vector();
        int totalLen = text.length();
        int delimLen = delimiter.length();
        int escapeLen = tagLength(escapePrefix, paletteTag);
        int next = 0;
        int pos = 0;

        // Without this the loop below would not run, and empty text would give no line.
        if (totalLen == 0) {
            lines.addElement(text);
        } else {
            while (next < totalLen) {
                // next ends the current piece: the next delimiter, or the end of the text.
                if ((next = text.indexOf(delimiter, pos)) == -1) {
                    next = totalLen;
                }

                int nextEscape;
                // Runs at most once: it turns a missing escape (-1) into totalLen, so "no escape
                // ahead" compares like "escape at end".
                for (nextEscape = text.indexOf(escapePrefix, pos); nextEscape == -1; nextEscape = totalLen) {
                    nextEscape = totalLen;
                }

                int pieceDone = 0;
                while (pieceDone == 0) {
                    int scanPos = pos;
                    int lineWidth = 0;
                    // Width is checked before each character is added, so the last character
                    // measured can push lineWidth past maxWidth. That case is undone below.
                    while (lineWidth < maxWidth && scanPos < next) {
                        // Characters before the next tag are measured. At a tag, the whole tag is
                        // stepped over.
                        if (scanPos < nextEscape) {
                            lineWidth += charWidth(text.charAt(scanPos), extendedFont);
                            scanPos++;
                        } else {
                            // skip the escape sequence without measuring it
                            scanPos += escapeLen;

                            int escapeEnd;
                            for (escapeEnd = text.indexOf(escapePrefix, scanPos); escapeEnd == -1; escapeEnd = totalLen) {
                                escapeEnd = totalLen;
                            }
                            nextEscape = escapeEnd;
                        }
                    }

                    if (scanPos == next && lineWidth <= maxWidth) {
                        // -1 marks this piece as finished. The delimiter is skipped only after the
                        // final line of a piece, never after a width break.
                        pieceDone = -1;
                    } else if (lineWidth > maxWidth) {
                        // Steps back one character so the one that overflowed starts the next line
                        // instead of sticking out past maxWidth.
                        scanPos--;
                    }

                    // A line keeps any tags it contains, so a tag stays with the text that follows
                    // it.
                    lines.addElement(text.substring(pos, scanPos));
                    // The scanPos < totalLen check keeps the last piece from stepping past the end
                    // of the text.
                    if (pieceDone != 0 && scanPos < totalLen) {
                        scanPos += delimLen;
                    }
                    pos = scanPos;
                }
            }
        }

        String[] result = new String[lines.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }

    /** Split text at each delimiter; a null delimiter means a line break. */
    public static String[] split(String text, String delimiter) {
        Vector lines = new Vector();
        if (delimiter == null) {
            delimiter = "\n";
        }
        int totalLen = text.length();
        int delimLen = delimiter.length();
        int next = 0;
        int pos = 0;

        if (totalLen == 0) {
            lines.addElement(text);
        }
        while (next < totalLen) {
            if ((next = text.indexOf(delimiter, pos)) == -1) {
                next = totalLen;
            }
            lines.addElement(text.substring(pos, next));
            pos = next + delimLen;
        }

        String[] result = new String[lines.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }

    /** The longest start of text that is at most maxWidth pixels wide in font. */
    public static String clipToWidth(String text, int maxWidth, Font font) {
        int end = 0;
        // Each step measures the whole prefix again instead of adding single widths. If even the
        // first character is too wide, the result is empty.
        while (end < text.length() && font.substringWidth(text, 0, end + 1) <= maxWidth) {
            end++;
        }
        return text.substring(0, end);
    }

    /**
     * Wraps text into lines at most maxWidth pixels wide in font; a line holds at least one
     * character. Empty text gives no line.
     */
    public static String[] wrapToWidth(String text, Font font, int maxWidth) {
        Vector lines = new Vector();
        while (text.length() > 0) {
            String line = clipToWidth(text, maxWidth, font);
            // A character wider than maxWidth would otherwise give an empty line and no progress.
            // Taking one character anyway keeps the loop moving.
            if (line.length() == 0) {
                line = text.substring(0, 1);
            }
            lines.addElement(line);
            text = text.substring(line.length());
        }

        String[] result = new String[lines.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }

    public static String[] wrapText(String text, String delimiter, int maxWidth) {
        return wrapText(text, delimiter, maxWidth, false);
    }

    /** Split text at each delimiter and wrap every piece to maxWidth pixels. */
    public static String[] wrapText(String text, String delimiter, int maxWidth, boolean extendedFont) {
        Vector lines = new Vector();
        if (delimiter == null) {
            delimiter = "\n";
        }
        int totalLen = text.length();
        int delimLen = delimiter.length();
        int next = 0;
        int pos = 0;

        // Empty text still gives one empty line, as in split.
        if (totalLen == 0) {
            lines.addElement(text);
        }
        while (next < totalLen) {
            if ((next = text.indexOf(delimiter, pos)) == -1) {
                next = totalLen;
            }

            int lineDone = 0;
            while (lineDone == 0) {
                int scanPos = pos;
                int lineWidth;
                // The loop body is empty; the update clause measures one character and advances.
                for (lineWidth = 0; lineWidth < maxWidth && scanPos < next;
                        lineWidth += charWidth(text.charAt(scanPos), extendedFont), scanPos++) {
                }

                // With every character 5 wide and maxWidth 12, "abcd" measures a, b and c to 15,
                // steps back to "ab", then fits "cd" at 10. A line that reaches exactly maxWidth
                // before the piece ends is cut there with no step back.
                if (scanPos == next && lineWidth <= maxWidth) {
                    lineDone = 1;
                } else if (lineWidth > maxWidth) {
                    scanPos--;
                }

                lines.addElement(text.substring(pos, scanPos));
                if (lineDone != 0 && scanPos < totalLen) {
                    scanPos += delimLen;
                }
                pos = scanPos;
            }
        }

        String[] result = new String[lines.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (String) lines.elementAt(i);
        }
        return result;
    }

    /**
     * Pixel width of the text; when parseEscapes is set, escape sequences
     * starting with escapePrefix are skipped.
     */
    public static int textWidth(String text, String escapePrefix, boolean paletteTag,
                                boolean extendedFont, boolean parseEscapes) {
        // With no prefix, or parseEscapes off, tags are measured as ordinary text.
        if (escapePrefix != null && parseEscapes) {
            int totalLen = text.length();
            int escapeLen = tagLength(escapePrefix, paletteTag);
            int pos = 0;
            int next = 0;
            int width = 0;
            while (next < totalLen) {
                if ((next = text.indexOf(escapePrefix, pos)) == -1) {
                    next = totalLen;
                }
                width += stringWidth(text.substring(pos, next), extendedFont);
                // Each tag is skipped as a fixed tagLength characters. With a 1-character prefix
                // and palette tags, "ab#07cd" measures "ab" and then "cd" from position 5.
                if (next < totalLen) {
                    pos = next + escapeLen;
                }
            }
            return width;
        }
        return stringWidth(text, extendedFont);
    }

    /**
     * Draw a vertical scrollbar with triangular caps at top and bottom and a
     * thumb sized to the visible part.
     *
     * @param x             left edge X coordinate
     * @param y             top edge Y coordinate
     * @param width         total width
     * @param height        total height including caps
     * @param scrollOffset  current scroll position (items)
     * @param visibleItems  number of items visible at once
     * @param totalItems    total number of scrollable items
     * @param color         drawing color
     */
    public static void drawScrollBar(int x, int y, int width, int height,
                                     int scrollOffset, int visibleItems, int totalItems, int color) {
        // Each cap is half the width rounded up, so width 7 gives caps of 4 rows. The track is
        // what remains after both caps and a 1-pixel gap on each side.
        int capHeight = width / 2 + width % 2;
        int trackHeight = height - (capHeight << 1) - 2;
        // The thumb is scaled to the track minus a 2-pixel inset at each end. Width 7, height 100,
        // 5 of 20 items visible: track 90, thumb 5*86/20 = 21.
        int thumbHeight = visibleItems * (trackHeight - 4) / totalItems;
        // Callers must keep totalItems greater than visibleItems, since this divides by their
        // difference. In the example above, scrollOffset 15 puts the thumb 15*65/15 = 65 pixels
        // down, at the bottom of the track.
        int thumbOffset = scrollOffset * (trackHeight - 4 - thumbHeight) / (totalItems - visibleItems);

        MainCanvas.screenGraphics.setColor(color);
        for (int i = 0; i < capHeight; i++) {
            // Row i of each cap is shortened by i pixels on both sides. The top cap's widest row
            // sits next to the track, and the bottom cap mirrors it.
            MainCanvas.screenGraphics.drawLine(x + i, y + capHeight - 1 - i, x + width - 1 - i, y + capHeight - 1 - i);
            MainCanvas.screenGraphics.drawLine(x + i, y + height - capHeight + i, x + width - 1 - i,
                    y + height - capHeight + i);
        }

        // drawRect takes sizes one less than the area it covers, so the frame is width by
        // trackHeight pixels.
        MainCanvas.screenGraphics.drawRect(x, y + capHeight + 1, width - 1, trackHeight - 1);
        // The thumb sits one pixel inside the frame on the left and right, and two pixels below
        // the track's top.
        MainCanvas.screenGraphics.fillRect(x + 2, y + capHeight + 1 + 2 + thumbOffset, width - 4, thumbHeight);
    }

    /**
     * Measure the pixel width of a single character: from the glyph tables
     * when extendedFont is set, otherwise from the small font.
     *
     * @param c the character to measure
     * @return pixel width of the character, or 0 if not found in the index
     */
    private static int charWidth(char c, boolean extendedFont) {
        if (extendedFont) {
            // the glyph index and width table are null here
            CharIndexCache indexCache = null;
            if (indexCache.indexOf(c) < 0) {
                return 0;
            }
            byte[] glyphWidths = null;
            return glyphWidths[indexCache.indexOf(c)];
        }
        return MainCanvas.smallFont.charWidth(c);
    }

    /**
     * Measure the total pixel width of a string (character by character when
     * extendedFont is set, otherwise with the small font).
     *
     * @param text the text to measure
     * @return pixel width of the string
     */
    public static int stringWidth(String text, boolean extendedFont) {
        if (extendedFont) {
            int totalWidth = 0;
            for (int i = 0; i < text.length(); i++) {
                totalWidth += charWidth(text.charAt(i), extendedFont);
            }
            return totalWidth;
        }
        return MainCanvas.smallFont.stringWidth(text);
    }

    /**
     * Add a font-dependent offset to a base value.
     * <ul>
     * <li>custom font: offset 0</li>
     * <li>otherwise: offset 14</li>
     * </ul>
     *
     * @param hasCustomFont {@code true} if a custom font is active
     * @param base          base coordinate or size value
     * @return adjusted value
     */
    public static int rowPitch(boolean hasCustomFont, int base) {
        // Base 20 gives 34 without a custom font and 20 with one.
        int offset = hasCustomFont ? 0 : 14;
        return base + offset;
    }

    /** Save the current clip rectangle, then narrow the clip. */
    public static void pushClip(Graphics graphics, int x, int y, int width, int height) {
        // Only one rectangle is stored, so a second pushClip before popClip replaces the first
        // saved clip.
        if (clipState == null) {
            clipState = new int[4];
        }
        clipState[0] = graphics.getClipX();
        clipState[1] = graphics.getClipY();
        clipState[2] = graphics.getClipWidth();
        clipState[3] = graphics.getClipHeight();
        // clipRect intersects with the current clip, so the new clip can never be larger than the
        // saved one.
        graphics.clipRect(x, y, width, height);
    }

    /** Restore the previously saved clip rectangle. */
    public static void popClip(Graphics graphics) {
        // This restores whatever the last pushClip saved; calling it twice restores the same
        // rectangle both times.
        graphics.setClip(clipState[0], clipState[1], clipState[2], clipState[3]);
    }

}
