package com.pub;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainCanvas;
import unnamed.Transport;

/**
 * The MIDlet that starts the game. The canvas is created once; MainCanvas handles pause and
 * resume itself through hideNotify and showNotify.
 */
public class STA extends MIDlet {
    private MainCanvas canvas;
    /** The display, and the game canvas the portal returns to. */
    public Display display;
    public MainCanvas mainScreen;
    /** The portal's signed-in account, null until a sign-in is accepted. */
    public String account;
    /** The request the portal's sign-in gate sends: 101, sign-in. */
    public int loginRequest = 101;
    /** The portal's transport, kept while the portal is closed. */
    private static Transport transport;

    protected void startApp() {
        // startApp runs again on every resume, so the canvas, and the state it holds, is built
        // only on the first call and shown again after that.
        if (canvas == null) {
            canvas = new MainCanvas(this);
            mainScreen = canvas;
            display = Display.getDisplay(this);
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        MainCanvas.stopAllSounds();
    }

    /**
     * The "yes" of the exit dialog: stops the sounds and ends the MIDlet.
     */
    public void exitGame() {
        // notifyDestroyed does not call destroyApp, so the sounds are stopped here first.
        destroyApp(true);
        notifyDestroyed();
    }

    /**
     * True while the portal's kept transport is signed in.
     */
    public boolean isLoggedIn() {
        return transport != null && transport.account != null;
    }

    /**
     * The field is static, so a transport handed back at logout outlives the portal's screens.
     */
    public static void attach(Transport portal) {
        transport = portal;
    }
}
