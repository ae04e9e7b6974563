/*
 * Holds static settings copied once from GameTexts at class initialization, with debugEnabled
 * false and sessionFlag cleared.
 */
package unnamed;

public final class Config
{
  public static String appCode;
  public static String productCode;
  public static String serverCode;
  public static final boolean debugEnabled;
  public static boolean sessionFlag;


  public Config()
  {
  }

  static 
  {
    appCode = GameTexts.appCode;
    productCode = GameTexts.productCode;
    serverCode = GameTexts.serverCode;
    debugEnabled = false;
    sessionFlag = false;
  }
}
