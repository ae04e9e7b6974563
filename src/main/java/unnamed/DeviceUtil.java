/*
 * Collects unrelated static helpers for a handheld program: testing a point against three fixed
 * lane rectangles, splitting and replacing substrings, reading device details from system
 * properties, and breaking an amount into coin-like values. Each lane check builds a short-lived
 * private instance that holds one rectangle and tests the point against it, so no state is kept
 * between calls. makeChange reorders the array it is given.
 */
package unnamed;

/*************************************************************************************
 * File Name:        DeviceUtil.java                                                 **
 *                                                                                   **
 * Class Name:       DeviceUtil                                                      **
 *                                                                                   **
 *************************************************************************************
 * Methods:                                                                          **
 * (public static)   String[] split(String source,String targetString);              **
 * (public static)   Denomination [] makeChange (Denomination denominations[], int   **
 *                   amount);
 * (public static)   String replace(String source, String oldString, String newString)**
 *               
 *                                                                                   **
 *************************************************************************************
 * Description: Contains several generic mobile phone program utilities               **
 *                                                                                   **
 *************************************************************************************
 */

public class DeviceUtil
{
    /**
     * Edges of one lane rectangle in screen coordinates. The constructor derives right and bottom
     * so that contains needs only comparisons.
     */
    private int left;
    private int top;
    private int width;
    private int height;
    private int right;
    private int bottom;
    
    // Only x is taken from the arguments; top, width and height are fixed.
    private DeviceUtil(int x, int y, int w, int h)
    {
      this.left = x;
      this.top = 235;
      this.width = 37;
      this.height = 85;
      // Because the sizes are fixed, right is left plus 37 and bottom is always 320 (235 plus 85).
      this.right = this.left + width;
      this.bottom = this.top + height;
    }
 
    /**
     * All four edges are inclusive, so the left lane spans x 65 to 102 and the middle lane x 100 to
     * 137. Points at x 100 to 102, or at x 137, therefore fall in two lanes.
     */
    private boolean contains(int x0, int y0){
      if (x0 >= this.left && x0 <= this.right && y0 >= this.top
          && y0 <= this.bottom) {
        return true;
      }else{
        return false;
      }
    }
    
    
    /**
     * Tests the lane from x 65 to 102 and y 235 to 320. The constructor ignores the y, width and
     * height passed here.
     */
    public static boolean isInLeftLane(int x, int y) {
        DeviceUtil zone = new DeviceUtil (65, 235, 37, 85);
        if (zone.contains(x, y)) {
          return true;
        }else{
          return false;
        }
    }
    
   
    
    /**
     * Same test for the lane from x 100 to 137.
     */
    public static boolean isInMiddleLane(int x, int y) {
        DeviceUtil zone = new DeviceUtil (100, 235, 37, 85);
        if (zone.contains(x, y)) {
          return true;
        }else{
          return false;
        }
    }

    
    /**
     * Same test for the lane from x 137 to 174.
     */
    public static boolean isInRightLane(int x, int y) {
        DeviceUtil zone = new DeviceUtil (137, 235, 37, 85);
        if (zone.contains(x, y)) {
          return true;
        }else{
          return false;
        }
    }

    public DeviceUtil()
    {
        super();
    }
    
    
    /**
     * Cuts source at each occurrence of splitter and keeps empty pieces, so the result always has
     * at least one element. For example, "a,,b" split on "," gives "a", "", "b", and "a," gives
     * "a", "".
     */
    public static String[] split(String source,String splitter)
    {
        java.util.Vector nodes = new java.util.Vector();
        int index = source.indexOf(splitter);
        
        while(index >= 0)
        {
            nodes.addElement( source.substring(0, index) );
            
            source = source.substring(index + splitter.length());
            
            index = source.indexOf(splitter);
        }
        nodes.addElement( source );
        
        String[] pieces = new String[nodes.size()];
        if(nodes.size() > 0)
            for( int i = 0; i < nodes.size(); i++ )
            {
                pieces[i] = (String)nodes.elementAt(i);
            }
        
        return pieces;
    }
    
