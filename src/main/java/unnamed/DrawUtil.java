package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Static drawing helpers shared by every scene: fills, translucent rectangles, transformed and
 * cut-out images, digit strips, wrapped text, the scene transition, and whole-degree angles.
 */
public final class DrawUtil {
    /**
     * Transition lengths in frames, by transition type. Type 0, the only one used, is 0, so a
     * state switch takes two frames and shows no effect.
     */
    public static final int[] frameLengths = {0};
    private static int[] rowBuffer;

    public static void init() {
        rowBuffer = new int[MainCanvas.screenWidth];
    }

    /**
     * framesLeft counts down from twice the length, so the cover is thickest halfway, when the
     * scene switches.
     */
    public static void drawTransition(Graphics g, int framesLeft, int type) {
        int length = frameLengths[type];
        // With length 10: framesLeft 20 covers 0, 10 covers fully, 0 covers 0. With length 0,
        // covered is never positive, so there is no division by zero.
        int covered = length - Math.abs(framesLeft - length);
        if (covered > 0) {
            fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 255 * covered / length);
        }
    }

    public static void fillScreen(Graphics g, int rgb) {
        g.setColor(rgb);
        g.fillRect(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    }

    /**
     * alpha runs from 0 (clear) to 255 (opaque).
     */
    public static void fillTranslucentRect(Graphics g, int x, int y, int w, int h, int rgb, int alpha) {
        // A static buffer that is grown and never shrunk, shared by every caller.
        if (rowBuffer == null || rowBuffer.length < w) {
            rowBuffer = new int[w];
        }
        // alpha must stay within 0 to 255; larger values spill past the top byte.
        int argb = (alpha << 24) | (rgb & 0xFFFFFF);
        for (int i = 0; i < w; i++) {
            rowBuffer[i] = argb;
        }
        // One row as an image with alpha, which the host blends where drawRGB copies the alpha.
        Image row = Image.createRGBImage(rowBuffer, w, 1, true);
        // One draw per row, so the cost grows with h.
        for (int i = 0; i < h; i++) {
            g.drawImage(row, x, y + i, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * transform is a Sprite.TRANS_* value.
     */
    public static void drawSprite(Graphics g, Image image, int x, int y, int transform, int anchor) {
        g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
    }

    /**
     * digits is a strip of ten equal cells, 0 to 9. The whole number is placed by anchor.
     */
    public static void drawNumber(Graphics g, Image digits, int value, int x, int y, int gap, int anchor) {
        String text = String.valueOf(value);
        int cellWidth = digits.getWidth() / 10;
        int height = digits.getHeight();
        // "123" with 8 px cells and a gap of 2 gives 3*10-2 = 28 px.
        int width = text.length() * (cellWidth + gap) - gap;
        if ((anchor & Graphics.RIGHT) != 0) {
            x -= width;
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= width / 2;
        }
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= height;
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= height / 2;
        }
        for (int i = 0; i < text.length(); i++) {
            // Each character is used as a cell index, so value must be zero or more.
            g.drawRegion(digits, (text.charAt(i) - '0') * cellWidth, 0, cellWidth, height, Sprite.TRANS_NONE,
                    x + i * (cellWidth + gap), y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public static void drawRegion(Graphics g, Image image, int x, int y, int sx, int sy, int w, int h, int anchor) {
        g.drawRegion(image, sx, sy, w, h, Sprite.TRANS_NONE, x, y, anchor);
    }

    /**
     * Wraps text to w pixels and draws the lines from first on, one font height apart, while they
     * fit in h.
     */
    public static void drawWrappedText(String text, int x, int y, int w, int h, int first, Graphics g, int rgb, int outline) {
        String[] lines = TextUtil.wrapText(text, "\n", w);
        // Stops at the first line that would cross h; a first past the end draws nothing.
        for (int i = first; i < lines.length && (i - first + 1) * MainCanvas.fontHeight <= h; i++) {
            TextRenderer.drawText(rgb, outline, g, lines[i], x, y + (i - first) * MainCanvas.fontHeight, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Scales each colour channel to percent of its value, clamped at 255.
     */
    public static Image tintImage(Image image, int percent) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] pixels = new int[w * h];
        image.getRGB(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // A percent over 100 brightens, up to the clamp; the alpha byte is kept as it was.
            int r = Math.min(255, ((p >> 16) & 0xFF) * percent / 100);
            int gr = Math.min(255, ((p >> 8) & 0xFF) * percent / 100);
            int b = Math.min(255, (p & 0xFF) * percent / 100);
            pixels[i] = (p & 0xFF000000) | (r << 16) | (gr << 8) | b;
        }
        return Image.createRGBImage(pixels, w, h, true);
    }

    /**
     * The direction of (dx, dy) in whole degrees 0 to 359, counterclockwise from the x axis with
     * dy pointing up. CLDC has no atan2, so the arctangent is approximated (within half a degree).
     */
    public static int angleTo(int dx, int dy) {
        int ax = Math.abs(dx);
        int ay = Math.abs(dy);
        if (ax == 0 && ay == 0) {
            return 0;
        }
        double z = ax >= ay ? (double) ay / ax : (double) ax / ay;
        // atan(z) ≈ z(π/4 + 0.273(1−z)) for z from 0 to 1, then folded into the octant. (1,1)
        // gives z = 1 and 45; (0,5) gives z = 0, then 90.
        double degrees = Math.toDegrees(z * (Math.PI / 4 + 0.273 * (1 - z)));
        if (ay > ax) {
            degrees = 90 - degrees;
        }
        if (dx < 0) {
            degrees = 180 - degrees;
        }
        if (dy < 0) {
            degrees = 360 - degrees;
        }
        // Rounds to the nearest degree; 359.6 becomes 360, and % 360 makes it 0.
        return (int) (degrees + 0.5) % 360;
    }

    public static int xStep(int degrees, int r) {
        // The cast truncates toward zero, so each step loses up to 1 px.
        return (int) (r * Math.cos(Math.toRadians(degrees)));
    }

    public static int yStep(int degrees, int r) {
        return (int) (r * Math.sin(Math.toRadians(degrees)));
    }
}
