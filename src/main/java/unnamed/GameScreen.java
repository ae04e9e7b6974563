/*
 * Runs one play session. Each update either forwards to the topmost overlay scene on the shared
 * screens stack or advances the road, the runner, menu keys, timed and coin-based levelling,
 * distance and notices. render draws the world in layers and puts any overlay on top. Score, coin
 * and level fields are static, so they are shared across sessions. commitScore must run before
 * release, because release zeroes the run's coins and scores. setLevel turns the current level
 * into the road's tick rate through a table indexed by level minus 5.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class GameScreen {

    public Road road;
    public Runner player;
    /**
     * Queue of Countdown popups; only the first is drawn, but all are aged in updateNotices.
     */
    public static Vector notices;
    /**
     * Stack of overlay Scene objects; the last element is the active one, and while any exist the
     * game world is frozen.
     */
    public static Vector screens;
    public static long totalScore;
    /**
     * Derived each second as runSeconds times maxDistanceStep over 2, not accumulated.
     */
    public static float distance;
    public static int level;
    public static int reviveCount;
    public static int maxLevel;
    public static int distanceScore;
    public static int totalPoints;
    public static int coins;
    /** Diamonds collected this run. */
    public static int diamonds;
    public static float accumulatedDistance;
    /**
     * Start of the current timed level-up window, compared against levelUpInterval.
     */
    private long lastLevelUpTime;
    private long lastDistanceTime;
    private int runSeconds;
    /**
     * Largest per-second step seen this run, so distance never shrinks when a boost ends.
     */
    private int maxDistanceStep;
    /**
     * The coins/100 value that triggers the next coin level-up in updateLevel.
     */
    private int nextCoinHundred;
    private int coinHundreds;
    private boolean levelUpPending;
    protected boolean showLevelStar;
    /**
     * Next distance milestone for the banner; it grows by 500 each time a banner finishes.
     */
    private int bannerDistance;
    private boolean bannerShown;
    /**
     * Private copies of the star sprite, so their frames don't disturb the shared starSprite used
     * for the level star.
     */
    private AnimatedSprite bannerStar;
    private AnimatedSprite pickupStar;
    public boolean showPickupStar;
    protected int levelUpInterval;
    private int introStep;
    public static int bestLevel;
    public static int lastLevel;
    public boolean introPlaying;
    private int coinBarY;
    private int bannerFrames;
    private int heartsY;
    private int coinBarFill;
    /**
     * Indexed by level minus 5 and clamped in setLevel; every entry of levelSteps is 1, so only
     * the interval varies.
     */
    private int[] levelIntervals;
    private int[] levelSteps;
    public GameScreen(int mode) {
        runSeconds = 0;
        bannerDistance = 500;
        showPickupStar = false;
        levelUpInterval = 15000;
        introStep = 0;
        introPlaying = true;
        levelUpPending = false;
        showLevelStar = false;
        lastLevelUpTime = System.currentTimeMillis();
        coinHundreds = 0;
        nextCoinHundred = 0;
        maxDistanceStep = 0;
        lastDistanceTime = System.currentTimeMillis();
        bannerShown = false;
        bannerFrames = 0;
        coinBarY = 37;
        heartsY = 52;
        coinBarFill = 0;
        // Tick interval in ms for levels 5 to 48 and above, 2 ms faster a level.
        levelIntervals = new int[]{160, 158, 156, 154, 152, 150, 148, 146, 144, 142, 140, 138, 136, 134, 132, 130, 128, 126, 124, 122, 120, 118, 116, 114, 112, 110, 108, 106, 104, 102, 100, 98, 96, 94, 92, 90, 88, 86, 84, 82, 80, 78, 76, 74};
        levelSteps = new int[]{1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};
        road = new Road(mode);
        player = new Runner();
        // Mode index 0 pushes an overlay only once stageToPlay exceeds 2; the other modes always
        // push one. In both cases owning either rage upgrade chooses MenuScreen over
        // GameStartScreen.
        if (ModeSelectScreen.modeIndex == 0) {
            if (ArrayStore.stageToPlay > 2) {
                if (!Runner.ownsRage && !Runner.ownsSuperRage) {
                    screens.addElement(new GameStartScreen());
                } else {
                    screens.addElement(new MenuScreen());
                }
            }
        } else {
            if (Runner.ownsRage || Runner.ownsSuperRage) {
                screens.addElement(new MenuScreen());
            } else {
                screens.addElement(new GameStartScreen());
            }
        }
        // The run starts at the runner's upgraded start level, which also seeds maxLevel and the
        // road's tick rate.
        level = Runner.startLevel;
        maxLevel = level;
        setLevel(level);
        this.bannerStar = SpriteLoader.copy(SpriteLoader.starSprite);
        this.pickupStar = SpriteLoader.copy(SpriteLoader.starSprite);
        SaveManager.saveGame();
    }

    /**
     * The intro advances even while an overlay is open. If updateTopScreen finds an overlay, the
     * return freezes the road, the runner, the timers and the notices for that frame.
     */
    public void update() {
        if (introPlaying) {
            updateIntro();
        }
        if (updateTopScreen()) {
            return;
        }
        road.update(false, true);
        player.update();
        checkMenuKeys();
        updateTimedLevel();
        updateDistance();
        updateNotices();
        updateLevel();
    }

    /**
     * The world is drawn every frame even under an overlay; drawTopScreen comes last so the
     * overlay covers everything else.
     */
    public void render(Graphics canvas) {
        DrawUtil.fillScreen(canvas, 0);
        drawBoard(canvas);
        if (introPlaying) {
            drawIntro(canvas);
        }
        drawGemSlots(canvas);
        drawHud(canvas);
        drawNotices(canvas);
        drawDistanceBanner(canvas);
        drawLevelStar(canvas);
        drawPickupStar(canvas);
        drawTopScreen(canvas);
    }

    protected final void drawPickupStar(Graphics canvas) {
        if (showPickupStar) {
            // The star sits 30 px above the runner. The flag clears on the frame the sprite
            // reports finished, so that last frame is still drawn.
            this.pickupStar.setPosition(player.getX(), player.getY() - 30);
            this.pickupStar.draw(canvas);
            if (this.pickupStar.isFinished()) {
                showPickupStar = false;
            }
            this.pickupStar.nextFrame();
        }
    }

    protected void drawBoard(Graphics canvas) {
        road.draw(canvas);
        // In runner mode 2 the runner is drawn beneath the items and the bend sprite; otherwise it
        // is drawn over them, with decorations on top. The hazard always goes last.
        if (player.getMode() == 2) {
            Road.drawDecorations(canvas);
            player.draw(canvas);
            Road.drawItems(canvas);
            if (road.bendSprite != null) {
                road.bendSprite.draw(canvas);
            }
        } else {
            Road.drawItems(canvas);
            if (road.bendSprite != null) {
                road.bendSprite.draw(canvas);
            }
            player.draw(canvas);
            Road.drawDecorations(canvas);
        }
        if (road.hazard != null) {
            road.hazard.draw(canvas);
        }
    }

    protected void checkMenuKeys() {
        // Mask 32768 opens MainMenu and is checked first, so when both keys are held MainMenu wins
        // over ShopScreen.
        if (!MainCanvas.isHeld(32768)) {
            if (MainCanvas.isHeld(65536)) {
                screens.addElement(new ShopScreen());
            }
            return;
        }
        screens.addElement(new MainMenu());
    }

    protected static boolean updateTopScreen() {
        Scene top;
        // Only the last scene on the stack is updated; returning true tells update to skip the
        // world.
        if (!screens.isEmpty()) {
            top = (Scene) screens.elementAt(screens.size() - 1);
            top.update();
            return true;
        }
        return false;
    }

    protected static void drawTopScreen(Graphics g) {
        Scene top;
        if (!screens.isEmpty()) {
            top = (Scene) screens.elementAt(screens.size() - 1);
            top.render(g);
        }
    }

    protected final void updateLevel() {
        // Level-ups fire only when coins/100 equals nextCoinHundred exactly. From 0 coins the
        // first match just moves nextCoinHundred to 1; reaching 100 coins gives 1 == 1, so the
        // level rises and the star shows. If coins jump past a whole hundred between frames, later
        // values no longer match.
        coinHundreds = coins / 100;
        if (coinHundreds == nextCoinHundred) {
            nextCoinHundred++;
            if (coinHundreds >= 1) {
                levelUpPending = true;
                showLevelStar = true;
            }
        }
        if (levelUpPending) {
            level++;
            // The level is capped at 50, and the road is told separately so it can react to the
            // level-up.
            if (level > 50) {
                level = 50;
            }
            if (level > maxLevel) {
                maxLevel = level;
            }
            setLevel(level);
            road.levelUpPending = true;
            levelUpPending = false;
        }
        // The shared star animation advances here, once per frame, and rewinds to frame 0 when
        // finished so the next level-up replays it.
        if (showLevelStar) {
            if (SpriteLoader.starSprite.isFinished()) {
                SpriteLoader.starSprite.setFrame(0);
                showLevelStar = false;
                return;
            }
            SpriteLoader.starSprite.nextFrame();

        }
    }

    public final void updateDistance() {
        int deltaStep;
        long now = System.currentTimeMillis();
        // At most one second is counted per call, and lastDistanceTime becomes now, so a long
        // stall adds one second rather than catching up.
        if ((now - lastDistanceTime) > 1000L) {
            runSeconds++;
            // The step is the level with a floor of 5; any active boost replaces it with the
            // runner's boostStep.
            deltaStep = level;
            if (deltaStep < 5) {
                deltaStep = 5;
            }
            if (player.shieldActive || player.strengthActive || player.speedActive || player.rageActive || player.superRageActive) {
                deltaStep = player.boostStep;
            }
            if (maxDistanceStep < deltaStep) {
                maxDistanceStep = deltaStep;
            }
            // Integer arithmetic runs before the float store: 10 seconds at step 7 gives 70/2 =
            // 35. The score grows by step plus 10, for example 15 a second at level 3.
            distance = runSeconds * maxDistanceStep / 2;
            distanceScore += deltaStep + 10;
            lastDistanceTime = now;
        }
    }

    protected final void updateTimedLevel() {
        long now = System.currentTimeMillis();
        if ((now - lastLevelUpTime) > levelUpInterval) {
            // The window restarts even while a boost is active, so that interval's level gain is
            // dropped, not deferred.
            lastLevelUpTime = now;
            if (!player.rageActive && !player.shieldActive && !player.superRageActive && !player.speedActive && !player.strengthActive) {
                level++;
                if (level > 50) {
                    level = 50;
                }
                if (level > maxLevel) {
                    maxLevel = level;
                }
                setLevel(level);
            }
        }
    }

    public final void setLevel(int newLevel) {
        // The level maps to a table index: level 3 clamps to 0 and gives 160 ms, level 20 gives
        // index 15 and 130 ms, and level 50 clamps to 43 and gives 74 ms.
        newLevel -= 5;
        if (newLevel > levelIntervals.length - 1) {
            newLevel = levelIntervals.length - 1;
        } else if (newLevel < 0) {
            newLevel = 0;
        }
        road.setTickRate(levelIntervals[newLevel], levelSteps[newLevel]);
    }

    protected final void drawDistanceBanner(Graphics canvas) {
        // Both the state and the drawing live here. Once distance reaches the milestone, the
        // banner shows the milestone value, not the live distance, for 51 frames, then the target
        // moves up by 500. If distance is already past the new target, the next banner starts at
        // once.
        if (distance >= bannerDistance) {
            bannerShown = true;
        }
        if (bannerShown) {
            canvas.drawImage(SpriteLoader.uiGameHud.getImage(39), MainCanvas.centerX, 30, Graphics.HCENTER | Graphics.TOP);
            DrawUtil.drawNumber(canvas, SpriteLoader.uiGamePicture.getImage(11), bannerDistance, MainCanvas.centerX + 10, 38, 0, Graphics.TOP | Graphics.RIGHT);
            DrawUtil.drawRegion(canvas, SpriteLoader.uiGameHud.getImage(27), MainCanvas.centerX + 12, 38, 0, 0, 8, 12, Graphics.TOP | Graphics.LEFT);
            bannerStar.nextFrame();
            bannerStar.setPosition(MainCanvas.centerX + 50, 40);
            bannerStar.draw(canvas);
            bannerStar.setPosition(MainCanvas.centerX - 50, 40);
            bannerStar.draw(canvas);
            bannerFrames++;
            if (bannerFrames > 50) {
                bannerFrames = 0;
                bannerDistance += 500;
                bannerShown = false;
            }
        }
    }

    /**
     * Draws four gem slots at x 105, 70, 35 and 0 (speed, strength, magnet, freeze). Each picks an
     * empty or full image by whether its charge count is zero, prints the count in yellow, and
     * adds a badge with a fixed white digit.
     */
    protected static void drawGemSlots(Graphics canvas) {
        if (Runner.speedCharges == 0) {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(13), 105, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(14), 105, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextRenderer.drawText(0xFFFF00, 0, canvas, String.valueOf(Runner.speedCharges), 105, 0, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(24), 140, 35, Graphics.BOTTOM | Graphics.RIGHT);
        TextRenderer.drawText(0xFFFFFF, 0, canvas, "1", 137, 34, Graphics.BOTTOM | Graphics.RIGHT);
        if (Runner.strengthCharges == 0) {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(16), 70, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(17), 70, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextRenderer.drawText(0xFFFF00, 0, canvas, String.valueOf(Runner.strengthCharges), 70, 0, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(24), 105, 35, Graphics.BOTTOM | Graphics.RIGHT);
        TextRenderer.drawText(0xFFFFFF, 0, canvas, "7", 102, 34, Graphics.BOTTOM | Graphics.RIGHT);
        if (Runner.magnetCharges == 0) {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(6), 35, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(7), 35, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextRenderer.drawText(0xFFFF00, 0, canvas, String.valueOf(Runner.magnetCharges), 35, 0, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(24), 70, 35, Graphics.BOTTOM | Graphics.RIGHT);
        TextRenderer.drawText(0xFFFFFF, 0, canvas, "3", 67, 34, Graphics.BOTTOM | Graphics.RIGHT);
        if (Runner.freezeCharges == 0) {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(8), 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(9), 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextRenderer.drawText(0xFFFF00, 0, canvas, String.valueOf(Runner.freezeCharges), 0, 0, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(24), 35, 35, Graphics.BOTTOM | Graphics.RIGHT);
        TextRenderer.drawText(0xFFFFFF, 0, canvas, "9", 32, 34, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void drawHud(Graphics canvas) {
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(32), 3, 289, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(40), 194, 289, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(25), 2, coinBarY, Graphics.TOP | Graphics.LEFT);
        // The fill clip is the bar image width times (coins mod 100) / 100; an 80 px bar at 250
        // coins shows 40 px. The clip is then reset to the full screen so later images aren't cut.
        coinBarFill = coins % 100;
        canvas.setClip(11, coinBarY + 3, SpriteLoader.uiGameHud.getImage(26).getWidth() * coinBarFill / 100, SpriteLoader.uiGameHud.getImage(26).getHeight());
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(26), 11, coinBarY + 3, Graphics.TOP | Graphics.LEFT);
        canvas.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(39), 163, 2, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(39), 163, 18, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(38), 178, 6, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(38), 178, 22, Graphics.TOP | Graphics.LEFT);
        // Empty hearts are drawn for maxLives, then filled hearts over them for current lives, 13
        // px apart.
        for (int i = 0; i < Runner.maxLives; i++) {
            canvas.drawImage(SpriteLoader.uiGameHud.getImage(22), 10 + i * 13, heartsY, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < player.lives; i++) {
            canvas.drawImage(SpriteLoader.uiGameHud.getImage(23), 10 + i * 13, heartsY, Graphics.TOP | Graphics.LEFT);
        }
        DrawUtil.drawNumber(canvas, SpriteLoader.uiGamePicture.getImage(11), coins, 218, 24, 0, Graphics.TOP | Graphics.RIGHT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(18), 231, 25, Graphics.TOP | Graphics.RIGHT);
        // The displayed score uses the same formula commitScore adds to totalScore.
        DrawUtil.drawNumber(canvas, SpriteLoader.uiGamePicture.getImage(11), distanceScore + coins * 10, 231, 8, 0, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Static, so it reaches the road through StateManager.worldScene. Each popup blinks, hidden
     * for 2 frames and shown for 2. Removing a popup inside the forward loop shifts later ones
     * down, so the popup after a removed one waits until the next frame.
     */
    protected static void updateNotices() {
        Countdown popup;
        if (!notices.isEmpty()) {
            for (int i = 0; i < notices.size(); i++) {
                popup = (Countdown) notices.elementAt(i);
                popup.frames++;
                if (popup.frames % 4 < 2) {
                    popup.visible = false;
                } else {
                    popup.visible = true;
                }
                popup.updateTime = System.currentTimeMillis();
                // Mode 0 counts road ticks at a slightly shorter interval and ends after more than
                // 15; mode 1 uses the exact interval and ends after more than 10.
                if (popup.endMode == 0) {
                    if (popup.updateTime - popup.lastTime > StateManager.worldScene.road.tickInterval - 10) {
                        popup.ticks += StateManager.worldScene.road.tickStep;
                        popup.lastTime = popup.updateTime;
                    }
                    if (popup.ticks > 15) {
                        notices.removeElement(popup);
                    }
                } else if (popup.endMode == 1) {
                    if (popup.updateTime - popup.lastTime > StateManager.worldScene.road.tickInterval) {
                        popup.ticks += StateManager.worldScene.road.tickStep;
                        popup.lastTime = popup.updateTime;
                    }
                    if (popup.ticks > 10) {
                        notices.removeElement(popup);
                    }
                } else if (popup.endMode == 2) {
                    if (StateManager.worldScene.road.hazard == null) {
                        if (StateManager.worldScene.road.bendAnnounced) {
                            StateManager.worldScene.road.warningTicks++;
                            if (StateManager.worldScene.road.warningTicks >= StateManager.worldScene.road.warningFrames) {
                                StateManager.worldScene.road.bendReady = true;
                                notices.removeElement(popup);
                            }
                        }
                    }
                    if (StateManager.worldScene.road.hazard != null
                            && StateManager.worldScene.road.hazard.itemSlot != null
                            && !StateManager.worldScene.road.hazard.itemSlot.visible) {
                        notices.removeElement(popup);
                    }
                    if (StateManager.worldScene.road.hazard != null && StateManager.worldScene.road.hazard.indicator != null) {
                        if (!StateManager.worldScene.road.hazard.indicator.visible) {
                            notices.removeElement(popup);
                        }
                    }
                    if (StateManager.worldScene.road.hazard != null && StateManager.worldScene.road.hazard.marker != null) {
                        if (!StateManager.worldScene.road.hazard.marker.active) {
                            notices.removeElement(popup);
                        }
                    }
                    // A finished hazard drops at most one sub-object, in indicator, marker, slot
                    // order, and then the hazard itself.
                    if (StateManager.worldScene.road.hazard != null && StateManager.worldScene.road.hazard.finished) {
                        if (StateManager.worldScene.road.hazard.indicator != null) {
                            StateManager.worldScene.road.hazard.indicator = null;
                        } else if (StateManager.worldScene.road.hazard.marker != null) {
                            StateManager.worldScene.road.hazard.marker = null;
                        } else if (StateManager.worldScene.road.hazard.itemSlot != null) {
                            StateManager.worldScene.road.hazard.itemSlot = null;
                        }
                        StateManager.worldScene.road.hazard = null;
                    }
                }
            }
        }
    }

    protected static void drawNotices(Graphics canvas) {
        // Only the first queued popup is drawn, and only with no overlay open; icon 0 is image 42
        // mirrored, and unknown icons draw nothing.
        if (screens.isEmpty() && !notices.isEmpty()) {
            Countdown popup = (Countdown) notices.elementAt(0);
            if (popup.visible) {
                switch (popup.icon) {
                    case 0:
                        DrawUtil.drawSprite(canvas, SpriteLoader.uiGameHud.getImage(42), MainCanvas.centerX, popup.y, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 1:
                        canvas.drawImage(SpriteLoader.uiGameHud.getImage(42), MainCanvas.centerX, popup.y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 2:
                        canvas.drawImage(SpriteLoader.uiGameHud.getImage(45), MainCanvas.centerX, popup.y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 3:
                        canvas.drawImage(SpriteLoader.uiGameHud.getImage(21), MainCanvas.centerX, popup.y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 4:
                        canvas.drawImage(SpriteLoader.uiGameHud.getImage(43), MainCanvas.centerX, popup.y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                    case 5:
                        canvas.drawImage(SpriteLoader.uiGameHud.getImage(46), MainCanvas.centerX, popup.y, Graphics.HCENTER | Graphics.VCENTER);
                        break;
                }
            }
        }
    }

    protected final void drawLevelStar(Graphics canvas) {
        if (showLevelStar) {
            SpriteLoader.starSprite.setPosition(MainCanvas.centerX, 60);
            SpriteLoader.starSprite.draw(canvas);
        }
    }

    /**
     * Same advance-and-rewind step for the shared star as at the end of updateLevel.
     */
    protected final void updateLevelStar() {
        if (showLevelStar) {
            if (SpriteLoader.starSprite.isFinished()) {
                showLevelStar = false;
                SpriteLoader.starSprite.setFrame(0);
                return;
            }
            SpriteLoader.starSprite.nextFrame();

        }
    }

    public void release() {
        player = null;
        // These collections are static and outlive this instance, so they are emptied explicitly
        // before the run stats are zeroed and saved.
        Road.items.removeAllElements();
        ParallaxBackground.decorations.removeAllElements();
        road.bendSprite = null;
        road.route = null;
        if (road.hazard != null) {
            road.hazard.itemSlot = null;
            road.hazard.indicator = null;
            road.hazard.marker = null;
            road.hazard = null;
        }
        road = null;
        screens.removeAllElements();
        notices.removeAllElements();
        reset();
        SaveManager.saveGame();
    }

    /**
     * Clears only per-run values; totals, maxLevel, bestLevel and nextCoinHundred are left alone.
     */
    public final void reset() {
        level = 0;
        diamonds = 0;
        distanceScore = 0;
        reviveCount = 0;
        coins = 0;
        distance = 0;
        runSeconds = 0;
        maxDistanceStep = 0;
    }

    public static void commitScore() {
        // A run with distanceScore 300 and 20 coins adds 500 to totalScore, and the coins also go
        // into the runner's points.
        totalScore += distanceScore + coins * 10;
        Runner.points += coins;
        totalPoints = Runner.points + Runner.coinsSpent;
        accumulatedDistance += distance;
        SaveManager.saveGame();
    }

    protected final void updateIntro() {
        // Step 0 runs once, building a route at step 9 and four items whose sliders jump to frame
        // 7. It then falls straight into step 1 in the same frame.
        if (introStep == 0) {
            road.route = new Board(3);
            road.route.step = 9;
            Road.spawnItem(2);
            Road.spawnItem(4);
            Road.spawnItem(5);
            Road.spawnItem(8);
            int total = Road.items.size();
            UnitPanel panel;
            for (int i = 0; i < total; i++) {
                panel = (UnitPanel) Road.items.elementAt(i);
                if (panel.type == 2) {
                    panel.sliderTwo.setFrame(7);
                } else if (panel.type == 4) {
                    panel.sliderFour.setFrame(7);
                } else if (panel.type == 5) {
                    panel.sliderFive.setFrame(7);
                } else if (panel.type == 8) {
                    panel.sliderEight.setFrame(7);
                }
            }
            introStep++;
        }
        if (introStep == 1) {
            if (road.route != null) {
                road.route.advance();
                // When the route runs out of steps, the intro clears its route, notices and items,
                // and update stops calling it.
                if (road.route.step >= road.route.steps.length) {
                    road.route = null;
                    notices.removeAllElements();
                    Road.items.removeAllElements();
                    introPlaying = false;
                }
            }
            Road.updateItems(road.tickInterval, road.tickStep);
        }
    }

    protected final void drawIntro(Graphics canvas) {
        if (road.route != null) {
            road.route.drawBackground(canvas);
        }
        if (road.route != null) {
            road.route.draw(canvas);
        }
        if (road.route != null) {
            road.route.drawForeground(canvas);
        }
        if (!Road.items.isEmpty()) {
            // Items are painted from last to first, so earlier items end up on top.
            for (int i = Road.items.size() - 1; i >= 0; i--) {
                Actor actor = (Actor) Road.items.elementAt(i);
                actor.paint(canvas);
            }
        }
        if (!Road.items.isEmpty()) {
            for (int i = Road.items.size() - 1; i >= 0; i--) {
                Road.items.elementAt(i);
            }
        }
        if (!Road.items.isEmpty()) {
            for (int i = Road.items.size() - 1; i >= 0; i--) {
                Road.items.elementAt(i);
            }
        }
    }

    public static void addGemCharges() {
        // Each grant changes shared runner fields and saves at once.
        Runner.magnetCharges += 30;
        Runner.speedCharges += 30;
        Runner.freezeCharges += 30;
        Runner.strengthCharges += 30;
        SaveManager.saveGame();
    }

    public static void addBonusPoints() {
        Runner.points += 10000;
        Runner.ownsSuperRage = true;
        SaveManager.saveGame();
    }

    public static void addSpareLives() {
        Runner.spareLives += 5;
        SaveManager.saveGame();
    }

    public static void upgradeStats() {
        // Five passes raise every upgrade counter below 5 up to 5 and bump its stat by the same
        // amount. Freeze duration skips the 0-to-1 step, so from 0 it gains 4. Unlike the grants
        // above, this method does not save.
        for (int i = 0; i < 5; i++) {
            if (Runner.livesUpgrade < 5) {
                Runner.livesUpgrade++;
                Runner.maxLives++;
            }
            if (Runner.speedUpgrade < 5) {
                Runner.speedUpgrade++;
                Runner.speedDuration++;
            }
            if (Runner.startLevelUpgrade < 5) {
                Runner.startLevelUpgrade++;
                Runner.startLevel++;
            }
            if (Runner.strengthUpgrade < 5) {
                Runner.strengthUpgrade++;
                Runner.strengthDuration++;
            }
            if (Runner.freezeUpgrade < 5) {
                Runner.freezeUpgrade++;
                if (Runner.freezeUpgrade != 1) {
                    Runner.freezeDuration++;
                }
            }
            if (Runner.magnetUpgrade < 5) {
                Runner.magnetUpgrade++;
                Runner.magnetDuration++;
            }
            if (Enemy.diamondUpgrade < 5) {
                Enemy.diamondUpgrade++;
            }
            if (Enemy.coinUpgrade < 5) {
                Enemy.coinUpgrade++;
            }
        }
    }

    static {
        notices = new Vector();
        screens = new Vector();
        totalScore = 0L;
        distance = 0;
        level = 0;
        reviveCount = 0;
        maxLevel = 0;
        distanceScore = 0;
        totalPoints = 0;
        coins = 0;
        accumulatedDistance = 0;
        bestLevel = 0;
        lastLevel = 0;
    }
}
