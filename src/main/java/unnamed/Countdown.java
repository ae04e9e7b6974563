package unnamed;

/**
 * Both time stamps are taken at construction, and visible starts true.
 */
public final class Countdown {
   public int icon;
   public int endMode;
   public long updateTime = System.currentTimeMillis();
   public long lastTime = System.currentTimeMillis();
   public int ticks;
   public int frames;
   public boolean visible;
   public int y;

   public Countdown(int icon, int endMode) {
      this.icon = 0;

      this.ticks = 0;
      this.frames = 0;
      this.visible = true;
      this.y = 100;
      this.icon = icon;
      this.endMode = endMode;
   }
}
