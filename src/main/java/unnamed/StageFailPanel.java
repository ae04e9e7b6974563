/*
 * Runs a hint panel on top of the purchase screen, driven by the step value of its HintScene
 * owner. At step 0, update resets the run and removes the owner's hint window; at step 1 it defers
 * to the purchase screen update. A confirm press with choice 0 resets with the shield on, clears
 * the owner's substep and advances its step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class StageFailPanel extends PurchaseScreen {

    private final HintScene owner;

    private StageFailPanel(final HintScene owner, final byte marker) {
        this.owner = owner;
    }

    public final void update() {
        switch (HintScene.getStep(this.owner)) {
            case 0: {
                this.resetGame(true, false);
                this.unregister(HintScene.getHintWindow(this.owner));
                return;
            }
            case 1: {
                super.update();
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void render(final Graphics graphics) {
        // The purchase screen is drawn under a dark translucent fill, and the guide image and text
        // row go on top.
        super.render(graphics);
        DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
        DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), 20, 185, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, 220, Graphics.TOP | Graphics.HCENTER);
        DrawUtil.drawWrappedText(TextRenderer.getText(3, 5), HintScene.getPromptX(this.owner), 224, HintScene.getPromptWidth(this.owner), 50, 0, graphics, 16776960, 0);
        graphics.drawImage(SpriteLoader.uiGameHud.getImage(16), MainCanvas.centerX, 185, Graphics.TOP | Graphics.HCENTER);
    }

    public final void handleInput() {
        // super.handleInput is not called, so keys other than confirm have no effect here.
        if ((MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768)) && this.choice == 0) {
            this.resetGame(true, true);
            HintScene.resetSubstep(this.owner, 0);
            HintScene.advanceStep(this.owner);
        }
    }

    private void resetGame(final boolean showStart, final boolean shieldActive) {
        // Puts the runner back on its start lane, grounded, 20 pixels above the bottom center,
        // with power-up flags off and road shake stopped.
        StateManager.worldScene.player.lane = Runner.startLane;
        StateManager.worldScene.player.airborne = false;
        StateManager.worldScene.player.hurt = false;
        StateManager.worldScene.player.grounded = true;
        if (shieldActive) {
            StateManager.worldScene.player.shieldActive = true;
        }
        StateManager.worldScene.player.boosting = false;
        StateManager.worldScene.player.strengthActive = false;
        StateManager.worldScene.player.magnetActive = false;
        StateManager.worldScene.player.freezeActive = false;
        StateManager.worldScene.player.speedActive = false;
        StateManager.worldScene.player.dead = false;
        StateManager.worldScene.player.setPosition(MainCanvas.centerX, MainCanvas.screenHeight - 20);
        StateManager.worldScene.player.setMode(0);
        StateManager.worldScene.road.shakeX = 0;
        StateManager.worldScene.road.shakeY = 0;
        StateManager.worldScene.road.shakingY = false;
        StateManager.worldScene.road.shakingX = false;
        Road.removeReachedObstacles();
        // The route is cleared only when bendReady is false, and bendReady is set afterward either
        // way.
        if (StateManager.worldScene.road.route != null && !StateManager.worldScene.road.bendReady) {
            StateManager.worldScene.road.route = null;
            StateManager.worldScene.road.setRoadX(0);
        }
        StateManager.worldScene.road.bendReady = true;
        // The panel unregisters itself before registering GameStartScreen, so the start screen
        // replaces this panel.
        this.unregister(this);
        this.register(new GameStartScreen());
    }

    StageFailPanel(final HintScene owner) {
        this(owner, (byte) 0);
    }
}
