/*
 * Holds one lane slot's position and use counters, and on update applies a pending hit to the
 * runner. The slot sits 65 pixels above the screen bottom, with its x taken from the lane.
 * selectedIndex, maxCount (2), usedCount and speed (25) are public fields for other code to drive.
 */
package unnamed;

public final class ItemSlot {

    public int lane;
    int baseX;
    int itemWidth;
    public boolean flashing;
    public boolean hitPending;
    int currentX;
    int baseY;
    public boolean visible;
    public int countdown;
    public boolean locked;
    public int selectedIndex;
    public int maxCount;
    public int usedCount;
    public int speed;

    public ItemSlot(final int type) {
        this.flashing = false;
        this.hitPending = false;
        this.visible = true;
        this.countdown = 0;
        this.locked = false;
        this.selectedIndex = 0;
        this.maxCount = 2;
        this.usedCount = 0;
        this.speed = 25;
        this.lane = type;
        // Lanes 0 to 2 set the x position of their slot; any other lane leaves baseX at 0.
        if (this.lane == 0) {
            this.baseX = 91;
        }
        else if (this.lane == 1) {
            this.baseX = 122;
        }
        else if (this.lane == 2) {
            this.baseX = 151;
        }
        this.itemWidth = 23;
        this.currentX = this.baseX;
        this.baseY = MainCanvas.screenHeight - 65;
        SpriteLoader.thunderSprites[0].getImage(0);
        SpriteLoader.thunderSprites[1].getImage(0);
    }

    public void update() {
        final Runner player = StateManager.worldScene.player;
        // a pending use only applies while no power-up is active
        if (!player.speedActive && !player.magnetActive && !player.shieldActive && !player.rageActive && !player.superRageActive) {
            // With no power-up active and no pending hit, update does nothing. A hit set while a
            // power-up runs stays pending until a later update finds none active.
            if (!this.hitPending) {
                return;
            }
            StateManager.worldScene.player.hurt = true;
            StateManager.worldScene.player.loseLife(1);
            this.hitPending = false;
        }
    }
}
