package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * count is the number of entries, so getMaxIndex gives count - 1, or -1 when empty.
 */
public abstract class Resource {
   protected String resourcePath;
   protected int offset = 0;
   protected int count = 0;
   public Image image;

   /**
    * Reads "/" + path from the classpath. Format 0 builds an ImageResourceBank for entry index,
    * and 5 a BinaryResource that ignores index. Other formats return null, and any exception,
    * including a missing resource, prints and returns null.
    */
   public static Resource load(String path, int index) {
      Resource var3 = null;

      try {
         DataInputStream var2 = new DataInputStream("".getClass().getResourceAsStream(
                 (new StringBuffer()).append("/").append(path).toString()));
         // The first byte selects the resource format
         byte var4 = var2.readByte();
         switch(var4) {
            case 0: {
               ImageResourceBank var5 = new ImageResourceBank();
               var5.resourcePath = path;
               var5.load(var2, index);
               var3 = var5;
               break;
            }
            case 5: {
               BinaryResource var6 = new BinaryResource();
               var6.resourcePath = path;
               // The entries are read on load, since callers take them through getBytes.
               var6.compressed = true;
               var6.load(var2);
               var3 = var6;
               break;
            }
            default:
               break;
         }

         // Close errors are ignored so the loaded resource is still returned.
         try {
            var2.close();
         } catch (Exception e) {
         }

         return var3;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   public abstract void unload();

   public abstract Image getImage(int var1);

   public abstract void draw(Graphics var1, int var2, int var3, int var4);

   public abstract void drawScaled(Graphics var1, int var2, int var3, int var4, int var5);

   public abstract DataInputStream openStream(int var1);

   public abstract int getSize(int var1);

   public final int getMaxIndex() {
      return this.count - 1;
   }

   public abstract byte[] getBytes();
}
