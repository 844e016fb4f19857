/*
 * Turns a raw reply string into fields on ResponseEntity. kind, message and time are copied first,
 * so they are readable even when kind marks a failure and parsing stops. On success each data
 * value goes through toData, which leaves it raw, decodes a Bitmap, or binds it to resClass.
 */
package com.wellebex.netbus.v1.parser;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.wellebex.net.param.ResponseEntity;
import com.wellebex.net.parser.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 医院服务端报文解析：{"kind":"0","message":"...","data":对象或列表,"time":"yyyy-MM-dd HH:mm:ss"}，
 * kind为"0"表示成功；data为列表时解析到dataList，否则解析到data；图片类数据为Base64字符串
 */
public class WellebexJsonParser extends JsonParser {

	@Override
	public void parse(ResponseEntity res, Class<?> resClass) throws Exception {
		JSONObject body = JSON.parseObject(res.getResult());
		res.setKind(body.getString("kind"));
		res.setMessage(body.getString("message"));
		res.setTime(body.getString("time"));
		// Comparing the literal first also treats a missing or null kind as failure; data is then
		// never read.
		if (!"0".equals(res.getKind())) {
			res.setNetStatus(ResponseEntity.ResponseStatus.RES_FAIL);
			return;
		}
		Object data = body.get("data");
		// An array fills dataList, with an empty array giving an empty list; an object or single
		// value fills data; a null or absent data leaves both unset but still counts as success.
		if (data instanceof JSONArray) {
			List<Object> dataList = new ArrayList<Object>();
			for (Object item : (JSONArray) data) {
				dataList.add(toData(item, resClass));
			}
			res.setDataList(dataList);
		} else if (data != null) {
			res.setData(toData(data, resClass));
		}
		res.setNetStatus(ResponseEntity.ResponseStatus.RES_SUCCESS);
	}

	private Object toData(Object value, Class<?> resClass) {
		// With no target class, or a null element, the raw fastjson value is kept.
		if (resClass == null || value == null) {
			return value;
		}
		if (resClass == Bitmap.class) {
			byte[] bytes = Base64.decode(value.toString(), Base64.DEFAULT);
			// BitmapFactory returns null when the decoded bytes are not an image, so data may be
			// null on a successful reply.
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		// Round-trips through a JSON string so any fastjson value, object or primitive, binds to
		// resClass; the value true with Boolean.class gives Boolean.TRUE.
		return JSON.parseObject(JSON.toJSONString(value), resClass);
	}
}
