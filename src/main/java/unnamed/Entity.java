/*
 * Base for moving objects on lanes: update() picks a per-mode step from mode, and every step runs
 * the same five hooks in the fixed order physics, input, bounds, animation, state. The base hooks
 * and draw are empty, so subclasses supply the behaviour, while the running and jumping steps also
 * update jumpSpeed and jumpHeight.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Entity {
   protected int x;
   protected int y;
   public int lane;
   /**
    * Static, so one value is shared by every instance.
    */
   public static int startLane;
   protected int mode;
   protected int speed;
   private int jumpSpeed;
   protected int width;
   public int jumpHeight = 0;

   public void draw(Graphics g) {
   }

   public void update() {

      // Modes 4 and 8 share onHit; any other value, such as 3, makes update do nothing.
      switch(this.mode) {
      case 0:
         this.whileRunning();
         return;
      case 1:
         this.whileJumping();
         return;
      case 2:
         this.whileSliding();
         return;
      case 4:
      case 8:
         this.onHit();
         return;
      default:
      }
   }

   /**
    * Resets jumpSpeed to 10 and jumpHeight to 0, which is where a following fall starts.
    */
   protected void whileRunning() {
      this.updatePhysics();
      this.updateInput();
      this.updateBounds();
      this.updateAnimation();
      this.updateState();
      this.jumpSpeed = 10;
      this.jumpHeight = 0;
   }

   /**
    * jumpSpeed drops by 2 and is added to jumpHeight. From 10/0, jumpHeight goes 8, 14, 18, 20, 20,
    * 18, 14, 8, then clamps to 0.
    */
   protected void whileJumping() {
      this.jumpSpeed -= 2;
      this.jumpHeight += this.jumpSpeed;
      if(this.jumpHeight <= 0) {
         this.jumpHeight = 0;
      }

      this.updatePhysics();
      this.updateInput();
      this.updateBounds();
      this.updateAnimation();
      this.updateState();
   }

   protected void whileSliding() {
      this.updatePhysics();
      this.updateInput();
      this.updateBounds();
      this.updateAnimation();
      this.updateState();
   }

   protected void onHit() {
      this.updatePhysics();
      this.updateInput();
      this.updateBounds();
      this.updateAnimation();
      this.updateState();
   }

   protected void updatePhysics() {
   }

   protected void updateBounds() {
   }

   protected void updateInput() {
   }

   protected void updateAnimation() {
   }

   protected void updateState() {
   }

   /**
    * Only stores the mode; jumpSpeed keeps its last value until a running frame resets it, so a
    * jump starts from 10/0 only if a mode-0 update ran since the previous jump.
    */
   public void setMode(int newMode) {
      this.mode = newMode;
   }

   public final int getMode() {
      return this.mode;
   }

   /**
    * Position is kept in x and y.
    */
   public final int getX() {
      return this.x;
   }

   public final int getY() {
      return this.y;
   }

   public final void setX(int x) {
      this.x = x;
   }

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }
}
