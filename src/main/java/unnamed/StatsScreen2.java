package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Detail page for the shop item at ArrayStore.selectedIndex. That index must be valid for both
 * ShopScreen.names and ShopScreen.values.
 */
public final class StatsScreen2 extends Scene
{
  private ArrayStore parentScreen;


  public StatsScreen2(ArrayStore parentScreen)
  {

    this.parentScreen = parentScreen;
  }

  public final void update()
  {
    super.update();
  }

  public final void render(Graphics g)
  {
    // screenMode 9 uses a drawn background; other modes use the bitmap, anchored BOTTOM|LEFT.
    if (GameCanvas.screenMode == 9)
    {
      DrawHelper.drawBackground(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, 75);
    } else
    {
      g.drawImage(ImageBank.menuBgPicture.getImage(0), 0, GameCanvas.screenHeight, 36);
    }
    for (int i = 0; i < 6; i++)
    {
      g.drawImage(ImageBank.uiGamePicture.getImage(0), GameCanvas.centerX, 50 + i * 35, 17);
    }

    g.drawImage(ImageBank.uiGamePicture.getImage(2), GameCanvas.centerX, 65, 17);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 30), GameCanvas.centerX, 65 + 8, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(4), GameCanvas.centerX, 93, 17);
    DrawHelper.drawWrapped(TextRenderer.format(2, ShopScreen.names[ArrayStore.selectedIndex]), 75 - 25, 93 + 7, 150, 60, 0, g, 16776960, 0);
    g.drawImage(ImageBank.uiGamePicture.getImage(2), GameCanvas.centerX, 175, 17);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 33), GameCanvas.centerX, 175 + 5, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(2), GameCanvas.centerX, 200, 17);
    DrawHelper.drawWrapped(TextRenderer.format(2, ShopScreen.values[ArrayStore.selectedIndex]), 75 - 25, 200 + 8, 128, 50, 0, g, 16776960, 0);
    g.drawImage(ImageBank.uiGamePicture.getImage(2), GameCanvas.centerX, 200 + 35, 17);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 31), GameCanvas.centerX, 200 + 43, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(15), 3, 289, 20);
    g.drawImage(ImageBank.uiGamePicture.getImage(12), 194, 289, 20);
  }

  public final void handlePointer()
  {
  }

  public final void handleInput()
  {
    if (GameCanvas.isHeld(32768))
    {
      // This key closes both this page and the parent (when set) and starts music. The other key
      // closes only this page.
      if (parentScreen != null)
      {
        unregister(parentScreen);
      }
      unregister(this);
      GameCanvas.startMusic((byte)16, (byte)0);
    } else
    if (GameCanvas.isHeld(65536))
    {
      unregister(this);
    }
    super.handleInput();
  }
}
