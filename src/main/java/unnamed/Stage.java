package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A challenge stage: a run that is cleared once enough coins are collected. Clearing unlocks the next stage
 * and, the first time, pays the stage's reward; the cleared banner then shows and the run's
 * achievements follow. The first three stages are the tutorials that extend it.
 */
public class Stage extends GameScreen {
    /**
     * Holds one byte per stage, indexed by stageId, so stageId must stay in 0..19. A value of 1
     * means the clear reward was already paid.
     */
    public static byte[] rewardsClaimed = new byte[20];
    public int stageId;
    public boolean completed;
    private int completedFrames;

    public Stage(int mode, int stageIndex) {
        super(mode);
        this.stageId = stageIndex;
    }

    public void update() {
        super.update();
        // While any overlay screen is open, the run, its goal check and the banner count all stand
        // still.
        if (!screens.isEmpty()) {
            return;
        }
        // The completed test keeps grantReward and its save to one call per run.
        if (!completed && isGoalReached()) {
            grantReward();
            completed = true;
        }
        // completedFrames runs from 0 to 51. The banner shows for frames 0..49, this fires once at
        // 50, and counting stops at 51.
        if (tickCompletion()) {
            recordRun();
            screens.addElement(new ItemListScreen());
        }
        animateCompleted();
        countCompletedFrames();
    }

    public void render(Graphics g) {
        super.render(g);
        drawCompleted(g);
    }

    /**
     * The goal: 20 coins for the first stage and 10 more for each one after it (a diamond counts
     * its value).
     */
    protected final boolean isGoalReached() {
        return coins >= 20 + stageId * 10;
    }

    /**
     * Opens the next stage and makes it the one to play next; the first clear pays 100 coins a
     * stage number.
     */
    protected final void grantReward() {
        if (rewardsClaimed[stageId] == 0) {
            rewardsClaimed[stageId] = 1;
            // For example, stage 2 pays 300.
            Runner.points += 100 * (stageId + 1);
        }
        // Stage 19 is the last, so there is no next stage to open.
        if (stageId < 19) {
            ArrayStore.flags[stageId + 1] = 1;
            ArrayStore.index = stageId + 1;
            ArrayStore.stageToPlay = ArrayStore.index;
        }
        SaveManager.saveGame();
    }

    /**
     * True on the one frame the cleared banner ends.
     */
    protected final boolean tickCompletion() {
        return completed && completedFrames == 50;
    }

    /**
     * Books the run, as giving up a run does.
     */
    protected final void recordRun() {
        commitScore();
        StatsScreen.updateRecords();
        AchievementManager.updateAchievements();
        SaveManager.saveGame();
    }

    protected final void drawCompleted(Graphics g) {
        if (completed && completedFrames < 50) {
            g.drawImage(SpriteLoader.uiGameHud.getImage(39), MainCanvas.centerX, MainCanvas.centerY - 35, Graphics.TOP | Graphics.HCENTER);
            SpriteLoader.starSprite.setPosition(MainCanvas.centerX, MainCanvas.centerY);
            SpriteLoader.starSprite.draw(g);
        }
    }

    protected final void animateCompleted() {
        if (completed && completedFrames < 50) {
            SpriteLoader.starSprite.nextFrame();
        }
    }

    /**
     * Counts the frames of the cleared banner; a cleared run can no longer be lost.
     */
    protected final void countCompletedFrames() {
        if (completed && completedFrames <= 50) {
            completedFrames++;
            player.shieldActive = true;
        }
    }
}
