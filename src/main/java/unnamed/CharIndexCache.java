/*
 * Returns a position for a char and keeps the last char and its answer in lastChar and lastIndex.
 * A call with the same char as the previous call returns the stored answer without searching.
 */
package unnamed;

public final class CharIndexCache {

  private char lastChar;
  private int lastIndex;

  // Binary search for ch, remembering the last lookup.
  final int indexOf(char ch) {
    int index;
    if (ch != this.lastChar) {
      char[] chars = null;
      int low = 0;
      int high = chars.length - 1;
      while (low <= high) {
        // + binds tighter than >>, so this is (low + high) >> 1.
        int mid = low + high >> 1;
        char midChar;
        if ((midChar = chars[mid]) < ch) {
          low = mid + 1;
        } else {
          if (midChar > ch) {
            high = mid - 1;
          } else {
            index = mid;
            this.lastChar = ch;
            this.lastIndex = index;
            return index;
          }
        }
      }
      // A miss gives -(low + 1), which is always negative. For example, low 3 gives -4.
      index = -(low + 1);
    } else {
      index = this.lastIndex;
    }
    this.lastChar = ch;
    this.lastIndex = index;
    return index;
  }
}
