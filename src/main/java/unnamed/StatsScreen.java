/*
 * StatsScreen's constructor loads the score-announcement sprites, and both exit keys in
 * handleInput unregister the screen and release them again. The load and the release must stay
 * paired. render draws four best-run records from the static fields, then three running totals
 * from GameScreen, then Runner.points in its own box. The values come out through
 * DrawUtil.drawNumber at x 125, each next to a label at x 55. updateRecords is the only code here
 * that raises the records, comparing them with the last run's values in GameScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Shows the stored records and the running totals kept in GameScreen and Runner.
 */
public final class StatsScreen extends Scene {

  /**
   * Static records that live as long as the class. updateRecords only ever raises them.
   */
  public static int maxScore = 0;
  /**
   * Kept as a float but shown after an int cast, so 12.9 is drawn as 12.
   */
  public static float bestDistance = 0.0F;
  public static int bestCoins = 0;
  public static int bestLevel = 0;

  public StatsScreen() {
    SpriteLoader.loadScoreAnn(true);
  }

  public final void update() {
    super.update();
  }

  public final void render(Graphics g) {
    g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);

    // Seven background strips 35 px apart, from y 25 down to y 235.
    for (int i = 0; i < 7; i++) {
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 25 + i * 35, Graphics.TOP | Graphics.HCENTER);
    }
    g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 4, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(0), 21, 16, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 75, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 244, Graphics.TOP | Graphics.HCENTER);
    // Two boxes are drawn behind the text: the one at y 93 holds the four best records, and the
    // one at y 168 holds the three totals.
    g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 93, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 168, Graphics.TOP | Graphics.HCENTER);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(1), 55, 79, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), maxScore,
        125, 79, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(2), 55, 100, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), (int) bestDistance,
        125, 101, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(3), 55, 120, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), bestCoins,
        125, 121, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(4), 55, 140, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), bestLevel,
        125, 141, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(5), 55, 175, Graphics.TOP | Graphics.LEFT);
    // Distance and score totals are also cast to int for display and drop any fraction.
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), (int) GameScreen.accumulatedDistance,
        125, 176, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(7), 55, 195, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), GameScreen.totalPoints,
        125, 196, 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiScoreAnnPicture.getImage(8), 55, 215, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), (int) GameScreen.totalScore,
        125, 216, 0, Graphics.TOP | Graphics.LEFT);

    // Runner.points sits below the second divider at y 244, apart from the other rows.
    g.drawImage(SpriteLoader.uiGamePicture.getImage(10), 55, 249, Graphics.TOP | Graphics.LEFT);
    DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), Runner.points,
        125, 250, 0, Graphics.TOP | Graphics.LEFT);

    g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
    g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
  }

  public final void refresh() {
  }

  public final void handleInput() {
    // While mask 1028 or 2304 is held, both exit keys are ignored. Masks 32768 and 65536 take the
    // same exit. super.handleInput runs on every call.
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
   * Each record is replaced only by a strictly greater value, so a tie leaves it unchanged. The
   * four checks are independent of one another.
   */
  public static void updateRecords() {
    if (GameScreen.distance > bestDistance) {
      bestDistance = GameScreen.distance;
    }
    if (GameScreen.coins > bestCoins) {
      bestCoins = GameScreen.coins;
    }
    if (GameScreen.maxLevel > bestLevel) {
      bestLevel = GameScreen.maxLevel;
    }
    // The score is distanceScore plus ten per coin. For example, distanceScore 35 and coins 12
    // give 155.
    if (GameScreen.distanceScore + GameScreen.coins * 10 > maxScore) {
      maxScore = GameScreen.distanceScore + GameScreen.coins * 10;
    }
  }
}
