package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Results screen with two pages and a three-option selection (0..2). It shows a short "bought"
 * notice while needsRefresh is set.
 */
public final class RewardScreen extends Scene {
   private int mode;
   private int selected;
   private int page;
   private int frame;
   private boolean purchased;
   private int pending;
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

   public final void render(Graphics var1) {
      DrawUtil.fillTranslucentRect(var1, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
      var1.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22, 17);
      var1.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 59, 17);
      var1.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 96, 17);
      var1.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 131, 17);
      if(this.selected == 0) {
         var1.drawImage(SpriteLoader.uiGameHud.getImage(14), MainCanvas.centerX, 185, 17);
      } else {
         var1.drawImage(SpriteLoader.uiGameHud.getImage(6), MainCanvas.centerX, 185, 17);
      }

      if(this.selected == 1) {
         var1.drawImage(SpriteLoader.uiGameHud.getImage(13), MainCanvas.centerX, 215, 17);
      } else {
         var1.drawImage(SpriteLoader.uiGameHud.getImage(5), MainCanvas.centerX, 215, 17);
      }

      if(this.selected == 2) {
         var1.drawImage(SpriteLoader.uiGameHud.getImage(12), MainCanvas.centerX, 248, 17);
      } else {
         var1.drawImage(SpriteLoader.uiGameHud.getImage(4), MainCanvas.centerX, 248, 17);
      }

      var1.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 65, 17);
      var1.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 93, 17);
      // frame cycles 0..6, one step per render, and shifts the arrow image by that many pixels.
      ++this.frame;
      if(this.frame > 6) {
         this.frame = 0;
      }

      var1.drawImage(SpriteLoader.uiGamePicture.getImage(1), 0, 4, 20);
      var1.drawImage(SpriteLoader.uiGameHud.getImage(30), 50, 16, 17);
      Graphics var2;
      RewardScreen var3;
      if(this.page == 0) {
         var2 = var1;
         var3 = this;
         var1.drawImage(SpriteLoader.uiGameHud.getImage(33), 50, 70, 20);
         // Drawn as stage + progress * 10, e.g. stage 2 and progress 3 show 32.
         DrawUtil.drawNumber(var1, SpriteLoader.uiGamePicture.getImage(11), GameScreen.bonus + GameScreen.progress * 10, 117, 72, 0, 20);
         var1.drawImage(SpriteLoader.uiGameHud.getImage(34), 50, 100, 20);
         var1.drawImage(SpriteLoader.uiGameHud.getImage(35), 50, 120, 20);
         var1.drawImage(SpriteLoader.uiGameHud.getImage(36), 50, 140, 20);
         DrawUtil.drawNumber(var1, SpriteLoader.uiGamePicture.getImage(11), (int) GameScreen.distance, 117, 102, 0, 20);
         DrawUtil.drawNumber(var1, SpriteLoader.uiGamePicture.getImage(11), GameScreen.progress, 117, 122, 0, 20);
         DrawUtil.drawNumber(var1, SpriteLoader.uiGamePicture.getImage(11), GameScreen.maxLevel, 117, 142, 0, 20);
         DrawUtil.drawRegion(var1, SpriteLoader.uiGameHud.getImage(27), 133, 142, 8, 0, 8, 12, 20);
         var1.drawImage(SpriteLoader.uiGameHud.getImage(1), MainCanvas.screenWidth - 20 + this.frame, MainCanvas.centerY - 40, 10);
      } else {
         var2 = var1;
         var3 = this;
         TextRenderer.drawText(16776960, 0, var1, "挑战成功奖励", MainCanvas.centerX, 70, 17);
         // The reward of the stage just cleared.
         int var4 = StateManager.dataStore.stageId;
         TextRenderer.drawText(var1, (new StringBuffer()).append("获得").append(TextRenderer.getText(2, HelpScene.highIndices[var4])).toString(), MainCanvas.centerX, 100, 17);
         DrawUtil.drawSprite(var1, SpriteLoader.uiGameHud.getImage(1), 20 - this.frame, MainCanvas.centerY - 40, 2, 6);
      }

      var1.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, 20);
      var2.drawImage(SpriteLoader.uiGameHud.getImage(40), 194, 289, 20);
      var2 = var1;
      var3 = this;
      // timer is compared before it is incremented, so the notice lasts 22 renders before it
      // clears.
      if(this.needsRefresh) {
         var1.fillRect(MainCanvas.centerX - 70, MainCanvas.centerY - 30, 140, 40);
         TextRenderer.drawText(16776960, var1, "已购买", MainCanvas.centerX, MainCanvas.centerY - 20, 3);
         if(this.timer++ > 20) {
            this.timer = 0;
            this.needsRefresh = false;
         }
      } else if(this.needsRefresh) {
         var1.fillRect(MainCanvas.centerX - 70, MainCanvas.centerY - 30, 140, 40);
         TextRenderer.drawText(16776960, var1, "已购买", MainCanvas.centerX, MainCanvas.centerY - 20, 3);
         if(this.timer++ > 20) {
            this.timer = 0;
            this.needsRefresh = false;
         }
      }

   }

   /**
    * The page switch runs first, then selection and confirm keys work on either page. 8256 turns
    * to page 1 and 4112 back to page 0.
    */
   public final void handleInput() {
      if(this.page == 0) {
         if(MainCanvas.isHeld(8256)) {
            this.page = 1;
         }
      } else if(MainCanvas.isHeld(4112)) {
         this.page = 0;
      }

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
         // The shop opens only when neither a tutorial nor an intro is pending.
         if(MainCanvas.isHeld(65536) && !TutorialScene.tutorialPending && !HintScene.introPending) {
            register(new ShopScreen2());
         }
      } else if(this.selected == 0) {
         // Confirm: 0 opens stats, 1 enters state 3 with returnState 3, 2 opens ResultScreen in
         // state 0.
         register(new StatsScreen2(new ArrayStore()));
      } else if(this.selected == 1) {
         ShopScreen2.returnState = 3;
         StateManager.gameLoop.changeState(3);
      } else {
         register(new ResultScreen(0));
      }

      super.handleInput();
   }
}
