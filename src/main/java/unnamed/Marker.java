package unnamed;

public final class Marker {
   public int type;
   public int x;
   public int y;
   public int width;
   public int bottom;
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
    * Type 1 starts at the top. Other types leave x, y and bottom at 0.
    */
   public Marker(int type) {
      this.type = type;
      SpriteLoader.meteoroliteSprites[2].getImage(0);
      int offsetIndex = MainCanvas.randomInt(this.offsets.length);
      if(this.type == 0) {
         this.x = -33;
         this.y = this.offsets[offsetIndex];
         this.bottom = 91;
      } else if(this.type == 1) {
         this.x = 120;
         this.y = -25;
         this.bottom = 122;
      } else if(this.type == 2) {
         this.x = 273;
         this.y = this.offsets[offsetIndex];
         this.bottom = 151;
      }

      this.baseY = MainCanvas.screenHeight - 68;
   }

   /**
    * Costs one life and marks this marker triggered, unless speed, magnet, slow, rage or super
    * rage is active.
    */
   public void tryActivate() {
      Player2 player = StateManager.worldScene.state;
      if(!player.speedActive && !player.magnetActive && !player.slowActive && !player.rageActive && !player.superRageActive) {
         StateManager.worldScene.state.hurt = true;
         StateManager.worldScene.state.loseLife(1);
         this.triggered = true;
      }

   }
}
