/*
 * Shows a dimmed overlay with two option pictures whose images depend on Runner.ownsRage and
 * Runner.ownsSuperRage, plus a blinking frame around the selected one. refresh() moves the
 * selection to index 0 or 1, but only onto an option whose flag is set. handleInput() applies the
 * selected option on key 32768 or leaves without using one on key 65536. Every exit path calls
 * SpriteLoader.loadShop(false), matching the loadShop(true) in the constructor, then swaps this
 * scene for a new GameStartScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Overlay offering two options, each available only while its Runner flag is set. Choosing an
 * option consumes that flag.
 */
public final class MenuScreen extends Scene {
   /**
    * 0 picks the ownsRage option and 1 the ownsSuperRage option. It starts at 0 even when ownsRage
    * is false; confirming then does nothing until refresh() moves it to 1.
    */
   private int selectedIndex = 0;
   private int leftIconX;
   private int leftIconY;
   private int rightIconX;
   private int rightIconY;
   /**
    * Counts render calls rather than time, so the blink rate follows the frame rate.
    */
   private int blinkTick = 0;

   public MenuScreen() {
      SpriteLoader.loadShop(true);
      this.leftIconX = 3;
      this.leftIconY = 289;
      this.rightIconX = 194;
      this.rightIconY = 289;
   }

   public final void update() {
      super.update();
   }

   public final void render(Graphics graphics) {
      DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 150);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(5), MainCanvas.centerX, MainCanvas.centerY, Graphics.HCENTER | Graphics.VCENTER);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), this.leftIconX, this.leftIconY, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(12), this.rightIconX, this.rightIconY, Graphics.TOP | Graphics.LEFT);
      TextRenderer.drawText(16776960, 0, graphics, TextRenderer.getText(7, 11), MainCanvas.centerX, 90, Graphics.TOP | Graphics.HCENTER);
      // Each picture has two images, chosen by whether the option is still owned. The captions sit
      // at centerX - 67 (left-anchored) and centerX + 67 (right-anchored), lining up with the
      // 60-pixel highlight boxes.
      if(Runner.ownsRage) {
         graphics.drawImage(SpriteLoader.uiShopPicture.getImage(35), MainCanvas.centerX - 50, 105, Graphics.TOP | Graphics.LEFT);
      } else {
         graphics.drawImage(SpriteLoader.uiShopPicture.getImage(34), MainCanvas.centerX - 50, 105, Graphics.TOP | Graphics.LEFT);
      }

      TextRenderer.drawText(16776960, 0, graphics, TextRenderer.getText(7, 13), MainCanvas.centerX - 67, 150, Graphics.TOP | Graphics.LEFT);
      if(Runner.ownsSuperRage) {
         graphics.drawImage(SpriteLoader.uiShopPicture.getImage(33), MainCanvas.centerX + 50, 105, Graphics.TOP | Graphics.RIGHT);
      } else {
         graphics.drawImage(SpriteLoader.uiShopPicture.getImage(32), MainCanvas.centerX + 50, 105, Graphics.TOP | Graphics.RIGHT);
      }

      TextRenderer.drawText(16776960, 0, graphics, TextRenderer.getText(7, 12), MainCanvas.centerX + 67, 150, Graphics.TOP | Graphics.RIGHT);
      ++this.blinkTick;
      if(this.blinkTick % 4 < 2) {
         graphics.setColor(16711680);
         // Highlight x is MainCanvas.centerX - 67 + index * 73, so index 0 gives MainCanvas.centerX - 67 and index 1
         // gives MainCanvas.centerX + 6. It blinks on 2 of every 4 frames.
         graphics.drawRect(MainCanvas.centerX - 67 + this.selectedIndex * 73, 149, 60, 14);
      }

   }

   public final void refresh() {
      // Pressing toward an option whose flag is false leaves the selection where it is.
      if(MainCanvas.isHeld(4096)) {
         if(Runner.ownsRage) {
            this.selectedIndex = 0;
         }
      } else if(MainCanvas.isHeld(8192)) {
         if(Runner.ownsSuperRage) {
            this.selectedIndex = 1;
         }
      }

   }

   public final void handleInput() {
      // While key mask 1028 or 2304 is held, the select and leave keys are ignored for this frame.
      // super.handleInput() still runs.
      if(!MainCanvas.isHeld(1028) && !MainCanvas.isHeld(2304)) {
         if(MainCanvas.isHeld(32768)) {
            switch(this.selectedIndex) {
            case 0:
               // The flag is checked again, so selecting an option that is no longer owned does
               // nothing. Using it sets the player's flag and the achievement flag, clears
               // ownership and saves, so the choice is used up and stored before the screen
               // closes.
               if(Runner.ownsRage) {
                  StateManager.worldScene.player.rageActive = true;
                  AchievementManager.rageUsed = true;
                  Runner.ownsRage = false;
                  SaveManager.saveGame();
                  SpriteLoader.loadShop(false);
                  unregister(this);
                  register(new GameStartScreen());
               }
               break;
            case 1:
               if(Runner.ownsSuperRage) {
                  StateManager.worldScene.player.superRageActive = true;
                  AchievementManager.superRageUsed = true;
                  Runner.ownsSuperRage = false;
                  SaveManager.saveGame();
                  SpriteLoader.loadShop(false);
                  unregister(this);
                  register(new GameStartScreen());
               }
            }
         } else if(MainCanvas.isHeld(65536)) {
            SpriteLoader.loadShop(false);
            unregister(this);
            register(new GameStartScreen());
         }
      }

      super.handleInput();
   }
}
