/*
 * Undoes UTF-8 URL encoding, turning %XX sequences into characters and '+' into spaces.
 */
package com.VelteVia.DRAMeXchar.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class EncodingUtil {

    /**
     * 还原 URL 编码 (UTF-8) 的文字, 例如文章内容
     */
    public static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }
}
