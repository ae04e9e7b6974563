package unnamed;

/**
 * Sprite array with a cursor. The no-arg constructor leaves slots null.
 */
public final class SlotArray {
   public AnimatedSprite[] slots;
   public short index;

   public SlotArray() {
      this.index = 0;
   }

   public SlotArray(AnimatedSprite[] var1) {
      this.index = 0;
      this.slots = var1;
   }

   public final AnimatedSprite getCurrent() {
      return this.slots[this.index];
   }

   public final void setSlotValue(int var1) {
      this.slots[this.index].value = var1;
   }

   /**
    * The argument is ignored; the current slot's active is always set to 1.
    */
   public final void activateCurrent(int var1) {
      AnimatedSprite var2 = this.slots[this.index];
      int var3 = 1;
      AnimatedSprite var4 = var2;
      var2.active = var3;
   }
}
