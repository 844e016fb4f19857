/*
 * 替身（stand-in）：招商银行一网通支付 SDK（cmb.pb）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 计费替身：它不接手任何支付，付款状态只由服务端查得（未支付）。
 */
package cmb.pb.util;

import android.content.Context;

public class ResourceUtil {

    /** 按类型与名字在应用包里查资源号，找不到时为 0 */
    public static int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
