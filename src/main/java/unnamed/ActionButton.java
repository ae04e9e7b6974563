package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The popup of the shop tour: once it has closed, the tour moves on a step.
 */
final class ActionButton extends DialogScene {
    private final GuidePage owner;

    ActionButton(GuidePage owner, String title, Image icon, String message, String detail, int progress, int level, int maxLevel) {
        super(title, icon, message, detail, progress, level, maxLevel);
        this.owner = owner;
    }

    /**
     * super.finish runs first, so the dialog is closed before the tour moves on; each close is
     * worth one step.
     */
    public final void finish() {
        super.finish();
        owner.step++;
    }
}
