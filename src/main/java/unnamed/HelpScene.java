/*
 * Draws a help overlay over the menu with two pages chosen by detailMode. Page 0 calls
 * drawRunStats and shows an arrow at the right edge. Page 1 shows a titled panel with the group 2
 * text picked by stageId, plus a mirrored arrow at the left edge. handleInput switches pages on
 * the held-key masks it checks, and the frame counter makes both arrows move.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/***
* 游戏帮助屏
*/
public class HelpScene extends MainMenu {

  private int detailMode = 0;
  /**
   * Steps 1 to 6 and then back to 0, once per render, which gives the arrows a 7-step offset.
   */
  private int frame = 0;
  private int stageId;
  /**
   * Maps stageId to a text entry in group 2. Each value equals its position, so stageId must
   * be 0 to 19.
   */
  public static int[] stageTextIds = {0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19};
  public static int[] rewardTextIds = {20,21,22,23,24,25,26,27,28,29,30,31,32,33,34,35,36,37,38,39};

  public HelpScene(int stageId) {
    this.stageId = stageId;
  }


  /***
  * 游戏主循环 - 负责处理输入事件和场景状态更新
  * 此方法在游戏主循环中反复调用，用于更新游戏逻辑
  */
  @Override
  public final void update() {
    super.update();
  }


  /**
  * 渲染方法
  * 功能：执行游戏画面的渲染和绘制操作
  */
  @Override
  public final void render(final Graphics graphics) {
    // The translucent fill over the whole screen is drawn first, so the buttons and the page are
    // drawn on top of it.
    DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
    super.drawButtons(graphics);

    frame++;
    if (frame > 6) {
      frame = 0;
    }

    if (detailMode == 0) {
      drawRunStats(graphics);
      // The arrow's right edge sits between 10 and 4 px inside the screen.
      graphics.drawImage(SpriteLoader.uiGameHud.getImage(1), MainCanvas.screenWidth + frame - 10, MainCanvas.centerY - 40, Graphics.VCENTER | Graphics.RIGHT);
    } else {
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 75, Graphics.TOP | Graphics.HCENTER);
      TextRenderer.drawText(16776960, 0, graphics, TextRenderer.getText(7, 30), MainCanvas.centerX, 79, Graphics.TOP | Graphics.HCENTER);

      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 96, Graphics.TOP | Graphics.HCENTER);

      DrawUtil.drawWrappedText(TextRenderer.getText(2, stageTextIds[stageId]), 50, 100, 150, 90, 0, graphics, 16776960, 0);

      // Here x = 10 - frame, so the left arrow runs from 10 to 4 px and moves the opposite way to
      // the page 0 arrow.
      DrawUtil.drawSprite(graphics, SpriteLoader.uiGameHud.getImage(1), 0 - frame + 10, MainCanvas.centerY - 40, Sprite.TRANS_MIRROR, Graphics.VCENTER | Graphics.LEFT);
    }
  }


  @Override
  public final void refresh() {
    super.refresh();
  }


  @Override
  public void handleInput() {
    if (detailMode == 0) {
      // 按键进入详情
      if (MainCanvas.isHeld(8192 | 64)) {
        detailMode = 1;
      }
    } else {
      // 按键返回列表
      if (MainCanvas.isHeld(4096 | 16)) {
        detailMode = 0;
      }
    }

    super.handleInput();
  }
}
