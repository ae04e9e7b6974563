package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The player. It runs in one of three lanes (lane -1, 0, 1; startLane is the middle one), jumps
 * (mode 1), slides (mode 2), is hit (mode 4) and falls (mode 8). The statics are what the save
 * keeps: the wallet, lives, gem charges and durations, upgrade levels and the rage packs
 * (ownsRage, ownsSuperRage). Gems: key 1 speed, 3 magnet, 7 strength, 9 freeze; the freeze gem
 * draws coins in, the strength gem runs at top speed, and speed and magnet keep off hits.
 */
public class Runner extends ActorPanel {
    public static int points = 0;
    public static int coinsSpent = 0;
    public static int maxLives = 3;
    public static int spareLives = 0;
    public static int speedCharges = 1;
    public static int magnetCharges = 1;
    public static int strengthCharges = 1;
    public static int freezeCharges = 1;
    /** Power-up lengths, in units of five frames. */
    public static int speedDuration = 40;
    public static int magnetDuration = 40;
    public static int strengthDuration = 40;
    public static int freezeDuration = 40;
    public static boolean ownsRage = false;
    public static boolean ownsSuperRage = false;
    public static int startLevel = 0;
    public static boolean defaultsLoaded = false;
    public static int livesUpgrade = 0;
    public static int speedUpgrade = 0;
    public static int startLevelUpgrade = 0;
    public static int freezeUpgrade = 0;
    public static int magnetUpgrade = 0;
    public static int strengthUpgrade = 0;
    private static final int LANE_WIDTH = 30;

    public int lives;
    /** The distance step while a boost runs. */
    public int boostStep = 30;
    public boolean speedActive;
    public boolean magnetActive;
    public boolean strengthActive;
    public boolean freezeActive;
    public boolean shieldActive;
    public boolean rageActive;
    public boolean superRageActive;
    public boolean airborne;
    public boolean hurt;
    public boolean grounded = true;
    public boolean boosting;
    public boolean dead;
    public boolean invulnerable;
    public boolean invulnerableLocked;
    /** Frames left of each power-up, -1 while it is off. */
    protected int speedTimer = -1;
    protected int magnetTimer = -1;
    protected int strengthTimer = -1;
    protected int freezeTimer = -1;
    private int slowTimer = -1;
    private int rageTimer = -1;
    private int superRageTimer = -1;

    public Runner() {
        // Every new Runner starts with maxLives, so upgrades to maxLives apply from the next run.
        lives = maxLives;
        lane = startLane;
        setPosition(MainCanvas.centerX, MainCanvas.screenHeight - 20);
        setMode(0);
    }

    public void update() {
        super.update();
        // A revive clears dead and leaves the lives at 0: the player comes back with full hearts.
        if (!dead && lives == 0) {
            lives = maxLives;
        }
        // A flag set from outside (a gem, a revive, a rage pack) starts its timer here.
        speedTimer = countDown(speedActive, speedTimer, speedDuration * 5);
        speedActive = speedTimer >= 0;
        magnetTimer = countDown(magnetActive, magnetTimer, magnetDuration * 5);
        magnetActive = magnetTimer >= 0;
        strengthTimer = countDown(strengthActive, strengthTimer, strengthDuration * 5);
        strengthActive = strengthTimer >= 0;
        freezeTimer = countDown(freezeActive, freezeTimer, freezeDuration * 5);
        freezeActive = freezeTimer >= 0;
        // The shield runs a fixed 250 frames, rage 500 frames and super rage 1000 frames.
        slowTimer = countDown(shieldActive, slowTimer, 250);
        shieldActive = slowTimer >= 0;
        rageTimer = countDown(rageActive, rageTimer, 500);
        rageActive = rageTimer >= 0;
        superRageTimer = countDown(superRageActive, superRageTimer, 1000);
        superRageActive = superRageTimer >= 0;
        // invulnerable never outlasts the shield.
        if (!shieldActive) {
            invulnerable = false;
        }
        boosting = strengthActive || rageActive || superRageActive;
        showSpeedEffect = boosting;
        showMagnetEffect = freezeActive;
        airborne = mode == 1;
        grounded = !airborne;
    }

