/*
 * ItemListScreen's constructor copies every achievement state other than -1 into itemIds and
 * derives pageCount. When the count beats the static maxEarnedCount, it also starts the colour-bar
 * animation and saves. update either leaves at once when nothing is earned or sets the scroll
 * arrows. render draws the entries shifted by scrollOffset inside a four-row clip. handleInput
 * moves scrollOffset within 0 to pageCount - 1 or opens AchievementRewardScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/**
 * Lists earned entries from AchievementManager, four per page, with bobbing scroll arrows. In mode
 * 0 with achievementGuidePending set, a guide overlay is drawn over the list.
 */
public class ItemListScreen extends Scene {

  /**
   * Static, so the highest count seen persists across instances. Only a larger count triggers the
   * animation and the save.
   */
  public static int maxEarnedCount = 0;
  private int itemCount = 0;
  private boolean animating = false;
  private int animFrames = 0;
  private int clipTop = 80;
  private int iconX = 45;
  private int iconY = 86;
  private int labelX = 77;
  private int labelY = 84;
  private int textX = 77;
  private int textY = 95;
  private boolean canScrollUp;
  private boolean canScrollDown;
  private int arrowUpY = 63;
  private int arrowDownY = 240;
  private int arrowTick = 0;
  private int arrowPeriod = 5;
  private int pageHeight = 160;
  protected int scrollOffset = 0;
  protected int pageCount = 0;
  private int scrollPos;

  /**
   * Filled from the front in the constructor, one slot per earned entry. It holds the state value,
   * not its index in achievementStates.
   */
  private int[] itemIds = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

