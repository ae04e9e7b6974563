/*
 * Drives the main menu with key presses: sound playback, each menu entry and its way back, modes
 * locked or open by save state, pausing, and exiting. Tests run in name order, so
 * zExitQuitsTheGame, which ends the MIDlet, comes after all the rest. The choose helper always
 * starts again from state 4.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import com.pub.STA;

/**
 * The exit, which ends the game, runs last.
 */
@RunWith(InEmulator.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest extends GameTest {

    /**
     * Opens main menu entry, counted from the top.
     */
    static void choose(int entry) throws Exception {
        // Going to state 4 each time puts the cursor back on the first entry, so the count of
        // downs picks the entry.
        goTo(4);
        for (int i = 0; i < entry; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void aSoundStopsTheOneBeforeItAndAMissingOneIsSkipped() throws Exception {
        started();
        // The game is paused so that the loop plays no sounds of its own during the checks.
        pause();
        MainCanvas.setSoundBit(0);
        MainCanvas.playSound(0);
        java.lang.reflect.Field field = MainCanvas.class.getDeclaredField("players");
        field.setAccessible(true);
        javax.microedition.media.Player[] players = (javax.microedition.media.Player[]) field.get(null);
        // 400 is the MMAPI STARTED state; the player needs some time to reach it.
        for (int i = 0; i < 200 && players[0].getState() != 400; i++) {
            Thread.sleep(25);
        }
        assertEquals(400, players[0].getState());
        MainCanvas.playSound(1);
        // Starting sound 1 takes player 0 out of STARTED.
        assertTrue(players[0].getState() != 400);
        // There is no sound 2.
        MainCanvas.playSound(2);
        MainCanvas.stopAllSounds();
        // The sound bit is cleared again and the game resumed, so later tests start from the same
        // state.
        MainCanvas.clearSoundBit(0);
        press(LEFT_SOFT);
    }

    @Test
    public void eachMainMenuEntryOpensItsScreenAndGoesBack() throws Exception {
        started();
        choose(0);
        waitState(33);
        choose(1);
        waitState(7);
        // The settings screen opens on option 0, and RIGHT moves it to 1.
        assertEquals(0, SoundPromptScreen.selectedOption);
        press(RIGHT);
        assertEquals(1, SoundPromptScreen.selectedOption);
        // Music on: the host's MIDI player takes a while to start.
        Thread.sleep(3000);
        press(RIGHT_SOFT);
        waitState(4);
        // Entries 3, 4 and 5 lead to states 5, 6 and 34; the right soft key brings each one back
        // to 4.
        choose(3);
        waitState(5);
        press(RIGHT_SOFT);
        waitState(4);
        choose(4);
        waitState(6);
        press(RIGHT_SOFT);
        waitState(4);
        choose(5);
        waitState(34);
        press(RIGHT_SOFT);
        waitState(4);
        // The web link leaves the game where it is.
        choose(2);
        Thread.sleep(300);
        assertEquals(4, MainCanvas.currentState);
    }

    @Test
    public void freshSavesOpenOnlyTheChallengeAndLaterEveryMode() throws Exception {
        started();
        // While started is true, the second mode stays locked: fire leaves the game on the mode
        // select with no screen open.
        SaveManager.started = true;
        toModeSelect();
        press(DOWN);
        press(FIRE);
        Thread.sleep(300);
        assertEquals(33, MainCanvas.currentState);
        assertEquals(null, top());
        press(LEFT_SOFT);
        // Once started is cleared, the third entry opens the item menu; after it closes, the
        // cursor is still on that entry, so one more down and fire reach the stats screen.
        SaveManager.started = false;
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertTrue(top() instanceof ItemMenuScreen);
        press(RIGHT_SOFT);
        press(DOWN);
        press(FIRE);
        assertTrue(top() instanceof StatsScreen);
        press(RIGHT_SOFT);
        assertEquals(null, top());
    }

    @Test
    public void hidingTheGamePausesItUntilTheLeftSoftKey() throws Exception {
        started();
        SaveManager.started = false;
        startRun(1);
        pause();
        // The distance score is the marker for whether the loop runs; it must not move while the
        // game is paused.
        int bonus = GameScreen.distanceScore;
        Thread.sleep(1500);
        assertEquals(bonus, GameScreen.distanceScore);
        // While paused, the right soft key does not resume the game; only the left soft key does.
        press(RIGHT_SOFT);
        Thread.sleep(1200);
        assertEquals(bonus, GameScreen.distanceScore);
        press(LEFT_SOFT);
        Thread.sleep(1500);
        assertTrue(GameScreen.distanceScore > bonus);
    }

    @Test
    public void zExitQuitsTheGame() throws Exception {
        started();
        STA game = (STA) MainCanvas.midlet;
        choose(5);
        waitState(34);
        // The left soft key on the exit prompt confirms; the MIDlet that ran the game is no longer
        // the current one.
        press(LEFT_SOFT);
        Thread.sleep(500);
        assertFalse(MIDletBridge.getCurrentMIDlet() == game);
    }
}