    /**
     * Returns one of two fixed codes. The choice depends on whether the SMS service centre
     * property starts with a fixed prefix, and a missing property selects the second code.
     */
    public static String getNetworkCode()
    {
        String smsc = System.getProperty("wireless.messaging.sms.smsc");
        String networkCode = null;
        
        if(smsc != null && smsc.startsWith("+861301"))
           networkCode = "46001";
        else
           networkCode = "46000";
        
        return networkCode;
    }

    /**
     * Tries each property name in order and stops at the first value that is not blank after
     * trimming.
     */
    public static String getImei()
    {
        String[] properties = {"com.nokia.mid.imei","com.nokia.IMEI",
                               "phone.imei","com.samsung.imei",
                               "com.sonyericsson.imei", "IMEI",
                               "com.motorola.IMEI", "com.siemens.IMEI"};
        String imei = null;
        for (int i = 0; i < properties.length; i++)
        {
            imei = System.getProperty(properties[i]);
            if (imei != null && imei.trim().equals("") == false)
                break;
        }

        // When no lookup succeeds, this holds the value of the last name tried, which may be null
        // or blank.
        return imei;
    }
    
    /**
        根据面值列表，计算面额
        @param[in] denominations 面值列表
        @param[in] amount 要计算的面额
        @return 面额值的面值列表，不能计算返回null
    */
    public static Denomination [] makeChange (Denomination denominations[], int amount)
    {
        // A zero amount returns null before sorting, so the array is left untouched.
        if (amount == 0)
            return null;
        
        // 按小到大整理面值
        if (denominations.length > 1)
        {
            Denomination temp = null;
            // The exchange sort reorders the caller's array in place, so the caller sees it in
            // ascending order after the call.
            for(int i = 0; i < denominations.length; i++)
            {
                for(int j = i + 1; j < denominations.length; j++)
                {
                    if(denominations[i].value > denominations[j].value)
                    {
                        temp = denominations[j];
                        denominations[j] = denominations[i];
                        denominations[i] = temp;
                    }
                }
            }
        }
        
        java.util.Vector resultVector = new java.util.Vector();
        int val = amount;
        // Works greedily from the largest value down. For example, values {1, 5, 10} and amount 27
        // give 10, 10, 5, 1, 1. A remainder that no value fits takes one more of the smallest.
        for(int i = (denominations.length - 1); i >= 0; i--)
        {
            // The i == 0 condition lets the smallest value run even when it is larger than what is
            // left. With values {5, 10} and amount 12, one 10 leaves 2. At 5 the count is 0 and
            // the remainder stays 2, so one 5 is added, giving 10, 5 for a total of 15.
            if(denominations[i].value <= val || i == 0)
            {
                int count = val / denominations[i].value;
                
                while(count > 0)
                {
                    resultVector.addElement(denominations[i]);
                    count--;
                }
                
                val = val % denominations[i].value;
                
                if( i == 0 && val > 0)
                {
                    resultVector.addElement(denominations[0]);
                }
                
                if(val == 0)
                    break;
                    
            }
        }
      
        // The vector is empty only when nothing was added, such as with an empty array, and then
        // null is returned.
        if(resultVector.size() > 0)
        {
            Denomination results[] = new Denomination[resultVector.size()];
            for(int i = 0; i < resultVector.size(); i++)
            {
                results[i] = (Denomination)resultVector.elementAt(i);
            }
            return results;
        } else
        {
            return null;
        }
    }
    
    /**
     * Replaces each non-overlapping occurrence from left to right. The scan resumes after the
     * inserted text, so that text is never rescanned; for example, replace("aaa", "a", "ba") gives
     * "bababa".
     */
    public static String replace(String original, String oldstr,
        String newstr) {
        int j = 0, i = 0;
        while (j + oldstr.length() <= original.length()) {
            if ((i = original.indexOf(oldstr, j)) == -1) {
                break;
            }
            original = original.substring(0, i) + newstr
                + original.substring(i + oldstr.length(), original.length());
            j = i + newstr.length();
        }
        return original;
    }
}
