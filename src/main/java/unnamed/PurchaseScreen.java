/*
 * Menu shown over the play field when the run ends, with three rows: 0 revives, 1 switches the
 * game loop to state 3 with ShopScreen.returnState 1, and 2 switches to state 2 with
 * ShopScreen.soundMode 2. handleInput moves the wrapping choice and confirms it, while key 65536
 * ends the run instead. revive() resets the player and road to resume play. render also shows the
 * spare-life count and, while needsRefresh is set, a short banner.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PurchaseScreen extends Scene {
   protected int index;
   /**
    * Selected row, 0 to 2; moving past either end wraps to the other.
    */
   protected int choice;
   /**
    * Frames the banner has been shown; it is reset together with needsRefresh after 22 frames.
    */
   private int blinkTimer;

   public PurchaseScreen() {
      this.choice = 0;
      this.blinkTimer = 0;
      this.index = 0;
   }

   public void update() {
      super.update();
   }

   public void render(Graphics graphics) {
      // The overlay spans the whole screen before the panels are drawn on it.
      DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 22, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 59, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 96, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 131, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, 130, Graphics.TOP | Graphics.HCENTER);
      TextRenderer.drawText(16776960, 0, graphics, (new StringBuffer()).append(TextRenderer.getText(7, 14)).append("？").toString(), MainCanvas.centerX, 138, Graphics.TOP | Graphics.HCENTER);
      // Spare lives appear in parentheses after text 18; for example, 2 lives gives the text
      // followed by "(2)".
      TextRenderer.drawText(16711680, 0, graphics, (new StringBuffer()).append(TextRenderer.getText(7, 18)).append("(").append(Runner.spareLives).append(")").toString(), MainCanvas.centerX, 152, Graphics.TOP | Graphics.HCENTER);
      graphics.drawImage(SpriteLoader.uiGameHud.getImage(19), MainCanvas.centerX, 35, Graphics.TOP | Graphics.HCENTER);
      // Each row swaps to its highlighted image when selected: 16 for 8, 13 for 5, 17 for 9.
      if(this.choice == 0) {
         graphics.drawImage(SpriteLoader.uiGameHud.getImage(16), MainCanvas.centerX, 185, Graphics.TOP | Graphics.HCENTER);
      } else {
         graphics.drawImage(SpriteLoader.uiGameHud.getImage(8), MainCanvas.centerX, 185, Graphics.TOP | Graphics.HCENTER);
      }

      if(this.choice == 1) {
         graphics.drawImage(SpriteLoader.uiGameHud.getImage(13), MainCanvas.centerX, 215, Graphics.TOP | Graphics.HCENTER);
      } else {
         graphics.drawImage(SpriteLoader.uiGameHud.getImage(5), MainCanvas.centerX, 215, Graphics.TOP | Graphics.HCENTER);
      }

      if(this.choice == 2) {
         graphics.drawImage(SpriteLoader.uiGameHud.getImage(17), MainCanvas.centerX, 248, Graphics.TOP | Graphics.HCENTER);
      } else {
         graphics.drawImage(SpriteLoader.uiGameHud.getImage(9), MainCanvas.centerX, 248, Graphics.TOP | Graphics.HCENTER);
      }

      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
      if(this.needsRefresh) {
         graphics.fillRect(MainCanvas.centerX - 70, MainCanvas.centerY - 30, 140, 40);
         TextRenderer.drawText(16776960, graphics, "已购买", MainCanvas.centerX, MainCanvas.centerY - 20, Graphics.HCENTER | Graphics.VCENTER);
         // The post-increment compares 0 to 20 on frames 1 to 21 and compares 21 on frame 22, so
         // the banner shows for 22 frames.
         if(this.blinkTimer++ > 20) {
            this.blinkTimer = 0;
            this.needsRefresh = false;
         }
      } else if(this.needsRefresh) {
         graphics.fillRect(MainCanvas.centerX - 70, MainCanvas.centerY - 30, 140, 40);
         TextRenderer.drawText(16776960, graphics, "已购买", MainCanvas.centerX, MainCanvas.centerY - 20, Graphics.HCENTER | Graphics.VCENTER);
         if(this.blinkTimer++ > 20) {
            this.blinkTimer = 0;
            this.needsRefresh = false;
         }
      }

   }

   public void refresh() {
      switch(-1) {
      case 0:
         this.revive();
         break;
      case 1:
         ShopScreen.returnState = 1;
         StateManager.gameLoop.changeState(3);
         break;
      case 2:
         ShopScreen.soundMode = 2;
         StateManager.gameLoop.changeState(2);
         break;
      default:

      }
   }

   public void handleInput() {
      // Mask 1028 moves up and 2304 moves down; for example, choice 0 moved up becomes 2.
      if(MainCanvas.isHeld(1028)) {
         --this.choice;
         if(this.choice < 0) {
            this.choice = 2;
         }
      } else if(MainCanvas.isHeld(2304)) {
         ++this.choice;
         if(this.choice > 2) {
            this.choice = 0;
         }
      } else if(!MainCanvas.isHeld(16416) && !MainCanvas.isHeld(32768)) {
         if(MainCanvas.isHeld(65536)) {
            unregister(this);
            GameScreen.commitScore();
            StatsScreen.updateRecords();
            AchievementManager.updateAchievements();
            SaveManager.saveGame();
            register(new ItemListScreen());
         }
      } else if(this.choice == 0) {
         this.revive();
      } else if(this.choice == 1) {
         ShopScreen.returnState = 1;
         StateManager.gameLoop.changeState(3);
      } else {
         ShopScreen.soundMode = 2;
         StateManager.gameLoop.changeState(2);
      }

      // Base input handling runs after every branch, even when this screen has just unregistered
      // itself.
      super.handleInput();
   }

   /**
    * Spends one spare life to resume play. It resets the player's motion and power-up flags,
    * places the player near the bottom centre and shows GameStartScreen. With no spare lives,
    * purchase 1 starts instead.
    */
   protected final void revive() {
      if(Runner.spareLives > 0) {
         // reviveCount rises once per successful revive.
         ++GameScreen.reviveCount;
         StateManager.worldScene.player.lane = Runner.startLane;
         StateManager.worldScene.player.airborne = false;
         StateManager.worldScene.player.hurt = false;
         StateManager.worldScene.player.grounded = true;
         --Runner.spareLives;
         // After a resume, shieldActive, invulnerable and invulnerableLocked start true while the
         // four power-up flags are cleared.
         StateManager.worldScene.player.shieldActive = true;
         StateManager.worldScene.player.invulnerable = true;
         StateManager.worldScene.player.invulnerableLocked = true;
         StateManager.worldScene.player.boosting = false;
         StateManager.worldScene.player.strengthActive = false;
         StateManager.worldScene.player.magnetActive = false;
         StateManager.worldScene.player.freezeActive = false;
         StateManager.worldScene.player.speedActive = false;
         StateManager.worldScene.player.dead = false;
         // The player is centred horizontally, 20 pixels above the bottom; for example,
         // screenHeight 320 gives y 300.
         StateManager.worldScene.player.setPosition(MainCanvas.centerX, MainCanvas.screenHeight - 20);
         // Mode 0 puts the player back into the running step.
         StateManager.worldScene.player.setMode(0);
         // Road shake is zeroed in both axes so play resumes from a steady view.
         StateManager.worldScene.road.shakeX = 0;
         StateManager.worldScene.road.shakeY = 0;
         StateManager.worldScene.road.shakingY = false;
         StateManager.worldScene.road.shakingX = false;
         Road.removeReachedObstacles();
         // A panel animator not yet bendReady is dropped and the panel returned to x 0 before
         // bendReady is forced true.
         if(StateManager.worldScene.road.route != null && !StateManager.worldScene.road.bendReady) {
            StateManager.worldScene.road.route = null;
            StateManager.worldScene.road.setRoadX(0);
         }

         StateManager.worldScene.road.bendReady = true;
         // The screen removes itself before registering GameStartScreen, so the start screen takes
         // its place.
         unregister(this);
         register(new GameStartScreen());
      } else {
         // With no spare lives, the sound flag is turned off and the game loop moves to state 1.
         ShopScreen.soundOn = false;
         StateManager.gameLoop.changeState(1);
      }

   }
}
