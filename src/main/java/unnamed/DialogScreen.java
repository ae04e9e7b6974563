package unnamed;

import javax.microedition.lcdui.Graphics;

final class DialogScreen extends ItemListScreen
{
  ActionCommand dialog;
  final ResultState owner;

  private DialogScreen(ResultState owner, byte tag)
  {
    super();
    this.owner = owner;
  }

  public final void render(Graphics g)
  {
    super.render(g);
    DrawHelper.drawBackground(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, 180);
    g.drawImage(ImageBank.uiResultPicture.getImage(26), 53, 17, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(4), GameCanvas.centerX, ResultState.getTopY(owner) + 25, 17);
    DrawHelper.drawWrapped(TextRenderer.getText(3, 14), ResultState.getLeftX(owner), ResultState.getTextY(owner) + 25, ResultState.getRightX(owner), 50, 0, g, 16776960, 0);
    g.drawImage(ImageBank.uiGamePicture.getImage(15), 3, 289, 20);
    g.drawImage(ImageBank.uiGuidePicture.getImage(0), 47, GameCanvas.screenHeight - 27, 20);
  }

  /**
   * scrollOffset is kept within 0..pageCount - 1. If pageCount is 0, the down branch leaves it at
   * -1.
   */
  public final void handleInput()
  {
    if (GameCanvas.isHeld(1028))
    {
      scrollOffset--;
      if (scrollOffset< 0)
      {
        scrollOffset = 0;
        return;
      }
    } else
    if (GameCanvas.isHeld(2304))
    {
      scrollOffset++;
      if (scrollOffset >= pageCount)
      {
        scrollOffset = pageCount - 1;
        return;
      }
    } else
    if (GameCanvas.isHeld(32768) || GameCanvas.isHeld(65536))
    {
      // Loading is stopped before the ActionCommand is registered.
      stopLoading();
     
			dialog = new ActionCommand(this);
      register(dialog);
    }
  }

  /**
   * Delegates with tag 0; the tag is not stored.
   */
  DialogScreen(ResultState owner)
  {
    this(owner, (byte) 0);
  }
}
