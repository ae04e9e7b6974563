package unnamed;

public final class Config
{
  public static String firstText;
  public static String secondText;
  public static String thirdText;
  public static final boolean debugEnabled;
  public static boolean sessionFlag;


  public Config()
  {
  }

  /**
   * Assigned once, when Config is first initialised, from GameTexts as it stands at that moment.
   */
  static 
  {
    firstText = GameTexts.appCode;
    secondText = GameTexts.productCode;
    thirdText = GameTexts.serverCode;
    debugEnabled = false;
    sessionFlag = false;
  }
}
