/*
 * Turns text into uppercase, toneless pinyin joined without separators, working one character at a
 * time.
 */
package com.ralvonia.tools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音(大写, 不带声调), 用于按首字母排序和索引; 空白跳过, 非汉字原样保留
 */
public class PinyinUtil {

    public static String getPinyin(String string) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        // A null string throws NullPointerException here.
        for (char c : string.toCharArray()) {
            if (Character.isWhitespace(c)) {
                continue;
            }
            String[] pinyins = null;
            // Only non-ASCII characters are looked up, so ASCII letters and digits pass through
            // unchanged and are not uppercased.
            if (c > 127) {
                try {
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            }
            if (pinyins != null && pinyins.length > 0) {
                // A character with several readings takes the first one returned, which may not
                // fit the word.
                sb.append(pinyins[0]);
            } else {
                // Keeps characters with no reading as they are, e.g. "张 a" becomes "ZHANGa".
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
