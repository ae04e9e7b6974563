/*
 * A Scene with two help pages. update cycles slideOffset, which render uses to move the page arrow
 * back and forth. render draws a shared frame and then the current page's art and text from
 * TextRenderer group 4. handleInput switches page with the key masks and leaves through
 * MainCanvas.switchState.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Two help pages, selected by page 0 or 1. Each page shows an arrow pointing to the other
 * page.
 */
public final class HelpPagesScreen extends Scene {

  private int page = 0;
  private int slideOffset = 0;

  public final void update() {
    super.update();
    // After the reset the values seen by render run 0 to 6, so the arrow moves through a 7-step
    // loop.
    this.slideOffset++;
    if (this.slideOffset > 6) {
      this.slideOffset = 0;
    }
  }

  public final void render(Graphics g) {
    super.render(g);
    g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

    for (int i = 0; i < 7; i++) {
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 25 + i * 35, Graphics.TOP | Graphics.HCENTER);
    }
    g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 5, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiHelpPicture.getImage(3), 25, 18, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(5), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);

    if (this.page == 0) {
      g.drawImage(SpriteLoader.uiHelpPicture.getImage(0), MainCanvas.centerX, 45, Graphics.TOP | Graphics.HCENTER);
      // Anchored by its right edge at screenWidth - 10 + slideOffset, so the arrow moves up to 6
      // px to the right and then jumps back.
      g.drawImage(SpriteLoader.uiHelpPicture.getImage(2),
          MainCanvas.screenWidth + this.slideOffset - 10, MainCanvas.centerY, Graphics.VCENTER | Graphics.RIGHT);
      DrawUtil.drawWrappedText(TextRenderer.getText(4, 0), 50, 70, 150, 180, 0, g, 16776960, 0);
    } else if (this.page == 1) {
      g.drawImage(SpriteLoader.uiHelpPicture.getImage(1), MainCanvas.centerX, 45, Graphics.TOP | Graphics.HCENTER);
      // Mirrored copy of the same arrow, anchored by its left edge at 10 - slideOffset, so it
      // moves left as slideOffset grows.
      DrawUtil.drawSprite(g, SpriteLoader.uiHelpPicture.getImage(2), 10 - this.slideOffset,
          MainCanvas.centerY, Sprite.TRANS_MIRROR, Graphics.VCENTER | Graphics.LEFT);
      // Texts 1 to 8 in rows 24 px apart from y 70. For example, text 8 sits at 70 + 7 * 24 = 238.
      for (int i = 0; i < 8; i++) {
        DrawUtil.drawWrappedText(TextRenderer.getText(4, i + 1), 50, 70 + i * 24, 150, 30, 0, g, 16776960, 0);
      }
    }

    g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
  }

  public final void handleInput() {
    // Mask 8256 turns to page 1 only from page 0, and 4112 turns back only from page 1.
    if (this.page == 0) {
      if (MainCanvas.isHeld(8256)) {
        this.page = 1;
      }
    } else if (MainCanvas.isHeld(4112)) {
      this.page = 0;
    }
    // Checked after the page switch, so mask 65536 leaves from either page.
    if (MainCanvas.isHeld(65536)) {
      MainCanvas.switchState((byte) 4, (byte) 0);
    }
    super.handleInput();
  }

  public final void refresh() {
  }
}
