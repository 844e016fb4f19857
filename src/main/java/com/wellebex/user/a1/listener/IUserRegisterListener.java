package com.wellebex.user.a1.listener;

import android.os.Bundle;

/**
 * 注册、找回密码各步骤完成，进入下一步
 */
public interface IUserRegisterListener {

	/**
	 * @param bundle 传给下一步的数据
	 */
	void onDoRegisterEvent(Bundle bundle);
}
