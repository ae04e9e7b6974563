package unnamed;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;

/**
 * What the tests share: keys pressed on the device as a player presses them, and waits on the
 * running game.
 */
public class GameTest {
    /** Key codes: soft keys, fire and the arrows. */
    static final int LEFT_SOFT = -6;
    static final int RIGHT_SOFT = -7;
    static final int FIRE = -5;
    static final int UP = -1;
    static final int DOWN = -2;
    static final int LEFT = -3;
    static final int RIGHT = -4;

    /**
     * A scene takes keys from its fifth frame on, so a test waits that long after a scene opens.
     */
    static void press(int keyCode) throws InterruptedException {
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
        // The key is held for 60 ms so the game loop sees it down, and the 200 ms after gives the
        // scene time to act on it.
        Thread.sleep(60);
        MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(keyCode);
        Thread.sleep(200);
    }

    /**
     * Waits until the game has switched to state and the scene has taken input for a few frames.
     */
    static void waitState(int state) throws InterruptedException {
        // Up to 400 tries of 25 ms, about 10 seconds, before it fails with the state it found.
        for (int i = 0; i < 400 && MainCanvas.currentState != state; i++) {
            Thread.sleep(25);
        }
        // The extra 250 ms lets a scene that has just opened reach the frame where it takes keys.
        Thread.sleep(250);
        if (MainCanvas.currentState != state) {
            throw new AssertionError("state " + MainCanvas.currentState + ", not " + state);
        }
    }

    /**
     * Waits until a new run has taken the place of run and the game is back in the level.
     */
    static void waitNewRun(GameScreen run) throws InterruptedException {
        // First waits for worldScene to be replaced, then for the level state.
        for (int i = 0; i < 400 && StateManager.worldScene == run; i++) {
            Thread.sleep(25);
        }
        waitState(9);
    }

    static void goTo(int state) throws InterruptedException {
        // Both values are cast to byte, so a state above 127 would wrap.
        MainCanvas.switchState((byte) state, (byte) 0);
        waitState(state);
    }

    /**
     * Past the start: sound off at the prompt, then a key for the main menu. Later calls find
     * the game started, and only bring it back if the portal is showing.
     */
    static void started() throws InterruptedException {
        // States up to 2 come before the main menu.
        if (MainCanvas.currentState <= 2) {
            waitState(2);
            press(RIGHT_SOFT);
            waitState(4);
            // The menu takes keys once its title has dropped in.
            for (int i = 0; i < 100 && SaveManager.menuIntroPending; i++) {
                Thread.sleep(25);
            }
            press(FIRE);
        }
        // Some other displayable, such as the portal, is current.
        if (!(Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof MainCanvas)) {
            // Back from the portal: the game shows again, paused, and the left soft key resumes it.
            MainCanvas.midlet.display.setCurrent(MainCanvas.midlet.mainScreen);
            Thread.sleep(200);
            press(LEFT_SOFT);
        }
    }

    /**
     * From wherever the game is to a fresh run of mode (0 challenge stage ArrayStore.index, 1
     * endless), chosen on the mode select screen; returns once the "ready" count and the opening run are over.
     */
    static GameScreen startRun(int mode) throws InterruptedException {
        toModeSelect();
        // One DOWN for each entry below the first; mode 0 is the first entry.
        for (int i = 0; i < mode; i++) {
            press(DOWN);
        }
        press(FIRE);
        // A challenge run takes two more keys before the level starts.
        if (mode == 0) {
            press(FIRE);
            press(LEFT_SOFT);
        }
        waitState(9);
        // Waits, up to about 10 seconds, until no screen is open over the level and the intro has
        // finished.
        for (int i = 0; i < 400 && (!GameScreen.screens.isEmpty() || StateManager.worldScene.introPlaying); i++) {
            Thread.sleep(25);
        }
        return StateManager.worldScene;
    }

    /**
     * To the mode select with nothing open over it, as the main menu's first entry leads.
     */
    static void toModeSelect() throws InterruptedException {
        // Cleared first, so the mode select opens with nothing over it.
        ModeSelectScreen.screenStack.removeAllElements();
        goTo(33);
    }

    /**
     * Stops the game loop as hiding the game does; the left soft key resumes it.
     */
    static void pause() throws InterruptedException {
        ((MainCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent()).hideNotify();
        Thread.sleep(100);
    }

    /**
     * The top screen over the running level, or over the mode select.
     */
    static Object top() {
        // State 9 is the running level.
        java.util.Vector screens = MainCanvas.currentState == 9 ? GameScreen.screens : ModeSelectScreen.screenStack;
        return screens.isEmpty() ? null : screens.lastElement();
    }
}
