package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the outside billing and portal kit behind StateManager.gameLoop. A purchase hands
 * the screen to the kit (state 19) and sends the purchase SMS through the game's own
 * NetConfigLoader and SmsSender2; the paint after the send has ended answers the sink. Like a
 * phone without network, the send fails, so the answer is unpaid.
 */
public final class MessageDispatcher implements SendListener {
    private final MessageSink sink;
    private int pendingKind = -1;
    private int result = 0;

    public MessageDispatcher(MessageSink sink) {
        this.sink = sink;
    }

    /**
     * Starts the purchase of kind; the answer comes later from paint, never from here.
     */
    public boolean changeState(int kind) {
        pendingKind = kind;
        result = 0;
        sink.sendByte((byte) 0);
        NetConfigLoader sender = new NetConfigLoader(this);
        sender.loadConfig(MainCanvas.midlet);
        sender.saveValue(sender.address, sender.message);
        return true;
    }

    public void onResult(int sendResult) {
        result = sendResult;
    }

    public void paint() {
        if (pendingKind >= 0 && result != 0) {
            int kind = pendingKind;
            pendingKind = -1;
            sink.sendFlag(result == 1, kind);
        }
    }

    public void render(Graphics graphics, int mode) {
    }

    /**
     * Opens the kit's portal over the game.
     */
    public void flush() {
        ListScreen portal = new ListScreen(MainCanvas.midlet);
        portal.init();
        portal.setState(0);
        MainCanvas.midlet.display.setCurrent(portal);
    }

    public void handleInt(int value) {
    }

    public void handleText(int kind) {
    }

    public void layoutText(int width, int height, String text) {
    }

    public void handleTextAt(int width) {
    }

    public void handleShowText(int width) {
    }

    public void handleLine() {
    }

    public void handleLabel(int id) {
    }

    public void handleTitle(int id) {
    }

    public void handleHint(int id) {
    }
}
