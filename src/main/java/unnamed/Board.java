package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A scripted stretch of road, one step per track tick. Kinds 0 and 1 bend the road left and
 * right and back; kind 3 is the opening run. steps holds the road's sideways shift per step.
 */
public final class Board {
    public int step = 0;
    public int[] steps = new int[30];
    public final int kind;
    private long lastStep = System.currentTimeMillis();

    public Board(int kind) {
        this.kind = kind;
        if (kind < 2) {
            for (int i = 0; i < steps.length; i++) {
                // A triangle that is 0 at the ends and peaks at i = 15. Kind 0 gives 0, -30 at i =
                // 15 and -2 at i = 29; kind 1 mirrors it. Other kinds keep all zeros, a straight
                // road.
                steps[i] = (kind == 0 ? -2 : 2) * (15 - Math.abs(15 - i));
            }
        }
    }

    public void advance() {
        long now = System.currentTimeMillis();
        // Kept in time with the track's tick interval.
        if (now - lastStep > StateManager.worldScene.road.tickInterval) {
            lastStep = now;
            step++;
        }
    }

    public void drawBackground(Graphics g) {
        // Images per kind are kind*3 for the background, kind*3+1 for the road and kind*3+2 for
        // the foreground.
        g.drawImage(SpriteLoader.mapPicture.getImage(kind * 3), MainCanvas.centerX, 0, Graphics.HCENTER | Graphics.TOP);
    }

    public void draw(Graphics g) {
        // step is clamped to the last entry, so the last shift holds after the script ends.
        g.drawImage(SpriteLoader.mapPicture.getImage(kind * 3 + 1), MainCanvas.centerX + steps[Math.min(step, steps.length - 1)],
                MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
    }

    public void drawForeground(Graphics g) {
        g.drawImage(SpriteLoader.mapPicture.getImage(kind * 3 + 2), MainCanvas.centerX, MainCanvas.screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
    }
}
