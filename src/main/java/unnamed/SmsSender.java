package unnamed;

import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import javax.microedition.io.Connector;

final class SmsSender extends Thread {

    private String number = null;
    private String text = null;

    public final void run() {
        this.trySend(null, null);
    }

    private static boolean send(final String address, final String body) {
        MessageConnection messageConnection = null;
        boolean sent = false;
        try {
            final String url;
            final TextMessage textMessage = (TextMessage) (messageConnection = (MessageConnection) Connector.open(url = new StringBuffer().append("sms://").append(address).toString())).newMessage("text");
            textMessage.setAddress(url);
            textMessage.setPayloadText(body);
            messageConnection.send(textMessage);
            sent = true;
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        // The connection is closed whether or not sending failed; a close error is printed but
        // does not change the result.
        if (messageConnection != null) {
            try {
                messageConnection.close();
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return sent;
    }

    public final boolean trySend(final String address, final String body) {
        return address != null && !address.equals("") && body != null && !body.equals("") && send(address, body);
    }
}
