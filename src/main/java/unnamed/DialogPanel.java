package unnamed;

/**
 * Adds nothing to SmsSender2 beyond passing the listener on.
 */
public final class DialogPanel extends SmsSender2 {
    public DialogPanel(SendListener listener){
        super(listener);
    }
}
