/*
 * Base for stacked screens. update counts frames and, from the fifth update on, calls refresh and
 * then handleInput on every update. render clears the screen and handleInput clears input, so
 * subclasses call super after their own work. register and unregister choose the screen list by
 * currentState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Scene {
    protected int frameCount = 0;
    public static boolean needsRefresh = false;

    public void update() {
        this.frameCount++;
        if (this.frameCount >= 5) {
            this.refresh();
            this.handleInput();
        }
    }

    public void render(Graphics graphics) {
        DrawUtil.fillScreen(graphics, 0);
    }

    public void refresh() {
    }

    public void handleInput() {
        MainCanvas.clearInput();
    }

    public static void register(Scene scene) {
        if (MainCanvas.currentState == 9) {
            GameScreen.screens.addElement(scene);
            return;
        }
        ModeSelectScreen.screenStack.addElement(scene);
    }

    public static void unregister(Scene scene) {
        if (MainCanvas.currentState == 9) {
            GameScreen.screens.removeElement(scene);
            return;
        }
        ModeSelectScreen.screenStack.removeElement(scene);
    }
}
