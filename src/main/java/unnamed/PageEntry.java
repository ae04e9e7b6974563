package unnamed;

/**
 * A link of a portal page: its address, the inputs sent with it and the page's cache name.
 */
public final class PageEntry {
    /** The address the link opens (its href), or the number of a request. */
    public String href;
    /** Names of the inputs sent with the link, separated by '&'. */
    public String inputNames;
    /** The page's cache name, from the link's "cache" attribute. */
    public String cacheName;
    /** Set once the page has been shown, so showing it again is not recorded in the history. */
    public boolean isLoaded;

    public void setCacheName(String location) {
        this.cacheName = location;
    }
}
