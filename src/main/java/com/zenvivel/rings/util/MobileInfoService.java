package com.zenvivel.rings.util;

import com.zenvivel.rings.constant.LingGanData;

import java.io.File;

/**
 * The caller's home area shown on the call screen, looked up in phone_head.txt, which
 * LingGanData.loadPhoneHeader downloads: one "prefix,area" line per number prefix.
 */
public class MobileInfoService {
	/** The area of the longest listed prefix of the number's digits, or "" if none is listed. */
	public static String getPhoneInfo(String number) throws Exception {
		String digits = number == null ? "" : number.replaceAll("[^0-9]", "");
		if (digits.startsWith("86") && digits.length() > 11) {
			digits = digits.substring(2);
		}
		String area = "";
		int longest = 0;
		for (String line : FileHelper.readAsList(new File(LingGanData.dataPath + "phone_head.txt"))) {
			int comma = line.indexOf(',');
			if (comma > longest && digits.startsWith(line.substring(0, comma))) {
				longest = comma;
				area = line.substring(comma + 1).trim();
			}
		}
		return area;
	}
}
