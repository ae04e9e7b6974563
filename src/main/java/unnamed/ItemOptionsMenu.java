/*
 * A three-entry MainMenu bound to a TutorialScreen. Masks 1028 and 2304 move selection with
 * wrap-around between 0 and 2. Mask 16416 or 32768 acts on the choice: 0 removes the owner's pause
 * menu and registers GameStartScreen, 1 removes it and switches to state 16, and 2 registers a
 * SellAction for this menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

final class ItemOptionsMenu extends MainMenu {
  final TutorialScreen owner;

  public ItemOptionsMenu(TutorialScreen owner) {
    super();
    this.owner = owner;
  }

  public final void update() {
    super.update();
  }

  public final void render(Graphics g) {
    super.render(g);
  }

  public final void handleInput() {
    if (MainCanvas.isHeld(1028)) {
      this.selection -= 1;
      if (this.selection < 0) {
        this.selection = 2;
      }
      return;
    } else if (MainCanvas.isHeld(2304)) {
      this.selection += 1;
      if (this.selection > 2) {
        this.selection = 0;
      }
      return;
    } else if ((MainCanvas.isHeld(16416)) || (MainCanvas.isHeld(32768))) {
      if (this.selection == 0) {
        GameScreen.screens.removeElement(TutorialScreen.getPauseMenu(this.owner));
        register(new GameStartScreen());
        return;
      } else if (this.selection == 1) {
        GameScreen.screens.removeElement(TutorialScreen.getPauseMenu(this.owner));
        MainCanvas.switchState((byte) 16, (byte) 0);
        return;
      } else {
        register(new SellAction(this, 0));
        return;
      }
    } else {
      // Mask 65536 acts only at tutorial step 5. It installs a GuidePage as the owner's tip panel
      // and adds it to the screens. It then resets the sub-step to 0 and advances the step, so a
      // second press at the new step does nothing.
      if ((MainCanvas.isHeld(65536)) && (TutorialScreen.getStep(this.owner) == 5)) {

        TutorialScreen.setTipPanel(this.owner, new GuidePage(this.owner));
        GameScreen.screens.addElement(TutorialScreen.getTipPanel(this.owner));

        TutorialScreen.resetSubStep(this.owner, 0);
        TutorialScreen.advanceStep(this.owner);
      }

      return;
    }
  }
}
