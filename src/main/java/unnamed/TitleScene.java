/*
 * update only defers to Scene. render dims the screen, draws the panels and the stat rows, and
 * shows each of the three option buttons highlighted or plain depending on cursor. While
 * needsRefresh is set, it also draws a notice box that flashTimer clears after a short count.
 * handleInput moves cursor with wrap-around, acts on the selected option, or opens ShopScreen on
 * the back key. Option 0 runs saveRunResults, which commits and saves the run's results in a fixed
 * order before the scene closes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Result menu with three options; the cursor wraps 0-2. It shows score, distance, coins and
 * level.
 */
public class TitleScene extends Scene
{
  protected int cursor;
  protected int selectedIndex;
  /**
   * Counts renders while the notice is shown and resets when the notice clears.
   */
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
    DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 59, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 59 + 37, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 59 + 72, Graphics.TOP | Graphics.HCENTER);
    // Options 0, 1 and 2 sit at y 185, 215 and 249; each uses a highlighted image (15, 13, 12)
    // when selected and a plain one (7, 5, 4) otherwise.
    if (cursor == 0)
    {
      g.drawImage(SpriteLoader.uiGameHud.getImage(15), MainCanvas.centerX, 66 + 119, Graphics.TOP | Graphics.HCENTER);
    } else
    {
      g.drawImage(SpriteLoader.uiGameHud.getImage(7), MainCanvas.centerX, 66 + 119, Graphics.TOP | Graphics.HCENTER);
    }
    if (cursor == 1)
    {
      g.drawImage(SpriteLoader.uiGameHud.getImage(13), MainCanvas.centerX, 66 + 149, Graphics.TOP | Graphics.HCENTER);
    } else
    {
      g.drawImage(SpriteLoader.uiGameHud.getImage(5), MainCanvas.centerX, 66 + 149, Graphics.TOP | Graphics.HCENTER);
    }
    if (cursor == 2)
    {
      g.drawImage(SpriteLoader.uiGameHud.getImage(12), MainCanvas.centerX, 66 + 183, Graphics.TOP | Graphics.HCENTER);
    } else
    {
      g.drawImage(SpriteLoader.uiGameHud.getImage(4), MainCanvas.centerX, 66 + 183, Graphics.TOP | Graphics.HCENTER);
    }
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 75, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 93, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 4, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGameHud.getImage(31), 33, 16, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGameHud.getImage(33), 50, 78, Graphics.TOP | Graphics.LEFT);
    // The displayed score is distanceScore + coins * 10: 500 with 12 coins shows 620.
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), GameScreen.distanceScore + GameScreen.coins * 10, 117, 78, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGameHud.getImage(34), 50, 100, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGameHud.getImage(35), 50, 120, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGameHud.getImage(36), 50, 140, Graphics.TOP | Graphics.LEFT);
    // The cast truncates distance, so 1234.9 is shown as 1234.
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), (int)GameScreen.distance, 117, 102, 0, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), GameScreen.coins, 117, 122, 0, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), GameScreen.maxLevel, 117, 142, 0, Graphics.TOP | Graphics.LEFT);
    // Draws an 8 x 12 region of the HUD image right after the level number.
    DrawUtil.drawRegion(g, SpriteLoader.uiGameHud.getImage(27), 133, 142, 8, 0, 8, 12, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGameHud.getImage(40), 194, 289, Graphics.TOP | Graphics.LEFT);
    if (needsRefresh)
    {
      g.fillRect(MainCanvas.centerX - 70, MainCanvas.centerY - 30, 140, 40);
      TextRenderer.drawText(16776960, g, "\u5df2\u8d2d\u4e70", MainCanvas.centerX, MainCanvas.centerY - 20, Graphics.HCENTER | Graphics.VCENTER);
      // The post-increment compares the old value, so the notice stays for 22 renders (old values
      // 0 through 21) before needsRefresh is cleared.
      if (flashTimer++ > 20)
      {
        flashTimer = 0;
        needsRefresh = false;
      }
    } else
    if (needsRefresh)
    {
      g.fillRect(MainCanvas.centerX - 70, MainCanvas.centerY - 30, 140, 40);
      TextRenderer.drawText(16776960, g, "\u5df2\u8d2d\u4e70", MainCanvas.centerX, MainCanvas.centerY - 20, Graphics.HCENTER | Graphics.VCENTER);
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
    case 0:
      unregister(this);
      saveRunResults();
      MainCanvas.switchState((byte)16, (byte)0);
      return;

    case 1:
      GameScreen.addBonusPoints();
      return;

    case 2:
      register(new ResultScreen(0));
      break;
    }
  }

  public void handleInput()
  {
    // Up from 0 wraps to 2 and down from 2 wraps to 0, so cursor always stays in 0-2.
    if (MainCanvas.isHeld(1028))
    {
      cursor--;
      if (cursor < 0)
      {
        cursor = 2;
      }
    } else
    if (MainCanvas.isHeld(2304))
    {
      cursor++;
      if (cursor > 2)
      {
        cursor = 0;
      }
    } else
    if (MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768))
    {
      // Option 0 saves and closes the scene, option 1 sets ShopScreen.returnState to 2 and starts
      // purchase 3, and option 2 opens ResultScreen(0).
      if (cursor == 0)
      {
        unregister(this);
        saveRunResults();
        MainCanvas.switchState((byte)16, (byte)0);
      } else
      if (cursor == 1)
      {
        ShopScreen.returnState = 2;
        StateManager.gameLoop.changeState(3);
      } else
      {
        register(new ResultScreen(0));
      }
    } else
    if (MainCanvas.isHeld(65536))
    {
      // The back key opens ShopScreen on top of this scene.
      register(new ShopScreen());
    }
    // Runs after every branch, including when no key is held.
    super.handleInput();
  }

  /**
   * Commits the score first, then updates records and achievements, and saves last so the saved
   * data includes both updates.
   */
  private static void saveRunResults()
  {
    GameScreen.commitScore();
    StatsScreen.updateRecords();
    AchievementManager.updateAchievements();
    SaveManager.saveGame();
  }
}
