package unnamed;

public final class Marker {
   public int type;
   public int x;
   public int y;
   public int width;
   public int targetX;
   public int baseY;
   public boolean active = false;
   private int[] offsets = new int[]{-25, -10, 0, 10, 30, 50};
   public int speed;
   public boolean visible = true;
   public boolean triggered = false;
   public int radius = 25;
   public int phase = 0;
   public int size = 25;

   /**
    * Type 0 starts left of the screen and type 2 to the right, both at a random y from offsets.
    * Type 1 starts at the top. Other types leave x, y and targetX at 0.
    */
   public Marker(int type) {
      this.type = type;
      SpriteLoader.meteoroliteSprites[2].getImage(0);
      int offsetIndex = MainCanvas.randomInt(this.offsets.length);
      if(this.type == 0) {
         this.x = -33;
         this.y = this.offsets[offsetIndex];
         this.targetX = 91;
      } else if(this.type == 1) {
         this.x = 120;
         this.y = -25;
         this.targetX = 122;
      } else if(this.type == 2) {
         this.x = 273;
         this.y = this.offsets[offsetIndex];
         this.targetX = 151;
      }

      this.baseY = MainCanvas.screenHeight - 68;
   }

   /**
    * Costs one life and marks this marker triggered, unless speed, magnet, slow, rage or super
    * rage is active.
    */
   public void hitPlayer() {
      Runner player = StateManager.worldScene.player;
      if(!player.speedActive && !player.magnetActive && !player.shieldActive && !player.rageActive && !player.superRageActive) {
         StateManager.worldScene.player.hurt = true;
         StateManager.worldScene.player.loseLife(1);
         this.triggered = true;
      }

   }
}
