/*
 * Tests three groups of helpers. HttpUtils and InputStreamUtils are run against a local echo
 * server. TimeUtils conversions are compared with java.time in the default zone.
 * TextJustification's padding is checked on a TextView. The echo server starts once per class on a
 * free loopback port, and every request in the HTTP test goes to its base URL.
 */
package com.VelteVia.DRAMeXchar.utils;

import android.graphics.Paint;
import android.widget.TextView;

import com.VelteVia.DRAMeXchar.constant.TextJustification;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    static HttpServer echo;
    static String base;

    /** Answers with what it received: method, query, content type, then the body as sent. */
    @BeforeClass
    public static void startEcho() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base after start.
        echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", ex -> {
            byte[] body = ex.getRequestBody().readAllBytes();
            // The first two reply lines are the method with the raw query, then the Content-Type
            // header; a missing query or header appears as the text null, as string concatenation
            // prints it.
            String head = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + "\n"
                    + ex.getRequestHeaders().getFirst("Content-Type") + "\n";
            byte[] out = (head + new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            // The path /missing answers 404 with the same echo body, so the helpers' handling of a
            // non-200 reply can be checked.
            int status = ex.getRequestURI().getPath().equals("/missing") ? 404 : 200;
            // The length is the byte count of the UTF-8 reply, not its character count, since
            // bodies may hold Chinese text.
            ex.sendResponseHeaders(status, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        echo.start();
        base = "http://127.0.0.1:" + echo.getAddress().getPort();
    }

    @AfterClass
    public static void stopEcho() {
        echo.stop(0);
    }

    static HashMap<String, Object> params(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        // Pairs keys and values from one array, so params("a", "1") maps a to "1". An odd count
        // fails on kv[i + 1] with an ArrayIndexOutOfBoundsException.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void httpGetPostAndUploadReachTheServer() throws Exception {
        String got = InputStreamUtils.isToStr(HttpUtils.get(base + "/q", params("name", "张 三")));
        // The space becomes + and each Chinese character becomes its UTF-8 bytes in percent form;
        // a GET sends no Content-Type, hence null.
        assertEquals("GET name=%E5%BC%A0+%E4%B8%89\nnull\n", got);

        String posted = InputStreamUtils.isToStr(HttpUtils.post(base + "/p", params("login", "demo", "Password", "a&b")));
        String[] lines = posted.split("\n");
        assertEquals("POST null", lines[0]);
        assertEquals("application/x-www-form-urlencoded", lines[1]);
        // HashMap order is not fixed, so the form fields are compared as a set; the & inside a
        // value must arrive as %26.
        assertEquals(new HashSet<>(Arrays.asList("login=demo", "Password=a%26b")), new HashSet<>(Arrays.asList(lines[2].split("&"))));

        File file = File.createTempFile("upload", ".txt");
        Files.write(file.toPath(), "第一行\n第二行".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> files = new ArrayList<>(Arrays.asList(file.getPath()));
        String uploaded = InputStreamUtils.isToStr(HttpUtils.post4upload(base + "/u", files, params("note", "a b")));
        // The first file path is sent as the field file0 with its file name. The plain parameter
        // is expected URL-encoded inside the multipart body, so a b arrives as a+b.
        assertTrue(uploaded, uploaded.startsWith("POST null\nmultipart/form-data; boundary="));
        assertTrue(uploaded, uploaded.contains("name=\"file0\"; filename=\"" + file.getName() + "\""));
        assertTrue(uploaded, uploaded.contains("第一行\n第二行"));
        assertTrue(uploaded, uploaded.contains("name=\"note\""));
        assertTrue(uploaded, uploaded.contains("\r\n\r\na+b\r\n"));

        // Line reader: lines joined without their breaks; a non-200 reply gives no stream.
        assertEquals("GET null\nnull\n".replace("\n", ""), InputStreamUtils.getStrFromStream(HttpUtils.get(base + "/q", null)));
        assertNull(HttpUtils.get(base + "/missing", null));
        assertNull(HttpUtils.post(base + "/missing", params("a", "1")));
    }

    @Test
    public void timeFormats() {
        // The expected strings come from java.time in the system zone, so the checks hold in any
        // zone.
        long seconds = 1719541800L;
        String day = DateTimeFormatter.ofPattern("yyyy/MM/dd").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(seconds));
        String minute = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochSecond(seconds));
        assertEquals(day, TimeUtils.parsePHPTimestampStringFormat4yMd(seconds));
        assertEquals(minute, TimeUtils.parsePHPTimestampStringFormat4yMdhm(seconds));
        assertEquals(minute, TimeUtils.parseTimestamp2StringFormat4yMdhm(seconds * 1000));
        // 1719541800 is a whole number of minutes, so the minute string parses back to exactly the
        // same seconds.
        assertEquals(seconds, TimeUtils.parseStringFormeat2Long(minute));
        // 下午 03:30 becomes the 24-hour time 15:30. A date without that pattern gives null, and an
        // unparsable string gives 0 from parseStringFormeat2Long.
        assertEquals("2024/06/28 15:30", TimeUtils.parseStringDate2StringFormat4yMdhm("2024/06/28 下午 03:30:00"));
        assertEquals("2024/06/28", TimeUtils.parseStringDate2StringFormat4yMd("2024/06/28 上午 09:05:00"));
        assertNull(TimeUtils.parseStringDate2StringFormat4yMd("2024-06-28"));
        assertEquals(0, TimeUtils.parseStringFormeat2Long("x"));
    }

    @Test
    public void justifyPadsEachFullLineToTheWidth() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        view.setText("aaaa bbbb cccc dddd eeee");
        Paint paint = view.getPaint();
        float space = paint.measureText(" ");
        // The width leaves 3.5 space widths of slack beyond "aaaa bbbb", so justify has to add
        // spaces to fill a two-word line.
        float width = paint.measureText("aaaa bbbb") + 3.5f * space;
        TextJustification.justify(view, width);
        String text = view.getText().toString();
        // Full lines are "aaaa ... bbbb" and "cccc ... dddd", the last line "eeee" is left as is.
        assertTrue(text, text.startsWith("aaaa "));
        assertEquals(Arrays.asList("aaaa", "bbbb", "cccc", "dddd", "eeee"), Arrays.asList(text.split(" +")));
        for (String line : new String[]{text.substring(0, text.indexOf("bbbb") + 4),
                text.substring(text.indexOf("cccc"), text.indexOf("dddd") + 4)}) {
            assertTrue(text, paint.measureText(line) <= width);
            // Padding uses whole spaces, so some gap can remain; each full line must stay within
            // the width but come closer than two space widths to it.
            assertTrue(text, paint.measureText(line) > width - 2 * space);
        }
        assertTrue(text, text.endsWith(" eeee"));
    }
}
