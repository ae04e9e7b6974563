package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class TutorialTest extends GameTest {

    @Test
    public void stageOneFinishesItsFirstStepOnTheFourMoves() throws Exception {
        started();
        TutorialScene stage = (TutorialScene) startRun(0);
        // The story opens the stage; the right soft key skips it.
        press(RIGHT_SOFT);
        // After the story is skipped, 5.5 s pass before the first step takes moves.
        Thread.sleep(5500);
        int[] moves = {LEFT, RIGHT, UP, DOWN};
        for (int i = 0; i < moves.length; i++) {
            // Each move is pressed only once substep shows the one before it is done; 1600 ms
            // before and 600 ms after leave time for the step's own pacing.
            assertEquals(i, stageField(stage, "substep"));
            Thread.sleep(1600);
            press(moves[i]);
            Thread.sleep(600);
        }
        Thread.sleep(400);
        assertEquals(1, stageField(stage, "step"));
    }

    @Test
    public void stageTwoRevivesThePlayerFromItsPanel() throws Exception {
        started();
        ArrayStore.index = 1;
        ArrayStore.flags[1] = 1;
        HintScene stage = (HintScene) startRun(0);
        // The player dies on its own in stage 2: the wait is up to 1400 × 25 ms, 35 s, for the
        // panel.
        for (int i = 0; i < 1400 && !(top() instanceof StageFailPanel); i++) {
            Thread.sleep(25);
        }
        assertTrue(top() instanceof StageFailPanel);
        assertTrue(stage.player.dead);
        // 300 ms pass before the panel takes keys.
        Thread.sleep(300);
        press(FIRE);
        assertFalse(stage.player.dead);
        assertTrue(stage.player.shieldActive);
        assertEquals(2, HintScene.getStep(stage));
        assertTrue(top() instanceof GameStartScreen);
        // A later death takes the ordinary revive offer, which takes keys.
        Thread.sleep(1500);
        // One spare life makes the ordinary revive offer one that can be taken.
        Runner.spareLives = 1;
        stage.player.finishLevel();
        Thread.sleep(300);
        assertFalse(top() instanceof StageFailPanel);
        press(FIRE);
        assertFalse(stage.player.dead);
    }

    @Test
    public void thePauseMenuResumesRestartsAndQuits() throws Exception {
        started();
        SaveManager.started = false;
        GameScreen run = startRun(1);
        // The left soft key opens the pause menu, whose first entry resumes.
        press(LEFT_SOFT);
        assertTrue(top() instanceof MainMenu);
        press(FIRE);
        assertTrue(top() instanceof GameStartScreen);
        // 1500 ms lets the start screen finish before the pause menu opens again.
        Thread.sleep(1500);
        press(LEFT_SOFT);
        // The second entry restarts, giving a new world scene.
        press(DOWN);
        press(FIRE);
        waitNewRun(run);
        assertTrue(StateManager.worldScene != run);
        Thread.sleep(1500);
        press(LEFT_SOFT);
        press(UP);
        press(FIRE);
        assertTrue(top() instanceof ResultScreen);
        press(LEFT_SOFT);
        waitState(4);
    }

    /**
     * Stage 3's walkthrough ends in the activation purchase: unpaid, it goes back to the main menu
     * and the modes stay locked; paid, the same purchase goes back into the level and opens them.
     * The kit's own state (19) may last one frame, so the test waits on what each answer leaves.
     */
    @Test
    public void stageThreeEndsInTheActivationPurchase() throws Exception {
        started();
        // Unpaid, started and the hints stay on, and the second mode stays locked: state 33, no
        // screen on top.
        SaveManager.started = true;
        endStageThree();
        waitState(4);
        assertTrue(SaveManager.started);
        assertTrue(StageScreen.showHints);
        toModeSelect();
        press(DOWN);
        press(FIRE);
        Thread.sleep(300);
        assertEquals(33, MainCanvas.currentState);
        assertEquals(null, top());
        press(LEFT_SOFT);
        org.microemu.cldc.sms.Connection.deliver = true;
        try {
            endStageThree();
            // The paid answer clears started within 400 × 25 ms, 10 s, and the game goes back into
            // the level, state 9.
            for (int i = 0; i < 400 && SaveManager.started; i++) {
                Thread.sleep(25);
            }
            waitState(9);
        } finally {
            org.microemu.cldc.sms.Connection.deliver = false;
        }
        assertFalse(SaveManager.started);
        assertFalse(StageScreen.showHints);
        toModeSelect();
        press(DOWN);
        press(FIRE);
        waitState(9);
        // With the modes open, the second entry starts a run that is not a Stage.
        assertFalse(StateManager.worldScene instanceof Stage);
    }

    /**
     * Opens stage 3 and moves its walkthrough on to the closing banner, which starts the purchase.
     */
    static void endStageThree() throws Exception {
        // Stage 3 is index 2; hints must be on for its walkthrough.
        StageScreen.showHints = true;
        ArrayStore.index = 2;
        ArrayStore.flags[2] = 1;
        StageScreen stage = (StageScreen) startRun(0);
        java.lang.reflect.Field phase = StageScreen.class.getDeclaredField("phase");
        phase.setAccessible(true);
        // Phase 2 is set straight on the private field, found by name, so renaming it breaks this
        // test only when it runs.
        phase.setInt(stage, 2);
    }

    static int stageField(Object stage, String name) throws Exception {
        // Only the runtime class's own fields are searched, not its superclasses'.
        java.lang.reflect.Field field = stage.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(stage);
    }
}
