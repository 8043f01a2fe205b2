/*
 * Sends HTTP requests and hands back the response body as a stream, or null when the status is not
 * 200. get puts the map into a query string and post writes it as a form body, both built by
 * spliJintStr; post opens its connection with getPostConnection and passes it to
 * postFromConnection. post4upload instead builds a multipart body and sends it through the Apache
 * client, with one part per file and one per parameter. The returned stream is left open for the
 * caller to read.
 */
package com.VelteVia.DRAMeXchar.utils;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 封装了一些采用HttpURLConnection请求网络的方法
 */
public class HttpUtils {
    /**
     * Milliseconds, so 5 s. get and getPostConnection apply it to both connect and read.
     */
    public static final int TIME_OUT = 5 * 1000;//超时时间

    /**
     * Get请求，获得返回数据
     *
     * @param urlStr  :链接路径
     * @param mapData
     * @return inputstream
     * @throws IOException
     */
    public static InputStream get(String urlStr, HashMap<String, Object> mapData) throws IOException {
        log("get链接到:" + urlStr);
        StringBuilder sb = new StringBuilder(urlStr);
        // A null or empty map leaves the URL as given; urlStr /list with {a=1} becomes /list?a=1.
        if (mapData != null && !mapData.isEmpty()) {
            sb.append("?");
            spliJintStr(mapData, sb);
        }

        URL url = new URL(sb.toString()); // 创建一个URL对象；
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);

        // getResponseCode sends the request and waits for the reply. Only exactly 200 yields a
        // stream, so other success codes such as 204 also return null.
        int responseCode = conn.getResponseCode();
        InputStream inputStream = null;
        if (responseCode == 200) {
            inputStream = conn.getInputStream();
        } else {
            return null;
        }

        return inputStream;
    }

    /**
     * 获得Post连接
     *
     * @param strUrl
     * @return
     * @throws IOException
     */
    public static HttpURLConnection getPostConnection(String strUrl) throws IOException {
        URL url = new URL(strUrl);//实例化对象
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("POST");
        //设置链接的超时时间
        conn.setConnectTimeout(TIME_OUT);
        conn.setReadTimeout(TIME_OUT);
        return conn;
    }

    private static void log(String msg) {
        Log.e("AndroidLib", msg);
    }

    /**
     * Post请求，获得返回数据
     *
     * @param urlStr
     * @param mapData
     * @return
     * @throws java.io.IOException
     */
    public static InputStream post(String urlStr, HashMap<String, Object> mapData) throws IOException {
        log("post链接到:" + urlStr);
        HttpURLConnection connection = getPostConnection(urlStr);//获取一个连接对象
        return postFromConnection(connection, mapData);
    }

    /**
     * 上传文件
     *
     * @param urlStr
     * @param sources
     * @param mapData :参数
     * @return
     * @throws java.io.IOException
     */
    public static InputStream post4upload(String urlStr, ArrayList<String> sources, HashMap<String, Object> mapData) {
        // Files become parts named file0, file1 and so on, in list order, and parameters become
        // text parts with URL-encoded values. Any failure, checked or not, leaves through rethrow,
        // so an IOException reaches callers without being declared.
        try {
            HttpPost httpPost = new HttpPost(urlStr);
            InputStream inputStream = null;
            StringBuilder sb = new StringBuilder();
            MultipartEntity multipartEntity = new MultipartEntity();

            for (int i = 0; i < sources.size(); i++) {
                multipartEntity.addPart("file" + i, new FileBody(new File(sources.get(i))));
                sb.append(sources.get(i) + "\r\n");
            }

            if (mapData != null && !mapData.isEmpty()) {
                Set<Entry<String, Object>> set = mapData.entrySet();
                for (Entry<String, Object> objectEntry : set) {
                    String key = objectEntry.getKey();
                    // A null map value makes toString throw NullPointerException here, whereas
                    // spliJintStr sends an empty string instead.
                    String value = objectEntry.getValue().toString();
                    multipartEntity.addPart(key, new StringBody(URLEncoder.encode(value, "UTF-8")));
                    sb.append("\r\n" + key + ":" + value);
                }
            }
            log("发送到服务器的参数:" + sb.toString() + "======>HttpUtils.java");
            httpPost.setEntity(multipartEntity);

            HttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                inputStream = response.getEntity().getContent();
            } else {
                log("===>HttpUtils.post4upload()" + response.getStatusLine().getStatusCode() + "===>" + response.getStatusLine().getReasonPhrase());
                // On a non-200 reply the client's connections are shut down before returning null.
                // On 200 the client stays open so that the returned content stream can still be
                // read.
                httpClient.getConnectionManager().shutdown();
                return null;
            }

            return inputStream;
        } catch (Throwable e) {
            // The throw on this call tells the compiler that this path never completes normally;
            // rethrow throws e unchanged.
            throw rethrow(e);
        }
    }

    /**
     * Writes the map as a form body before reading the status, and a null map sends the request
     * with no body. Request properties and doOutput can only be set before the connection is made,
     * so the connection passed in must still be unconnected.
     */
    public static InputStream postFromConnection(HttpURLConnection connection, HashMap<String, Object> mapData) throws IOException {
        if (mapData != null) {
            StringBuilder sb = new StringBuilder();
            spliJintStr(mapData, sb);

            //post传递参数
            byte[] b = sb.toString().getBytes();
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Content-Length is the byte count of the built body, so a=1&b=2 gives 7.
            connection.setRequestProperty("Content-Length", b.length + "");
            //将参数放到连接中去
            connection.setDoOutput(true);
            // getOutputStream opens the connection, and setDoOutput(true) has to come first or the
            // call fails.
            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(b, 0, b.length);

            // 刷新并关闭此流,提交
            outputStream.flush();
            outputStream.close();
        }

        InputStream is = null;
        int responseCode = connection.getResponseCode();
        log("===>HttpUtils.postFromConnection()" + responseCode);
        if (responseCode == 200) {
            is = connection.getInputStream();
        } else {
            return null;
        }
        return is;
    }

    /**
     * 讲请求链接的文本数据转变成字符串的参数对
     *
     * @param mapData :参数表
     * @param sb      :容器
     */
    private static void spliJintStr(HashMap<String, Object> mapData, StringBuilder sb) {
        // Appends key=value& for each entry in the map's iteration order, then drops the trailing
        // &. So {a=1, b=x y} gives a=1&b=x+y, in whatever order the map yields. Keys are appended
        // without encoding. An empty map reaches deleteCharAt with nothing appended: on an empty
        // builder this throws, and the catch only prints it.
        try {
            Set<Entry<String, Object>> entrySet = mapData.entrySet();
            for (Entry<String, Object> entry : entrySet) {
                String key = entry.getKey();
                String value = "";
                // A null value is sent as an empty string, so {k=null} gives k=.
                if (entry.getValue() != null) {
                    value = entry.getValue().toString();
                }

                sb.append(key);
                sb.append("=");
                //采用默认的UTF-8编码转码
                sb.append(URLEncoder.encode(value, "UTF-8"));
                sb.append("&");
            }
            sb.deleteCharAt(sb.length() - 1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        log("发送到服务器的参数:" + sb.toString() + "======>HttpUtils.java");
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown as is. T is inferred as
        // RuntimeException at the call site, which is why no throws clause is required there.
        throw (T) thrown;
    }
}
