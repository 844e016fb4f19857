package com.wellebex.onlinetreatment.a1.interfa;

import java.util.List;

/**
 * 文件上传结果监听
 */
public interface UploadFileListener {

	/**
	 * 全部上传成功
	 * @param fileUrls 上传后的地址
	 */
	void uploadSuccess(List<Object> fileUrls);

	/**
	 * 上传失败
	 */
	void uploadFail();
}
