/*
 * Asks whether sound should be on, showing five text lines from text group 7. Key mask 32768
 * records option 1 and sets sound bits 0 and 1, while 65536 records 0 and clears them; either then
 * switches to state 4.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SoundPromptScreen extends Scene {

    public static byte selectedOption = 0;

    public final void update() {
        super.update();
    }

    public final void render(Graphics g) {
        super.render(g);
        TextRenderer.drawText(0xFFFFFF, g, TextRenderer.getText(7, 0), MainCanvas.centerX, MainCanvas.centerY - 30, Graphics.HCENTER | Graphics.TOP);
        TextRenderer.drawText(0xFF0000, g, TextRenderer.getText(7, 1), MainCanvas.centerX, MainCanvas.centerY - 10, Graphics.HCENTER | Graphics.TOP);
        TextRenderer.drawText(0xFF0000, g, TextRenderer.getText(7, 2), MainCanvas.centerX, MainCanvas.centerY + 10, Graphics.HCENTER | Graphics.TOP);
        TextRenderer.drawText(0xFFFFFF, g, TextRenderer.getText(7, 3), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
        TextRenderer.drawText(0xFFFFFF, g, TextRenderer.getText(7, 4), MainCanvas.screenWidth, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void refresh() {
    }

    public final void handleInput() {
        if (MainCanvas.isHeld(32768)) {
            // Both sound bits are set together, so the two stay in step.
            selectedOption = 1;
            MainCanvas.setSoundBit(0);
            MainCanvas.setSoundBit(1);
            MainCanvas.switchState((byte) 4, (byte) 0);
        } else if (MainCanvas.isHeld(65536)) {
            selectedOption = 0;
            MainCanvas.clearSoundBit(0);
            MainCanvas.clearSoundBit(1);
            MainCanvas.switchState((byte) 4, (byte) 0);
        }
        // The base input handling runs every call, whether or not a choice was made.
        super.handleInput();
    }
}
