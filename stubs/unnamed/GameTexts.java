package unnamed;

/**
 * Stand-in for the kit's build-time codes that Config copies when it is first used: the app code,
 * the product code and the server code. This build is given none, so they stay null.
 */
public final class GameTexts {
    public static String appCode;
    public static String productCode;
    public static String serverCode;
}
