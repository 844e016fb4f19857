/*
 * Unit checks on helpers used by the consultation screens, with no server involved. The upload
 * manager must build a URL with the image's size and lower-cased type, and must return the
 * identical string on a second upload of the same path. A missing file must report failure.
 * `formatDate` must match `SimpleDateFormat` in the default zone and give 0 for unparsable or null
 * input, and the buffer helpers must skip empty parts.
 */
package com.wellebex.onlinetreat;

import com.wellebex.onlinetreatment.a1.interfa.UploadFileListener;
import com.wellebex.onlinetreatment.a1.manager.OnlinetreatUploadFileManager;
import com.wellebex.onlinetreatment.a1.util.OnlinetreatToolsMethod;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;

import static com.wellebex.onlinetreat.OnlinetreatTestSupport.APP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * Rules the consultation screens rest on: uploaded pictures carry their size and type and are not uploaded
 * twice; server times parse to milliseconds (unparsable ones to 0); record lines skip empty parts.
 */
@RunWith(RobolectricTestRunner.class)
public class OnlinetreatRulesTest {

	@Test
	public void uploadAddsImageInfoOnceAndMissingFileFails() throws Exception {
		// The upper-case extension checks that the type is lower-cased, and the 20 written bytes
		// become `size=20` in the URL.
		File photo = File.createTempFile("rash", ".PNG");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[20]);
		}
		// One slot per call; both are read right after the loop, so this relies on `uploadSuccess`
		// running before `uploadFiles` returns.
		final List<Object>[] urls = new List[2];
		for (int i = 0; i < 2; i++) {
			final int call = i;
			OnlinetreatUploadFileManager.getInstance().uploadFiles(Arrays.asList(photo.getPath()), new UploadFileListener() {
				@Override
				public void uploadSuccess(List<Object> fileUrls) {
					urls[call] = fileUrls;
				}

				@Override
				public void uploadFail() {
				}
			});
		}
		String url = (String) urls[0].get(0);
		assertTrue(url, url.startsWith("file://" + photo.getAbsolutePath() + "?w=") && url.endsWith("&size=20&ext=png"));
		// Reference equality shows the second call reused the first URL instead of building a new
		// one.
		assertSame(url, urls[1].get(0));

		final boolean[] failed = new boolean[1];
		// The path points at a file that does not exist in the temp directory, which must reach
		// `uploadFail` synchronously.
		OnlinetreatUploadFileManager.getInstance().uploadFiles(Arrays.asList(new File(photo.getParent(), "none.png").getPath()), new UploadFileListener() {
			@Override
			public void uploadSuccess(List<Object> fileUrls) {
			}

			@Override
			public void uploadFail() {
				failed[0] = true;
			}
		});
		assertTrue(failed[0]);
	}

	@Test
	public void timesAndRecordLines() throws Exception {
		// Parsing with the same pattern in the default time zone gives the expected milliseconds,
		// so zone handling matches `SimpleDateFormat`.
		long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-12-03 11:00:00").getTime();
		assertEquals(time, OnlinetreatToolsMethod.formatDate("2026-12-03 11:00:00", "yyyy-MM-dd HH:mm:ss"));
		assertEquals(0, OnlinetreatToolsMethod.formatDate("12/03", "yyyy-MM-dd HH:mm:ss"));
		assertEquals(0, OnlinetreatToolsMethod.formatDate(null, "yyyy-MM-dd HH:mm:ss"));

		// Starting from null gives a buffer holding the name; adding "" changes nothing, so the
		// next part is joined with a single "，".
		StringBuffer patient = OnlinetreatToolsMethod.addStrToStringBuffer(APP, null, "王小明");
		patient = OnlinetreatToolsMethod.addStrToStringBuffer(APP, patient, "");
		assertEquals("王小明，男", OnlinetreatToolsMethod.addStrToStringBuffer(APP, patient, "男").toString());
		// The labelled overload puts label and value on one line and separates lines with "\n"; a
		// null value with a null buffer yields null rather than an empty buffer.
		StringBuffer info = OnlinetreatToolsMethod.addStrToStringBuffer(null, "医院：", "市第一人民医院");
		assertEquals("医院：市第一人民医院\n日期：2026-12-03", OnlinetreatToolsMethod.addStrToStringBuffer(info, "日期：", "2026-12-03").toString());
		assertNull(OnlinetreatToolsMethod.addStrToStringBuffer(null, "科室：", null));
	}
}
