package unnamed;

/**
 * Holds only a result code and a message; the second constructor argument is not stored.
 */
public final class DataRecord {
   public int resultCode;
   public String message;

   public DataRecord(int resultCode, int reserved, String message) {
      this.resultCode = resultCode;
      this.message = message;
   }
}
