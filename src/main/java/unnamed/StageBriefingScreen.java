/*
 * render fills the background, either a translucent layer or the menu bitmap depending on the
 * current state, then stacks six panels and draws the title, the stage description, the reward
 * text and the two buttons. The description and reward strings are looked up through HelpScene's
 * tables at ArrayStore.selectedIndex. handleInput either closes this page and its parent and
 * switches to state 16, or closes only this page.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Briefing page for the challenge stage at ArrayStore.selectedIndex. That index must be valid for
 * both HelpScene.stageTextIds and HelpScene.rewardTextIds.
 */
public final class StageBriefingScreen extends Scene
{
  /**
   * May be null, in which case confirm closes only this page.
   */
  private ArrayStore parentScreen;


  public StageBriefingScreen(ArrayStore parentScreen)
  {

    this.parentScreen = parentScreen;
  }

  public final void update()
  {
    super.update();
  }

  public final void render(Graphics g)
  {
    // State 9 uses a drawn background; other states use the bitmap.
    if (MainCanvas.currentState == 9)
    {
      DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
    } else
    {
      g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
    }
    // Six base panels 35 px apart, from y 50 down to y 225.
    for (int i = 0; i < 6; i++)
    {
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 50 + i * 35, Graphics.TOP | Graphics.HCENTER);
    }

    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 65, Graphics.TOP | Graphics.HCENTER);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 30), MainCanvas.centerX, 65 + 8, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 93, Graphics.TOP | Graphics.HCENTER);
    // The text boxes start at x 50 (75 - 25); the description is 150 px wide at y 100, and the
    // reward text below is 128 px wide at y 208.
    DrawUtil.drawWrappedText(TextRenderer.getText(2, HelpScene.stageTextIds[ArrayStore.selectedIndex]), 75 - 25, 93 + 7, 150, 60, 0, g, 16776960, 0);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 175, Graphics.TOP | Graphics.HCENTER);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 33), MainCanvas.centerX, 175 + 5, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 200, Graphics.TOP | Graphics.HCENTER);
    DrawUtil.drawWrappedText(TextRenderer.getText(2, HelpScene.rewardTextIds[ArrayStore.selectedIndex]), 75 - 25, 200 + 8, 128, 50, 0, g, 16776960, 0);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 200 + 35, Graphics.TOP | Graphics.HCENTER);
    TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 31), MainCanvas.centerX, 200 + 43, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
  }

  public final void handlePointer()
  {
  }

  public final void handleInput()
  {
    if (MainCanvas.isHeld(32768))
    {
      // This key closes both this page and the parent (when set) and switches to state 16. The
      // other key closes only this page.
      if (parentScreen != null)
      {
        unregister(parentScreen);
      }
      unregister(this);
      MainCanvas.switchState((byte)16, (byte)0);
    } else
    if (MainCanvas.isHeld(65536))
    {
      unregister(this);
    }
    // The base handler runs after either key and when no key is held.
    super.handleInput();
  }
}
