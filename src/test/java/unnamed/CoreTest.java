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
        ClipStore.loadText();
        TextRenderer.init();
        assertEquals("7.0", TextRenderer.getText(7, 0));
        assertEquals("1.128", TextRenderer.getText(1, 128));
        assertEquals("6.2", TextRenderer.getText(6, 2));
    }

    @Test
    public void resourcesLoadByFormat() throws Exception {
        Resource bank = Resource.load("pic_ui_game", -1);
        assertTrue(bank instanceof ImageResourceBank);
        assertNotNull(bank.getImage(46));
        Resource clips = Resource.load("clips", 0);
        assertTrue(clips instanceof BinaryResource);
        // Group 0's record starts the data: a count of 1, then the name "blank".
        assertEquals(1, MainCanvas.readShort(clips.getBytes(), clips.getSize(0)));
        assertNull(Resource.load("no_such_resource", 0));
        // A clip named in two groups is loaded once and shared.
        ClipStore.loadClipNames();
        ClipStore.loadClip(14, 0);
        ClipStore.loadClip(3, 0);
        assertSame(ClipStore.getClip(14, 0), ClipStore.getClip(3, 0));
    }

    @Test
    public void aStateSwitchReleasesTheOldSceneAndEntersTheNew() throws Exception {
        started();
        assertNotNull(SpriteLoader.mainMenuPicture);
        goTo(7);
        assertNotNull(SpriteLoader.uiSettingPicture);
        assertNull(SpriteLoader.mainMenuPicture.image);
        press(RIGHT_SOFT);
        waitState(4);
    }

    @Test
    public void aDimLayerDarkensWhatIsUnderIt() {
        javax.microedition.lcdui.Image screen = javax.microedition.lcdui.Image.createImage(4, 4);
        javax.microedition.lcdui.Graphics g = screen.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, 4, 4);
        DrawUtil.fillTranslucentRect(g, 0, 0, 2, 4, 0, 90);
        int[] pixels = new int[2];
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
        assertEquals(30, DrawUtil.angleTo(866, 500));
        assertEquals(10, DrawUtil.xStep(0, 10));
        assertEquals(-10, DrawUtil.yStep(270, 10));
    }
}
