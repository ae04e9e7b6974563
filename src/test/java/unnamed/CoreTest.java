/*
 * Tests that run inside the emulator against the live game's classes and resources: string lookup
 * by group and index, resource loading by format, the release of scene pictures on a state switch,
 * translucent fills and angle arithmetic. Several tests call loaders before reading what they
 * fill, so the order of calls inside each test matters. The bank helper builds an image bank in
 * memory, so image loading can be checked without a packaged file.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class CoreTest extends GameTest {

    @Test
    public void textComesFromItsGroupAndIndex() throws Exception {
        // loadText fills ClipStore.textData, which TextRenderer.init reads, so it has to run
        // first.
        ClipStore.loadText();
        TextRenderer.init();
        // init puts textData entry g at texts[g + 1], so group 7 is entry 6, and index 0 is its
        // first zero-separated string.
        assertEquals("7.0", TextRenderer.getText(7, 0));
        assertEquals("1.128", TextRenderer.getText(1, 128));
        assertEquals("6.2", TextRenderer.getText(6, 2));
    }

    @Test
    public void resourcesLoadByFormat() throws Exception {
        // The asserts expect "pic_ui_game", loaded with -1, to come back as an image bank, and
        // "clips", loaded with 0, as a binary resource.
        Resource bank = Resource.load("pic_ui_game", -1);
        assertTrue(bank instanceof ImageResourceBank);
        assertNotNull(bank.getImage(46));
        Resource clips = Resource.load("clips", 0);
        assertTrue(clips instanceof BinaryResource);
        // Group 0's record starts the data: a count of 1, then the name "blank".
        assertEquals(1, MainCanvas.readShort(clips.getBytes(), clips.getOffset(0)));
        // An unknown name gives null rather than an exception.
        assertNull(Resource.load("no_such_resource", 0));
        // A clip named in two groups is loaded once and shared.
        ClipStore.loadClipNames();
        ClipStore.loadClip(14, 0);
        ClipStore.loadClip(3, 0);
        assertSame(ClipStore.getClip(14, 0), ClipStore.getClip(3, 0));
        // -1 names no clip, so there is nothing to load.
        ClipStore.loadClip(3, -1);
        // A stream opens at its own entry: text entry 5 starts with its string's length.
        Resource text = Resource.load("text", 0);
        assertEquals(MainCanvas.readShort(text.getBytes(), text.getOffset(5)), text.openStream(5).readShort());
        // A bank is read whole from a stream that hands over one byte a read.
        final java.io.InputStream whole = new java.io.ByteArrayInputStream(bank(2, 0x00FF00));
        ImageResourceBank trickled = new ImageResourceBank();
        trickled.load(new java.io.DataInputStream(new java.io.InputStream() {
            public int read() throws java.io.IOException {
                return whole.read();
            }

            public int read(byte[] b, int off, int len) throws java.io.IOException {
                return whole.read(b, off, Math.min(len, 1));
            }
        }), 0);
        int[] pixel = new int[1];
        // Reads one pixel of image 1, the second image in the bank; the source has no alpha, so
        // the pixel comes back with alpha 0xFF.
        trickled.getImage(1).getRGB(pixel, 0, 1, 10, 10, 1, 1);
        assertEquals(0xFF00FF00, pixel[0]);
    }

    /**
     * n opaque 240 by 320 images of colour rgb in the layout ImageResourceBank.load reads after
     * the format byte.
     */
    static byte[] bank(int n, int rgb) throws Exception {
        // TYPE_INT_RGB carries no alpha, so every pixel is opaque.
        java.awt.image.BufferedImage picture = new java.awt.image.BufferedImage(240, 320, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 320; y++) {
            for (int x = 0; x < 240; x++) {
                picture.setRGB(x, y, rgb);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(picture, "png", png);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream data = new java.io.DataOutputStream(out);
        // A leading zero byte, then a count of n + 1 offsets, so entry i spans offsets i and i +
        // 1.
        data.writeByte(0);
        data.writeShort(n + 1);
        for (int i = 0; i <= n; i++) {
            // All the PNGs are the same size s, so the offsets run 0, s, 2s for n = 2.
            data.writeInt(i * png.size());
        }
        for (int i = 0; i < n; i++) {
            png.writeTo(data);
        }
        return out.toByteArray();
    }

    @Test
    public void aStateSwitchReleasesTheOldSceneAndEntersTheNew() throws Exception {
        started();
        assertNotNull(SpriteLoader.mainMenuPicture);
        // State 7 loads its own picture and drops the main menu's image; the holder object stays,
        // and only its image is null.
        goTo(7);
        assertNotNull(SpriteLoader.uiSettingPicture);
        assertNull(SpriteLoader.mainMenuPicture.image);
        // The right soft key leads from state 7 back to state 4.
        press(RIGHT_SOFT);
        waitState(4);
    }

    @Test
    public void aDimLayerDarkensWhatIsUnderIt() {
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(4, 4);
        javax.microedition.lcdui.Graphics g = screen.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 4, 4);
        // Covers columns 0 and 1 with colour 0 at level 90.
        DrawUtil.fillTranslucentRect(g, 0, 0, 2, 4, 0, 90);
        int[] pixels = new int[2];
        // Reads x = 1, inside the layer, and x = 2, just beside it.
        screen.getRGB(pixels, 0, 2, 1, 0, 2, 1);
        // 255 less 90/255 of it, opaque; beside the layer the white stays.
        assertEquals(0xFFA5A5A5, pixels[0]);
        assertEquals(0xFFFFFFFF, pixels[1]);
    }

    @Test
    public void anglesRunCounterclockwiseWithYUp() {
        assertEquals(0, DrawUtil.angleTo(10, 0));
        assertEquals(90, DrawUtil.angleTo(0, 10));
        assertEquals(135, DrawUtil.angleTo(-10, 10));
        assertEquals(270, DrawUtil.angleTo(0, -10));
        // 866 and 500 are cos and sin of 30 degrees scaled by 1000.
        assertEquals(30, DrawUtil.angleTo(866, 500));
        assertEquals(10, DrawUtil.xStep(0, 10));
        // With Y up, a step at 270 degrees moves down, so the result is -10.
        assertEquals(-10, DrawUtil.yStep(270, 10));
    }
}
