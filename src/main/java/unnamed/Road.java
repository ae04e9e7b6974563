package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The track: the background of one type (0-2), the road, and what comes down it. items holds the
 * obstacles (UnitPanel) and collectibles (Enemy); every tickInterval ms the track ticks, spawning
 * coin runs, obstacles and now and then a weather hazard. A level-up bends the road after a
 * warning (route), and a hit shakes the picture.
 */
public final class Road {
    /**
     * This list is static: every Road shares it, and a new Road starts with whatever is already in
     * it.
     */
    public static Vector items = new Vector();
    private static final int[] OBSTACLES = {2, 4, 5, 8, 9, 11};
    /** The obstacles spawnPiece sends: dodge left, dodge right, jump. */
    private static final int[] PIECES = {11, 8, 5};
    /** Tick interval in ms and frames per tick, from the level. */
    public int tickInterval = 160;
    public int tickStep = 1;
    public int shakeX;
    public int shakeY;
    public boolean shakingX;
    public boolean shakingY;
    public Board route;
    public Layer hazard;
    public AnimatedSprite bendSprite;
    /** False while a bend is being announced; the bend runs once the warning has counted out. */
    public boolean bendReady = true;
    public boolean bendAnnounced;
    public boolean levelUpPending;
    public int warningTicks;
    public int warningFrames = 50;
    /** The next collectible run (advance) brings diamonds. */
    public boolean diamondRun;
    public boolean autoMode;
    public boolean assistDone;
    public UnitPanel activePiece;
    public boolean flashing;
    public int flashTimer;
    private final int mode;
    private final ParallaxBackground background;
    private long lastTick = System.currentTimeMillis();
    private int ticks;
    private int shakeFrames;
    private int roadX;
    private boolean curving;
    private boolean advancing;
    private int coinRun;
    private int coinLane;
    private int coinType;

    public Road(int mode) {
        this.mode = mode;
        this.background = new ParallaxBackground(mode);
    }

    /**
     * scripted: a tutorial decides what comes, so nothing is spawned at random. hazards: weather
     * hazards run.
     */
    public void update(boolean scripted, boolean hazards) {
        background.update();
        updateItems(tickInterval, tickStep);
        // activePiece is forgotten once its obstacle has left items, so a tutorial can tell when
        // the obstacle has passed.
        if (activePiece != null && !items.contains(activePiece)) {
            activePiece = null;
        }
        if (hazard != null && hazards) {
            hazard.update();
        }
        // A finished hazard is dropped even on frames when hazards do not run.
        if (hazard != null && hazard.finished) {
            hazard = null;
        }
        if (levelUpPending) {
            levelUpPending = false;
            flashing = true;
            // A level-up always flashes, but it bends the road only when no bend or hazard is
            // running; otherwise that bend is skipped.
            if (route == null && hazard == null) {
                curving = true;
                route = new Board(MainCanvas.randomInt(2));
                bendReady = false;
                bendAnnounced = true;
                warningTicks = 0;
                GameScreen.notices.addElement(new Countdown(route.kind, 2));
            }
        }
        // If route was cleared while curving, the bend stops here.
        curving = curving && route != null;
        if (curving && bendReady) {
            route.advance();
            if (route.step < route.steps.length) {
                setRoadX(route.steps[route.step]);
                if (bendSprite == null) {
                    bendSprite = SpriteLoader.copy(SpriteLoader.roundRoadSprites[1]);
                }
                bendSprite.nextFrame();
            } else {
                route = null;
                bendSprite = null;
                curving = false;
                setRoadX(0);
            }
        }
        // The flash lasts 11 frames.
        if (flashing && ++flashTimer > 10) {
            flashing = false;
            flashTimer = 0;
        }
        if (shakingX || shakingY) {
            shakeFrames++;
            // The picture moves by -3 and +3 px on alternate frames (shakeFrames 1 gives -3, 2
            // gives +3). Frame 11 ends the shake and resets it.
            shakeX = shakingX ? 3 - shakeFrames % 2 * 6 : 0;
            shakeY = shakingY ? 3 - shakeFrames % 2 * 6 : 0;
            if (shakeFrames > 10) {
                shakingX = false;
                shakingY = false;
                shakeX = 0;
                shakeY = 0;
                shakeFrames = 0;
            }
        }
        // Ticks follow wall-clock time, at most one per update. A slow frame loses ticks instead
        // of catching up.
        long now = System.currentTimeMillis();
        if (now - lastTick > tickInterval) {
            lastTick = now;
            tick(scripted, hazards);
        }
    }

