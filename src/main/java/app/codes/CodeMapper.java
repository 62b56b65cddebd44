/*
 * Maps raw result and code values to a small fixed set of values, keeping 111 to 113 unchanged.
 */
package app.codes;

public class CodeMapper{
    /**
     * Example: 2 gives 0, 112 gives 112, and any other value, including 0, gives 1.
     */
    public static int normalizeStatus(int result){
        switch(result){
            case 2:
                return 0;
            // 111-113 pass through unchanged
            case 111:
            case 112:
            case 113:
                return result;
            default:
                return 1;                   
        }
    }

    /**
     * Example: 0 and 1 give 2, 5 gives 21, and others such as 2 or 3 give 4.
     */
    public static int normalizeCode(int code){
        switch(code){
            case 0:
            case 1:
                return 2;
            case 5:
                return 21;
            // 111-113 pass through unchanged
            case 111:
            case 112:
            case 113:
                return code;
            default:
                return 4;                 
        }
    }
}
