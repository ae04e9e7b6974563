package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * State 3: a blank screen that never moves on by itself.
 */
public final class IntroView {
    public static void render(Graphics graphics) {
        // update is empty, so leaving this state takes a switch made from elsewhere.
        DrawUtil.fillScreen(graphics, 0);
    }

    public static void update() {
    }
}
