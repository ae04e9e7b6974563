/*
 * Runner that drives a guided power-up walkthrough on a StageScreen. While the stage hint is
 * visible, keys activate power-ups only in the order the stage's sub-phase allows; with the hint
 * hidden, the base Runner handling applies. update() mirrors the static active flags and timers
 * into public fields each frame. exit() must run to put the static durations back and save the
 * game.
 */
package unnamed;

/**
 * Runner variant that raises all four power-up durations to walkthroughDuration (100) on
 * construction. exit() restores the values saved beforehand.
 */
public final class PowerUpScreen extends Runner {
   private int walkthroughDuration;
   private int savedSpeedDuration;
   private int savedMagnetDuration;
   private int savedFreezeDuration;
   private int savedStrengthDuration;
   private final StageScreen stage;
   /**
    * Whether the freeze, strength, magnet and speed gem used in the walkthrough still runs, and the
    * frames left of the freeze or magnet gem (gemFramesLeft) and of the speed gem
    * (speedFramesLeft).
    */
   public boolean freezeRunning;
   public boolean strengthRunning;
   public boolean magnetRunning;
   public boolean speedRunning;
   public int gemFramesLeft;
   public int speedFramesLeft;

   public PowerUpScreen(StageScreen stage) {
      this.walkthroughDuration = 100;
      this.savedSpeedDuration = 0;
      this.savedMagnetDuration = 0;
      this.savedFreezeDuration = 0;
      this.savedStrengthDuration = 0;
      this.stage = stage;
      // Remember the current durations; exit() puts them back
      this.savedSpeedDuration = speedDuration;
      this.savedMagnetDuration = magnetDuration;
      this.savedFreezeDuration = freezeDuration;
      this.savedStrengthDuration = strengthDuration;
      speedDuration = this.walkthroughDuration;
      magnetDuration = this.walkthroughDuration;
      freezeDuration = this.walkthroughDuration;
      strengthDuration = this.walkthroughDuration;
   }

   public final void update() {
      // The base step runs first, so the copied flags and timers are this frame's values.
      super.update();
      this.freezeRunning = freezeActive;
      this.strengthRunning = strengthActive;
      this.magnetRunning = magnetActive;
      this.speedRunning = speedActive;
      // With freeze off and magnetTimer 40, gemFramesLeft is 40; with freeze on it is freezeTimer
      // instead.
      this.gemFramesLeft = freezeActive ? freezeTimer : magnetTimer;
      this.speedFramesLeft = speedTimer;
   }

   public final void exit() {
      speedDuration = this.savedSpeedDuration;
      magnetDuration = this.savedMagnetDuration;
      freezeDuration = this.savedFreezeDuration;
      strengthDuration = this.savedStrengthDuration;
      SaveManager.saveGame();
   }

   protected final void activateByKey() {
      // If the hint is shown but the phase or timer flag is not 1, all keys are ignored, including
      // the base handling.
      if(this.stage.hintVisible && (StageScreen.getPhase(this.stage) != 1 || StageScreen.getTimerFlag(this.stage) != 1)) {
         return;
      }

      if(this.stage.hintVisible && StageScreen.getTimerFlag(this.stage) == 1) {
         // Sub-phase 3 takes key 2 for speed, 2 takes key 8 for magnet, 1 takes key 128 for
         // strength and 0 takes key 512 for freeze; each success spends a charge, marks that
         // power-up used on the stage and advances the sub-phase.
         if(StageScreen.getSubPhase(this.stage) == 3) {
            if(MainCanvas.isPressed(2)) {
               // With no charges left, the press is ignored and the walkthrough stays on this
               // step.
               if(speedCharges <= 0) {
                  return;
               }

               speedActive = true;
               --speedCharges;
               StageScreen.setSpeedUsed(this.stage, true);
               StageScreen.nextSubPhase(this.stage);
               return;
            }
         } else if(StageScreen.getSubPhase(this.stage) == 2) {
            // Magnet waits until speed is no longer active; strength and freeze likewise wait for
            // magnet and strength to end.
            if(!speedActive && MainCanvas.isPressed(8)) {
               if(magnetCharges <= 0) {
                  return;
               }

               magnetActive = true;
               --magnetCharges;
               StageScreen.setMagnetUsed(this.stage, true);
               StageScreen.nextSubPhase(this.stage);
               return;
            }
         } else if(StageScreen.getSubPhase(this.stage) == 1) {
            if(!magnetActive && MainCanvas.isPressed(128)) {
               if(strengthCharges <= 0) {
                  return;
               }

               strengthActive = true;
               --strengthCharges;
               StageScreen.setStrengthUsed(this.stage, true);
               StageScreen.nextSubPhase(this.stage);
               return;
            }
         } else if(StageScreen.getSubPhase(this.stage) == 0 && !strengthActive && MainCanvas.isPressed(512)) {
            if(freezeCharges <= 0) {
               return;
            }

            freezeActive = true;
            --freezeCharges;
            StageScreen.setFreezeUsed(this.stage, true);
            StageScreen.nextSubPhase(this.stage);
            return;
         }
      } else {
         super.activateByKey();
      }

   }
}
