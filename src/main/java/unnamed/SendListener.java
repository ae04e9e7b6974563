package unnamed;

/**
 * Told how an SMS send ended: 1 when it was sent, -1 when it failed.
 */
public interface SendListener {
    /**
     * The result is a plain int, so a failed send carries no further detail.
     */
    void onResult(int result);
}
