package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class GameScreen {

    public GameScreen2 scene;
    public Player2 state;
    public static Vector effects;
    public static Vector screens;
    public static long totalScore;
    public static float distance;
    public static int level;
    public static int missedCount;
    public static int maxLevel;
    public static int bonus;
    public static int totalPoints;
    public static int progress;
    /** Diamonds collected this run. */
    public static int tickCount;
    public static float accumulatedDistance;
    private long lastLevelUpTime;
    private long lastDistanceTime;
    private int runSeconds;
    private int maxDistanceStep;
    private int nextCoinHundred;
    private int coinHundreds;
    private boolean levelUpPending;
    protected boolean messageVisible;
    private int bannerDistance;
    private boolean bannerShown;
    private AnimatedSprite bannerStar;
    private AnimatedSprite pickupStar;
    public boolean showMessage;
    protected int refreshInterval;
    private int introStep;
    public static int bestLevel;
    public static int lastLevel;
    public boolean introPlaying;
    private int coinBarY;
    private int bannerFrames;
    private int heartsY;
    private int coinBarFill;
    private int[] levelIntervals;
    private int[] levelSteps;
    public GameScreen(int mode) {
        runSeconds = 0;
        bannerDistance = 500;
        showMessage = false;
        refreshInterval = 15000;
        introStep = 0;
        introPlaying = true;
        levelUpPending = false;
        messageVisible = false;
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
        scene = new GameScreen2(mode);
        state = new Player2();
        if (ModeSelectScreen.modeIndex == 0) {
            if (ArrayStore.count > 2) {
                if (!Player2.resetPending && !Player2.pausedFlag) {
                    screens.addElement(new GameStartScreen());
                } else {
                    screens.addElement(new MenuScreen());
                }
            }
        } else {
            if (Player2.resetPending || Player2.pausedFlag) {
                screens.addElement(new MenuScreen());
            } else {
                screens.addElement(new GameStartScreen());
            }
        }
        level = Player2.initialBonus;
        maxLevel = level;
        setLevel(level);
        this.bannerStar = SpriteLoader.copy(SpriteLoader.starSprite);
        this.pickupStar = SpriteLoader.copy(SpriteLoader.starSprite);
        SaveManager.saveGame();
    }

    public void update() {
        if (introPlaying) {
            updateIntro();
        }
        if (updateTopScreen()) {
            return;
        }
        scene.update(false, true);
        state.update();
        pushBonusScreen();
        updateTimedLevel();
        updateDistance();
        updateEffects();
        updateLevel();
    }

    public void render(Graphics canvas) {
        DrawUtil.fillScreen(canvas, 0);
        drawBoard(canvas);
        if (introPlaying) {
            drawIntro(canvas);
        }
        drawCounters(canvas);
        drawHud(canvas);
        drawEffects(canvas);
        drawBonus(canvas);
        drawOverlay(canvas);
        drawMessage(canvas);
        drawTopScreen(canvas);
    }

    protected final void drawMessage(Graphics canvas) {
        if (showMessage) {
            this.pickupStar.setPosition(state.getX(), state.getY() - 30);
            this.pickupStar.draw(canvas);
            if (this.pickupStar.isFinished()) {
                showMessage = false;
            }
            this.pickupStar.nextFrame();
        }
    }

    protected void drawBoard(Graphics canvas) {
        scene.draw(canvas);
        if (state.getMode() == 2) {
            GameScreen2.drawBackground(canvas);
            state.draw(canvas);
            GameScreen2.drawItems(canvas);
            if (scene.hud != null) {
                scene.hud.draw(canvas);
            }
        } else {
            GameScreen2.drawItems(canvas);
            if (scene.hud != null) {
                scene.hud.draw(canvas);
            }
            state.draw(canvas);
            GameScreen2.drawBackground(canvas);
        }
        if (scene.wave != null) {
            scene.wave.draw(canvas);
        }
    }

    protected void pushBonusScreen() {
        if (!MainCanvas.isHeld(32768)) {
            if (MainCanvas.isHeld(65536)) {
                screens.addElement(new ShopScreen2());
            }
            return;
        }
        screens.addElement(new MainMenu());
    }

    protected static boolean updateTopScreen() {
        Scene top;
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
        coinHundreds = progress / 100;
        if (coinHundreds == nextCoinHundred) {
            nextCoinHundred++;
            if (coinHundreds >= 1) {
                levelUpPending = true;
                messageVisible = true;
            }
        }
        if (levelUpPending) {
            level++;
            if (level > 50) {
                level = 50;
            }
            if (level > maxLevel) {
                maxLevel = level;
            }
            setLevel(level);
            scene.bonusPending = true;
            levelUpPending = false;
        }
        if (messageVisible) {
            if (SpriteLoader.starSprite.isFinished()) {
                SpriteLoader.starSprite.setFrame(0);
                messageVisible = false;
                return;
            }
            SpriteLoader.starSprite.nextFrame();

        }
    }

    public final void updateDistance() {
        int deltaStep;
        long now = System.currentTimeMillis();
        if ((now - lastDistanceTime) > 1000L) {
            runSeconds++;
            deltaStep = level;
            if (deltaStep < 5) {
                deltaStep = 5;
            }
            if (state.slowActive || state.strengthActive || state.speedActive || state.rageActive || state.superRageActive) {
                deltaStep = state.savedCoins;
            }
            if (maxDistanceStep < deltaStep) {
                maxDistanceStep = deltaStep;
            }
            distance = runSeconds * maxDistanceStep / 2;
            bonus += deltaStep + 10;
            lastDistanceTime = now;
        }
    }

    protected final void updateTimedLevel() {
        long now = System.currentTimeMillis();
        if ((now - lastLevelUpTime) > refreshInterval) {
            lastLevelUpTime = now;
            if (!state.rageActive && !state.slowActive && !state.superRageActive && !state.speedActive && !state.strengthActive) {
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
        newLevel -= 5;
        if (newLevel > levelIntervals.length - 1) {
            newLevel = levelIntervals.length - 1;
        } else if (newLevel < 0) {
            newLevel = 0;
        }
        scene.setOffset(levelIntervals[newLevel], levelSteps[newLevel]);
    }

    protected final void drawBonus(Graphics canvas) {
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

    protected static void drawCounters(Graphics canvas) {
        if (Player2.speedCharges == 0) {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(13), 105, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(14), 105, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextRenderer.drawText(0xFFFF00, 0, canvas, String.valueOf(Player2.speedCharges), 105, 0, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(24), 140, 35, Graphics.BOTTOM | Graphics.RIGHT);
        TextRenderer.drawText(0xFFFFFF, 0, canvas, "1", 137, 34, Graphics.BOTTOM | Graphics.RIGHT);
        if (Player2.strengthCharges == 0) {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(16), 70, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(17), 70, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextRenderer.drawText(0xFFFF00, 0, canvas, String.valueOf(Player2.strengthCharges), 70, 0, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(24), 105, 35, Graphics.BOTTOM | Graphics.RIGHT);
        TextRenderer.drawText(0xFFFFFF, 0, canvas, "7", 102, 34, Graphics.BOTTOM | Graphics.RIGHT);
        if (Player2.magnetCharges == 0) {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(6), 35, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(7), 35, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextRenderer.drawText(0xFFFF00, 0, canvas, String.valueOf(Player2.magnetCharges), 35, 0, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(24), 70, 35, Graphics.BOTTOM | Graphics.RIGHT);
        TextRenderer.drawText(0xFFFFFF, 0, canvas, "3", 67, 34, Graphics.BOTTOM | Graphics.RIGHT);
        if (Player2.freezeCharges == 0) {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(8), 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            canvas.drawImage(SpriteLoader.uiGamePicture.getImage(9), 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        TextRenderer.drawText(0xFFFF00, 0, canvas, String.valueOf(Player2.freezeCharges), 0, 0, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(24), 35, 35, Graphics.BOTTOM | Graphics.RIGHT);
        TextRenderer.drawText(0xFFFFFF, 0, canvas, "9", 32, 34, Graphics.BOTTOM | Graphics.RIGHT);
    }

    protected final void drawHud(Graphics canvas) {
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(32), 3, 289, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(40), 194, 289, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(25), 2, coinBarY, Graphics.TOP | Graphics.LEFT);
        coinBarFill = progress % 100;
        canvas.setClip(11, coinBarY + 3, SpriteLoader.uiGameHud.getImage(26).getWidth() * coinBarFill / 100, SpriteLoader.uiGameHud.getImage(26).getHeight());
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(26), 11, coinBarY + 3, Graphics.TOP | Graphics.LEFT);
        canvas.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(39), 163, 2, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(39), 163, 18, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(38), 178, 6, Graphics.TOP | Graphics.LEFT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(38), 178, 22, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < Player2.maxLives; i++) {
            canvas.drawImage(SpriteLoader.uiGameHud.getImage(22), 10 + i * 13, heartsY, Graphics.TOP | Graphics.LEFT);
        }
        for (int i = 0; i < state.lives; i++) {
            canvas.drawImage(SpriteLoader.uiGameHud.getImage(23), 10 + i * 13, heartsY, Graphics.TOP | Graphics.LEFT);
        }
        DrawUtil.drawNumber(canvas, SpriteLoader.uiGamePicture.getImage(11), progress, 218, 24, 0, Graphics.TOP | Graphics.RIGHT);
        canvas.drawImage(SpriteLoader.uiGameHud.getImage(18), 231, 25, Graphics.TOP | Graphics.RIGHT);
        DrawUtil.drawNumber(canvas, SpriteLoader.uiGamePicture.getImage(11), bonus + progress * 10, 231, 8, 0, Graphics.TOP | Graphics.RIGHT);
    }

    protected static void updateEffects() {
        Countdown popup;
        if (!effects.isEmpty()) {
            for (int i = 0; i < effects.size(); i++) {
                popup = (Countdown) effects.elementAt(i);
                popup.frames++;
                if (popup.frames % 4 < 2) {
                    popup.visible = false;
                } else {
                    popup.visible = true;
                }
                popup.updateTime = System.currentTimeMillis();
                if (popup.endMode == 0) {
                    if (popup.updateTime - popup.lastTime > StateManager.worldScene.scene.offsetX - 10) {
                        popup.ticks += StateManager.worldScene.scene.offsetY;
                        popup.lastTime = popup.updateTime;
                    }
                    if (popup.ticks > 15) {
                        effects.removeElement(popup);
                    }
                } else if (popup.endMode == 1) {
                    if (popup.updateTime - popup.lastTime > StateManager.worldScene.scene.offsetX) {
                        popup.ticks += StateManager.worldScene.scene.offsetY;
                        popup.lastTime = popup.updateTime;
                    }
                    if (popup.ticks > 10) {
                        effects.removeElement(popup);
                    }
                } else if (popup.endMode == 2) {
                    if (StateManager.worldScene.scene.wave == null) {
                        if (StateManager.worldScene.scene.timerArmed) {
                            StateManager.worldScene.scene.timerTicks++;
                            if (StateManager.worldScene.scene.timerTicks >= StateManager.worldScene.scene.timerLimit) {
                                StateManager.worldScene.scene.timerReady = true;
                                effects.removeElement(popup);
                            }
                        }
                    }
                    if (StateManager.worldScene.scene.wave != null
                            && StateManager.worldScene.scene.wave.itemSlot != null
                            && !StateManager.worldScene.scene.wave.itemSlot.visible) {
                        effects.removeElement(popup);
                    }
                    if (StateManager.worldScene.scene.wave != null && StateManager.worldScene.scene.wave.indicator != null) {
                        if (!StateManager.worldScene.scene.wave.indicator.visible) {
                            effects.removeElement(popup);
                        }
                    }
                    if (StateManager.worldScene.scene.wave != null && StateManager.worldScene.scene.wave.marker != null) {
                        if (!StateManager.worldScene.scene.wave.marker.active) {
                            effects.removeElement(popup);
                        }
                    }
                    if (StateManager.worldScene.scene.wave != null && StateManager.worldScene.scene.wave.finished) {
                        if (StateManager.worldScene.scene.wave.indicator != null) {
                            StateManager.worldScene.scene.wave.indicator = null;
                        } else if (StateManager.worldScene.scene.wave.marker != null) {
                            StateManager.worldScene.scene.wave.marker = null;
                        } else if (StateManager.worldScene.scene.wave.itemSlot != null) {
                            StateManager.worldScene.scene.wave.itemSlot = null;
                        }
                        StateManager.worldScene.scene.wave = null;
                    }
                }
            }
        }
    }

    protected static void drawEffects(Graphics canvas) {
        if (screens.isEmpty() && !effects.isEmpty()) {
            Countdown popup = (Countdown) effects.elementAt(0);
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

    protected final void drawOverlay(Graphics canvas) {
        if (messageVisible) {
            SpriteLoader.starSprite.setPosition(MainCanvas.centerX, 60);
            SpriteLoader.starSprite.draw(canvas);
        }
    }

    protected final void updateOverlay() {
        if (messageVisible) {
            if (SpriteLoader.starSprite.isFinished()) {
                messageVisible = false;
                SpriteLoader.starSprite.setFrame(0);
                return;
            }
            SpriteLoader.starSprite.nextFrame();

        }
    }

    public void release() {
        state = null;
        GameScreen2.items.removeAllElements();
        ParallaxBackground.effects.removeAllElements();
        scene.hud = null;
        scene.route = null;
        if (scene.wave != null) {
            scene.wave.itemSlot = null;
            scene.wave.indicator = null;
            scene.wave.marker = null;
            scene.wave = null;
        }
        scene = null;
        screens.removeAllElements();
        effects.removeAllElements();
        reset();
        SaveManager.saveGame();
    }

    public final void reset() {
        level = 0;
        tickCount = 0;
        bonus = 0;
        missedCount = 0;
        progress = 0;
        distance = 0;
        runSeconds = 0;
        maxDistanceStep = 0;
    }

    public static void commitScore() {
        totalScore += bonus + progress * 10;
        Player2.points += progress;
        totalPoints = Player2.points + Player2.startX;
        accumulatedDistance += distance;
        SaveManager.saveGame();
    }

    protected final void updateIntro() {
        if (introStep == 0) {
            scene.route = new Board(3);
            scene.route.step = 9;
            GameScreen2.spawnItem(2);
            GameScreen2.spawnItem(4);
            GameScreen2.spawnItem(5);
            GameScreen2.spawnItem(8);
            int total = GameScreen2.items.size();
            UnitPanel panel;
            for (int i = 0; i < total; i++) {
                panel = (UnitPanel) GameScreen2.items.elementAt(i);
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
            if (scene.route != null) {
                scene.route.advance();
                if (scene.route.step >= scene.route.steps.length) {
                    scene.route = null;
                    effects.removeAllElements();
                    GameScreen2.items.removeAllElements();
                    introPlaying = false;
                }
            }
            GameScreen2.notifyResize(scene.offsetX, scene.offsetY);
        }
    }

    protected final void drawIntro(Graphics canvas) {
        if (scene.route != null) {
            scene.route.drawBackground(canvas);
        }
        if (scene.route != null) {
            scene.route.draw(canvas);
        }
        if (scene.route != null) {
            scene.route.drawForeground(canvas);
        }
        if (!GameScreen2.items.isEmpty()) {
            for (int i = GameScreen2.items.size() - 1; i >= 0; i--) {
                Actor actor = (Actor) GameScreen2.items.elementAt(i);
                actor.paint(canvas);
            }
        }
        if (!GameScreen2.items.isEmpty()) {
            for (int i = GameScreen2.items.size() - 1; i >= 0; i--) {
                GameScreen2.items.elementAt(i);
            }
        }
        if (!GameScreen2.items.isEmpty()) {
            for (int i = GameScreen2.items.size() - 1; i >= 0; i--) {
                GameScreen2.items.elementAt(i);
            }
        }
    }

    public static void boostCounters() {
        Player2.magnetCharges += 30;
        Player2.speedCharges += 30;
        Player2.freezeCharges += 30;
        Player2.strengthCharges += 30;
        SaveManager.saveGame();
    }

    public static void addBonusPoints() {
        Player2.points += 10000;
        Player2.pausedFlag = true;
        SaveManager.saveGame();
    }

    public static void addCoins() {
        Player2.spareLives += 5;
        SaveManager.saveGame();
    }

    public static void upgradeStats() {
        for (int i = 0; i < 5; i++) {
            if (Player2.timeBonus < 5) {
                Player2.timeBonus++;
                Player2.maxLives++;
            }
            if (Player2.bonusMultiplier < 5) {
                Player2.bonusMultiplier++;
                Player2.speedDuration++;
            }
            if (Player2.comboCount < 5) {
                Player2.comboCount++;
                Player2.initialBonus++;
            }
            if (Player2.strengthBonus < 5) {
                Player2.strengthBonus++;
                Player2.strengthDuration++;
            }
            if (Player2.scoreMultiplier < 5) {
                Player2.scoreMultiplier++;
                if (Player2.scoreMultiplier != 1) {
                    Player2.freezeDuration++;
                }
            }
            if (Player2.lifeBonus < 5) {
                Player2.lifeBonus++;
                Player2.magnetDuration++;
            }
            if (Enemy.difficulty < 5) {
                Enemy.difficulty++;
            }
            if (Enemy.tier < 5) {
                Enemy.tier++;
            }
        }
    }

    static {
        effects = new Vector();
        screens = new Vector();
        totalScore = 0L;
        distance = 0;
        level = 0;
        missedCount = 0;
        maxLevel = 0;
        bonus = 0;
        totalPoints = 0;
        progress = 0;
        accumulatedDistance = 0;
        bestLevel = 0;
        lastLevel = 0;
    }
}
