package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Two help pages, selected by menuState 0 or 1. Each page shows an arrow pointing to the other
 * page.
 */
public final class MenuScreen2 extends Scene {

  private int menuState = 0;
  private int slideOffset = 0;

  public final void update() {
    super.update();
    // slideOffset cycles 0..6 and shifts the page arrow by that many pixels.
    this.slideOffset++;
    if (this.slideOffset > 6) {
      this.slideOffset = 0;
    }
  }

  public final void render(Graphics g) {
    super.render(g);
    // Anchor 36 is BOTTOM|LEFT, 17 is TOP|HCENTER, 20 is TOP|LEFT and 3 is HCENTER|VCENTER.
    g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, 36);

    int cX = MainCanvas.centerX;
    for (int i = 0; i < 7; i++) {
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), cX, 25 + i * 35, 17);
    }
    g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 5, 20);
    g.drawImage(SpriteLoader.uiHelpPicture.getImage(3), 25, 18, 20);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(5), MainCanvas.centerX, MainCanvas.centerY, 3);

    if (this.menuState == 0) {
      Graphics gEl = g;
      MenuScreen2 mRef = this;
      gEl.drawImage(SpriteLoader.uiHelpPicture.getImage(0), MainCanvas.centerX, 45, 17);
      gEl.drawImage(SpriteLoader.uiHelpPicture.getImage(2),
          MainCanvas.screenWidth + mRef.slideOffset - 10, MainCanvas.centerY, 10);
      DrawUtil.drawWrappedText(TextRenderer.getText(4, 0), 50, 70, 150, 180, 0, gEl, 16776960, 0);
    } else if (this.menuState == 1) {
      Graphics gEl2 = g;
      MenuScreen2 mRef2 = this;
      gEl2.drawImage(SpriteLoader.uiHelpPicture.getImage(1), MainCanvas.centerX, 45, 17);
      // This is the same arrow image drawn transformed, so it points left and drifts left as
      // slideOffset grows.
      DrawUtil.drawSprite(gEl2, SpriteLoader.uiHelpPicture.getImage(2), 10 - mRef2.slideOffset,
          MainCanvas.centerY, 2, 6);
      // Page 1 draws texts 1..8 of table 4, spaced 24 px apart starting at y 70.
      for (int i = 0; i < 8; i++) {
        DrawUtil.drawWrappedText(TextRenderer.getText(4, i + 1), 50, 70 + i * 24, 150, 30, 0, gEl2, 16776960, 0);
      }
    }

    g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, 20);
  }

  public final void handleInput() {
    if (this.menuState == 0) {
      // Key mask 8256 turns to page 1 and 4112 returns to page 0. Each works only on the opposite
      // page.
      if (MainCanvas.isHeld(8256)) {
        this.menuState = 1;
      }
    } else if (MainCanvas.isHeld(4112)) {
      this.menuState = 0;
    }
    if (MainCanvas.isHeld(65536)) {
      MainCanvas.startMusic((byte) 4, (byte) 0);
    }
    super.handleInput();
  }

  public final void refresh() {
  }
}
