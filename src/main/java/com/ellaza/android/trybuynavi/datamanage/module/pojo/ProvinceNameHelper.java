/*
 * Shortens province names for display. A name longer than two characters is cut to its first two,
 * or to three for two named provinces, unless it contains one of three keywords.
 */
package com.ellaza.android.trybuynavi.datamanage.module.pojo;

/**
 * 省名的帮助类
 */
public class ProvinceNameHelper {
	/**
	 * getSimpleName:(获取简短的省名). <br/>
	 * 省名最多取3个字,含"语音"、"电子"、"基础"的名称原样返回
	 * 
	 * @param proName
	 * @return
	 */
	public static String getSimpleName(String proName) {

		String result = "";
		if (proName == null || "".equals(proName)) {
			return result;
		}
		if (proName.length() > 2) {
			if (proName.indexOf("语音") != -1) {
				return proName;
			}
			if (proName.indexOf("电子") != -1) {
				return proName;
			}

			if (proName.indexOf("基础") != -1) {
				return proName;
			}

			// For example, 黑龙江省 has length 4, contains none of the keywords and does contain 黑龙江,
			// so len becomes 3 and the result is 黑龙江. Names of two characters or fewer are
			// returned whole.
			int len = 2;
			if (proName.indexOf("黑龙江") != -1 || proName.indexOf("内蒙古") != -1) {
				len = 3;
			}
			result = proName.substring(0, len);

		} else {
			result = proName;
		}
		return result;
	}
}
