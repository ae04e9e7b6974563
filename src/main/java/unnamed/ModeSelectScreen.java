/*
 * Runs a mode-select menu of five entries (modeIndex 0-4), shown three rows at a time, and a
 * static stack of sub-scenes that takes over updating and drawing while it is non-empty.
 * handleInput moves modeIndex with the up/down key masks and slides the three-row window
 * (menuOffset) to follow it. On a confirm key it either pushes the scene for the selected mode or
 * switches the canvas state. While SaveManager.started is set, only mode 0 opens; any other choice
 * raises a warning overlay that blocks update until a dismiss key is held.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class ModeSelectScreen extends Scene {
   /**
    * Selected entry, 0-4. It is static, so it outlives any one instance, and the constructor
    * resets it to 0.
    */
   public static int modeIndex = 0;
   /**
    * Scenes opened from the menu; only the last one is updated and drawn. In this class the stack
    * is emptied only right before a canvas state switch.
    */
   public static Vector screenStack = new Vector();
   /**
    * Y of the first visible row. Rows are 30 px apart, so the three rows start at 175, 205 and
    * 235.
    */
   private int firstItemY;
   /**
    * Arrow bounce offset, 0-7 px, advanced once per render call.
    */
   private int bounceFrame;
   private int topArrowY;
   private int bottomArrowY;
   /**
    * Entry shown in the top row; the rows show entries menuOffset to menuOffset + 2.
    */
   private int menuOffset;
   /**
    * Set only together with menuOffset, so the two stay equal; render uses it only to pick which
    * rows to dim.
    */
   private int focusRow;
   private boolean showingWarning;
   private int idleTimer;

   public ModeSelectScreen() {
      this.firstItemY = 175;
      this.bounceFrame = 0;
      this.menuOffset = 0;
      this.focusRow = 0;
      this.showingWarning = false;
      this.idleTimer = 0;
      modeIndex = 0;
      // The arrows are anchored at 173, just above the first row, and at 285, below the third row.
      this.topArrowY = this.firstItemY - 2;
      this.bottomArrowY = this.firstItemY + 110;
   }

   /**
    * While the warning shows, nothing else updates. Otherwise the top stacked scene updates in
    * place of this menu, and the idle timer is held at 0.
    */
   public final void update() {
      if (this.showingWarning) {
         if (MainCanvas.isHeld(65536) || MainCanvas.isHeld(32768)) {
            this.showingWarning = false;
         }

      } else {
         boolean handled = false;
         if (!screenStack.isEmpty()) {
            ((Scene)screenStack.elementAt(screenStack.size() - 1)).update();
            handled = true;
         }

         if (handled) {
            this.idleTimer = 0;
         } else {
            super.update();
         }
      }
   }

   /**
    * super.render runs in every case, so a stacked scene draws over the base. The menu itself is
    * drawn only when the stack is empty.
    */
   public final void render(Graphics graphics) {
      super.render(graphics);
      boolean handled = false;
      if (!screenStack.isEmpty()) {
         ((Scene)screenStack.elementAt(screenStack.size() - 1)).render(graphics);
         handled = true;
      }

      if (handled) {
         return;
      }

      graphics.drawImage(SpriteLoader.menuBgPicture.getImage(0), 0, MainCanvas.screenHeight, Graphics.BOTTOM | Graphics.LEFT);
      graphics.drawImage(SpriteLoader.menuBgPicture.getImage(2), MainCanvas.centerX, 3, Graphics.TOP | Graphics.HCENTER);

      for(int row = 0; row < 3; ++row) {
         // Entry e uses image e, or image e + 5 when it is selected. Example: menuOffset 1 and
         // modeIndex 2 draw images 1, 7 and 3.
         if (row + this.menuOffset == modeIndex) {
            graphics.drawImage(SpriteLoader.modelSelectPicture.getImage(row + 5 + this.menuOffset), MainCanvas.centerX, this.firstItemY + row * 30, Graphics.TOP | Graphics.HCENTER);
         } else {
            graphics.drawImage(SpriteLoader.modelSelectPicture.getImage(row + 0 + this.menuOffset), MainCanvas.centerX, this.firstItemY + row * 30, Graphics.TOP | Graphics.HCENTER);
         }
      }

      ++this.bounceFrame;
      if (this.bounceFrame >= 8) {
         this.bounceFrame = 0;
      }

      // Image 10 is drawn twice: the upper copy moves up by bounceFrame, and the lower copy,
      // rotated 180 degrees, moves down by the same amount.
      graphics.drawImage(SpriteLoader.modelSelectPicture.getImage(10), MainCanvas.centerX, this.topArrowY - this.bounceFrame, Graphics.BOTTOM | Graphics.HCENTER);
      DrawUtil.drawSprite(graphics, SpriteLoader.modelSelectPicture.getImage(10), MainCanvas.centerX, this.bottomArrowY + this.bounceFrame, Sprite.TRANS_ROT180, Graphics.BOTTOM | Graphics.HCENTER);
      if (SaveManager.started) {
         // Rows get a translucent black box: rows 1 and 2 while focusRow is 0, and all three rows
         // otherwise.
         if (this.focusRow == 0) {
            for(int row = 1; row < 3; ++row) {
               DrawUtil.fillTranslucentRect(graphics, MainCanvas.centerX - 47, this.firstItemY + row * 30 + 2, 93, 25, 0, 90);
            }
         } else {
            for(int row = 0; row < 3; ++row) {
               DrawUtil.fillTranslucentRect(graphics, MainCanvas.centerX - 47, this.firstItemY + row * 30 + 2, 93, 25, 0, 90);
            }
         }
      }

      // The overlay dims the whole screen and shows a panel with fixed text. It stays until update
      // sees a dismiss key.
      if (this.showingWarning) {
         DrawUtil.fillTranslucentRect(graphics, 0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight, 0, 90);
         graphics.drawImage(SpriteLoader.uiGamePicture.getImage(3), MainCanvas.centerX, 50, Graphics.TOP | Graphics.HCENTER);
         TextRenderer.drawText(16776960, 0, graphics, "\u8bf7\u5148\u8fdb\u884c\u6311\u6218\u6a21\u5f0f~", MainCanvas.centerX, 65, Graphics.TOP | Graphics.HCENTER);
      }

      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(15), 3, 289, Graphics.TOP | Graphics.LEFT);
      graphics.drawImage(SpriteLoader.uiGamePicture.getImage(12), 194, 289, Graphics.TOP | Graphics.LEFT);
   }

   public final void refresh() {
      if (SaveManager.started) {
         // no menu item is hit here
         int hit = -1;
         if (hit > 0) {
            this.showingWarning = true;
         }

      } else {
         // Counts calls while no save has started; update resets it to 0 whenever a stacked scene
         // is active.
         ++this.idleTimer;
         if (this.idleTimer >= 8) {
            int hit = -1;
            switch (hit) {
               case 0:
                  screenStack.addElement(new ArrayStore());
                  modeIndex = 0;
                  break;
               case 1:
                  screenStack.removeAllElements();
                  MainCanvas.switchState((byte)16, (byte)0);
                  modeIndex = 1;
                  break;
               case 2:
                  screenStack.addElement(new ShopScreen());
                  modeIndex = 2;
                  break;
               case 3:
                  screenStack.addElement(new ItemMenuScreen());
                  modeIndex = 3;
                  break;
               case 4:
                  screenStack.addElement(new StatsScreen());
                  modeIndex = 4;
            }

         }
      }
   }

   public final void handleInput() {
      if (SaveManager.started) {
         // Confirm is checked before navigation, so a confirm and a move in the same call act on
         // the entry selected before the move.
         if (MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768)) {
            if (modeIndex == 0) {
               screenStack.addElement(new ArrayStore());
            } else {
               this.showingWarning = true;
            }
         }
      } else if (MainCanvas.isHeld(16416) || MainCanvas.isHeld(32768)) {
         // Modes 0 and 2-4 push a new scene; mode 1 instead clears the stack and switches the
         // canvas state.
         switch (modeIndex) {
            case 0:
               screenStack.addElement(new ArrayStore());
               break;
            case 1:
               screenStack.removeAllElements();
               MainCanvas.switchState((byte)16, (byte)0);
               break;
            case 2:
               screenStack.addElement(new ShopScreen());
               break;
            case 3:
               screenStack.addElement(new ItemMenuScreen());
               break;
            case 4:
               screenStack.addElement(new StatsScreen());
         }
      }

      int row;
      // Moving up: the window scrolls up one row when the selection lands just above it
      // (menuOffset == modeIndex + 1). Example: menuOffset 1 with modeIndex going from 1 to 0 sets
      // focusRow and menuOffset to 0.
      if (MainCanvas.isHeld(1028)) {
         --modeIndex;
         // At either end the move is undone and the method returns early, so super.handleInput is
         // skipped for that call.
         if (modeIndex < 0) {
            modeIndex = 0;
            return;
         }

         row = modeIndex;
         row = 4 - (4 - row);
         if (modeIndex == row && this.menuOffset == row + 1) {
            --this.focusRow;
            if (this.focusRow < 0) {
               this.focusRow = 0;
            }

            this.menuOffset = this.focusRow;
         }
      } else if (MainCanvas.isHeld(2304)) {
         ++modeIndex;
         if (modeIndex > 4) {
            modeIndex = 4;
            return;
         }

         row = modeIndex;
         row = row - 3;
         if (modeIndex == row + 3 && this.menuOffset == row) {
            this.focusRow = row + 1;
            if (this.focusRow > 4) {
               this.focusRow = 4;
            }

            this.menuOffset = this.focusRow;
         }
      } else if (MainCanvas.isHeld(65536)) {
         screenStack.removeAllElements();
         MainCanvas.switchState((byte)4, (byte)0);
      }

      super.handleInput();
   }
}
