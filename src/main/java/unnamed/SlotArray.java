/*
 * Keeps an AnimatedSprite array and a current index; the accessors act on slots[index], so slots
 * must be set, as by the second constructor, and index must be in range.
 */
package unnamed;

public final class SlotArray {
   public AnimatedSprite[] slots;
   public short index;

   public SlotArray() {
      this.index = 0;
   }

   public SlotArray(AnimatedSprite[] slots) {
      this.index = 0;
      this.slots = slots;
   }

   public final AnimatedSprite getCurrent() {
      return this.slots[this.index];
   }

   public final void setStepDelay(int value) {
      this.slots[this.index].stepDelay = value;
   }

   public final void activateCurrent(int ignored) {
      this.slots[this.index].stepFrames = 1;
   }
}
