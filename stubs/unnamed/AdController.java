package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Stand-in for the ad and billing kit's controller under RequestHandler. There is no ad server
 * and no network address: each request is answered at once, in-process, through the AdListener
 * with the response RequestHandler waits for and a success record (result code 0). A sign-in
 * (setLevel(level, 10)) answers the profile (7), the server (8) and the item list (9), then the
 * sign-in itself (1); a refresh (setLevel(level, 12)) answers 12, an ad request 3, and leaving
 * (setMode) 4. The kit's data holder, ad, is the controller itself.
 */
public final class AdController {
    public AdController ad = this;
    private AdListener listener;
    private ShopItem profile;
    private Server server;
    private MenuItem[] items;

    public AdController(MIDlet midlet, Display display, Displayable prev, AdListener listener, int nextId, int requestId, int flags, int unit, int countA, int countB, String message) {
        this.listener = listener;
    }

    public void setLevel(int level, int request) {
        if (request == 10) {
            // The signed-in profile asks for requests to go to its server (status 1); the
            // in-process server has no address, and the kit lists no items.
            profile = new ShopItem();
            profile.status = 1;
            server = new Server();
            items = new MenuItem[0];
            answer(7);
            answer(8);
            answer(9);
            answer(1);
        } else {
            answer(request);
        }
    }

    public void setMode(int mode) {
        answer(4);
    }

    public void requestAd(int category, String host, int port, int unit, String xml, String item1, String item2) {
        answer(3);
    }

    public ShopItem getProfile() {
        return profile;
    }

    public Server getServer() {
        return server;
    }

    public MenuItem[] getItems() {
        return items;
    }

    private void answer(int response) {
        listener.handleResponse(response, new DataRecord(0, 0, ""));
    }
}
