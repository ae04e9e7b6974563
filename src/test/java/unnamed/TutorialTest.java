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
        Thread.sleep(5500);
        int[] moves = {LEFT, RIGHT, UP, DOWN};
        for (int i = 0; i < moves.length; i++) {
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
        for (int i = 0; i < 1400 && !(top() instanceof StageFailPanel); i++) {
            Thread.sleep(25);
        }
        assertTrue(top() instanceof StageFailPanel);
        assertTrue(stage.state.dead);
        Thread.sleep(300);
        press(FIRE);
        assertFalse(stage.state.dead);
        assertTrue(stage.state.slowActive);
        assertEquals(2, HintScene.getStep(stage));
        assertTrue(top() instanceof GameStartScreen);
    }

    @Test
    public void thePauseMenuResumesRestartsAndQuits() throws Exception {
        started();
        SaveManager.started = false;
        GameScreen run = startRun(1);
        press(LEFT_SOFT);
        assertTrue(top() instanceof MainMenu);
        press(FIRE);
        assertTrue(top() instanceof GameStartScreen);
        Thread.sleep(1500);
        press(LEFT_SOFT);
        press(DOWN);
        press(FIRE);
        waitState(9);
        assertTrue(StateManager.worldScene != run);
        Thread.sleep(1500);
        press(LEFT_SOFT);
        press(UP);
        press(FIRE);
        assertTrue(top() instanceof ResultScreen);
        press(LEFT_SOFT);
        waitState(4);
    }

    static int stageField(Object stage, String name) throws Exception {
        java.lang.reflect.Field field = stage.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.getInt(stage);
    }
}
