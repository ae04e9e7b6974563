/*
 * Wraps an AdController, passing itself as the controller's listener, and turns its responses into
 * status calls on an EventListener. Each request sets the shared requestType; some also start a
 * 10-second timer that checkTimeout must be polled to enforce. handleResponse reports outcomes for
 * the request types it handles and caches the profile, server and items replies.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

public final class RequestHandler implements AdListener {

    public AdController controller = null;
    private EventListener listener = null;
    /**
     * While 1, every response goes raw to onChoice and skips the switch; requestExit sets it back
     * to 0.
     */
    public static int mode = 0;
    /**
     * Static, so the timer and the request type are shared by all instances.
     */
    private static long startTime = 0;
    private static int requestType = 0;
    private boolean timing = false;
    public ShopItem currentProfile;
    public Server server;
    public MenuItem[] items;

    public RequestHandler(MIDlet midlet, Display display, Displayable prev, int flags, int unit, int nextId, int requestId, EventListener listener, int countA, int countB, String message) {
        controller = new AdController(midlet, display, prev, this, nextId, requestId, flags, unit, countA, countB, message);
        this.listener = listener;
    }

    public final void startTiming(int type) {
        requestType = type;
        timing = true;
        startTime = System.currentTimeMillis();
    }

    public final void checkTimeout() {
        // A timeout reports failure once, since notifyFailure clears timing.
        if (timing && System.currentTimeMillis() - startTime >= 10000L) {
            notifyFailure(false);
        }
    }

    /**
     * Only an exception reports failure here; no timer is started.
     */
    public final void requestLogin() {
        requestType = 1;
        try {
            controller.setLevel(1, 10);
        } catch (Exception ex) {
            notifyFailure(false);
            ex.printStackTrace();
        }
    }

    /**
     * No try block, so controller exceptions reach the caller.
     */
    public final void requestRefresh() {
        requestType = 6;
        controller.setLevel(1, 12);
    }

    public final void sendRequest(int categoryId, String xml, String item1, String item2) {
        requestType = 2;
        try {
            // A missing profile or status 0 sends with an empty host and port 0; status 1 uses the
            // server cached from response 8; any other status sends nothing, but the timer still
            // starts and times out.
            if (controller.ad.getProfile() != null && controller.ad.getProfile().status != 0) {
                if (controller.ad.getProfile().status == 1) {
                    controller.requestAd(categoryId, server.host, server.port, 0, xml, item1, item2);
                }
            } else {
                controller.requestAd(categoryId, "", 0, 0, xml, item1, item2);
                System.out.println("");
            }
            startTiming(2);
        } catch (Exception ex) {
            notifyFailure(false);
        }
    }

    public final void requestExit() {
        requestType = 3;
        mode = 0;
        controller.setMode(2005);
        startTiming(3);
    }

    private void notifyFailure(boolean success) {
        // The argument is not used; the error flag is always true and the message depends on
        // requestType. Clearing timing stops further timeout reports.
        listener.onStatus(requestType, true, requestType == 1 ? "" : requestType == 3 ? "" : requestType == 5 ? "" : requestType == 4 ? "" : requestType == 2 ? "" : requestType == 7 ? "" : "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
        timing = false;
        startTime = 0L;
    }

    public final void handleResponse(int response, DataRecord data) {
        try {
            // Any exception, for example null data, is swallowed silently.
            if (mode == 1) {
                listener.onChoice(response, data);
                return;
            }
            switch (response) {
                case 1:
                case 3:
                case 4:
                case 12:
                case 13: {
                    // Result code 0 stops the timer and reports success with the server's message;
                    // any other code goes through notifyFailure.
                    if (data.resultCode == 0) {
                        timing = false;
                        listener.onStatus(requestType, false, data.message);
                    } else {
                        notifyFailure(false);
                    }
                    break;
                }
                case 7:
                    // These replies only cache data on success and neither notify the listener nor
                    // stop the timer.
                    if (data.resultCode == 0) {
                        currentProfile = controller.ad.getProfile();
                    }
                    break;
                case 8:
                    if (data.resultCode == 0) {
                        server = controller.ad.getServer();
                    }
                    break;
                case 9:
                    if (data.resultCode == 0) {
                        items = controller.ad.getItems();
                        break;
                    }
            }
        } catch (Exception ex) {
        }
    }
}
