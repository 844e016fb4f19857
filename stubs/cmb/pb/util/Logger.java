/*
 * 替身（stand-in）：招商银行一网通支付 SDK（cmb.pb）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 计费替身：它不接手任何支付，付款状态只由服务端查得（未支付）。
 */
package cmb.pb.util;

import android.util.Log;

public class Logger {

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
