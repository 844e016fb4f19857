/*
 * 替身（stand-in）：招商银行一网通支付 SDK（cmb.pb）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 计费替身：它不接手任何支付，付款状态只由服务端查得（未支付）。
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    /** 没有银行的安全键盘：不接手任何网址，网页照常加载 */
    public boolean HandleUrlCall(WebView view, String url) {
        return false;
    }
}
