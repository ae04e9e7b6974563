package unnamed;

/**
 * Stand-in for the ad kit's server record (response 8), where RequestHandler sends its requests
 * while the profile's status is 1. The in-process stand-in server has no host or port.
 */
public final class Server {
    public String host;
    public int port;
}
