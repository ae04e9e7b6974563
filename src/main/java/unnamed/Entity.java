package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * update() dispatches on mode; modes 4 and 8 share onHit and any other mode does nothing.
 */
public class Entity {
   protected int updatePhysicsX;
   protected int updatePhysicsY;
   public int rank;
   public static int counter;
   protected int mode;
   protected int speed;
   private int jumpSpeed;
   protected int width;
   public int health = 0;

   public void draw(Graphics g) {
   }

   public void update() {

      switch(this.mode) {
      case 0:
         this.onStart();
         return;
      case 1:
         this.onFall();
         return;
      case 2:
         this.onJump();
         return;
      case 4:
      case 8:
         this.onHit();
         return;
      default:
      }
   }

   /**
    * Resets jumpSpeed to 10 and health to 0, which is where a following fall starts.
    */
   protected void onStart() {
      this.updatePhysics();
      this.updateInput();
      this.updateBounds();
      this.updateAnimation();
      this.updateState();
      this.jumpSpeed = 10;
      this.health = 0;
   }

   /**
    * jumpSpeed drops by 2 and is added to health. From 10/0, health goes 8, 14, 18, 20, 20, 18, 14,
    * 8, then clamps to 0.
    */
   protected void onFall() {
      this.jumpSpeed -= 2;
      this.health += this.jumpSpeed;
      if(this.health <= 0) {
         this.health = 0;
      }

      this.updatePhysics();
      this.updateInput();
      this.updateBounds();
      this.updateAnimation();
      this.updateState();
   }

   protected void onJump() {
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

   /**
    * Empty hooks for subclasses, always called in the order physics, input, bounds, animation,
    * state.
    */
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

   public void setMode(int newMode) {
      this.mode = newMode;
   }

   public final int getMode() {
      return this.mode;
   }

   /**
    * Position is kept in updatePhysicsX and updatePhysicsY.
    */
   public final int getX() {
      return this.updatePhysicsX;
   }

   public final int getY() {
      return this.updatePhysicsY;
   }

   public final void setX(int x) {
      this.updatePhysicsX = x;
   }

   public final void setPosition(int x, int y) {
      this.updatePhysicsX = x;
      this.updatePhysicsY = y;
   }
}
