package com.evvarex.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evvarex.http.model.HttpParams;
import com.evvarex.http.model.RequestParams;
import com.evvarex.http.model.Response;
import com.prinolia.app.bean.VersionInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {
    private HttpServer server;
    private String base;
    private final List<String> parsed = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> reply(ex, "{\"status\":100,\"result\":{\"lastVersionName\":\"2.0\","
                + "\"lastVersion\":20,\"minVersion\":\"1\",\"updateUrl\":\"http://x/a.apk\"},\"error\":\"\"}"));
        server.createContext("/fail", ex -> reply(ex, "{\"status\":203,\"result\":null,\"error\":\"no paper\"}"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static void reply(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        ex.sendResponseHeaders(200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Posts as the app's IBaseApi does (its parseResponse unwraps status/result/error) and waits for the listener. */
    private Response post(String url) throws InterruptedException {
        final Response[] result = new Response[1];
        HttpManager manager = new HttpManager((request, response) -> result[0] = response) {
            @Override
            public Response parseResponse(RequestParams params, Response response) throws JSONException {
                parsed.add(response.responseCode + " " + response.data);
                if (response.data != null) {
                    JSONObject json = new JSONObject(response.data);
                    if (json.getInt("status") == 100) {
                        response.data = json.getString("result");
                    } else {
                        response.responseCode = json.getInt("status");
                        response.error = json.getString("error");
                    }
                }
                return response;
            }
        };
        manager.getHttpConnectionConfig().addHeader("Content-Type", "application/json");
        manager.setParseCls(1, VersionInfo.class);
        manager.request("POST", url, new HttpParams().addJsonParam("evn", "en"));
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    @Test
    public void okReplyIsParsedIntoBean() throws Exception {
        Response response = post(base + "/ok");
        assertTrue(response.isResponseOK());
        VersionInfo info = response.cast(VersionInfo.class);
        assertEquals(20, info.lastVersion);
        assertEquals("http://x/a.apk", info.updateUrl);
    }

    @Test
    public void refusedConnectionGives90006() throws Exception {
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        Response response = post("http://127.0.0.1:" + closedPort + "/ok");
        assertEquals(90006, response.responseCode);
        assertEquals("无法连接到网络，请检查网络设置。", response.error);
        assertTrue(response.isResponseFail());
    }

    @Test
    public void otherStatusReachesParseResponse() throws Exception {
        Response response = post(base + "/fail");
        assertTrue(parsed.get(0).contains("\"status\":203"));
        assertEquals(203, response.responseCode);
        assertEquals("no paper", response.error);
        assertTrue(response.isResponseFail());
    }
}
