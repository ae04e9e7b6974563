package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class LogoResources {
   public Image normalImage;
   public Image highlightImage;
   public int index = 0;
   public int backColor;

   public LogoResources() {
      LogoResources var1 = this;
      LogoResources var2 = this;
      var1.index = 0;
      LogoResources var3 = var2;
      var2.normalImage = loadImage("0");
      var3.highlightImage = loadImage("1");
      // Background color is taken from the top-left pixel of the second image
      int[] var4 = new int[1];
      var3.highlightImage.getRGB(var4, 0, 1, 0, 0, 1, 1);
      // Masking with 0xFFFFFF drops the alpha byte, so backColor is a 24-bit RGB value.
      var3.backColor = var4[0] & 16777215;
      System.out.println((new StringBuffer()).append("spBackColor = ").append(var3.backColor).toString());
   }

   /**
    * On IOException the trace is printed and null returned. A missing second image then fails the
    * constructor with a NullPointerException.
    */
   private static Image loadImage(String var0) {
      try {
         return Image.createImage((new StringBuffer()).append("/logores/").append(var0).append(".png").toString());
      } catch (IOException e) {
         IOException var1 = e;
         e.printStackTrace();
         return null;
      }
   }
}
