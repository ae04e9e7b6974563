package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Overlay offering two options, each available only while its Player2 flag is set. Choosing an
 * option consumes that flag.
 */
public final class MenuScreen extends Scene {
   private int selectedIndex = 0;
   private int iconX;
   private int iconY;
   private int secondIconX;
   private int secondIconY;
   private int blinkTick = 0;

   /**
    * The shop images loaded here are released with loadShop(false) on every exit path in
    * handleInput(). Keep the two calls paired.
    */
   public MenuScreen() {
      SpriteLoader.loadShop(true);
      this.iconX = 3;
      this.iconY = 289;
      this.secondIconX = 194;
      this.secondIconY = 289;
   }

   public final void update() {
      super.update();
   }

   public final void render(Graphics graphics) {
      DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 150);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(5), MainCanvas.centerX, MainCanvas.centerY, 3);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), this.iconX, this.iconY, 20);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(12), this.secondIconX, this.secondIconY, 20);
      TextRenderer.drawText(16776960, 0, graphics, TextRenderer.getText(7, 11), MainCanvas.centerX, 90, 17);
      if(Player2.resetPending) {
         graphics.drawImage(SpriteLoader.uiShopPicture.getImage(35), MainCanvas.centerX - 50, 105, 20);
      } else {
         graphics.drawImage(SpriteLoader.uiShopPicture.getImage(34), MainCanvas.centerX - 50, 105, 20);
      }

      TextRenderer.drawText(16776960, 0, graphics, TextRenderer.getText(7, 13), MainCanvas.centerX - 67, 150, 20);
      if(Player2.pausedFlag) {
         graphics.drawImage(SpriteLoader.uiShopPicture.getImage(33), MainCanvas.centerX + 50, 105, 24);
      } else {
         graphics.drawImage(SpriteLoader.uiShopPicture.getImage(32), MainCanvas.centerX + 50, 105, 24);
      }

      TextRenderer.drawText(16776960, 0, graphics, TextRenderer.getText(7, 12), MainCanvas.centerX + 67, 150, 24);
      ++this.blinkTick;
      if(this.blinkTick % 4 < 2) {
         graphics.setColor(16711680);
         // Highlight x is MainCanvas.centerX - 67 + index * 73, so index 0 gives MainCanvas.centerX - 67 and index 1
         // gives MainCanvas.centerX + 6. It blinks on 2 of every 4 frames.
         graphics.drawRect(MainCanvas.centerX - 67 + this.selectedIndex * 73, 149, 60, 14);
      }

   }

   /**
    * The cursor moves only onto an option whose flag is set, so an unavailable option can never be
    * selected.
    */
   public final void refresh() {
      if(MainCanvas.isHeld(4096)) {
         if(Player2.resetPending) {
            this.selectedIndex = 0;
         }
      } else if(MainCanvas.isHeld(8192)) {
         if(Player2.pausedFlag) {
            this.selectedIndex = 1;
         }
      }

   }

   public final void handleInput() {
      // While key 1028 or 2304 is held, confirm and back are ignored for this frame.
      if(!MainCanvas.isHeld(1028) && !MainCanvas.isHeld(2304)) {
         if(MainCanvas.isHeld(32768)) {
            switch(this.selectedIndex) {
            case 0:
               if(Player2.resetPending) {
                  // The flags are set and the offer consumed before saveGame(), so the save
                  // records both.
                  StateManager.worldScene.state.rageActive = true;
                  AchievementManager.specialFlagH = true;
                  Player2.resetPending = false;
                  SaveManager.saveGame();
                  SpriteLoader.loadShop(false);
                  unregister(this);
                  register(new GameStartScreen());
               }
               break;
            case 1:
               if(Player2.pausedFlag) {
                  StateManager.worldScene.state.superRageActive = true;
                  AchievementManager.specialFlagI = true;
                  Player2.pausedFlag = false;
                  SaveManager.saveGame();
                  SpriteLoader.loadShop(false);
                  unregister(this);
                  register(new GameStartScreen());
               }
            }
         } else if(MainCanvas.isHeld(65536)) {
            // Back leaves without changing any flag.
            SpriteLoader.loadShop(false);
            unregister(this);
            register(new GameStartScreen());
         }
      }

      super.handleInput();
   }
}
