package unnamed;

import javax.microedition.midlet.MIDlet;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

/**
 * Sends one text message on its own thread. It reports 1 to the listener on success and -1 on any
 * exception.
 */
public class SmsSender2 implements ConfigListener, Runnable {
   private String port;
   protected String address;
   protected String message;
   protected SendListener listener;

   public SmsSender2(SendListener listener) {
      this.listener = listener;
      this.port = "50000";
      this.address = "10086";
      this.message = "";
   }

   private SmsSender2(SendListener listener, String url, String text) {
      this.listener = listener;
      this.port = "50000";
      this.address = url;
      this.message = text;
   }

   public void run() {
      try {
         MessageConnection connection = (MessageConnection)Connector.open(this.address);
         TextMessage textMessage = (TextMessage)connection.newMessage("text");
         textMessage.setAddress(this.address);
         textMessage.setPayloadText(this.message);
         connection.send(textMessage);
         if(connection != null) {
            connection.close();
         }

         this.listener.onResult(1);
      } catch (Exception e) {
         this.listener.onResult(-1);
         return;
      }


   }

   public void logEvent(int code, String tag, String text) {
   }

   public int loadConfig(MIDlet midlet) {
      return 0;
   }

   /**
    * 49, 48 and 43 are the char codes of '1', '0' and '+'. An empty number, or a lone "1", throws
    * ArrayIndexOutOfBoundsException.
    */
   public final void saveValue(String number, String text) {
      String url = "";
      char[] chars;
      // Numbers starting with "10" are used as is; others get a '+' prefix unless they already have one
      if((chars = number.toCharArray())[0] == 49 && chars[1] == 48) {
         url = (new StringBuffer()).append("sms://").append(number).toString();
      } else {
         if(chars[0] != 43) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("sms://+").append(number);
            url = buffer.toString();
         }

         if(chars[0] == 43) {
            url = (new StringBuffer()).append("sms://").append(number).toString();
         }
      }

      // The send runs on a new thread so the caller does not wait; the result arrives through the
      // listener.
      SmsSender2 sender = new SmsSender2(this.listener, url, text);
      (new Thread(sender)).start();
   }
}
