package unnamed;

/**
 * Both time stamps are taken at construction, and running starts true.
 */
public final class Countdown {
   public int count;
   public int limit;
   public long startTime = System.currentTimeMillis();
   public long lastTime = System.currentTimeMillis();
   public int ticks;
   public int frames;
   public boolean running;
   public int capacity;

   public Countdown(int icon, int endMode) {
      this.count = 0;

      this.ticks = 0;
      this.frames = 0;
      this.running = true;
      this.capacity = 100;
      this.count = icon;
      this.limit = endMode;
   }
}
