/*
 * Shows a music on/off setting that left and right keys toggle. Each change is applied at once
 * through the MainCanvas sound bits. The selection lives in SoundPromptScreen.selectedOption,
 * which this class shares, and render reads it each frame to label the option. Either soft key
 * switches to state 4.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class SoundOptionScreen extends Scene {
  /**
   * Indexed by SoundPromptScreen.selectedOption, which handleInput keeps in 0..1.
   */
  private String[] options = {
      "关闭", "打开"
  };
  /**
   * Only counts refresh calls.
   */
  private int tick = 0;
  @Override
  public final void update() {
    super.update();
  }

  @Override
  public final void render(Graphics g) {
    super.render(g);
    g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    // Draws seven strips 35 pixels apart, from y 25 to y 235.
    for (int i = 0; i < 7; i++) {
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 25 + i * 35, Graphics.TOP | Graphics.HCENTER);
    }
    g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 5, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiSettingPicture.getImage(1), 25, 18, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(5), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
    TextRenderer.drawText(16776960, 0, g, "音乐：" + options[SoundPromptScreen.selectedOption],
        MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
    DrawUtil.drawSprite(g, SpriteLoader.uiSettingPicture.getImage(0), MainCanvas.centerX + 67,
        MainCanvas.centerY + 5, Sprite.TRANS_NONE, Graphics.HCENTER | Graphics.VCENTER);
    DrawUtil.drawSprite(g, SpriteLoader.uiSettingPicture.getImage(0), MainCanvas.centerX - 67,
        MainCanvas.centerY + 5, Sprite.TRANS_MIRROR, Graphics.HCENTER | Graphics.VCENTER);
  }

  @Override
  public final void handleInput() {
    // 4112 is 4096 | 16 (key -3 or 4) and 8256 is 8192 | 64 (key -4 or 6). With two options,
    // decrementing from 0 wraps to 1 and incrementing from 1 wraps to 0.
    if (MainCanvas.isHeld(4112)) {
      SoundPromptScreen.selectedOption--;
      if (SoundPromptScreen.selectedOption < 0) {
        SoundPromptScreen.selectedOption = 1;
      }
      applySound(SoundPromptScreen.selectedOption);
    } else if (MainCanvas.isHeld(8256)) {
      SoundPromptScreen.selectedOption++;
      if (SoundPromptScreen.selectedOption > 1) {
        SoundPromptScreen.selectedOption = 0;
      }
      applySound(SoundPromptScreen.selectedOption);
    } else if (MainCanvas.isHeld(32768)) {
      MainCanvas.switchState((byte) 4, (byte) 0);
    } else if (MainCanvas.isHeld(65536)) {
      MainCanvas.switchState((byte) 4, (byte) 0);
    }
    super.handleInput();
  }

  @Override
  public final void refresh() {
    tick++;
  }

  private static void applySound(int option) {
    // Option 0 clears bits 0 and 1 and stops all players; option 1 sets both bits and starts sound
    // 0.
    if (option == 0) {
      MainCanvas.clearSoundBit(0);
      MainCanvas.clearSoundBit(1);
      MainCanvas.stopAllSounds();
    } else {
      MainCanvas.setSoundBit(0);
      MainCanvas.setSoundBit(1);
      MainCanvas.playSound(0);
    }
  }
}
