package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Closes a replayed guided tutorial: a panel over the game, and the left soft key back to the
 * main menu.
 */
final class LastTask extends Scene {
    private final TutorialScreen owner;

    LastTask(TutorialScreen owner) {
        this.owner = owner;
    }

    public final void render(Graphics g) {
        // Covers the whole screen in colour 0 at level 180, then draws the panel over it.
        DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
        g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
    }

    public final void handleInput() {
        // Only key mask 32768 leaves; it goes to state 4, the main menu.
        if (MainCanvas.isHeld(32768)) {
            MainCanvas.switchState((byte) 4, (byte) 0);
        }
        super.handleInput();
    }
}
