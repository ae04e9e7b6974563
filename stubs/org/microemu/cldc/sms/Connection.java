package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the device's SMS sending, which MicroEmulator's Connector.open("sms://...") looks
 * up under this name. Like a phone with no network it refuses to send, unless a test's own call
 * sets deliver.
 */
public class Connection implements ConnectionImplementation, MessageConnection {
    public static boolean deliver = false;
    public static String lastAddress;
    public static String lastText;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts)
            throws IOException {
        return new Connection();
    }

    /**
     * Ignores type, unlike JSR-120, which throws IllegalArgumentException for any but text or
     * binary.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message message) throws IOException {
        if (!deliver) {
            throw new IOException("no network");
        }
        lastAddress = ((Text) message).address;
        lastText = ((Text) message).text;
    }

    public void close() {
    }

    private static final class Text implements TextMessage {
        String address;
        String text;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String text) {
            this.text = text;
        }
    }
}
