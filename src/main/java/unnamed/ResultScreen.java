package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Dialog with two states. State 0 draws its own background. State 1 draws over the base scene with
 * a menu background.
 */
public class ResultScreen extends Scene {
   protected int state = 0;

   public ResultScreen(int var1) {
      this.state = var1;
   }

   public final void update() {
      super.update();
   }

   public final void render(Graphics var1) {
      if(this.state == 0) {
         DrawUtil.fillTranslucentRect(var1, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
         var1.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 45, 17);
         var1.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 85, 17);
         var1.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 53, 17);
         TextRenderer.drawText(16776960, 0, var1, TextRenderer.getText(7, 16), MainCanvas.centerX, 83, 17);
      } else if(this.state == 1) {
         super.render(var1);
         var1.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, 36);
         var1.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 45, 17);
         var1.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 85, 17);
         var1.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 53, 17);
         TextRenderer.drawText(16776960, 0, var1, TextRenderer.getText(7, 15), MainCanvas.centerX, 83, 17);
      }

      var1.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, 20);
      var1.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, 20);
   }

   /**
    * State 0: 32768 starts music 4 and 65536 closes the dialog. State 1: 32768 stops all sounds
    * and quits the game, and 65536 starts music. Both end in the base handler.
    */
   public void handleInput() {
      if(this.state == 0) {
         if(!MainCanvas.isHeld(32768)) {
            if(MainCanvas.isHeld(65536)) {
               unregister(this);
            }
         } else {
            MainCanvas.startMusic((byte)4, (byte)0);
         }
      } else if(this.state == 1) {
         if(!MainCanvas.isHeld(32768)) {
            if(MainCanvas.isHeld(65536)) {
               MainCanvas.startMusic((byte)4, (byte)0);
            }
         } else {
            MainCanvas.midlet.exitGame();
         }
      }

      super.handleInput();
   }
}
