package unnamed;

/**
 * The player of the first tutorial stage: it notes the moves the stage asks for. A to D: moved
 * left, right, up and down; E and F: dodged a piece to the left and to the right; G and H: jumped
 * a tripstone (obstacle 5) and slid under a door (obstacle 4).
 */
final class TutorialView extends Runner {
    private final TutorialScene owner;
    public boolean flagA;
    public boolean flagB;
    public boolean flagC;
    public boolean flagD;
    public boolean flagE;
    public boolean flagF;
    public boolean flagG;
    public boolean flagH;

    TutorialView(TutorialScene owner) {
        this.owner = owner;
    }

    protected final void moved(int move) {
        boolean piece = owner.road.activePiece != null;
        if (move == 0) {
            flagA = true;
            flagE = flagE || piece;
        } else if (move == 1) {
            flagB = true;
            flagF = flagF || piece;
        } else if (move == 2) {
            flagC = true;
            flagG = flagG || onTrack(5);
        } else {
            flagD = true;
            flagH = flagH || onTrack(4);
        }
    }

    /**
     * Whether an obstacle of type is on the track.
     */
    static boolean onTrack(int type) {
        for (int i = 0; i < Road.items.size(); i++) {
            Object item = Road.items.elementAt(i);
            if (item instanceof UnitPanel && ((UnitPanel) item).type == type) {
                return true;
            }
        }
        return false;
    }
}
