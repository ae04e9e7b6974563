/*
 * Runs a guided tutorial stage. The constructor installs a PowerUpScreen as the player and queues
 * a GameStartScreen overlay. update advances the road, the player and the stage bookkeeping.
 * render draws the board and then, while hintVisible is set, drives a walkthrough state machine.
 * That machine goes from phase 0 (a prompt held until key 65536 opens a GuidePage), to phase 1 (a
 * 3-second message, then five subPhase steps keyed to power-up states read from the
 * PowerUpScreen), to phase 2 (a 50-frame finish animation that ends the walkthrough and changes
 * game state). The walkthrough only advances on frames where the screens stack is empty. Stage
 * completion is only checked once hintVisible is cleared.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Tutorial variant of Stage whose walkthrough state is advanced inside render, so every drawn
 * frame is one walkthrough tick; update handles only gameplay and completion.
 */
public final class StageScreen extends Stage {

    /**
     * The same object is also installed as player; render reads its freezeRunning,
     * strengthRunning, magnetRunning and speedRunning flags and its frame counters, and phase 2
     * calls exit on it.
     */
    private PowerUpScreen gameCtrl;

    /**
     * GuidePage pushed when phase 0 ends; it can be read or replaced through getTipPanel and
     * setTipPanel.
     */
    private GuidePage tipPanel;

    /**
     * A new menu is created and pushed each time key 32768 is held while the walkthrough is
     * active.
     */
    private SlotOptionsMenu pauseMenu;

    /**
     * Phase 2 frame counter. When it reaches waitLimit (50) the walkthrough ends and the counter
     * is reset to 0.
     */
    private int waitFrames = 0;

    private int waitLimit = 50;
    /**
     * Walkthrough step: 0 waits for key 65536, 1 runs the power-up steps and 2 plays the finish
     * animation; any other value draws nothing extra.
     */
    private int phase = 0;
    /**
     * Set to 1 once phase 1's 3-second text has elapsed; the subPhase steps draw only while it is
     * 1.
     */
    private int timerFlag = 0;

    private int frameCount = 0;

    /**
     * Sampled at the start of each walkthrough frame and compared with phaseStartTime for phase
     * 1's 3000 ms window.
     */
    private long now = System.currentTimeMillis();
    private long phaseStartTime;

    /**
     * True while the walkthrough runs. It suppresses the goal and completion checks in update,
     * changes what the keys open in checkMenuKeys and is passed to road.update.
     */
    public boolean hintVisible = false;

    /**
     * Last item type handed to Road.spawnItem, either 4 or 5.
     */
    private int spawnedType;

    /**
     * Phase 0 wraps it through 0..4 as a horizontal arrow offset. Phase 1 lets it grow and tests
     * blinkCounter % 4 < 2, so the arrow shows on two frames out of every four.
     */
    private int blinkCounter;

    /**
     * Set true only through setSpeedUsed and read through isSpeedUsed; the magnet, strength and
     * freeze flags follow the same pattern.
     */
    private boolean speedUsed;

    private boolean magnetUsed;

    private boolean strengthUsed;

    private boolean freezeUsed;

    /**
     * Index of the current phase 1 step, drawn for values 0 to 4; it changes only through
     * nextSubPhase.
     */
    private int subPhase;

    /**
     * Shared layout for every walkthrough message: the icon's top sits at y 100, and the wrapped
     * text starts at textX, y 108, and is 140 pixels wide.
     */
    private int iconY;
    private int textY;
    private int textX;
    private int textWidth;

    /**
     * Static, so it outlives instances; each new StageScreen turns hintVisible on when it is set.
     */
    public static boolean showHints = true;

    /**
     * Replaces player with the PowerUpScreen built for this stage and loads the guide sprites,
     * which release unloads. It also sets SaveManager.paused and queues a GameStartScreen so the
     * first frames go to that overlay.
     */
    public StageScreen(int mode, int stageIndex) {
        super(mode, stageIndex);

        this.phaseStartTime = System.currentTimeMillis();
        this.blinkCounter = 0;

        this.speedUsed = false;
        this.magnetUsed = false;
        this.strengthUsed = false;
        this.freezeUsed = false;
        this.subPhase = 0;
        this.iconY = 100;
        this.textY = 108;
        // For example, a 240-pixel-wide screen gives 60 - 5 = 55.
        this.textX = MainCanvas.screenWidth / 4 - 5;
        this.textWidth = 140;

        if (showHints) {
            this.hintVisible = true;
        }
        SpriteLoader.loadGuide(true);
        this.player = null;
        this.gameCtrl = new PowerUpScreen(this);
        this.player = this.gameCtrl;
        this.levelUpInterval = 25000;
        this.road.setWarningFrames(55);
        SaveManager.paused = true;
        this.screens.addElement(new GameStartScreen());
    }

