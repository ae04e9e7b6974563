package unnamed;

/**
 * A coin or note value, as DeviceUtil.makeChange sorts and counts them.
 */
public class Denomination {
    /**
     * The amount that makeChange sorts and counts by.
     */
    public int value;
}
