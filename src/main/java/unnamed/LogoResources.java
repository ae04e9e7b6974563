/*
 * Loads the two logo images from /logores/ and derives a background color from the second one.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LogoResources {
   public Image normalImage;
   public Image highlightImage;
   public int frame = 0;
   public int backColor;

   public LogoResources() {
      this.frame = 0;
      this.normalImage = loadImage("0");
      this.highlightImage = loadImage("1");
      // Background color is taken from the top-left pixel of the second image
      int[] pixel = new int[1];
      this.highlightImage.getRGB(pixel, 0, 1, 0, 0, 1, 1);
      // The mask 16777215 (0xFFFFFF) drops the alpha byte and keeps the RGB value.
      this.backColor = pixel[0] & 16777215;
      System.out.println((new StringBuffer()).append("spBackColor = ").append(this.backColor).toString());
   }

   private static Image loadImage(String name) {
      try {
         return Image.createImage((new StringBuffer()).append("/logores/").append(name).append(".png").toString());
      } catch (IOException e) {
         e.printStackTrace();
         // A missing image yields null; if it is image "1", the getRGB call in the constructor
         // then throws.
         return null;
      }
   }
}
