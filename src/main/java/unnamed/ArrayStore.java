package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The challenge mode's stage list: 20 stages in a grid of four columns, locked ones dimmed.
 * Confirming an open stage shows its briefing (StageBriefingScreen), which loads it; the right soft
 * key closes the list. openStages (also flags) holds which stages are open and is saved.
 */
public final class ArrayStore extends Scene {
    /** The stage to load. */
    public static int index = 0;
    /** The stage being played. */
    public static int stageToPlay = 0;
    public static byte[] openStages = {1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * The same array as openStages, not a copy, so a write through either name changes both.
     */
    public static byte[] flags = openStages;
    /** The stage under the cursor, which the briefing shows. */
    public static int selectedIndex = 0;
    private int blinkTick = 0;

    public ArrayStore() {
        // The cursor starts on the last stage chosen.
        selectedIndex = index;
    }

    public final void render(Graphics g) {
        super.render(g);
        g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        for (int i = 0; i < 7; i++) {
            g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 25 + i * 35, Graphics.TOP | Graphics.HCENTER);
        }
        g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 5, Graphics.TOP | Graphics.LEFT);
        blinkTick++;
        for (int i = 0; i < flags.length; i++) {
            // Stage i sits in column i%4 and row i/4: i = 4 is at (45, 100), and the last row, 4,
            // is at y 220.
            int x = 45 + i % 4 * 50;
            int y = 60 + i / 4 * 40;
            g.drawImage(SpriteLoader.uiGamePicture.getImage(3), x, y, Graphics.HCENTER | Graphics.VCENTER);
            DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), i + 1, x, y, 0, Graphics.HCENTER | Graphics.VCENTER);
            if (flags[i] != 1) {
                DrawUtil.fillTranslucentRect(g, x - 20, y - 15, 40, 30, 0, 150);
            }
            // blinkTick counts frames, so the cursor box shows on two frames of every four.
            if (i == selectedIndex && blinkTick % 4 < 2) {
                g.setColor(16711680);
                g.drawRect(x - 20, y - 15, 40, 30);
            }
        }
        g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
        g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
    }

    public final void handleInput() {
        // An else-if chain, so only one key acts per frame. Left and right run through the list
        // and cross row ends; up and down need a full row of room.
        if (MainCanvas.isHeld(4112) && selectedIndex > 0) {
            selectedIndex--;
        } else if (MainCanvas.isHeld(8256) && selectedIndex < flags.length - 1) {
            selectedIndex++;
        } else if (MainCanvas.isHeld(1028) && selectedIndex >= 4) {
            selectedIndex -= 4;
        } else if (MainCanvas.isHeld(2304) && selectedIndex + 4 < flags.length) {
            selectedIndex += 4;
        } else if ((MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768)) && flags[selectedIndex] == 1) {
            index = selectedIndex;
            stageToPlay = selectedIndex;
            register(new StageBriefingScreen(this));
        } else if (MainCanvas.isHeld(65536)) {
            unregister(this);
        }
        super.handleInput();
    }
}
