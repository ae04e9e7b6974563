/*
 * Runs a five-step guided tour on top of the shop screen it extends. The step field decides both
 * what render draws and which input handleInput waits for. render paints the normal shop first,
 * then adds a translucent dim, a hint image, hint text and a guide arrow for the current step.
 * handleInput moves step forward when the expected action happens, and at step 4 a key press
 * removes the owner's tip panel and releases the shop sprites. Text coordinates come from a
 * TutorialScreen owner when one is set, otherwise from a StageScreen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

final class GuidePage extends ShopScreen {
   /**
    * Current tour stage, 0 through 4; render and handleInput both switch on it, and in this class
    * only handleInput increments it.
    */
   int step = 0;
   /**
    * Counts handleInput calls made during step 3 and is never reset here, so the 20-frame delay
    * runs only once per page.
    */
   private int promptFrames = 0;
   /**
    * Null when the page is built for a StageScreen; the private coordinate helpers test it to
    * choose which owner supplies positions.
    */
   private final TutorialScreen owner;
   /** Set instead of owner when the tour runs in the walkthrough stage. */
   private StageScreen stageOwner;

   /**
    * The marker argument only gives this constructor a distinct signature and is not stored.
    */
   private GuidePage(TutorialScreen owner, byte marker) {
      this.owner = owner;
   }

   /**
    * The shop is drawn first, so each step's overlay dims it with alpha 180 and draws on top,
    * leaving the shop visible underneath.
    */
   public final void render(Graphics g) {
      super.render(g);
      switch(step) {
      case 0:
         DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
         super.paintDownArrow(g);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 160, Graphics.TOP | Graphics.HCENTER);
         TextRenderer.drawText(16776960, 0, g, "按下方向键进行翻页", MainCanvas.centerX, 165, Graphics.TOP | Graphics.HCENTER);
         DrawUtil.drawSprite(g, SpriteLoader.uiGuidePicture.getImage(0), MainCanvas.centerX, 228, Sprite.TRANS_ROT270, Graphics.BOTTOM | Graphics.HCENTER);
         return;
      case 1:
         // Skipped while a popup is open, so the dim and hint do not cover the popup.
         if (popup == null) {
            // The two bands dim above y 110 and from y 148 downward, leaving a 38-pixel strip of
            // the shop undimmed between them.
            DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, 110, 0, 180);
            DrawUtil.fillTranslucentRect(g, 0, 148, MainCanvas.screenWidth, MainCanvas.screenHeight - 148, 0, 180);
            g.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, 220, Graphics.TOP | Graphics.HCENTER);
            DrawUtil.drawWrappedText(TextRenderer.getText(3, 7), leftX(), 225, textWidth(), 60, 0, g, 16776960, 0);
            DrawUtil.drawSprite(g, SpriteLoader.uiGuidePicture.getImage(0), MainCanvas.centerX, 205, Sprite.TRANS_ROT90, Graphics.BOTTOM | Graphics.HCENTER);
         }
         break;
      case 2:
         DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
         super.paintHeader(g);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, 100, Graphics.TOP | Graphics.HCENTER);
         TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(3, 8), MainCanvas.centerX, 105, Graphics.TOP | Graphics.HCENTER);
         DrawUtil.drawSprite(g, SpriteLoader.uiGuidePicture.getImage(0), 53, 50, Sprite.TRANS_ROT90, Graphics.TOP | Graphics.LEFT);
         break;
      case 3:
         DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
         g.drawImage(SpriteLoader.uiShopPicture.getImage(1), 68, 18, Graphics.TOP | Graphics.HCENTER);
         // Appears after 20 frames and then blinks, visible in 2 of every 4 frames. promptFrames
         // only advances in handleInput.
         if (promptFrames > 20 && promptFrames % 4 < 2) {
            TextRenderer.drawText(16776960, 0, g, "请按确定键继续", MainCanvas.centerX, MainCanvas.screenHeight - 50, Graphics.TOP | Graphics.HCENTER);
         }

         g.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, topY() + 22, Graphics.TOP | Graphics.HCENTER);
         DrawUtil.drawWrappedText(TextRenderer.getText(3, 9), leftX(), textY() + 22, textWidth(), 50, 0, g, 16776960, 0);
         break;
      case 4:
         DrawUtil.fillTranslucentRect(g, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 180);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(2), MainCanvas.centerX, MainCanvas.screenHeight - 125, Graphics.TOP | Graphics.HCENTER);
         TextRenderer.drawText(16776960, 0, g, TextRenderer.getText(3, 10), MainCanvas.centerX, MainCanvas.screenHeight - 122, Graphics.TOP | Graphics.HCENTER);
         g.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
         DrawUtil.drawSprite(g, SpriteLoader.uiGuidePicture.getImage(0), MainCanvas.screenWidth - 48, MainCanvas.screenHeight - 4, Sprite.TRANS_MIRROR, Graphics.BOTTOM | Graphics.RIGHT);
      default:
      }
   }

   public final void refresh() {
   }

   /**
    * Routes shop popups on this page to an ActionButton that is owned by the guide page.
    */
   protected final void showPopup(String title, Image icon, String message, String detail, int price, int count, int slot) {
      // The slot argument is not passed on; the button always gets 5.
      super.popup = new ActionButton(this, title, icon, message, detail, price, count, 5);
   }

   /**
    * step changes only when the input the current step expects is seen; any other input leaves it
    * as it is.
    */
   public final void handleInput() {
      switch(step) {
      case 0:
         // isHandlingRight is evaluated first, and scrollBy(4) runs only when it returns false;
         // either returning true ends step 0.
         if (isHandlingRight() || scrollBy(4)) {
            ++step;
         }
         break;
      case 1:
         // Step 1 lets the left and confirm handlers act on the shop but does not change step
         // itself.
         isHandlingLeft();
         confirm();
         return;
      case 2:
         if (openUpgradeTab()) {
            ++step;
         }
         break;
      case 3:
         ++promptFrames;
         // The key check starts only after 20 frames, the same point at which render starts
         // showing the continue prompt.
         if (promptFrames > 20 && MainCanvas.isHeld(16416)) {
            ++step;
         }
         break;
      case 4:
         if (MainCanvas.isHeld(65536)) {
            // Ends the tour by taking the owner's tip panel out of the global screen list, then
            // frees the shop sprites; step stays at 4.
            GameScreen.screens.removeElement(owner != null ? TutorialScreen.getTipPanel(owner) : StageScreen.getTipPanel(stageOwner));
            releaseShopSprites();
         }
      default:
      }
   }

   GuidePage(TutorialScreen owner) {
      this(owner, (byte)0);
   }

   GuidePage(StageScreen owner) {
      // Passes a null TutorialScreen so every coordinate helper falls back to stageOwner, which is
      // assigned on the next line.
      this((TutorialScreen) null, (byte)0);
      this.stageOwner = owner;
   }

   /**
    * leftX, textWidth, topY and textY each call the matching TutorialScreen getter when owner is
    * set, and the StageScreen getter otherwise.
    */
   private int leftX() {
      return owner != null ? TutorialScreen.getLeftX(owner) : StageScreen.getTextX(stageOwner);
   }

   private int textWidth() {
      return owner != null ? TutorialScreen.getTextWidth(owner) : StageScreen.getTextWidth(stageOwner);
   }

   private int topY() {
      return owner != null ? TutorialScreen.getTopY(owner) : StageScreen.getIconY(stageOwner);
   }

   private int textY() {
      return owner != null ? TutorialScreen.getTextY(owner) : StageScreen.getTextY(stageOwner);
   }
}
