/*
 * 替身（stand-in）：招商银行一网通支付 SDK（cmb.pb）。真实 SDK 在此不能获得，只留应用调用的成员；
 * 计费替身：它不接手任何支付，付款状态只由服务端查得（未支付）。
 */
package cmb.pb.cmbsafe;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** 安全键盘的后台服务；替身里没有要做的事 */
public class CmbService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
