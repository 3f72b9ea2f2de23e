package com.evvarex.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evvarex.http.model.HttpParams;
import com.evvarex.http.model.RequestParams;
import com.evvarex.http.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    /** Posts with a parseResponse hook that keeps the response as it is, and waits for the listener. */
    private Response post(String url) throws InterruptedException {
        final Response[] result = new Response[1];
        HttpManager manager = new HttpManager((request, response) -> result[0] = response) {
            @Override
            public Response parseResponse(RequestParams params, Response response) {
                return response;
            }
        };
        manager.request("POST", url, new HttpParams().addJsonParam("evn", "en"));
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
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
}
