/*
 * Mutable holder for a slot's name, url, path, version and entries.
 */
package unnamed;

public final class SaveSlot {
   public String name = null;
   public String url = null;
   public String path = null;
   public int version = 0;
   public Entry[] entries = null;

}
