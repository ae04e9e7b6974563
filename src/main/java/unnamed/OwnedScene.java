package unnamed;

/**
 * Runner bound to a HintScene. Key activation waits while the hint is active, and its death becomes
 * a fail panel while it is visible.
 */
public final class OwnedScene extends Runner {
    private final HintScene parent;

    public OwnedScene(HintScene scene) {
        super();
        this.parent = scene;
    }

    protected final void activateByKey() {
        if (!HintScene.isActive(this.parent)) {
            super.activateByKey();
        }
    }

    protected final void onDeath() {
        if (HintScene.isFailPanelStep(this.parent)) {
            HintScene.setHintWindow(this.parent, new StageFailPanel(this.parent));
            GameScreen.screens.addElement(HintScene.getHintWindow(this.parent));
        } else {
            super.onDeath();
        }
    }
}
