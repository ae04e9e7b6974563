package unnamed;

/**
 * Receives the ad kit's answers: the response code and its record (index 0 means success).
 */
public interface AdListener {
    /**
     * Called for failures as well as success, so check the index before using data.
     */
    void handleResponse(int response, DataRecord data);
}
