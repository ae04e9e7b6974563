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

   public Countdown(int var1, int var2) {
      this.count = 0;

      this.ticks = 0;
      this.frames = 0;
      this.running = true;
      this.capacity = 100;
      this.count = var1;
      this.limit = var2;
   }
}
