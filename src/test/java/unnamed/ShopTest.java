/*
 * Drives the game inside the emulator through simulated key presses and checks the result in the
 * game's static fields. The covered paths are coin and SMS purchases, upgrades, save reload,
 * achievement payouts and the stage list. Each test starts from the inherited started() helper and
 * first resets the statics it depends on, because these are shared between tests. The sleeps and
 * waitState calls give the game loop time to act on a key before the assertions read its state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(InEmulator.class)
public class ShopTest extends GameTest {

    /**
     * Clears SaveManager.started and zeroes the shop's tab, item page offset and cursor, so the
     * shop opens on its first item. Two DOWNs and a FIRE from the mode select then open it, and
     * the screen on top must be a ShopScreen.
     */
    static void openShop() throws Exception {
        started();
        SaveManager.started = false;
        ShopScreen.tab = 0;
        ShopScreen.itemPageOffset = 0;
        ShopScreen.cursor = 0;
        toModeSelect();
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertTrue(top() instanceof ShopScreen);
        Thread.sleep(200);
    }

    @Test
    public void aCoinPurchaseSpendsTheCoinsAndAddsTheGem() throws Exception {
        openShop();
        // With 800 points and a 500-coin item, 800 - 500 leaves the 300 asserted below. The same
        // purchase adds 500 to coinsSpent and one magnet charge.
        Runner.points = 800;
        int gems = Runner.magnetCharges;
        int spent = Runner.coinsSpent;
        press(FIRE);
        press(FIRE);
        Thread.sleep(300);
        assertEquals(300, Runner.points);
        assertEquals(spent + 500, Runner.coinsSpent);
        assertEquals(gems + 1, Runner.magnetCharges);
    }

    @Test
    public void anUpgradeBoughtInTheShopOutlastsTheWayBackToTheMainMenu() throws Exception {
        openShop();
        // Zeroing the upgrade page offset puts the cursor on the first upgrade once RIGHT moves
        // from tab 0 to tab 1.
        ShopScreen.upgradePageOffset = 0;
        press(RIGHT);
        assertEquals(1, ShopScreen.tab);
        Runner.livesUpgrade = 0;
        // Buying the first lives upgrade from 1500 points leaves 500. Checking that value after
        // the menu round trip shows that the save kept both the upgrade and the balance.
        Runner.points = 1500;
        press(FIRE);
        press(FIRE);
        Thread.sleep(300);
        assertEquals(1, Runner.livesUpgrade);
        // Out of the shop, then out of the mode select: the main menu reads the save back.
        press(RIGHT_SOFT);
        press(RIGHT_SOFT);
        waitState(4);
        assertEquals(1, Runner.livesUpgrade);
        assertEquals(500, Runner.points);
    }

    @Test
    public void anSmsPurchaseGrantsOnlyWhenTheSmsGoesOut() throws Exception {
        openShop();
        int lives = Runner.spareLives;
        // Connection.deliver is still false here, so the SMS send fails and no lives are granted.
        buyRevivePack();
        assertEquals(lives, Runner.spareLives);
        // The finally resets deliver even if the purchase throws, so later tests still see a phone
        // that cannot send.
        org.microemu.cldc.sms.Connection.deliver = true;
        try {
            buyRevivePack();
        } finally {
            org.microemu.cldc.sms.Connection.deliver = false;
        }
        // Only the delivered purchase counts, adding 5 spare lives.
        assertEquals(lives + 5, Runner.spareLives);
        // The number and text come from the JAD.
        assertEquals("sms://10000", org.microemu.cldc.sms.Connection.lastAddress);
        assertEquals("PCODE", org.microemu.cldc.sms.Connection.lastText);
    }

    /**
     * Item 6 of the first tab is bought by SMS: the kit takes the screen, then the answer brings
     * the game back to the shop over the mode select.
     */
    static void buyRevivePack() throws Exception {
        // Page offset 4 plus cursor 2 selects index 6 on the first tab.
        ShopScreen.itemPageOffset = 4;
        ShopScreen.cursor = 2;
        press(FIRE);
        Thread.sleep(1000);
        waitState(33);
        assertTrue(top() instanceof ShopScreen);
    }

    @Test
    public void theSaveReadsBackWhenTheMainMenuOpens() throws Exception {
        started();
        Runner.points = 4321;
        ItemMenuScreen.earnedFlags0[2] = 1;
        ArrayStore.openStages[5] = 1;
        TutorialScene.tutorialPending = false;
        // The fields are saved and then overwritten, so the assertions after goTo(4) only pass if
        // the main menu reloads them from the save.
        SaveManager.saveGame();
        Runner.points = 0;
        ItemMenuScreen.earnedFlags0[2] = 0;
        ArrayStore.openStages[5] = 0;
        TutorialScene.tutorialPending = true;
        goTo(4);
        assertEquals(4321, Runner.points);
        assertEquals(1, ItemMenuScreen.earnedFlags0[2]);
        assertEquals(1, ArrayStore.flags[5]);
        assertEquals(false, TutorialScene.tutorialPending);
    }

    @Test
    public void anAchievementIsPaidOnceItsRuleIsMet() throws Exception {
        started();
        ItemMenuScreen.earnedFlags0[1] = 0;
        // A distance of 499 is one short of the 500 rule, so achievement 1 stays at -1. At 500 it
        // reports 1, sets its flag and pays at least 200 points. A third pass reports -1 again and
        // pays nothing.
        GameScreen.distance = 499;
        AchievementManager.updateAchievements();
        assertEquals(-1, AchievementManager.achievementStates[1]);
        GameScreen.distance = 500;
        int points = Runner.points;
        AchievementManager.updateAchievements();
        assertEquals(1, AchievementManager.achievementStates[1]);
        assertEquals(1, ItemMenuScreen.earnedFlags0[1]);
        assertTrue(Runner.points >= points + 200);
        points = Runner.points;
        AchievementManager.updateAchievements();
        assertEquals(-1, AchievementManager.achievementStates[1]);
        assertEquals(points, Runner.points);
        GameScreen.distance = 0;
        // A strength charge is reported in the pass that grants it, and not in the next one.
        ItemMenuScreen.earnedFlags1[3] = 0;
        // totalPoints is saved here and restored below, so later tests see the original value.
        int total = GameScreen.totalPoints;
        GameScreen.totalPoints = 2500;
        AchievementManager.updateAchievements();
        assertEquals(1, AchievementManager.strengthChargesAwarded);
        AchievementManager.updateAchievements();
        assertEquals(0, AchievementManager.strengthChargesAwarded);
        GameScreen.totalPoints = total;
        // The reward screen clips its rows to their band and leaves the whole screen open after.
        javax.microedition.lcdui.Graphics g = javax.microedition.lcdui.Image.createImage(240, 320).getGraphics();
        new AchievementRewardScreen().render(g);
        assertEquals(320, g.getClipHeight());
    }

    @Test
    public void theStageListOpensTheChosenStage() throws Exception {
        started();
        // Stage 1 is unlocked and stage 4 is locked. The index starts at 0, so the cursor begins
        // on the first stage.
        ArrayStore.index = 0;
        ArrayStore.flags[1] = 1;
        ArrayStore.flags[4] = 0;
        toModeSelect();
        press(FIRE);
        assertTrue(top() instanceof ArrayStore);
        // A locked stage does not open.
        press(DOWN);
        press(FIRE);
        assertTrue(top() instanceof ArrayStore);
        // Going back up and one step right selects stage 1, which is unlocked, so FIRE opens its
        // briefing. LEFT_SOFT then starts it and state 9 holds a HintScene.
        press(UP);
        press(RIGHT);
        press(FIRE);
        assertTrue(top() instanceof StageBriefingScreen);
        press(LEFT_SOFT);
        waitState(9);
        assertEquals(1, ArrayStore.index);
        assertTrue(StateManager.worldScene instanceof HintScene);
    }
}
