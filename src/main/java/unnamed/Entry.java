package unnamed;

/**
 * One entry of a SaveSlot.
 */
public class Entry {
}
