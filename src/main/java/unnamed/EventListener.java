package unnamed;

/**
 * Told by RequestHandler how a request ended, or handed the kit's answer while it waits for a
 * choice (RequestHandler.mode 1).
 */
public interface EventListener {
    /**
     * requestType names the request that ended, and failed tells whether it ended in an error.
     */
    void onStatus(int requestType, boolean failed, String message);

    /**
     * Called only while RequestHandler.mode is 1.
     */
    void onChoice(int response, DataRecord data);
}
