package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Detail page for the shop item at ArrayStore.selectedIndex. That index must be valid for both
 * HelpScene.lowIndices and HelpScene.highIndices.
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
    if (MainCanvas.currentMusic == 9)
    {
      DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
    } else
    {
      g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, 36);
    }
    for (int i = 0; i < 6; i++)
    {
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 50 + i * 35, 17);
    }

    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 65, 17);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 30), MainCanvas.centerX, 65 + 8, 17);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 93, 17);
    DrawUtil.drawWrappedText(TextRenderer.getText(2, HelpScene.lowIndices[ArrayStore.selectedIndex]), 75 - 25, 93 + 7, 150, 60, 0, g, 16776960, 0);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 175, 17);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 33), MainCanvas.centerX, 175 + 5, 17);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 200, 17);
    DrawUtil.drawWrappedText(TextRenderer.getText(2, HelpScene.highIndices[ArrayStore.selectedIndex]), 75 - 25, 200 + 8, 128, 50, 0, g, 16776960, 0);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 200 + 35, 17);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 31), MainCanvas.centerX, 200 + 43, 17);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, 20);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, 20);
  }

  public final void handlePointer()
  {
  }

  public final void handleInput()
  {
    if (MainCanvas.isHeld(32768))
    {
      // This key closes both this page and the parent (when set) and starts music. The other key
      // closes only this page.
      if (parentScreen != null)
      {
        unregister(parentScreen);
      }
      unregister(this);
      MainCanvas.startMusic((byte)16, (byte)0);
    } else
    if (MainCanvas.isHeld(65536))
    {
      unregister(this);
    }
    super.handleInput();
  }
}
