/*
 * Confirmation dialog that keeps ResultScreen's state-0 drawing but replaces its input handling
 * and does not call the base handler. Key 65536 only closes the dialog. Key 32768 leaves the stage
 * through the owner's game controller and switches to state 4. Before that, when the owner's phase
 * is 1, it takes one charge from each power-up whose used flag on the owner is false.
 */
package unnamed;

final class ConfirmPurchaseScreen extends ResultScreen {
   private final SlotOptionsMenu owner;

   public ConfirmPurchaseScreen(SlotOptionsMenu owner, int kind) {
      super(0);
      this.owner = owner;
   }

   public final void handleInput() {
      if(this.state == 0) {
         if(!MainCanvas.isHeld(32768)) {
            if(MainCanvas.isHeld(65536)) {
               unregister(this);
            }
         } else {
            if(StageScreen.getPhase(this.owner.owner) == 1) {
               if(!StageScreen.isSpeedUsed(this.owner.owner)) {
                  --PowerUpScreen.speedCharges;
               }

               if(!StageScreen.isMagnetUsed(this.owner.owner)) {
                  --PowerUpScreen.magnetCharges;
               }

               if(!StageScreen.isStrengthUsed(this.owner.owner)) {
                  --PowerUpScreen.strengthCharges;
               }

               if(!StageScreen.isFreezeUsed(this.owner.owner)) {
                  --PowerUpScreen.freezeCharges;
               }
            }

            StageScreen.getGameCtrl(this.owner.owner).exit();
            MainCanvas.switchState((byte)4, (byte)0);
         }
      }

   }
}
