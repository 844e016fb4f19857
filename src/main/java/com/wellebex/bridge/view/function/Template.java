package com.wellebex.bridge.view.function;

/**
 * 首页模板：classic经典版，modern新版。名称与服务端下发的模板编码(templateCode)一致。
 */
public enum Template {
	classic(0), modern(1);

	/**
	 * Code used by the FunctionView "template" attribute.
	 */
	final int code;

	Template(int code) {
		this.code = code;
	}

	/**
	 * Returns null for an unknown code.
	 */
	public static Template getTemplate(int code) {
		// Only 0 (classic) and 1 (modern) match. Any other code gives null, which callers must
		// handle.
		for (Template template : Template.values()) {
			if (template.code == code) {
				return template;
			}
		}
		return null;
	}
}
