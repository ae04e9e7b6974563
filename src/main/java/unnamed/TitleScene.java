package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Result menu with three options; the cursor wraps 0-2. It shows score, distance, progress and
 * level.
 */
public class TitleScene extends Scene
{
  protected int cursor;
  protected int selectedIndex;
  private int flashTimer;
	
  public TitleScene()
  {
    this.cursor = 0;
    this.flashTimer = 0;
    selectedIndex = 0;
  }

  public void update()
  {
    super.update();
  }

  public void render(Graphics g)
  {
    DrawHelper.drawBackground(g, 0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight, 0, 75);
    g.drawImage(ImageBank.uiGamePicture.getImage(0), GameCanvas.centerX, 22, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(0), GameCanvas.centerX, 59, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(0), GameCanvas.centerX, 59 + 37, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(0), GameCanvas.centerX, 59 + 72, 17);
    if (cursor == 0)
    {
      g.drawImage(ImageBank.uiShopPicture.getImage(15), GameCanvas.centerX, 66 + 119, 17);
    } else
    {
      g.drawImage(ImageBank.uiShopPicture.getImage(7), GameCanvas.centerX, 66 + 119, 17);
    }
    if (cursor == 1)
    {
      g.drawImage(ImageBank.uiShopPicture.getImage(13), GameCanvas.centerX, 66 + 149, 17);
    } else
    {
      g.drawImage(ImageBank.uiShopPicture.getImage(5), GameCanvas.centerX, 66 + 149, 17);
    }
    if (cursor == 2)
    {
      g.drawImage(ImageBank.uiShopPicture.getImage(12), GameCanvas.centerX, 66 + 183, 17);
    } else
    {
      g.drawImage(ImageBank.uiShopPicture.getImage(4), GameCanvas.centerX, 66 + 183, 17);
    }
    g.drawImage(ImageBank.uiGamePicture.getImage(2), GameCanvas.centerX, 75, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(4), GameCanvas.centerX, 93, 17);
    g.drawImage(ImageBank.uiGamePicture.getImage(1), 0, 4, 20);
    g.drawImage(ImageBank.uiShopPicture.getImage(31), 33, 16, 20);
    g.drawImage(ImageBank.uiShopPicture.getImage(33), 50, 78, 20);
    // The displayed score is baseScore + progress * 10: base 500 with progress 12 shows 620.
    DrawHelper.drawNumber(g, ImageBank.uiGamePicture.getImage(11), GameScreen.baseScore + GameScreen.progress * 10, 117, 78, 0, 20);
    g.drawImage(ImageBank.uiShopPicture.getImage(34), 50, 100, 20);
    g.drawImage(ImageBank.uiShopPicture.getImage(35), 50, 120, 20);
    g.drawImage(ImageBank.uiShopPicture.getImage(36), 50, 140, 20);
    DrawHelper.drawNumber(g, ImageBank.uiGamePicture.getImage(11), (int)GameScreen.distance, 117, 102, 0, 20);
    DrawHelper.drawNumber(g, ImageBank.uiGamePicture.getImage(11), GameScreen.progress, 117, 122, 0, 20);
    DrawHelper.drawNumber(g, ImageBank.uiGamePicture.getImage(11), GameScreen.maxLevel, 117, 142, 0, 20);
    DrawHelper.drawSprite(g, ImageBank.uiShopPicture.getImage(27), 133, 142, 8, 0, 8, 12, 20);
    g.drawImage(ImageBank.uiGamePicture.getImage(15), 3, 289, 20);
    g.drawImage(ImageBank.uiShopPicture.getImage(40), 194, 289, 20);
    // The overlay stays up until flashTimer reaches 21, about 22 renders, and then clears
    // needsRefresh.
    if (needsRefresh)
    {
      g.fillRect(GameCanvas.centerX - 70, GameCanvas.centerY - 30, 140, 40);
      TextRenderer.drawText(16776960, g, "\u5df2\u8d2d\u4e70", GameCanvas.centerX, GameCanvas.centerY - 20, 3);
      if (flashTimer++ > 20)
      {
        flashTimer = 0;
        needsRefresh = false;
      }
    } else
    if (needsRefresh)
    {
      g.fillRect(GameCanvas.centerX - 70, GameCanvas.centerY - 30, 140, 40);
      TextRenderer.drawText(16776960, g, "\u5df2\u8d2d\u4e70", GameCanvas.centerX, GameCanvas.centerY - 20, 3);
      if (flashTimer++ > 20)
      {
        flashTimer = 0;
        needsRefresh = false;
      }
    }
  }

  public void handlePointer()
  {
    switch (-1)
    {
    case 0: // '\0'
      unregister(this);
      resetGame();
      GameCanvas.startMusic((byte)16, (byte)0);
      return;

    case 1: // '\001'
      GameScreen.addBonusPoints();
      return;

    case 2: // '\002'
      register(new ResultScreen(0));
      break;
    }
  }

  public void handleInput()
  {
    if (GameCanvas.isHeld(1028))
    {
      cursor--;
      if (cursor < 0)
      {
        cursor = 2;
      }
    } else
    if (GameCanvas.isHeld(2304))
    {
      cursor++;
      if (cursor > 2)
      {
        cursor = 0;
      }
    } else
    if (GameCanvas.isHeld(16416) || GameCanvas.isHeld(32768))
    {
      // Option 0 saves and closes the scene, option 1 sets GameConfig.mode to 2 and goes to state
      // 3, and option 2 opens ResultScreen(0).
      if (cursor == 0)
      {
        unregister(this);
        resetGame();
        GameCanvas.startMusic((byte)16, (byte)0);
      } else
      if (cursor == 1)
      {
        GameConfig.mode = 2;
        GameContext.gameLoop.goTo(3);
      } else
      {
        register(new ResultScreen(0));
      }
    } else
    if (GameCanvas.isHeld(65536))
    {
      register(new GameConfig());
    }
    super.handleInput();
  }

  /**
   * The score is committed first so that records, achievements and the save all see the final
   * value.
   */
  private static void resetGame()
  {
    GameScreen.commitScore();
    StatsScreen.updateRecords();
    SaveData.updateAchievements();
    GameState.saveGame();
  }
}
