package unnamed;

/**
 * Plain data holder: strings start null and numbers zero until assigned.
 */
public final class ShopItem {
   public String title;
   public String description;
   public int rarity;
   public int cost;
   public int quantity;
   /** As the ad kit's profile: 0 none, 1 requests go to the kit's server. */
   public int status;
}
