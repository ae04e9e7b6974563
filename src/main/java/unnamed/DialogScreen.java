/*
 * Overlay that shows a scrolling text page over a stage or tutorial. The public constructors read
 * the owner's text box layout through static getters and store it in final fields. render dims the
 * screen with a translucent black layer and places the icon and wrapped text at that layout, while
 * handleInput pages scrollOffset within pageCount or, on confirm or back, releases the shop
 * sprites and registers a new ActionCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class DialogScreen extends ItemListScreen
{
  ActionCommand dialog;
  /** The text box layout, taken from the owning stage. */
  private final int topY;
  private final int leftX;
  private final int textY;
  private final int textWidth;

  private DialogScreen(int topY, int leftX, int textY, int textWidth)
  {
    super();
    this.topY = topY;
    this.leftX = leftX;
    this.textY = textY;
    this.textWidth = textWidth;
  }

  public final void render(Graphics g)
  {
    super.render(g);
    // Black at alpha 180 dims everything drawn beneath it.
    DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
    g.drawImage(SpriteLoader.uiShopPicture.getImage(26), 53, 17, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, topY + 25, Graphics.TOP | Graphics.HCENTER);
    // The text sits 25 px below textY, matching the 25 px drop of the icon below topY.
    DrawUtil.drawWrappedText(TextRenderer.getText(3, 14), leftX, textY + 25, textWidth, 50, 0, g, 16776960, 0);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGuidePicture.getImage(0), 47, MainCanvas.screenHeight - 27, Graphics.TOP | Graphics.LEFT);
  }

  public final void handleInput()
  {
    if (MainCanvas.isHeld(1028))
    {
      // Scrolling is clamped to 0 at the top and to pageCount - 1 at the bottom.
      scrollOffset--;
      if (scrollOffset< 0)
      {
        scrollOffset = 0;
        return;
      }
    } else
    if (MainCanvas.isHeld(2304))
    {
      scrollOffset++;
      if (scrollOffset >= pageCount)
      {
        scrollOffset = pageCount - 1;
        return;
      }
    } else
    if (MainCanvas.isHeld(32768) || MainCanvas.isHeld(65536))
    {
      // The sprites are released before the command is created, and dialog keeps a reference to
      // the registered command.
      releaseShopSprites();
     
			dialog = new ActionCommand(this);
      register(dialog);
    }
  }

  DialogScreen(StageScreen owner)
  {
    // The stage's icon y becomes topY.
    this(StageScreen.getIconY(owner), StageScreen.getTextX(owner), StageScreen.getTextY(owner), StageScreen.getTextWidth(owner));
  }

  DialogScreen(TutorialScreen owner)
  {
    this(TutorialScreen.getTopY(owner), TutorialScreen.getLeftX(owner), TutorialScreen.getTextY(owner), TutorialScreen.getTextWidth(owner));
  }
}
