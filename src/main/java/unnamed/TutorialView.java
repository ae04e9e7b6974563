package unnamed;

/**
 * The player of the first tutorial stage: it notes the moves the stage asks for. A to D: moved
 * left, right, up and down; E and F: dodged a piece to the left and to the right; G and H: jumped
 * a tripstone (obstacle 5) and slid under a door (obstacle 4).
 */
final class TutorialView extends Runner {
    private final TutorialScene owner;
    public boolean movedLeft;
    public boolean movedRight;
    public boolean movedUp;
    public boolean movedDown;
    public boolean dodgedLeft;
    public boolean dodgedRight;
    public boolean jumpedStone;
    public boolean slidUnderDoor;

    TutorialView(TutorialScene owner) {
        this.owner = owner;
    }

    protected final void moved(int move) {
        // Any move made while a piece is active also counts as a dodge to that side.
        boolean piece = owner.road.activePiece != null;
        // Moves 0 to 3 are left, right, up and down, and any other value counts as down.
        if (move == 0) {
            movedLeft = true;
            // The flags only ever turn on; once set, they stay set for the stage.
            dodgedLeft = dodgedLeft || piece;
        } else if (move == 1) {
            movedRight = true;
            dodgedRight = dodgedRight || piece;
        } else if (move == 2) {
            movedUp = true;
            jumpedStone = jumpedStone || onTrack(5);
        } else {
            movedDown = true;
            slidUnderDoor = slidUnderDoor || onTrack(4);
        }
    }

    /**
     * Whether an obstacle of type is on the track.
     */
    static boolean onTrack(int type) {
        // Road.items is static, so this looks at the shared item list and not at owner.road.
        for (int i = 0; i < Road.items.size(); i++) {
            Object item = Road.items.elementAt(i);
            // Only UnitPanel entries carry an obstacle type; all other items are passed over.
            if (item instanceof UnitPanel && ((UnitPanel) item).type == type) {
                return true;
            }
        }
        return false;
    }
}
