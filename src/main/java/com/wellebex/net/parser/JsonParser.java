package com.wellebex.net.parser;

import com.wellebex.net.param.ResponseEntity;

/**
 * 响应报文解析器，具体实现类由资源wellebex_app_json_parser指定
 */
public abstract class JsonParser {

	/**
	 * 解析res中的原始报文，填入状态、错误码、提示信息、时间和数据
	 *
	 * @param res      响应实体
	 * @param resClass 数据类型，为null时data保持JSON原值
	 */
	public abstract void parse(ResponseEntity res, Class<?> resClass) throws Exception;
}