    private void tick(boolean scripted, boolean hazards) {
        ticks++;
        AnimatedSprite road = SpriteLoader.roundRoadSprites[0];
        road.stepDelay = 0;
        road.stepFrames = tickStep;
        road.advance();
        // A run lays one coin every second tick, five in all, and keeps going even while scripted.
        if (coinRun > 0 && ticks % 2 == 0) {
            items.addElement(new Enemy(coinLane, coinRun, coinType));
            coinRun--;
        }
        // In scripted play, runs already started still finish, but nothing new starts.
        if (scripted) {
            return;
        }
        // Each tick has a 1 in 8 chance of starting a run, and 1 in 10 of those runs are diamonds
        // (type 1).
        if (coinRun == 0 && MainCanvas.randomInt(8) == 0) {
            startCoinRun(MainCanvas.randomInt(10) == 0 ? 1 : 0);
        }
        // On every 12th tick an obstacle comes half the time.
        if (ticks % 12 == 0 && MainCanvas.randomInt(2) == 0) {
            spawnItem(OBSTACLES[MainCanvas.randomInt(OBSTACLES.length)]);
        }
        // Each tick has a 1 in 150 chance of a hazard, only when neither a hazard nor a bend is
        // running.
        if (hazards && hazard == null && route == null && MainCanvas.randomInt(150) == 0) {
            startHazard();
        }
    }

    private void startCoinRun(int type) {
        coinRun = 5;
        coinLane = MainCanvas.randomInt(3);
        coinType = type;
    }

    public void draw(Graphics g) {
        Runner player = StateManager.worldScene.player;
        background.renderBackground(g);
        background.renderClouds(g);
        AnimatedSprite road = SpriteLoader.roundRoadSprites[0];
        // The road moves down by player.jumpHeight, so a jump is shown by shifting the ground.
        road.setPosition(MainCanvas.centerX + roadX, MainCanvas.screenHeight + player.jumpHeight);
        road.draw(g);
        background.renderFrontLayer(g);
        if (curving && bendReady) {
            route.draw(g);
        }
    }

    public void setTickRate(int interval, int step) {
        tickInterval = interval;
        tickStep = step;
    }

    /**
     * The frames a bend's warning counts before the bend runs.
     */
    public void setWarningFrames(int frames) {
        warningFrames = frames;
    }

    /**
     * Moves the road sideways; 0 is straight.
     */
    public void setRoadX(int x) {
        roadX = x;
    }

    public void startHazard() {
        // The hazard's kind is this road's background type, which decides thunder, storm or
        // meteor.
        hazard = new Layer(mode);
    }

    /**
     * Sends a run of five coins (diamonds in diamondRun) down a lane. Returns true, once, when
     * the run has passed and nothing collectible is left on the track.
     */
    public boolean sendCoinRun(boolean unused) {
        // Meant to be called each frame. The first call only starts the run, and a true return
        // resets it so the next call starts a new one.
        if (!advancing) {
            advancing = true;
            startCoinRun(diamondRun ? 1 : 0);
            return false;
        }
        if (coinRun > 0) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (((Actor) items.elementAt(i)).category == 1) {
                return false;
            }
        }
        advancing = false;
        return true;
    }

    /**
     * Sends one obstacle: 1 to dodge to the left, 2 to the right, 3 to jump.
     */
    public void spawnPiece(int kind) {
        // kind must be 1 to 3; any other value falls outside PIECES.
        activePiece = new UnitPanel(PIECES[kind - 1]);
        items.addElement(activePiece);
    }

    public static void spawnItem(int type) {
        items.addElement(new UnitPanel(type));
    }

    /**
     * Updates every item; an item may remove itself, so the list is walked from the end.
     */
    public static void updateItems(int interval, int step) {
        for (int i = items.size() - 1; i >= 0; i--) {
            // An update may remove more than its own item, so the index is checked again before
            // use.
            if (i < items.size()) {
                ((Actor) items.elementAt(i)).update(interval, step);
            }
        }
    }

    public static void drawItems(Graphics g) {
        for (int i = items.size() - 1; i >= 0; i--) {
            ((Actor) items.elementAt(i)).paint(g);
        }
    }

    /**
     * The roadside decorations.
     */
    public static void drawDecorations(Graphics g) {
        ParallaxBackground.renderDecorations(g);
    }

    /**
     * On a revive, drops the obstacles that have reached the player.
     */
    public static void removeReachedObstacles() {
        for (int i = items.size() - 1; i >= 0; i--) {
            Object item = items.elementAt(i);
            // An obstacle within 3 frames of its last frame counts as having reached the player.
            if (item instanceof UnitPanel && ((UnitPanel) item).currentFrame() >= ((UnitPanel) item).maxFrame() - 3) {
                items.removeElementAt(i);
            }
        }
    }
}
