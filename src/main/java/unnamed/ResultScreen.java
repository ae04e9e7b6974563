/*
 * Two-state dialog: state 0 dims the screen and shows text 16, state 1 draws the base scene and
 * menu background with text 15, and both add the two softkey images at the bottom. Input follows
 * the same state split and then calls the base handler. Subclasses can reuse the drawing and
 * replace the input.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ResultScreen extends Scene {
   /**
    * Only 0 and 1 have content; any other value draws just the softkey images and acts on no key.
    */
   protected int state = 0;

   public ResultScreen(int state) {
      this.state = state;
   }

   /**
    * Final, so subclasses cannot change the per-frame step.
    */
   public final void update() {
      super.update();
   }

   public final void render(Graphics g) {
      if(this.state == 0) {
         DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 75);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 45, Graphics.TOP | Graphics.HCENTER);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 85, Graphics.TOP | Graphics.HCENTER);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 53, Graphics.TOP | Graphics.HCENTER);
         TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 16), MainCanvas.centerX, 83, Graphics.TOP | Graphics.HCENTER);
      } else if(this.state == 1) {
         // State 1 draws the base scene first and then covers the bottom with the menu background
         // instead of dimming.
         super.render(g);
         g.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 45, Graphics.TOP | Graphics.HCENTER);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(0), MainCanvas.centerX, 85, Graphics.TOP | Graphics.HCENTER);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(4), MainCanvas.centerX, 53, Graphics.TOP | Graphics.HCENTER);
         TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(7, 15), MainCanvas.centerX, 83, Graphics.TOP | Graphics.HCENTER);
      }

      g.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
      g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
   }

   /**
    * State 0: 32768 switches to state 4 and 65536 closes the dialog. State 1: 32768 stops all
    * sounds and quits the game, and 65536 switches to state 4. Both end in the base handler.
    */
   public void handleInput() {
      if(this.state == 0) {
         if(!MainCanvas.isHeld(32768)) {
            if(MainCanvas.isHeld(65536)) {
               // 65536 removes only this dialog, without changing the game state.
               unregister(this);
            }
         } else {
            MainCanvas.switchState((byte)4, (byte)0);
         }
      } else if(this.state == 1) {
         if(!MainCanvas.isHeld(32768)) {
            if(MainCanvas.isHeld(65536)) {
               MainCanvas.switchState((byte)4, (byte)0);
            }
         } else {
            MainCanvas.midlet.exitGame();
         }
      }

      super.handleInput();
   }
}