    @Override
    public final void update() {
        if (this.introPlaying) {
            this.updateIntro();
        }
        // When updateTopScreen returns true, an overlay is handling the frame, so road, player and
        // stage logic are skipped and the world holds still behind overlays.
        if (this.updateTopScreen()) {
            return;
        }
        this.road.update(this.hintVisible, true);
        this.player.update();
        this.checkMenuKeys();
        this.updateNotices();
        this.updateLevel();
        this.updateLevelStar();
        // The goal, reward and completion dialog are only evaluated after the walkthrough has
        // ended.
        if (!this.hintVisible) {
            // completed makes grantReward run once even if the goal stays reached on later frames.
            if (!this.completed && this.isGoalReached()) {
                this.grantReward();
                this.completed = true;
            }
            // On a frame where tickCompletion reports true, the run is recorded and a DialogScreen
            // is pushed.
            if (this.tickCompletion()) {
                this.recordRun();
                this.screens.addElement(new DialogScreen(this));
            }
            this.animateCompleted();
            this.countCompletedFrames();
        }
    }

    /**
     * Key 32768 takes priority over key 65536. With 32768, an active walkthrough opens a
     * SlotOptionsMenu for this stageId and otherwise a HelpScene opens. With 65536, phase 0 pushes
     * a GuidePage and moves to phase 1, later phases ignore the key, and with no walkthrough a
     * ShopScreen opens.
     */
    protected final void checkMenuKeys() {
        if (!MainCanvas.isHeld(32768)) {
            if (MainCanvas.isHeld(65536)) {
                if (this.hintVisible) {
                    if (this.phase == 0) {
                        this.tipPanel = new GuidePage(this);
                        this.screens.addElement(this.tipPanel);
                        // Cleared so phase 1 starts on its timed text; the pushed GuidePage keeps
                        // resetting phaseStartTime until it closes.
                        this.timerFlag = 0;
                        this.phase++;
                        return;
                    }
                } else {
                    this.screens.addElement(new ShopScreen());
                }
            }
            return;
        }
        if (this.hintVisible) {
            this.pauseMenu = new SlotOptionsMenu(this, this.stageId);
            this.screens.addElement(this.pauseMenu);
            return;
        }
        this.screens.addElement(new HelpScene(this.stageId));
    }

