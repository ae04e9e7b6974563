package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the stored records and the running totals kept in GameScreen and Player2.
 */
public final class StatsScreen extends Scene {

  /**
   * Static records shared across instances. They change only through updateRecords.
   */
  public static int maxScore = 0;
  public static float bestDistance = 0.0F;
  public static int bestHeight = 0;
  public static int bestCount = 0;

  public StatsScreen() {
    // The score sprites loaded here are released on either exit key in handleInput.
    SpriteLoader.loadScoreAnn(true);
  }

  public final void update() {
    super.update();
  }

  public final void render(Graphics g) {
    // Anchor 36 is BOTTOM|LEFT, 17 is TOP|HCENTER and 20 is TOP|LEFT.
    g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, 36);

    int cX = MainCanvas.centerX;
    for (int i = 0; i < 7; i++) {
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), cX, 25 + i * 35, 17);
    }
    g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 4, 20);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(0), 21, 16, 20);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 75, 17);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 244, 17);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 93, 17);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 168, 17);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(1), 55, 79, 20);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), maxScore,
        125, 79, 0, 20);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(2), 55, 100, 20);
    // The float distance is truncated toward zero for display, so 12.9 shows as 12.
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), (int) bestDistance,
        125, 101, 0, 20);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(3), 55, 120, 20);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), bestHeight,
        125, 121, 0, 20);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(4), 55, 140, 20);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), bestCount,
        125, 141, 0, 20);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(5), 55, 175, 20);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), (int) GameScreen.accumulatedDistance,
        125, 176, 0, 20);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(7), 55, 195, 20);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), GameScreen.totalPoints,
        125, 196, 0, 20);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(8), 55, 215, 20);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), (int) GameScreen.totalScore,
        125, 216, 0, 20);

    g.drawImage(SpriteLoader.uiGamePicture.getImage(10), 55, 249, 20);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), Player2.points,
        125, 250, 0, 20);

    g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, 20);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, 20);
  }

  public final void refresh() {
  }

  public final void handleInput() {
    // Up and down keys are ignored. Keys 32768 and 65536 both close the screen and free its
    // sprites.
    if ((!MainCanvas.isHeld(1028)) && (!MainCanvas.isHeld(2304))) {
      if (!MainCanvas.isHeld(32768)) {
        if (MainCanvas.isHeld(65536)) {
          unregister(this);
          SpriteLoader.loadScoreAnn(false);
        }
      } else {
        unregister(this);
        SpriteLoader.loadScoreAnn(false);
      }
    }
    super.handleInput();
  }

  /**
   * Each record only ever rises; a worse run leaves it unchanged.
   */
  public static void updateRecords() {
    if (GameScreen.distance > bestDistance) {
      bestDistance = GameScreen.distance;
    }
    if (GameScreen.progress > bestHeight) {
      bestHeight = GameScreen.progress;
    }
    if (GameScreen.maxLevel > bestCount) {
      bestCount = GameScreen.maxLevel;
    }
    // The score is bonus plus ten per progress step. For example, bonus 35 and progress 12 give
    // 155.
    if (GameScreen.bonus + GameScreen.progress * 10 > maxScore) {
      maxScore = GameScreen.bonus + GameScreen.progress * 10;
    }
  }
}
