package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The "ready" overlay pushed whenever play starts or resumes: while it is on GameScreen.screens
 * the world stands still. It counts 3, 2, 1 and then removes itself.
 */
public final class GameStartScreen extends Scene {

    public final void update() {
        super.update();
        // The count shows a new digit every 20 frames, so the overlay stays 60 frames in all.
        if (frameCount >= 60) {
            unregister(this);
        }
    }

    public final void render(Graphics g) {
        // frameCount 0-19 draws 3, 20-39 draws 2 and 40-59 draws 1.
        DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), 3 - frameCount / 20, MainCanvas.centerX, MainCanvas.centerY,
                0, Graphics.HCENTER | Graphics.VCENTER);
    }
}