    /**
     * -1 while off; frames when just switched on; then one less each frame, passing 0 before it
     * goes off.
     */
    private static int countDown(boolean on, int timer, int frames) {
        if (!on) {
            return -1;
        }
        // For example, speedDuration 40 gives 200, then 199 down to 0, then -1: the gem is on for
        // 201 updates.
        return timer < 0 ? frames : timer - 1;
    }

    protected void updateInput() {
        if (dead) {
            return;
        }
        activateByKey();
        // At most one move happens per frame, checked in this order. A lane change works in any
        // mode; a jump or slide only from mode 0.
        if (MainCanvas.isHeld(4112) && lane > -1) {
            lane--;
            moved(0);
        } else if (MainCanvas.isHeld(8256) && lane < 1) {
            lane++;
            moved(1);
        } else if (mode == 0 && MainCanvas.isHeld(1028)) {
            setMode(1);
            moved(2);
        } else if (mode == 0 && MainCanvas.isHeld(2304)) {
            setMode(2);
            moved(3);
        }
        // x snaps to the lane at once: lane -1 is 30 px left of centre.
        setX(MainCanvas.centerX + lane * LANE_WIDTH);
    }

    /**
     * Told of each move: 0 left, 1 right, 2 jump, 3 slide.
     */
    protected void moved(int move) {
    }

    /**
     * A jump, slide or hit ends with its animation.
     */
    protected void updateState() {
        // Mode 8 has no end here; only knockDown or a mode change from elsewhere leaves it.
        if ((mode == 1 || mode == 2 || mode == 4) && animator.getCurrent().isFinished()) {
            hurt = false;
            setMode(0);
        }
    }

    /**
     * Modes 0-2 use their own slot, a hit (4) uses slot 3 and a fall (8) uses slot 4.
     */
    protected int animationSlot(int stageMode) {
        switch (stageMode) {
        case 4:
            return 3;
        case 8:
            return 4;
        default:
            return stageMode;
        }
    }

    /**
     * Keys 1, 3, 7 and 9 each spend a charge of their gem, unless it already runs.
     */
    protected void activateByKey() {
        // Only one gem starts per frame. Holding the key of a running gem spends nothing.
        if (MainCanvas.isHeld(2) && speedCharges > 0 && !speedActive) {
            speedActive = true;
            speedCharges--;
        } else if (MainCanvas.isHeld(8) && magnetCharges > 0 && !magnetActive) {
            magnetActive = true;
            magnetCharges--;
        } else if (MainCanvas.isHeld(128) && strengthCharges > 0 && !strengthActive) {
            strengthActive = true;
            strengthCharges--;
        } else if (MainCanvas.isHeld(512) && freezeCharges > 0 && !freezeActive) {
            freezeActive = true;
            freezeCharges--;
            SpriteLoader.magnetismEffect.setFrame(0);
        }
    }

    public void loseLife(int count) {
        if (dead) {
            return;
        }
        lives -= count;
        hurt = true;
        StateManager.worldScene.road.shakingY = true;
        // Lives stop at 0, and since dead then blocks further hits, die runs only once.
        if (lives <= 0) {
            lives = 0;
            die();
        } else {
            setMode(4);
        }
    }

    /**
     * A fall into a gap or against a door ends the run at once.
     */
    public void finishLevel() {
        if (!dead) {
            lives = 0;
            die();
        }
    }

    private void die() {
        dead = true;
        setMode(8);
        onDeath();
    }

    /**
     * Death offers a revive.
     */
    protected void onDeath() {
        Scene.register(new PurchaseScreen());
    }

    /**
     * Knocks the player down (true) or stands it up again.
     */
    public void knockDown(boolean down) {
        // Standing up clears dead, and with lives at 0 the next update refills them to maxLives.
        dead = down;
        setMode(down ? 8 : 0);
    }

    /**
     * Blinks while the revive keeps hits off.
     */
    public void draw(Graphics g) {
        // While invulnerable, the player is drawn 2 frames out of every 4.
        if (!invulnerable || MainCanvas.frameCount % 4 < 2) {
            super.draw(g);
        }
    }
}
