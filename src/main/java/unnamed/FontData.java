package unnamed;

/**
 * Colour codes that a short escape tag names by index (TextUtil.parseColor).
 */
public final class FontData {
    /**
     * The tag index picks the colour: 0 to 7, each an RGB value.
     */
    public static int[] tagColors = {0x000000, 0xFFFFFF, 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF};
}
