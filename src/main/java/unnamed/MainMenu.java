/*
 * Menu scene that draws a lightly dimmed backdrop, three selectable buttons and the totals of the
 * last run. render calls drawButtons and then drawRunStats. handleInput moves the selection
 * through 0 to 2 with wrap-around, acts on the selected button when a confirm key is pressed, and
 * can open the shop. It always ends by passing control to the base scene's input handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class MainMenu extends Scene {
    /**
     * Index of the highlighted button. handleInput keeps it within 0 to 2 by wrapping, and
     * drawButtons reads it.
     */
    protected int selection = 0;

    public void update() {
        super.update();
    }

    /**
     * Each row shows its highlighted frame when selected and its plain frame otherwise.
     */
    protected final void drawButtons(Graphics graphics) {
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 59, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 96, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 131, Graphics.TOP | Graphics.HCENTER);
        // Rows at y 185, 215 and 248 match selections 0, 1 and 2. Highlighted frames are HUD
        // images 10 to 12 and plain frames are images 2 to 4.
        if (this.selection == 0) {
            graphics.drawImage(SpriteLoader.uiGameHud.getImage(10), MainCanvas.centerX, 185, Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.drawImage(SpriteLoader.uiGameHud.getImage(2), MainCanvas.centerX, 185, Graphics.TOP | Graphics.HCENTER);
        }

        if (this.selection == 1) {
            graphics.drawImage(SpriteLoader.uiGameHud.getImage(11), MainCanvas.centerX, 215, Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.drawImage(SpriteLoader.uiGameHud.getImage(3), MainCanvas.centerX, 215, Graphics.TOP | Graphics.HCENTER);
        }

        if (this.selection == 2) {
            graphics.drawImage(SpriteLoader.uiGameHud.getImage(12), MainCanvas.centerX, 248, Graphics.TOP | Graphics.HCENTER);
        } else {
            graphics.drawImage(SpriteLoader.uiGameHud.getImage(4), MainCanvas.centerX, 248, Graphics.TOP | Graphics.HCENTER);
        }

        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGameHud.getImage(40), 194, 289, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 75, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 96, Graphics.TOP | Graphics.HCENTER);
        graphics.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 4, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGameHud.getImage(29), 36, 16, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Static because it reads only GameScreen's static run totals. Labels sit at x 65, and numbers
     * are right-aligned to x 150.
     */
    protected static void drawRunStats(Graphics graphics) {
        graphics.drawImage(SpriteLoader.uiGameHud.getImage(33), 65, 80, Graphics.TOP | Graphics.LEFT);
        // Shows distanceScore plus ten per coin, e.g. distanceScore 5 and coins 3 give 35.
        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), GameScreen.distanceScore + 10 * GameScreen.coins, 150, 80, 0, Graphics.TOP | Graphics.RIGHT);
        graphics.drawImage(SpriteLoader.uiGameHud.getImage(34), 65, 105, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGameHud.getImage(35), 65, 125, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(SpriteLoader.uiGameHud.getImage(36), 65, 145, Graphics.TOP | Graphics.LEFT);
        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), (int) GameScreen.distance, 150, 107, 0, Graphics.TOP | Graphics.RIGHT);
        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), GameScreen.coins, 150, 127, 0, Graphics.TOP | Graphics.RIGHT);
        // Max level is right-aligned to x 140 so that an 8-by-12 region of HUD image 27 fits just
        // after it at x 148.
        DrawUtil.drawNumber(graphics, SpriteLoader.uiGamePicture.getImage(11), GameScreen.maxLevel, 140, 147, 0, Graphics.TOP | Graphics.RIGHT);
        DrawUtil.drawRegion(graphics, SpriteLoader.uiGameHud.getImage(27), 148, 147, 8, 0, 8, 12, Graphics.TOP | Graphics.LEFT);
    }

    public void render(Graphics graphics) {
        // Alpha 75 only lightly dims what lies below, compared with the 180 used by the guide
        // overlay.
        DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
        this.drawButtons(graphics);
        drawRunStats(graphics);
    }

    public void refresh() {
    }

    /**
     * Keys are checked in priority order: mask 1028, mask 2304, the confirm masks, then 65536.
     * Only the first match acts on each call.
     */
    public void handleInput() {
        if (MainCanvas.isHeld(1028)) {
            --this.selection;
            // Wraps from 0 back to 2, just as the next branch wraps from 2 to 0.
            if (this.selection < 0) {
                this.selection = 2;
            }
        } else if (MainCanvas.isHeld(2304)) {
            ++this.selection;
            if (this.selection > 2) {
                this.selection = 0;
            }
        } else if (MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768)) {
            // Selection 0 replaces this scene with GameStartScreen, and 1 unregisters it and
            // switches the canvas state. Selection 2 registers ResultScreen(0) while keeping this
            // menu registered.
            if (this.selection == 0) {
                this.unregister(this);
                this.register(new GameStartScreen());
            } else if (this.selection == 1) {
                this.unregister(this);
                MainCanvas.switchState((byte) 16, (byte) 0);
            } else {
                this.register(new ResultScreen(0));
            }
        } else if (MainCanvas.isHeld(65536) && !TutorialScene.tutorialPending && !HintScene.introPending) {
            GameScreen.screens.addElement(new ShopScreen());
        }

        // Runs on every call, after whichever branch above acted.
        super.handleInput();
    }
}
