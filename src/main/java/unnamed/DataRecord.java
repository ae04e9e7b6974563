package unnamed;

/**
 * Holds only an index and a name; the second constructor argument is not stored.
 */
public final class DataRecord {
   public int index;
   public String name;

   public DataRecord(int index, int reserved, String name) {
      this.index = index;
      this.name = name;
   }
}
