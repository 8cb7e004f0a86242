// Stand-in for the string decoder: it decodes nothing and returns its input unchanged.
package co.ib.ttt;

import android.content.Context;

public class ibdec {
    public static String ibOP2(Context context, String str) {
        return str;
    }
}
