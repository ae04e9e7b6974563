package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Something on the track, kept in Road.items: state is 0 for an obstacle and 1 for a
 * collectible. update gets the track's tick interval (ms) and its frame step.
 */
public abstract class Actor {
    public int category;

    public abstract void update(int interval, int step);

    public abstract void paint(Graphics g);

    /**
     * Removes by identity; an actor not in the list leaves it unchanged.
     */
    public static void remove(Actor actor) {
        Road.items.removeElement(actor);
    }
}
