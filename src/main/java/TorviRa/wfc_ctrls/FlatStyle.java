/*
 * Three int style constants; valid accepts exactly 1 through 3 and rejects anything outside that
 * range.
 */
package TorviRa.wfc_ctrls;

public class FlatStyle extends com.ms.wfc.core.Enum {
    public static final int SUPERFLAT = 1;
    public static final int FLAT = 2;
    public static final int STANDARD = 3;


    public static boolean valid(int value) {
        if ((SUPERFLAT <= value && value <= STANDARD)) return true;
        return false;
    }
}
