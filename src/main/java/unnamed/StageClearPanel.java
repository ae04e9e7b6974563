/*
 * Runs a tutorial panel on top of the purchase screen, driven by the step value of its
 * TutorialScreen owner. update reads the owner's step on each frame: steps 1 to 3 put the runner
 * and road back to a starting state and remove the owner's overlay, and step 4 hands over to the
 * purchase screen update. A confirm press with choice 0 resets the run with the shield on and
 * moves the owner to its next step.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

final class StageClearPanel extends PurchaseScreen {

    private final TutorialScreen owner;

    private StageClearPanel(final TutorialScreen owner, final byte marker) {
        this.owner = owner;
    }

    public final void update() {
        // Step 0 leaves everything as it is; steps 1 and 2 restart with the start screen, and step
        // 3 restarts without it.
        switch (TutorialScreen.getStep(this.owner)) {
            case 0: {
                return;
            }
            case 1: {
                this.resetGame(true, false);
                this.unregister(TutorialScreen.getOverlay(this.owner));
                return;
            }
            case 2: {
                this.resetGame(true, false);
                this.unregister(TutorialScreen.getOverlay(this.owner));
                return;
            }
            case 3: {
                this.resetGame(false, false);
                this.unregister(TutorialScreen.getOverlay(this.owner));
                return;
            }
            case 4: {
                super.update();
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void render(final Graphics graphics) {
        super.render(graphics);
        DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
        // The purchase screen is drawn first and then dimmed, so the guide image, the text row and
        // the prompt sit above it.
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
        DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), 20, 185, Sprite.TRANS_MIRROR, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, 220, Graphics.TOP | Graphics.HCENTER);
        DrawUtil.drawWrappedText(TextRenderer.getText(3, 5), TutorialScreen.getLeftX(this.owner), 224, TutorialScreen.getTextWidth(this.owner), 50, 0, graphics, 16776960, 0);
        graphics.drawImage(SpriteLoader.uiGameHud.getImage(16), MainCanvas.centerX, 185, Graphics.TOP | Graphics.HCENTER);
    }

    public final void refresh() {
        switch (-1) {
            case 0: {
                this.revive();
                TutorialScreen.resetSubStep(this.owner, 0);
                TutorialScreen.advanceStep(this.owner);
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void handleInput() {
        // Only this key check runs; super.handleInput is not called, so other keys have no effect
        // while the panel is up.
        if ((MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768)) && this.choice == 0) {
            this.resetGame(true, true);
            TutorialScreen.resetSubStep(this.owner, 0);
            TutorialScreen.advanceStep(this.owner);
        }
    }

    private void resetGame(final boolean showStart, final boolean shieldActive) {
        // Puts the runner back on its start lane, grounded, 40 pixels above the bottom center,
        // with its power-up and state flags cleared and road shaking stopped.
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
        StateManager.worldScene.player.setPosition(MainCanvas.centerX, MainCanvas.screenHeight - 40);
        StateManager.worldScene.player.setMode(0);
        StateManager.worldScene.road.shakeX = 0;
        StateManager.worldScene.road.shakeY = 0;
        StateManager.worldScene.road.shakingY = false;
        StateManager.worldScene.road.shakingX = false;
        Road.removeReachedObstacles();
        // A pending route is dropped and the road x reset only while bendReady is false; bendReady
        // is then set in every case.
        if (StateManager.worldScene.road.route != null && !StateManager.worldScene.road.bendReady) {
            StateManager.worldScene.road.route = null;
            StateManager.worldScene.road.setRoadX(0);
        }
        StateManager.worldScene.road.bendReady = true;
        // This panel leaves the scene list before GameStartScreen, when requested, is added.
        this.unregister(this);
        if (showStart) {
            this.register(new GameStartScreen());
        }
    }

    StageClearPanel(final TutorialScreen owner) {
        this(owner, (byte) 0);
    }
}
