package unnamed;

/**
 * Three-entry menu for a StageScreen. selection wraps within 0..2.
 */
final class SlotOptionsMenu extends HelpScene {
  final StageScreen owner;

  public SlotOptionsMenu(StageScreen owner, int index) {
    super(index);
    this.owner = owner;
  }

  public final void handleInput() {
    if (MainCanvas.isHeld(1028)) {
      selection -= 1;
      if (selection < 0) {
        selection = 2;
      }
      return;
    } else if (MainCanvas.isHeld(2304)) {
      selection += 1;
      if (selection > 2) {
        selection = 0;
      }
      return;
    } else if ((MainCanvas.isHeld(16416)) || (MainCanvas.isHeld(32768))) {
      if (selection == 0) {
        GameScreen.screens.removeElement(StageScreen.getPauseMenu(this.owner));
        register(new GameStartScreen());
        return;
      } else if (selection == 1) {
        // Quitting during phase 1 takes one from each PowerUpScreen counter whose flag is not set
        // on this stage.
        if (StageScreen.getPhase(this.owner) == 1) {
          if (!StageScreen.isSpeedUsed(this.owner)) {
            PowerUpScreen.speedCharges -= 1;
          }
          if (!StageScreen.isMagnetUsed(this.owner)) {
            PowerUpScreen.magnetCharges -= 1;
          }
          if (!StageScreen.isStrengthUsed(this.owner)) {
            PowerUpScreen.strengthCharges -= 1;
          }
          if (!StageScreen.isFreezeUsed(this.owner)) {
            PowerUpScreen.freezeCharges -= 1;
          }
        }

        // The game controller is exited before its panel is removed from GameScreen.screens.
        StageScreen.getGameCtrl(this.owner).exit();
        GameScreen.screens.removeElement(StageScreen.getPauseMenu(this.owner));
        MainCanvas.switchState((byte) 16, (byte) 0);
        return;
      } else {
        register(new ConfirmPurchaseScreen(this, 0));
        return;
      }
    } else {
      // Key 65536 acts only in phase 0. It installs a GuidePage menu, adds it to the screens,
      // zeroes the timer and moves to the next phase.
      if ((MainCanvas.isHeld(65536)) && (StageScreen.getPhase(this.owner) == 0)) {

        StageScreen.setTipPanel(this.owner, new GuidePage(this.owner));
        GameScreen.screens.addElement(StageScreen.getTipPanel(this.owner));

        StageScreen.clearTimerFlag(this.owner, 0);
        StageScreen.nextPhase(this.owner);
      }

      return;
    }
  }
}
