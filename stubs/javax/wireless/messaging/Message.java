package javax.wireless.messaging;

/**
 * Stand-in for JSR-120's Message (no registry serves the API): only the member the game calls.
 */
public interface Message {
    void setAddress(String address);
}
