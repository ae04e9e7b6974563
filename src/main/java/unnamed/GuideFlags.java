package unnamed;

/**
 * The player of the guided tutorial (TutorialScreen): it notes the moves each step asks for, as
 * TutorialView does for the first stage. reset and apply end the guide and save.
 */
final class GuideFlags extends Runner {
    private final TutorialScreen owner;
    public boolean leftDone;
    public boolean rightDone;
    public boolean upDone;
    public boolean downDone;
    public boolean leftMoveDone;
    public boolean rightMoveDone;
    public boolean upSpawnDone;
    public boolean downSpawnDone;
    public boolean sideTipDone;
    public boolean lowerLeftDone;
    public boolean upperRightDone;
    public boolean upperLeftDone;
    public boolean finalPhase;
    public int gemFramesLeft;
    public int speedFramesLeft;

    GuideFlags(TutorialScreen owner) {
        this.owner = owner;
    }

    protected final void moved(int move) {
        // A sideways move counts toward the ...MoveDone flags only while the tutorial's obstacle
        // is on the track.
        boolean piece = owner.road.activePiece != null;
        if (move == 0) {
            leftDone = true;
            // Once true, the flag stays true even if later moves come with no obstacle.
            leftMoveDone = leftMoveDone || piece;
        } else if (move == 1) {
            rightDone = true;
            rightMoveDone = rightMoveDone || piece;
        } else if (move == 2) {
            upDone = true;
            // A jump counts toward upSpawnDone only while TutorialView.onTrack(5) holds; a slide
            // needs onTrack(4).
            upSpawnDone = upSpawnDone || TutorialView.onTrack(5);
        } else {
            downDone = true;
            downSpawnDone = downSpawnDone || TutorialView.onTrack(4);
        }
    }

    public final void reset() {
        SaveManager.saveGame();
    }

    public final void apply() {
        // apply ends the guide the same way reset does, by saving.
        reset();
    }
}
