package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class WorldTest extends GameTest {

    @Test
    public void anEndlessRunAdvancesAndEndsWhenTheLivesRunOut() throws Exception {
        started();
        SaveManager.started = false;
        GameScreen run = startRun(1);
        assertFalse(run instanceof Stage);
        int bonus = GameScreen.distanceScore;
        // 2.5 s of running moves both the distance and the distance score.
        Thread.sleep(2500);
        assertTrue(GameScreen.distance > 0);
        assertTrue(GameScreen.distanceScore > bonus);
        // A spare life revives the player once.
        Runner.spareLives = 1;
        // Losing every life while a spare one is held brings up the revive purchase.
        run.player.loseLife(run.player.lives);
        Thread.sleep(300);
        assertTrue(top() instanceof PurchaseScreen);
        press(FIRE);
        assertFalse(run.player.dead);
        assertTrue(run.player.shieldActive);
        // Fire spends the spare life and counts one revive.
        assertEquals(0, Runner.spareLives);
        assertEquals(1, GameScreen.reviveCount);
        assertTrue(top() instanceof GameStartScreen);
        Thread.sleep(1500);
        // The revived player has its hearts again and takes a hit without dying.
        assertEquals(Runner.maxLives, run.player.lives);
        run.player.loseLife(1);
        assertFalse(run.player.dead);
        run.player.loseLife(run.player.lives);
        Thread.sleep(300);
        assertTrue(top() instanceof PurchaseScreen);
        assertTrue(run.player.dead);
        // Giving up the revive books the run and ends on the game-over screen.
        long total = GameScreen.totalScore;
        press(RIGHT_SOFT);
        // Up to 5 left soft presses pass the screens between the booked run and the title.
        for (int i = 0; i < 5 && !(top() instanceof TitleScene); i++) {
            press(LEFT_SOFT);
        }
        assertTrue(top() instanceof TitleScene);
        assertTrue(GameScreen.totalScore > total);
    }

    @Test
    public void theOpeningRunIsDrawnOverTheTrack() throws Exception {
        started();
        SaveManager.started = false;
        GameScreen run = startRun(1);
        pause();
        // The map picture is swapped for a one-colour green bank and put back before the game
        // resumes.
        Resource map = SpriteLoader.mapPicture;
        ImageResourceBank opening = new ImageResourceBank();
        opening.load(new java.io.DataInputStream(new java.io.ByteArrayInputStream(CoreTest.bank(12, 0x00FF00))), 0);
        SpriteLoader.mapPicture = opening;
        run.road.route = new Board(3);
        run.introPlaying = true;
        Image screen = Image.createImage(240, 320);
        run.render(screen.getGraphics());
        run.introPlaying = false;
        run.road.route = null;
        SpriteLoader.mapPicture = map;
        press(LEFT_SOFT);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 120, 200, 1, 1);
        // The pixel at (120, 200) is opaque green, so the opening picture is drawn over the track.
        assertEquals(0xFF00FF00, pixel[0]);
    }

    @Test
    public void anOwnedRagePackIsOfferedWhenARunStarts() throws Exception {
        started();
        SaveManager.started = false;
        // An owned rage pack is offered when the run starts; taking it uses it up and marks it for
        // the achievements.
        Runner.ownsRage = true;
        toModeSelect();
        press(DOWN);
        press(FIRE);
        waitState(9);
        assertTrue(top() instanceof MenuScreen);
        press(LEFT_SOFT);
        assertTrue(StateManager.worldScene.player.rageActive);
        assertFalse(Runner.ownsRage);
        assertTrue(AchievementManager.rageUsed);
        assertTrue(top() instanceof GameStartScreen);
    }

    @Test
    public void aGemKeySpendsACharge() throws Exception {
        started();
        SaveManager.started = false;
        GameScreen run = startRun(1);
        // Two charges; the 1 key spends one and turns speed on.
        int charges = Runner.speedCharges = 2;
        press('1');
        assertEquals(charges - 1, Runner.speedCharges);
        assertTrue(run.player.speedActive);
        // A charge is spent only while its gem does not run already.
        press('1');
        assertEquals(charges - 1, Runner.speedCharges);
    }

    @Test
    public void anObstacleTakesALifeUnlessItIsDodged() throws Exception {
        started();
        SaveManager.started = false;
        GameScreen run = startRun(1);
        pause();
        Runner player = run.player;
        int lives = player.lives;
        // Each rock is new; the same rock updated again takes no second life.
        UnitPanel rock = new UnitPanel(5);
        rock.sliderFive.frame = 7;
        rock.update(160, 1);
        assertEquals(lives - 1, player.lives);
        // A second update of the same rock takes no second life.
        rock.update(160, 1);
        assertEquals(lives - 1, player.lives);
        // Mid-jump the rock passes below.
        player.hurt = false;
        player.setMode(1);
        UnitPanel jumped = new UnitPanel(5);
        jumped.sliderFive.frame = 7;
        jumped.update(160, 1);
        assertEquals(lives - 1, player.lives);
        // An invincibility gem keeps the hit off.
        player.setMode(0);
        player.speedActive = true;
        UnitPanel shielded = new UnitPanel(5);
        shielded.sliderFive.frame = 7;
        shielded.update(160, 1);
        // After the jump and the gem, the only life lost is the first rock's.
        assertEquals(lives - 1, player.lives);
        // The left soft key resumes the game paused above.
        press(LEFT_SOFT);
    }

    /**
     * Stage 20, the last: the pause menu's restart during its cleared banner plays it again, and
     * once its banner has run, its reward screen names stage 20's reward.
     */
    @Test
    public void theLastStageRestartsFromItsBannerAndNamesItsOwnReward() throws Exception {
        started();
        // Index 19 is stage 20, the last.
        ArrayStore.index = 19;
        ArrayStore.flags[19] = 1;
        GameScreen run = startRun(0);
        clearStage();
        press(LEFT_SOFT);
        assertTrue(top() instanceof MainMenu);
        // The pause menu's second entry restarts during the cleared banner.
        press(DOWN);
        press(FIRE);
        waitNewRun(run);
        // The restart plays stage 20 again.
        assertEquals(19, StateManager.currentStage.stageId);
        // Up to 400 × 25 ms, 10 s, for the restarted stage's screens to close.
        for (int i = 0; i < 400 && !GameScreen.screens.isEmpty(); i++) {
            Thread.sleep(25);
        }
        clearStage();
        // After the banner, the run's achievements and their rewards go on to the reward screen.
        for (int i = 0; i < 400 && !(top() instanceof RewardScreen); i++) {
            Thread.sleep(25);
            // Screens on the way take the left soft key after 200 ms.
            if (top() instanceof ItemListScreen || top() instanceof AchievementRewardScreen) {
                Thread.sleep(200);
                press(LEFT_SOFT);
            }
        }
        Scene reward = (Scene) top();
        press(RIGHT);
        // The reward line, as the screen draws it and as stage 20's reward reads, each on black.
        Image shown = Image.createImage(240, 320);
        Image expected = Image.createImage(240, 320);
        Graphics g = shown.getGraphics();
        g.fillRect(0, 0, 240, 320);
        reward.render(g);
        g = expected.getGraphics();
        g.fillRect(0, 0, 240, 320);
        // Anchor 17 is TOP | HCENTER at y = 100, the row band compared below.
        TextRenderer.drawText(g, "\u83b7\u5f97" + TextRenderer.getText(2, HelpScene.rewardTextIds[19]), MainCanvas.centerX, 100, 17);
        // One font height of rows across the full 240-pixel width.
        int[] shownRows = new int[240 * MainCanvas.fontHeight];
        int[] expectedRows = new int[240 * MainCanvas.fontHeight];
        shown.getRGB(shownRows, 0, 240, 0, 100, 240, MainCanvas.fontHeight);
        expected.getRGB(expectedRows, 0, 240, 0, 100, 240, MainCanvas.fontHeight);
        assertArrayEquals(expectedRows, shownRows);
    }

    /**
     * Collects the running stage's goal; the cleared banner starts on the next frame.
     */
    static void clearStage() throws InterruptedException {
        // 210 coins is taken as this stage's goal.
        GameScreen.coins = 210;
        // Up to 200 × 25 ms, 5 s, for the stage to mark itself completed.
        for (int i = 0; i < 200 && !StateManager.currentStage.completed; i++) {
            Thread.sleep(25);
        }
        assertTrue(StateManager.currentStage.completed);
    }
}
