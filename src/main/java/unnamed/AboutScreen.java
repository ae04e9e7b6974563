/*
 * Paints the about page as stacked layers over the menu background, then polls held keys each
 * frame to leave it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * State 6: the about page, drawn like the settings page; either soft key goes back to the main
 * menu.
 */
public final class AboutScreen extends Scene {

  public final void render(Graphics g) {
    // The base scene paints first, so every layer below lands on top of it.
    super.render(g);
    g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    // Seven bars 35 px apart, from y 25 down to y 235.
    for (int i = 0; i < 7; i++) {
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 25 + i * 35, Graphics.TOP | Graphics.HCENTER);
    }
    g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 5, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiAboutPicture.getImage(0), 25, 18, Graphics.TOP | Graphics.LEFT);
    // Both panel and about text are centred, so the text lies over this panel.
    g.drawImage(SpriteLoader.uiGamePicture.getImage(5), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(SpriteLoader.uiAboutPicture.getImage(1), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
  }

  public final void handleInput() {
    // The same two key bits ArrayStore tests for confirm and close.
    if (MainCanvas.isHeld(32768) || MainCanvas.isHeld(65536)) {
      MainCanvas.switchState((byte) 4, (byte) 0);
    }
    super.handleInput();
  }
}
