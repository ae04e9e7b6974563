package unnamed;

/**
 * Adds nothing to SmsSender2 beyond passing the canvas on.
 */
public final class DialogPanel extends SmsSender2 {
    public DialogPanel(SendListener canvas){
        super(canvas);
    }
}