    @Override
    public final void render(Graphics graphics) {
        // Layers are drawn back to front with drawTopScreen last; the walkthrough graphics go on
        // top of all of them.
        DrawUtil.fillScreen(graphics, 0);
        this.drawBoard(graphics);
        if (this.introPlaying) {
            this.drawIntro(graphics);
        }
        this.drawGemSlots(graphics);
        this.drawHud(graphics);
        this.drawNotices(graphics);
        this.drawDistanceBanner(graphics);
        this.drawLevelStar(graphics);
        this.drawCompleted(graphics);
        this.drawPickupStar(graphics);
        this.drawTopScreen(graphics);
        if (this.hintVisible) {
            StageScreen stageScreen = this;
            // While any overlay is open, the walkthrough pauses and phaseStartTime keeps moving to
            // now. Phase 1's 3-second window therefore counts from when the last overlay closes.
            if (!stageScreen.hintVisible || !stageScreen.screens.isEmpty()) {
                stageScreen.phaseStartTime = System.currentTimeMillis();
                return;
            }
            stageScreen.now = System.currentTimeMillis();
            stageScreen.frameCount++;
            PowerUpScreen gameController = (PowerUpScreen) stageScreen.player;
            switch (stageScreen.phase) {
                // Phase 0 holds on prompt text 6 with a mirrored arrow near the bottom-right
                // corner, shifted by blinkCounter (0 to 4 pixels). Only checkMenuKeys moves it on.
                case 0: {
                    ++stageScreen.blinkCounter;
                    if (stageScreen.blinkCounter >= 5) {
                        stageScreen.blinkCounter = 0;
                    }
                    DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), MainCanvas.screenWidth - 48 + stageScreen.blinkCounter, MainCanvas.screenHeight - 3, Sprite.TRANS_MIRROR, Graphics.BOTTOM | Graphics.RIGHT);
                    graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                    DrawUtil.drawWrappedText(TextRenderer.getText(3, 6), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 60, 0, graphics, 16776960, 0);
                    return;
                }
                case 1: {
                    // Text 11 shows for the first 3000 ms. After that, timerFlag is set to 1 and
                    // stays there until clearTimerFlag or phase 1's end clears it, which unlocks
                    // the subPhase steps.
                    if (stageScreen.now - stageScreen.phaseStartTime < 3000L) {
                        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                        DrawUtil.drawWrappedText(TextRenderer.getText(3, 11), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                    } else {
                        stageScreen.timerFlag = 1;
                    }
                    // Not wrapped here; only its value mod 4 is used below.
                    ++stageScreen.blinkCounter;
                    if (stageScreen.timerFlag != 1) return;
                    // Each step shows text and a blinking arrow at x 0, 70, 35 or 105 until the
                    // matching power-up runs, then shows follow-up text while it runs.
                    switch (stageScreen.subPhase) {
                        case 0: {
                            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                            DrawUtil.drawWrappedText(TextRenderer.getText(3, 23), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                            if (stageScreen.blinkCounter % 4 >= 2) break;
                            DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), 0, 35, Sprite.TRANS_ROT90, Graphics.TOP | Graphics.LEFT);
                            break;
                        }
                        case 1: {
                            if (!gameController.freezeRunning) {
                                if (stageScreen.blinkCounter % 4 < 2) {
                                    DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), 70, 35, Sprite.TRANS_ROT90, Graphics.TOP | Graphics.LEFT);
                                }
                                graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                                DrawUtil.drawWrappedText(TextRenderer.getText(3, 25), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                                break;
                            }
                            // While freeze runs, a coin run is sent when gemFramesLeft equals 50
                            // and again when it equals 0.
                            if (gameController.gemFramesLeft == 50) {
                                stageScreen.road.sendCoinRun(false);
                            } else if (gameController.gemFramesLeft == 0) {
                                stageScreen.road.sendCoinRun(false);
                            }
                            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                            DrawUtil.drawWrappedText(TextRenderer.getText(3, 23), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                            break;
                        }
                        case 2: {
                            if (!gameController.strengthRunning) {
                                if (stageScreen.blinkCounter % 4 < 2) {
                                    DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), 35, 35, Sprite.TRANS_ROT90, Graphics.TOP | Graphics.LEFT);
                                }
                                graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                                DrawUtil.drawWrappedText(TextRenderer.getText(3, 24), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                                break;
                            }
                            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                            DrawUtil.drawWrappedText(TextRenderer.getText(3, 25), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                            break;
                        }
                        case 3: {
                            if (!gameController.magnetRunning) {
                                graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                                DrawUtil.drawWrappedText(TextRenderer.getText(3, 26), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                                if (stageScreen.blinkCounter % 4 < 2) {
                                    DrawUtil.drawSprite(graphics, SpriteLoader.uiGuidePicture.getImage(0), 105, 35, Sprite.TRANS_ROT90, Graphics.TOP | Graphics.LEFT);
                                }
                                break;
                            }
                            // Spawns item 4 when gemFramesLeft is 50 and item 5 when it is 5,
                            // each once as the timer passes through.
                            if (gameController.gemFramesLeft == 50) {
                                stageScreen.spawnedType = 4;
                                Road.spawnItem(stageScreen.spawnedType);
                            } else if (gameController.gemFramesLeft == 5) {
                                stageScreen.spawnedType = 5;
                                Road.spawnItem(stageScreen.spawnedType);
                            }
                            graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                            DrawUtil.drawWrappedText(TextRenderer.getText(3, 24), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                            break;
                        }
                        case 4: {
                            // While speed runs, a piece of random type 1 to 3 is spawned at
                            // speedFramesLeft 50 if none is active, and item 4 is spawned at 5.
                            if (gameController.speedRunning) {
                                if (gameController.speedFramesLeft == 50) {
                                    if (stageScreen.road.activePiece == null) {
                                        stageScreen.road.spawnPiece(MainCanvas.randomRange(1, 3));
                                    }
                                } else if (gameController.speedFramesLeft == 5) {
                                    stageScreen.spawnedType = 4;
                                    Road.spawnItem(stageScreen.spawnedType);
                                }
                                graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, stageScreen.iconY, Graphics.TOP | Graphics.HCENTER);
                                DrawUtil.drawWrappedText(TextRenderer.getText(3, 26), stageScreen.textX, stageScreen.textY, stageScreen.textWidth, 50, 0, graphics, 16776960, 0);
                                break;
                            }
                            // Reached when speedRunning is false. It restarts the phase clock,
                            // clears timerFlag and moves to phase 2.
                            stageScreen.phaseStartTime = stageScreen.now;
                            stageScreen.timerFlag = 0;
                            ++stageScreen.phase;
                        }
                    }
                    return;
                }
                // Star frames advance every rendered frame. Frames 1 to 49 draw the banner and two
                // stars; on frame 50 nothing is drawn, the star resets to frame 0 and the
                // walkthrough shuts down.
                case 2: {
                    boolean shouldReturn = false;
                    SpriteLoader.starSprite.nextFrame();
                    ++stageScreen.waitFrames;
                    if (stageScreen.waitFrames >= stageScreen.waitLimit) {
                        SpriteLoader.starSprite.setFrame(0);
                        stageScreen.waitFrames = 0;
                        shouldReturn = true;
                    } else {
                        graphics.drawImage(SpriteLoader.uiGameHud.getImage(39), MainCanvas.centerX, MainCanvas.centerY - 35, Graphics.TOP | Graphics.HCENTER);
                        TextRenderer.drawText(16776960, 0, graphics, "\u64cd\u4f5c\u5b8c\u6210", MainCanvas.centerX, MainCanvas.centerY - 28, Graphics.TOP | Graphics.HCENTER);
                        SpriteLoader.starSprite.setPosition(MainCanvas.centerX + 40, MainCanvas.centerY + 5);
                        SpriteLoader.starSprite.draw(graphics);
                        SpriteLoader.starSprite.setPosition(MainCanvas.centerX - 33, MainCanvas.centerY - 25);
                        SpriteLoader.starSprite.draw(graphics);
                    }
                    if (!shouldReturn) return;
                    // Shutdown order: the music flag goes off, hintVisible is cleared so update
                    // starts its completion checks, the PowerUpScreen exits, then game state 0 is
                    // entered.
                    ShopScreen.musicOn = false;
                    stageScreen.hintVisible = false;
                    stageScreen.gameCtrl.exit();
                    StateManager.gameLoop.changeState(0);
                    return;
                }
            }
            return;
        }
    }

    @Override
    public final void release() {
        // The base release runs first, then the guide sprites loaded by the constructor are
        // unloaded.
        super.release();
        SpriteLoader.loadGuide(false);
    }

    /**
     * These static accessors give code outside the instance read access to the walkthrough state
     * and a way to step it.
     */
    static int getPhase(StageScreen stageScreen) {
        return stageScreen.phase;
    }

    static int getTimerFlag(StageScreen stageScreen) {
        return stageScreen.timerFlag;
    }

    static int getSubPhase(StageScreen stageScreen) {
        return stageScreen.subPhase;
    }

    /**
     * The value argument is ignored; the flag is always set true and true is returned, as in the
     * other three set methods.
     */
    static boolean setSpeedUsed(StageScreen stageScreen, boolean value) {
        stageScreen.speedUsed = true;
        return true;
    }

    static int nextSubPhase(StageScreen stageScreen) {
        // Post-increment returns the old index; for example, 2 is returned and subPhase becomes 3.
        return stageScreen.subPhase++;
    }

    static boolean setMagnetUsed(StageScreen stageScreen, boolean value) {
        stageScreen.magnetUsed = true;
        return true;
    }

    static boolean setStrengthUsed(StageScreen stageScreen, boolean value) {
        stageScreen.strengthUsed = true;
        return true;
    }

    static boolean setFreezeUsed(StageScreen stageScreen, boolean value) {
        stageScreen.freezeUsed = true;
        return true;
    }

    static GuidePage getTipPanel(StageScreen stageScreen) {
        return stageScreen.tipPanel;
    }

    static int getTextX(StageScreen stageScreen) {
        return stageScreen.textX;
    }

    static int getTextWidth(StageScreen stageScreen) {
        return stageScreen.textWidth;
    }

    static int getIconY(StageScreen stageScreen) {
        return stageScreen.iconY;
    }

    static int getTextY(StageScreen stageScreen) {
        return stageScreen.textY;
    }

    static SlotOptionsMenu getPauseMenu(StageScreen stageScreen) {
        return stageScreen.pauseMenu;
    }

    static boolean isSpeedUsed(StageScreen stageScreen) {
        return stageScreen.speedUsed;
    }

    static PowerUpScreen getGameCtrl(StageScreen stageScreen) {
        return stageScreen.gameCtrl;
    }

    static boolean isMagnetUsed(StageScreen stageScreen) {
        return stageScreen.magnetUsed;
    }

    static boolean isStrengthUsed(StageScreen stageScreen) {
        return stageScreen.strengthUsed;
    }

    static boolean isFreezeUsed(StageScreen stageScreen) {
        return stageScreen.freezeUsed;
    }

    static GuidePage setTipPanel(StageScreen stageScreen, GuidePage page) {
        stageScreen.tipPanel = page;
        return page;
    }

    /**
     * Ignores value; always sets timerFlag to 0 and returns 0.
     */
    static int clearTimerFlag(StageScreen stageScreen, int value) {
        stageScreen.timerFlag = 0;
        return 0;
    }

    static int nextPhase(StageScreen stageScreen) {
        // Returns the phase before the increment; going from 1 to 2 returns 1, and render enters
        // phase 2 on the next walkthrough frame.
        return stageScreen.phase++;
    }
}