  /**
   * Maps an entry value to its name text in group 1. Values 26 and 27 are swapped, and every other
   * value maps to itself.
   */
  private int[] nameIndexMap = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23,
      24, 25, 27, 26, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42 };

  /**
   * Description text index is the entry value plus 43. For example, value 5 gives 48.
   */
  private int[] descIndexMap = { 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63, 64,
      65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85 };

  private boolean empty = false;

  public ItemListScreen() {
    // Same mode-0-and-achievementGuidePending test as the overlay in render and the branch in
    // handleInput; the guide sprites are loaded only when the overlay will show.
    if (ModeSelectScreen.modeIndex == 0 && SaveManager.achievementGuidePending) {
      SpriteLoader.loadGuide(true);
    }
    empty = false;
    SpriteLoader.loadShop(true);
    for (int i = 0; i < AchievementManager.achievementStates.length; i++) {
      if (AchievementManager.achievementStates[i] != -1) {
        itemIds[itemCount] = AchievementManager.achievementStates[i];
        itemCount++;
      }
    }
    System.out.println(new StringBuffer().append("allLen =").append(itemCount).toString());
    // Ceiling division by four. For example, 9 entries give 2 + 1 = 3 pages, and 8 give 2.
    pageCount = (itemCount / 4);
    if (itemCount % 4 != 0) {
      pageCount += 1;
    }
    if (itemCount > maxEarnedCount) {
      animating = true;
      maxEarnedCount = itemCount;
      SaveManager.saveGame();
    }
    // An empty list makes the first update call leave the screen before anything is drawn.
    if (itemCount == 0) {
      empty = true;
    }
    scrollPos = 0;
  }

  public final void update() {
    // Picks RewardScreen when the current stage exists and is completed, otherwise TitleScene. It
    // releases the shop sprites and unregisters itself. Clearing empty keeps this block from
    // running twice.
    if (empty) {
      if ((StateManager.currentStage != null) && (StateManager.currentStage.completed)) {
        register(new RewardScreen());
      } else {
        register(new TitleScene());
      }
      SpriteLoader.loadShop(false);
      unregister(this);
      empty = false;
      return;
    }
    // Four or fewer entries fit on one page, so no arrows show. With 3 pages, offset 0 shows only
    // down, offset 2 only up, and offset 1 both.
    if (itemCount <= 4) {
      canScrollUp = false;
      canScrollDown = false;
    } else if ((scrollOffset < pageCount) && (scrollOffset == 0)) {
      canScrollDown = true;
      canScrollUp = false;
    } else if (scrollOffset == pageCount - 1) {
      canScrollUp = true;
      canScrollDown = false;
    } else {
      canScrollUp = true;
      canScrollDown = true;
    }
    super.update();
  }

  public void render(Graphics graphics) {
    DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);

    if (empty) {
      return;
    }

    for (int i = 0; i < 7; i++) {
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22 + i * 36, Graphics.TOP | Graphics.HCENTER);
    }
    graphics.drawImage(SpriteLoader.uiGamePicture.getImage(1), -3, 7, Graphics.TOP | Graphics.LEFT);
    graphics.drawImage(SpriteLoader.uiShopPicture.getImage(26), 57, 17,
        Graphics.TOP | Graphics.HCENTER);

    // arrowTick runs 0 to 5 and advances once per render call. It lifts the up arrow and lowers
    // the down arrow by that many pixels.
    arrowTick++;
    if (arrowTick > arrowPeriod) {
      arrowTick = 0;
    }
    if (canScrollUp) {
      graphics.drawImage(SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX,
          arrowUpY - arrowTick, Graphics.TOP | Graphics.HCENTER);
    }
    if (canScrollDown) {
      DrawUtil.drawSprite(graphics, SpriteLoader.uiShopPicture.getImage(8), MainCanvas.centerX,
          arrowDownY + arrowTick, Sprite.TRANS_ROT180, (Graphics.TOP | Graphics.HCENTER));
    }

    graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);

    // Each time the sprite finishes, it rewinds to frame 0 and counts a loop. After the third
    // finish animFrames is 3, which is over 2, so the bar plays three times.
    if (animating) {
      SpriteLoader.colourbarSprite.setPosition(MainCanvas.centerX, 65);
      SpriteLoader.colourbarSprite.draw(graphics);
      if (SpriteLoader.colourbarSprite.isFinished()) {
        animFrames++;
        SpriteLoader.colourbarSprite.setFrame(0);
        if (animFrames > 2) {
          animating = false;
          animFrames = 0;
        } else {
          SpriteLoader.colourbarSprite.nextFrame();
        }
      } else {
        SpriteLoader.colourbarSprite.nextFrame();
      }
    }

    // The clip is 160 px tall from y 80, which is four 40 px rows. pageHeight 160 equals one
    // page. For example, at scrollOffset 2, entry 8 lands at y 80 + 320 - 320 = 80.
    graphics.clipRect(0, clipTop, MainCanvas.screenWidth, 160);
    for (int j = 0; j < itemCount; j++) {
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX,
          clipTop + j * 40 - pageHeight * scrollOffset,
          Graphics.TOP | Graphics.HCENTER);
      int drawY = labelY + j * 40 - pageHeight * scrollOffset;
      int drawTextY = textY + j * 40 - pageHeight * scrollOffset;
      // Name and description are both looked up through the entry's value in the two index maps.
      TextRenderer.drawText(16776960, graphics,
          TextRenderer.getText(1, nameIndexMap[itemIds[j]]),
          labelX, drawY, Graphics.TOP | Graphics.LEFT);
      DrawUtil.drawWrappedText(TextRenderer.getText(1, descIndexMap[itemIds[j]]),
          textX, drawTextY,
          180, 40, 0, graphics, 16776960, 0);
      // Two shop images are drawn at the same spot, with image 42 on top of image 24.
      graphics.drawImage(SpriteLoader.uiShopPicture.getImage(24), iconX,
          iconY + j * 40 - pageHeight * scrollOffset,
          Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(SpriteLoader.uiShopPicture.getImage(42), iconX,
          iconY + j * 40 - pageHeight * scrollOffset,
          Graphics.TOP | Graphics.LEFT);
    }
    // The full clip is restored before the guide overlay, so the overlay is not cut to the list
    // area.
    graphics.setClip(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight);
    // The darker alpha of 180 dims the list under the guide box and its text from group 3.
    if ((ModeSelectScreen.modeIndex == 0) && (SaveManager.achievementGuidePending)) {
      DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
      graphics.drawImage(SpriteLoader.uiShopPicture.getImage(26), 53, 17,
          Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 125,
          Graphics.TOP | Graphics.HCENTER);
      DrawUtil.drawWrappedText(TextRenderer.getText(3, 14), MainCanvas.screenWidth / 4 - 5, 133,
          140, 50, 0, graphics, 16776960, 0);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289,
          Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(SpriteLoader.uiGuidePicture.getImage(0), 47, MainCanvas.screenHeight - 27,
          Graphics.TOP | Graphics.LEFT);
    }
  }

  public void handleInput() {
    // While the guide shows, only key 32768 is handled. It clears achievementGuidePending and
    // saves, so the guide is not shown again, and the list does not scroll.
    if ((SaveManager.achievementGuidePending) && (ModeSelectScreen.modeIndex == 0)) {
      if (MainCanvas.isHeld(32768)) {
        SpriteLoader.loadGuide(false);
        SaveManager.achievementGuidePending = false;
        SaveManager.saveGame();
        return;
      }
    } else {
      // Mask 1028 steps back and clamps at 0. Mask 2304 steps forward and clamps at the last page,
      // pageCount - 1.
      if (MainCanvas.isHeld(1028)) {
        scrollOffset -= 1;
        if (scrollOffset < 0) {
          scrollOffset = 0;
        }
      } else if (MainCanvas.isHeld(2304)) {
        scrollOffset += 1;
        if (scrollOffset >= pageCount) {
          scrollOffset = (pageCount - 1);
        }
      } else if (MainCanvas.isHeld(32768)) {
        // Releases the shop sprites loaded in the constructor before the next screen replaces this
        // one.
        SpriteLoader.loadShop(false);
        unregister(this);
        register(new AchievementRewardScreen());
      }
      // super.handleInput runs only outside the guide branch.
      super.handleInput();
    }
  }

  /**
   * Static release of the shop sprites that the constructor loads.
   */
  public static void releaseShopSprites() {
    SpriteLoader.loadShop(false);
  }
}
