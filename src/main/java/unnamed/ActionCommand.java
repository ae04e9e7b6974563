package unnamed;

/**
 * The rewards page that the completion dialog (DialogScreen) confirms into; leaving it also
 * closes the dialog.
 */
final class ActionCommand extends AchievementRewardScreen {
    private final DialogScreen owner;

    ActionCommand(DialogScreen owner) {
        this.owner = owner;
    }

    public final void handleInput() {
        // The key that leaves this page also unregisters the dialog, so both go together.
        if (MainCanvas.isHeld(32768)) {
            unregister(owner);
        }
        super.handleInput();
    }
}
