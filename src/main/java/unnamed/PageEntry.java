package unnamed;

/**
 * A link of a portal page: its address, the inputs sent with it and the page's cache name.
 */
public final class PageEntry {
    /** The address the link opens (its href), or the number of a request. */
    public String title;
    /** Names of the inputs sent with the link, separated by '&'. */
    public String pageKey;
    /** The page's cache name, from the link's "cache" attribute. */
    public String location;
    /** Set once the page has been shown, so showing it again is not recorded in the history. */
    public boolean isLoaded;

    public void setLocation(String location) {
        this.location = location;
    }
}
