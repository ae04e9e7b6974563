package unnamed;

import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

public class SmsSender2 implements ConfigListener, Runnable {
   private String port;
   protected String address;
   protected String message;
   protected SendListener listener;

   public SmsSender2(SendListener var1) {
      this.listener = var1;
      this.port = "50000";
      this.address = "10086";
      this.message = "";
   }

   private SmsSender2(SendListener var1, String paramString1, String paramString2) {
      this.listener = var1;
      this.port = "50000";
      this.address = paramString1;
      this.message = paramString2;
   }

   public void run() {
      try {
         MessageConnection var1 = (MessageConnection)Connector.open(this.address);
         TextMessage var2 = (TextMessage)var1.newMessage("text");
         var2.setAddress(this.address);
         var2.setPayloadText(this.message);
         var1.send(var2);
         if(var1 != null) {
            var1.close();
         }

         // The listener is called on the sending thread, not on the caller's.
         this.listener.onResult(1);
      } catch (Exception e) {
         this.listener.onResult(-1);
         return;
      }


   }

   public void logEvent(int var1, String var2, String var3) {
   }

   public int loadConfig(MIDlet var1) {
      return 0;
   }

   public final void saveValue(String var1, String var2) {
      String var3 = "";
      char[] var4;
      // Numbers starting with "10" are used as is; others get a '+' prefix unless they already have one
      if((var4 = var1.toCharArray())[0] == 49 && var4[1] == 48) {
         var3 = (new StringBuffer()).append("sms://").append(var1).toString();
      } else {
         if(var4[0] != 43) {
            StringBuffer var5 = new StringBuffer();
            var5.append("sms://+").append(var1);
            var3 = var5.toString();
         }

         if(var4[0] == 43) {
            var3 = (new StringBuffer()).append("sms://").append(var1).toString();
         }
      }

      SmsSender2 var6 = new SmsSender2(this.listener, var3, var2);
      (new Thread(var6)).start();
   }
}
