/*
 * Tracks a cursor and a scroll window over rows. moveUp and moveDown step the cursor without
 * wrapping, then shift scrollOffset so the cursor stays inside the visibleRows window. The
 * constructor sets the list up with one row and one column, so the cursor stays at 0.
 */
package unnamed;

public final class ScrollList {
   public static int DEFAULT_ROW_HEIGHT = 26;
   private int hoverIndex;
   private int columns;
   private int[] columnWidths;
   private int[] cells;
   private ListListener listener;
   public int scrollOffset;
   private int visibleRows;
   public int cursor;
   private int rowCount;
   private int maxRows;

   public ScrollList(int rows, int columns, int unused, ListListener listener) {
      this.hoverIndex = -1;
      this.columns = 0;
      this.columnWidths = null;
      this.cells = null;
      this.listener = null;
      this.scrollOffset = 0;
      this.visibleRows = 1;
      this.cursor = 0;
      this.rowCount = 0;
      this.maxRows = 10;
      this.listener = listener;
      this.setup(1, 1);
      this.hoverIndex = 0;
      this.scrollOffset = 0;
      this.cursor = 0;
   }

   private void setup(int rows, int columns) {
      this.columns = columns;
      this.cells = new int[rows * columns];
      this.columnWidths = new int[columns];
      this.scrollOffset = 0;

      for(int i = 0; i < this.columns; ++i) {
         // Width 100 is split by integer division; for example, 3 columns give 33 each.
         this.columnWidths[i] = 100 / this.columns;
      }

      this.rowCount = rows;
      this.maxRows = 10;
   }

   public final int getRowCount() {
      return this.rowCount;
   }

   public final void moveUp(boolean wrap) {
      this.cursor = wrapPrev(this.cursor, this.rowCount, false);
      this.clampScroll();
   }

   public final void moveDown(boolean wrap) {
      this.cursor = wrapNext(this.cursor, this.rowCount, false);
      this.clampScroll();
   }

   /**
    * Past the end, the index wraps to 0 or stays at count - 1; for example, index 4 with count 5
    * gives 0 with wrap and 4 without.
    */
   public static int wrapNext(int index, int count, boolean wrap) {
      ++index;
      if(index >= count) {
         index = wrap?0:count - 1;
      }

      return index;
   }

   public static int wrapPrev(int index, int count, boolean wrap) {
      --index;
      if(index < 0) {
         index = wrap?count - 1:0;
      }

      return index;
   }

   public final int getCursor() {
      return this.cursor;
   }

   private void clampScroll() {
      // With visibleRows 1, cursor 3 and offset 0, the offset becomes 3; a cursor above the window
      // pulls the offset down to it.
      if(this.cursor >= this.scrollOffset + this.visibleRows) {
         this.scrollOffset = this.cursor - this.visibleRows + 1;
      }

      if(this.cursor < this.scrollOffset) {
         this.scrollOffset = this.cursor;
      }

   }
}
