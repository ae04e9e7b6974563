/*
 * Drives the portal screen through real key presses and checks the page it shows, mainly through
 * the text runs it lists. signedIn opens the portal from the main menu and signs in, then hands
 * back the ListScreen, which the tests read after each press. Later tests cover page links, back
 * and refresh, a page's own soft key, input editing and return to the game. Two tests call the
 * request handler, the list painter and the scroll list directly, with no page involved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.microemu.MIDletBridge;

import com.pub.STA;

@RunWith(InEmulator.class)
public class PortalTest extends GameTest {

    static Object current() {
        return Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
    }

    /**
     * Opens the portal from the main menu and signs in with account 123 at its gate.
     */
    static ListScreen signedIn() throws Exception {
        started();
        goTo(4);
        // The right soft key on the main menu replaces the game canvas with the portal screen.
        press(RIGHT_SOFT);
        ListScreen portal = (ListScreen) current();
        press(LEFT_SOFT);
        press(FIRE);
        // Digit keys are sent as their character codes and type the account 123.
        press('1');
        press('2');
        press('3');
        press(FIRE);
        press(DOWN);
        press(FIRE);
        return portal;
    }

    static String texts(ListScreen portal) {
        StringBuffer texts = new StringBuffer();
        // Only text runs count; inputs and other rows are left out, and each run ends with '|'.
        for (int i = 0; i < portal.rows.size(); i++) {
            if (portal.rows.elementAt(i) instanceof TextItem) {
                texts.append(((TextItem) portal.rows.elementAt(i)).text).append('|');
            }
        }
        return texts.toString();
    }

    @Test
    public void signingInLeadsToTheHomePage() throws Exception {
        ListScreen portal = signedIn();
        assertEquals("123", MainCanvas.midlet.account);
        assertTrue(MainCanvas.midlet.isLoggedIn());
        // The home page starts with its title, the signed-in account and its first link.
        assertTrue(texts(portal).startsWith("Home|Account 123|Page 1|"));
    }

    @Test
    public void aLinkOpensItsPageAndBackReturns() throws Exception {
        ListScreen portal = signedIn();
        String home = texts(portal);
        // Fire follows the selected link, the first one on the home page.
        press(FIRE);
        assertEquals("page1", portal.currentPage.href);
        assertTrue(texts(portal).startsWith("page1|"));
        press(RIGHT_SOFT);
        // Back shows the same runs as the home page did before.
        assertEquals(home, texts(portal));
    }

    @Test
    public void refreshAfterBackReloadsThePageOnScreen() throws Exception {
        ListScreen portal = signedIn();
        // Page 1, More twice, then back to page1/more.
        press(FIRE);
        // Two more presses follow the More link twice.
        press(FIRE);
        press(FIRE);
        press(RIGHT_SOFT);
        // The menu's second entry: refresh.
        press(LEFT_SOFT);
        press(DOWN);
        press(FIRE);
        assertTrue(texts(portal).startsWith("page1/more|"));
    }

    @Test
    public void aPagesOwnKeyShowsItsTitleAndOpensItsPage() throws Exception {
        ListScreen portal = signedIn();
        // The menu's fourth entry: help, whose page has a left soft key to News.
        press(LEFT_SOFT);
        press(DOWN);
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertTrue(texts(portal).startsWith("Help|"));
        // The white pixels of the left soft key's label are those of "News" drawn there alone.
        int width = portal.screenWidth / 2;
        int height = portal.screenHeight;
        Image shot = Image.createImage(width, height);
        portal.paint(shot.getGraphics());
        Image label = Image.createImage(width, height);
        Graphics graphics = label.getGraphics();
        // A new Graphics draws in black, so the label is drawn white on black.
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(0xFFFFFF);
        graphics.setFont(portal.defaultFont);
        // Anchor 36 is BOTTOM | LEFT.
        graphics.drawString("News", 3, height - 2, 36);
        // Only the bottom bottomMargin rows, where the soft keys are drawn, are compared.
        int[] drawn = new int[width * portal.bottomMargin];
        int[] expected = new int[drawn.length];
        shot.getRGB(drawn, 0, width, 0, height - portal.bottomMargin, width, portal.bottomMargin);
        label.getRGB(expected, 0, width, 0, height - portal.bottomMargin, width, portal.bottomMargin);
        for (int i = 0; i < drawn.length; i++) {
            // Each pixel is compared only on whether it is white, so the bar behind the label may
            // be any other colour.
            assertEquals((drawn[i] & 0xFFFFFF) == 0xFFFFFF, (expected[i] & 0xFFFFFF) == 0xFFFFFF);
        }
        press(LEFT_SOFT);
        assertTrue(texts(portal).startsWith("News|"));
    }

    @Test
    public void typedTextStaysInItsInput() throws Exception {
        ListScreen portal = signedIn();
        InputItem name = null;
        for (int i = 0; i < portal.rows.size(); i++) {
            // If several inputs are named "name", the last one is kept.
            if (portal.rows.elementAt(i) instanceof InputItem && "name".equals(((InputItem) portal.rows.elementAt(i)).name)) {
                name = (InputItem) portal.rows.elementAt(i);
            }
        }
        // From the first link down to the input, which edits in place.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        // Multi-tap: 4 4 gives h; after a pause 2 gives a.
        press('4');
        press('4');
        // The pause lets the multi-tap commit the letter before the next key.
        Thread.sleep(1300);
        press('2');
        Thread.sleep(1300);
        assertEquals("ha", name.value);
        // Leaving the input and coming back must not change its value.
        press(DOWN);
        press(UP);
        assertEquals("ha", name.value);
    }

    @Test
    public void returnToGameShowsTheGameCanvas() throws Exception {
        signedIn();
        press(LEFT_SOFT);
        // Up, then fire, picks the menu's return entry.
        press(UP);
        press(FIRE);
        assertSame(((STA) MainCanvas.midlet).mainScreen, current());
        // The game comes back paused; the left soft key resumes it.
        press(LEFT_SOFT);
        waitState(4);
    }

    @Test
    public void theRequestHandlerReportsEachAnswer() throws Exception {
        final StringBuffer events = new StringBuffer();
        // The listener writes each event as a short token, so the full order of events can be
        // checked in one string.
        RequestHandler handler = new RequestHandler(null, null, null, 0, 0, 0, 0, new EventListener() {
            public void onStatus(int requestType, boolean failed, String message) {
                events.append(requestType).append(failed ? "F" : "+").append(' ');
            }

            public void onChoice(int response, DataRecord data) {
                events.append("choice").append(response).append(' ');
            }
        }, 0, 0, "");
        // Starts timing a request of type 2; the status events report that type rather than the 3
        // passed in with the answers.
        handler.startTiming(2);
        // A record with first field 0 is reported as a success ("2+"); one with 1 as a failure
        // ("2F").
        handler.handleResponse(3, new DataRecord(0, 0, ""));
        // An answered request no longer times out.
        java.lang.reflect.Field started = RequestHandler.class.getDeclaredField("startTime");
        started.setAccessible(true);
        // A start time of 0 makes the request look long overdue; checkTimeout still adds no event,
        // because it was answered.
        started.setLong(null, 0L);
        handler.checkTimeout();
        handler.handleResponse(3, new DataRecord(1, 0, ""));
        // In mode 1 an answer becomes a choice event carrying its response code; mode is static,
        // so it is reset afterwards.
        RequestHandler.mode = 1;
        handler.handleResponse(5, new DataRecord(0, 0, ""));
        RequestHandler.mode = 0;
        assertEquals("2+ 2F choice5 ", events.toString());
    }

    @Test
    public void theListPainterFollowsColourTagsAndScrollKeys() throws Exception {
        started();
        pause();
        // The painter draws to MainCanvas.screenGraphics, which is swapped for an offscreen image
        // here.
        MainCanvas.screenGraphics = Image.createImage(240, 320).getGraphics();
        TextList list = new TextList();
        list.lines = new String[] {"one", "two #00ff00 green", "three", "four", "five", "six", "seven", "eight", "nine"};
        list.height = 60;
        list.width = 100;
        list.barWidth = 5;
        // With tagPrefix "#" and paletteTags false, "#00ff00" is read as a six-digit colour.
        list.tagPrefix = "#";
        ListPainter painter = new ListPainter();
        painter.drawListDetailed(list, 0, 0, 20, false, 5, false, true, 0, null, 0, 0);
        assertEquals(0x00ff00, list.color & 0xFFFFFF);
        // A held key bit scrolls the list; this one moves scrollY below zero and the next one
        // moves it back up.
        MainCanvas.keysPressed = 2048;
        painter.drawList(list, 0, 0, 100, 60, 0, 0);
        assertTrue(list.scrollY < 0);
        int scrolled = list.scrollY;
        MainCanvas.keysPressed = 1024;
        painter.drawList(list, 0, 0, 100, 60, 0, 0);
        assertTrue(list.scrollY > scrolled);
        MainCanvas.keysPressed = 0;
        // The list is drawn where it is asked to be, and a clip starts where it is asked to.
        Image screen = Image.createImage(240, 320);
        MainCanvas.screenGraphics = screen.getGraphics();
        // Drawn at x 150 and 80 wide; a fresh mutable image is all white, so the leftmost pixel
        // that is not white marks where drawing began.
        painter.drawList(list, 150, 100, 80, 60, 20, 0);
        int[] pixels = new int[240 * 320];
        screen.getRGB(pixels, 0, 240, 0, 0, 240, 320);
        int left = 240;
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] != 0xFFFFFFFF) {
                left = Math.min(left, i % 240);
            }
        }
        assertTrue(left >= 150 && left < 200);
        TextUtil.pushClip(MainCanvas.screenGraphics, 30, 40, 50, 60);
        assertEquals(30, MainCanvas.screenGraphics.getClipX());
        // Resumes the game that the test paused.
        press(LEFT_SOFT);
    }

    @Test
    public void theScrollListStopsOrWrapsAtItsEnds() {
        // Without wrap, the last index (4 of 5) stays put; with wrap, it goes to 0, and wrapPrev
        // works the same way from 0.
        assertEquals(4, ScrollList.wrapNext(4, 5, false));
        assertEquals(0, ScrollList.wrapNext(4, 5, true));
        assertEquals(4, ScrollList.wrapPrev(0, 5, true));
        assertEquals(0, ScrollList.wrapPrev(0, 5, false));
        ScrollList list = new ScrollList(5, 1, 0, null);
        list.moveDown(true);
        assertEquals(0, list.getCursor());
    }
}
