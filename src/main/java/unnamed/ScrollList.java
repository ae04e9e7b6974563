package unnamed;

/**
 * Cursor over rowCount rows, showing visibleRows rows from scrollOffset. The constructor sets up
 * one row and one column.
 */
public final class ScrollList {
   public static int DEFAULT_ROW_HEIGHT = 26;
   private int hoverIndex;
   private int columns;
   private int[] values;
   private int[] cells;
   private ListListener listener;
   public int scrollOffset;
   private int visibleRows;
   public int cursor;
   private int rowCount;
   private int maxRows;

   public ScrollList(int var1, int var2, int var3, ListListener var4) {
      this.hoverIndex = -1;
      this.columns = 0;
      this.values = null;
      this.cells = null;
      this.listener = null;
      this.scrollOffset = 0;
      this.visibleRows = 1;
      this.cursor = 0;
      this.rowCount = 0;
      this.maxRows = 10;
      this.listener = var4;
      this.setup(1, 1);
      int var6 = 0;
      ScrollList var7 = this;
      var7.hoverIndex = var6;
      ScrollList var5 = var7;
      var5.scrollOffset = 0;
      var5.cursor = 0;
   }

   /**
    * Widths split 100 by integer division, e.g. 3 columns give 33 each, 99 in total.
    */
   private void setup(int var1, int var2) {
      this.columns = var2;
      this.cells = new int[var1 * var2];
      this.values = new int[var2];
      this.scrollOffset = 0;

      for(int var3 = 0; var3 < this.columns; ++var3) {
         this.values[var3] = 100 / this.columns;
      }

      this.rowCount = var1;
      this.maxRows = 10;
   }

   public final int getRowCount() {
      return this.rowCount;
   }

   /**
    * The flag is ignored; movement stops at the ends rather than wrapping.
    */
   public final void moveUp(boolean var1) {
      this.cursor = wrapPrev(this.cursor, this.rowCount, false);
      this.clampScroll();
   }

   public final void moveDown(boolean var1) {
      this.cursor = wrapNext(this.cursor, this.rowCount, false);
      this.clampScroll();
   }

   /**
    * With wrap false the index sticks at the end, e.g. wrapNext(4, 5, false) gives 4. With true it
    * returns to 0.
    */
   public static int wrapNext(int var0, int var1, boolean var2) {
      ++var0;
      if(var0 >= var1) {
         var0 = var2?0:var1 - 1;
      }

      return var0;
   }

   public static int wrapPrev(int var0, int var1, boolean var2) {
      --var0;
      if(var0 < 0) {
         var0 = var2?var1 - 1:0;
      }

      return var0;
   }

   public final int getCursor() {
      return this.cursor;
   }

   /**
    * Shifts the window so the cursor stays visible, e.g. cursor 3 with one visible row gives
    * scrollOffset 3.
    */
   private void clampScroll() {
      if(this.cursor >= this.scrollOffset + this.visibleRows) {
         this.scrollOffset = this.cursor - this.visibleRows + 1;
      }

      if(this.cursor < this.scrollOffset) {
         this.scrollOffset = this.cursor;
      }

   }
}
