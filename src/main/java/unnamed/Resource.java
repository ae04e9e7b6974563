package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * count is the number of entries, so getMaxIndex gives count - 1, or -1 when empty.
 */
public abstract class Resource {
   protected String resourcePath;
   protected int shift = 0;
   protected int count = 0;
   public Image image;

   /**
    * Reads "/" + path from the classpath. Format 0 builds an ImageResourceBank with cacheSize
    * cache slots, and 5 a BinaryResource that ignores cacheSize. Other formats return null, and
    * any exception, including a missing resource, prints and returns null.
    */
   public static Resource load(String path, int cacheSize) {
      Resource resource = null;

      try {
         DataInputStream in = new DataInputStream("".getClass().getResourceAsStream(
                 (new StringBuffer()).append("/").append(path).toString()));
         // The first byte selects the resource format
         byte format = in.readByte();
         switch(format) {
            case 0: {
               ImageResourceBank bank = new ImageResourceBank();
               bank.resourcePath = path;
               bank.load(in, cacheSize);
               resource = bank;
               break;
            }
            case 5: {
               BinaryResource binary = new BinaryResource();
               binary.resourcePath = path;
               // The entries are read on load, since callers take them through getBytes.
               binary.preload = true;
               binary.load(in);
               resource = binary;
               break;
            }
            default:
               break;
         }

         // Close errors are ignored so the loaded resource is still returned.
         try {
            in.close();
         } catch (Exception e) {
         }

         return resource;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public abstract void unload();

   public abstract Image getImage(int index);

   public abstract void draw(Graphics g, int x, int y, int anchor);

   public abstract void drawTransformed(Graphics g, int x, int y, int anchor, int transform);

   public abstract DataInputStream openStream(int index);

   public abstract int getOffset(int index);

   public final int getMaxIndex() {
      return this.count - 1;
   }

   public abstract byte[] getBytes();
}
