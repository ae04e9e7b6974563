/*
 * End-of-stage screen with two pages and a three-row menu. Page 0 lists a score computed as
 * distanceScore + coins * 10, followed by distance, coins and maxLevel; page 1 shows the cleared
 * stage's reward text. An arrow image moves by frame on each render, at the right edge on page 0
 * and mirrored at the left on page 1. handleInput flips pages, moves the wrapping selection and
 * confirms it, and key 65536 opens a ShopScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class RewardScreen extends Scene {
   private int mode;
   /**
    * Selected menu row, 0 to 2, wrapping at both ends.
    */
   private int selected;
   /**
    * Shown page: 0 for the stats, 1 for the reward text.
    */
   private int page;
   /**
    * Arrow offset, advanced once per render call and kept within 0 to 6.
    */
   private int frame;
   private boolean purchased;
   private int pending;
   /**
    * Frames the banner has been shown while needsRefresh is set.
    */
   private int timer;

   public RewardScreen() {
      this.selected = 0;
      this.page = 0;
      this.frame = 0;
      this.purchased = false;
      this.pending = 0;
      this.timer = 0;
      this.mode = 0;
   }

   public final void update() {
      super.update();
   }

   public final void render(Graphics g) {
      DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22, Graphics.TOP | Graphics.HCENTER);
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 59, Graphics.TOP | Graphics.HCENTER);
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 96, Graphics.TOP | Graphics.HCENTER);
      g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 131, Graphics.TOP | Graphics.HCENTER);
      // Rows swap to highlighted images when selected: 14 for 6, 13 for 5, 12 for 4.
      if(this.selected == 0) {
         g.drawImage(SpriteLoader.uiGameHud.getImage(14), MainCanvas.centerX, 185, Graphics.TOP | Graphics.HCENTER);
      } else {
         g.drawImage(SpriteLoader.uiGameHud.getImage(6), MainCanvas.centerX, 185, Graphics.TOP | Graphics.HCENTER);
      }

      if(this.selected == 1) {
         g.drawImage(SpriteLoader.uiGameHud.getImage(13), MainCanvas.centerX, 215, Graphics.TOP | Graphics.HCENTER);
      } else {
         g.drawImage(SpriteLoader.uiGameHud.getImage(5), MainCanvas.centerX, 215, Graphics.TOP | Graphics.HCENTER);
      }

      if(this.selected == 2) {
         g.drawImage(SpriteLoader.uiGameHud.getImage(12), MainCanvas.centerX, 248, Graphics.TOP | Graphics.HCENTER);
      } else {
         g.drawImage(SpriteLoader.uiGameHud.getImage(4), MainCanvas.centerX, 248, Graphics.TOP | Graphics.HCENTER);
      }

      g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 65, Graphics.TOP | Graphics.HCENTER);
      g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 93, Graphics.TOP | Graphics.HCENTER);
      ++this.frame;
      // Values run 1, 2, ... 6, then 7 resets to 0, so each cycle is seven renders and the arrow
      // slides up to 6 pixels.
      if(this.frame > 6) {
         this.frame = 0;
      }

      g.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 4, Graphics.TOP | Graphics.LEFT);
      g.drawImage(SpriteLoader.uiGameHud.getImage(30), 50, 16, Graphics.TOP | Graphics.HCENTER);
      if(this.page == 0) {
         g.drawImage(SpriteLoader.uiGameHud.getImage(33), 50, 70, Graphics.TOP | Graphics.LEFT);
         // Drawn as distanceScore + coins * 10, e.g. distanceScore 2 and coins 3 show 32.
         DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), GameScreen.distanceScore + GameScreen.coins * 10, 117, 72, 0, Graphics.TOP | Graphics.LEFT);
         g.drawImage(SpriteLoader.uiGameHud.getImage(34), 50, 100, Graphics.TOP | Graphics.LEFT);
         g.drawImage(SpriteLoader.uiGameHud.getImage(35), 50, 120, Graphics.TOP | Graphics.LEFT);
         g.drawImage(SpriteLoader.uiGameHud.getImage(36), 50, 140, Graphics.TOP | Graphics.LEFT);
         // Distance is narrowed to int for drawing.
         DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), (int) GameScreen.distance, 117, 102, 0, Graphics.TOP | Graphics.LEFT);
         DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), GameScreen.coins, 117, 122, 0, Graphics.TOP | Graphics.LEFT);
         DrawUtil.drawNumber(g, SpriteLoader.uiGamePicture.getImage(11), GameScreen.maxLevel, 117, 142, 0, Graphics.TOP | Graphics.LEFT);
         DrawUtil.drawRegion(g, SpriteLoader.uiGameHud.getImage(27), 133, 142, 8, 0, 8, 12, Graphics.TOP | Graphics.LEFT);
         // Right-aligned at screenWidth - 20 + frame, so it moves right as frame grows.
         g.drawImage(SpriteLoader.uiGameHud.getImage(1), MainCanvas.screenWidth - 20 + this.frame, MainCanvas.centerY - 40, Graphics.VCENTER | Graphics.RIGHT);
      } else {
         TextRenderer.drawText(16776960, 0, g, "挑战成功奖励", MainCanvas.centerX, 70, Graphics.TOP | Graphics.HCENTER);
         // The reward of the stage just cleared.
         TextRenderer.drawText(g, (new StringBuffer()).append("获得").append(TextRenderer.getText(2, HelpScene.rewardTextIds[StateManager.currentStage.stageId])).toString(), MainCanvas.centerX, 100, Graphics.TOP | Graphics.HCENTER);
         // The same image mirrored, left-aligned at 20 - frame, so it moves left as frame grows.
         DrawUtil.drawSprite(g, SpriteLoader.uiGameHud.getImage(1), 20 - this.frame, MainCanvas.centerY - 40, Sprite.TRANS_MIRROR, Graphics.VCENTER | Graphics.LEFT);
      }

      g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
      g.drawImage(SpriteLoader.uiGameHud.getImage(40), 194, 289, Graphics.TOP | Graphics.LEFT);
      if(this.needsRefresh) {
         g.fillRect(MainCanvas.centerX - 70, MainCanvas.centerY - 30, 140, 40);
         TextRenderer.drawText(16776960, g, "已购买", MainCanvas.centerX, MainCanvas.centerY - 20, Graphics.HCENTER | Graphics.VCENTER);
         // Same 22-frame timing as the purchase menu: the reset happens on the frame where the old
         // value is 21.
         if(this.timer++ > 20) {
            this.timer = 0;
            this.needsRefresh = false;
         }
      } else if(this.needsRefresh) {
         g.fillRect(MainCanvas.centerX - 70, MainCanvas.centerY - 30, 140, 40);
         TextRenderer.drawText(16776960, g, "已购买", MainCanvas.centerX, MainCanvas.centerY - 20, Graphics.HCENTER | Graphics.VCENTER);
         if(this.timer++ > 20) {
            this.timer = 0;
            this.needsRefresh = false;
         }
      }

   }

   public final void handleInput() {
      // Page switching is tested on its own, so one call can both flip the page and move or
      // confirm the menu.
      if(this.page == 0) {
         if(MainCanvas.isHeld(8256)) {
            this.page = 1;
         }
      } else if(MainCanvas.isHeld(4112)) {
         this.page = 0;
      }

      // 1028 moves up and 2304 moves down; for example, selected 2 moved down becomes 0.
      if(MainCanvas.isHeld(1028)) {
         --this.selected;
         if(this.selected < 0) {
            this.selected = 2;
         }
      } else if(MainCanvas.isHeld(2304)) {
         ++this.selected;
         if(this.selected > 2) {
            this.selected = 0;
         }
      } else if(!MainCanvas.isHeld(16416) && !MainCanvas.isHeld(32768)) {
         // 65536 opens the shop only when neither the tutorial nor the intro is pending, and this
         // screen stays registered.
         if(MainCanvas.isHeld(65536) && !TutorialScene.tutorialPending && !HintScene.introPending) {
            register(new ShopScreen());
         }
      } else if(this.selected == 0) {
         // Confirm: 0 opens the stage briefing, 1 starts purchase 3 with returnState 3, 2 opens
         // ResultScreen in state 0.
         register(new StageBriefingScreen(new ArrayStore()));
      } else if(this.selected == 1) {
         ShopScreen.returnState = 3;
         StateManager.gameLoop.changeState(3);
      } else {
         register(new ResultScreen(0));
      }

      // Base input handling follows every branch.
      super.handleInput();
   }
}
