/*
 * Confirmation screen that acts in state 0. The left soft key (1 << 15) applies the owner's guide
 * flags and switches to state 4. Before that, when the tutorial step is 6, it decrements each
 * charge counter whose usage check is false. The right soft key (1 << 16) closes the screen.
 */
package unnamed;

final class SellAction extends ResultScreen {
  private final ItemOptionsMenu target;

  public SellAction(ItemOptionsMenu target, int kind) {
    super(0);
    this.target = target;
  }

  @Override
  public final void handleInput() {
    if (state == 0) {
      if (MainCanvas.isHeld(1 << 15)) {
        if (TutorialScreen.getStep(target.owner) == 6) {
          if (!TutorialScreen.isSpeedUsed(target.owner)) {
            GuideFlags.speedCharges--;
          }
          if (!TutorialScreen.isMagnetUsed(target.owner)) {
            GuideFlags.magnetCharges--;
          }
          if (!TutorialScreen.isStrengthUsed(target.owner)) {
            GuideFlags.strengthCharges--;
          }
          if (!TutorialScreen.isFreezeUsed(target.owner)) {
            GuideFlags.freezeCharges--;
          }
        }
        TutorialScreen.getGuideFlags(target.owner).apply();
        MainCanvas.switchState((byte) 4, (byte) 0);
      } else if (MainCanvas.isHeld(1 << 16)) {
        Scene.unregister(this);
      }
    }
  }
}
