package com.VelteVia.DRAMeXchar.utils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 将输入流转成为字符串
 */
public class InputStreamUtils {

    public static String getStrFromStream(InputStream is) {
        if (is == null) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            String strTemp;
            // readLine strips line terminators, so lines are joined without newlines. The stream
            // is not closed here, and a read error gives null, as no stream does.
            while ((strTemp = br.readLine()) != null) {
                sb.append(strTemp);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        String s = sb.toString();
        return s;
    }

    /**
     * inputstream3数据转化成为String
     *
     * @param is
     * @throws IOException
     */
    public static String isToStr(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }

        ByteArrayOutputStream bo = new ByteArrayOutputStream();

        byte[] buff = new byte[1024];
        int len = 0;
        try {
            while ((len = is.read(buff)) != -1) {
                bo.write(buff, 0, len);
            }
        } finally {
            bo.close();
            is.close();
        }
        // Decoding happens only after the whole stream is buffered, so UTF-8 characters split
        // across 1024-byte reads stay intact.
        return new String(bo.toByteArray(), "UTF-8");
    }
}
