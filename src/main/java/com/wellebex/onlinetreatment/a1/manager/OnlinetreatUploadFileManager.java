/*
 * Uploads a list of local files and hands the listener one combined list of result values once
 * every file has a result. A per-file key maps files that were already uploaded to their earlier
 * result, so they are not sent again. For images, a successful upload result that is a String gets
 * a query appended with the image's width, height, byte size and extension. Results are collected
 * through countUploadFiles, which fires the success callback only when the list reaches the input
 * size.
 */
package com.wellebex.onlinetreatment.a1.manager;

import android.graphics.drawable.BitmapDrawable;

import com.wellebex.core.app.Ioc;
import com.wellebex.core.util.Handler_Verify;
import com.wellebex.core.util.MD5;
import com.wellebex.multimedia.listener.MutimediaFileUploadListener;
import com.wellebex.multimedia.manager.MultimediaIMManager;
import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述： 需要上传的文件管理
 */
public class OnlinetreatUploadFileManager {

	private static OnlinetreatUploadFileManager uploadFileManager;

	/**
	 * The key is the MD5 of the path, then lastModified, then length, joined with no separators.
	 * Editing the file changes its time or size, so the file gets a new key and is uploaded again.
	 */
	private String fileKeyFormat = "%s%d%d";
	// 保存已经上传成功的文件的url
	private final HashMap<String, Object> uploadedFileUrls = new HashMap<String, Object>();

	public static OnlinetreatUploadFileManager getInstance() {
		if (uploadFileManager == null) {
			synchronized (OnlinetreatUploadFileManager.class) {
				if (uploadFileManager == null) {
					uploadFileManager = new OnlinetreatUploadFileManager();

				}
			}
		}
		return uploadFileManager;

	}

	/**
	 * 上传文件
	 * 
	 * @param picPaths
	 * @param uploadFileListener
	 */
	public void uploadFiles(List<String> picPaths,
			final UploadFileListener uploadFileListener) {

		if (Handler_Verify.isListTNull(picPaths)) {
			uploadFileListener.uploadFail();
			return;
		}

		// The list is filled as results arrive, so its order follows completion order, not the
		// order of picPaths; cached entries are added at once during the loop.
		final List<Object> fileUrls = new ArrayList<Object>();
		final int size = picPaths.size();

		for (int i = 0; i < size; i++) {

			final int index = i;

			final File file = new File(picPaths.get(i));

			final String fileKey = String.format(fileKeyFormat, MD5.Md5(file.getPath()),
					file.lastModified(), file.length());

			Object cachedUrl = uploadedFileUrls.get(fileKey);

			if (cachedUrl != null) {
				countUploadFiles(cachedUrl, fileUrls,
						size, uploadFileListener, index);

			} else {

				MultimediaIMManager.getInstance().upload(file,
						new MutimediaFileUploadListener() {
							// This flag belongs to the callback of a single file, so it stops that
							// one upload from reporting failure twice through onFiled and
							// onException.
							private boolean isAnswerFail;

							@Override
							public void onSuccess(File file, Object arg1) {
								// When the result is not a String or the image can't be read, the
								// raw upload result is cached and reported unchanged.
								Object imageinfo = getImageInfo(file, arg1);
								if (imageinfo == null)
									imageinfo = arg1;
								uploadedFileUrls.put(fileKey, imageinfo);
								countUploadFiles(imageinfo, fileUrls,
										size, uploadFileListener, index);
							}

							@Override
							public void onFiled(File arg0) {
								if (uploadFileListener != null
										&& !isAnswerFail)
									uploadFileListener.uploadFail();
								isAnswerFail = true;
							}

							@Override
							public void onException(File arg0, Throwable arg1) {
								if (uploadFileListener != null
										&& !isAnswerFail)
									uploadFileListener.uploadFail();
								isAnswerFail = true;
							}
						});
			}
		}
	}

	/** 在上传后的url上拼接图片宽高、大小和扩展名 */
	private String getImageInfo(File file, Object arg1) {
		String imageinfo = null;
		if (file != null && arg1 instanceof String) {
			int width = 0;
			int height = 0;
			try {
				BitmapDrawable bitmapDrawable = OnlinetreatToolsMethod
						.getImageDrawable(file.getPath());
				if (bitmapDrawable != null) {
					float f = Ioc
							.getIoc()
							.getApplication()
							.getResources()
							.getDisplayMetrics().density;
					// Intrinsic pixel sizes are divided by screen density to give
					// density-independent values; for example, at density 2.0 an 800x600 image
					// yields w=400 and h=300.
					width = (int) (bitmapDrawable.getIntrinsicWidth() / f);
					height = (int) (bitmapDrawable.getIntrinsicHeight() / f);
					try {
						// The bitmap was only loaded to read its size, so it is recycled right
						// away to free its memory.
						bitmapDrawable.getBitmap().recycle();
					} catch (Throwable throwable) {
						throwable.printStackTrace();
					}
				}
			} catch (Throwable e) {
				Ioc.getIoc().getLogger().e(e);
				// A failure while decoding returns null, and the caller then falls back to the
				// plain upload result.
				return imageinfo;
			}

			String ext = "";
			String fName = file.getName();
			// The extension is the text after the last dot, in lower case, or empty when there is
			// no dot. For example, "Scan.JPG" gives "jpg".
			if (fName.lastIndexOf(".") >= 0)
				ext = fName.substring(fName.lastIndexOf(".") + 1, fName.length())
						.toLowerCase();

			// This produces, for example, url + "?w=400&h=300&size=52311&ext=jpg", where size is
			// the file length in bytes.
			StringBuffer sb = new StringBuffer((String) arg1);

			sb.append("?w=");
			sb.append(String.valueOf(width));
			sb.append("&h=");
			sb.append(String.valueOf(height));
			sb.append("&size=");
			sb.append(String.valueOf(file.length()));
			sb.append("&ext=");
			sb.append(ext);

			imageinfo = sb.toString();
		}
		return imageinfo;
	}

	private void countUploadFiles(Object url, List<Object> fileUrls,
			int size, UploadFileListener listener, int i) {
		if (listener != null) {
			fileUrls.add(url);
			// Success fires exactly when the collected count equals the number of input paths.
			// With a null listener, nothing is collected.
			if (size == fileUrls.size()) {
				listener.uploadSuccess(fileUrls);

			} else if (i == size) {
				listener.uploadFail();
			}

		}
	}

}
