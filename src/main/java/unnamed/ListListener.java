package unnamed;

/**
 * Listener kept by a ScrollList.
 */
public interface ListListener {
}
