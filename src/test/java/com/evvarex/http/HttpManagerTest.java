/*
 * Robolectric tests of HttpManager that send requests to a local port just opened and closed, so
 * every connection is refused. Each test collects answers through the listener passed to the
 * constructor. It then pumps the main looper in 10 ms steps until the expected answers arrive. The
 * tests cover the answer to a refused connection, a retry under setRequstConnection(1), and
 * requests made from a non-main thread.
 */
package com.evvarex.http;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evvarex.http.model.HttpParams;
import com.evvarex.http.model.Request;
import com.evvarex.http.model.RequestParams;
import com.evvarex.http.model.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpManagerTest {

    /** Posts with a parseResponse hook that keeps the response as it is, and waits for the listener. */
    private Response post(String url) throws InterruptedException {
        final Response[] result = new Response[1];
        // The anonymous subclass overrides parseResponse to hand back the response unchanged, so
        // the test asserts on the response as the manager produced it.
        HttpManager manager = new HttpManager((request, response) -> result[0] = response) {
            @Override
            public Response parseResponse(RequestParams params, Response response) {
                return response;
            }
        };
        manager.request("POST", url, new HttpParams().addJsonParam("evn", "en"));
        // Idling the main looper lets posted listener calls run; after 1000 rounds of 10 ms the
        // loop gives up, leaving the result null.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        return result[0];
    }

    private static String closedUrl() throws Exception {
        // Port 0 asks the system for a free port; closing the socket right away leaves nothing
        // listening there, so connections to it are refused.
        ServerSocket socket = new ServerSocket(0);
        int closedPort = socket.getLocalPort();
        socket.close();
        return "http://127.0.0.1:" + closedPort;
    }

    @Test
    public void refusedConnectionGives90006() throws Exception {
        Response response = post(closedUrl() + "/ok");
        // The refused connection must map to code 90006 and this exact error text.
        assertEquals(90006, response.responseCode);
        assertEquals("无法连接到网络，请检查网络设置。", response.error);
        assertTrue(response.isResponseFail());
    }

    /** A retried request runs again with its own params and hook request, and answers once its retries are used up. */
    @Test
    public void retryRunsTheFailedRequestAndAnswersAtTheEnd() throws Exception {
        final List<Request> started = new ArrayList<>();
        final List<Request> answered = new ArrayList<>();
        HttpManager manager = new HttpManager((request, response) -> answered.add(request)) {
            @Override
            public void onPreExecute(Request request) {
                started.add(request);
            }
        };
        // With a retry count of 1, the request starts twice but answers only once, after the
        // second attempt.
        manager.setRequstConnection(1);
        String url = closedUrl() + "/retry";
        manager.request("POST", url, new HttpParams());
        for (int i = 0; i < 1000 && answered.isEmpty(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(1, answered.size());
        assertEquals(url, answered.get(0).requestUrl);
        assertEquals(2, started.size());
        // assertSame shows that both attempts and the answer share one Request object.
        assertSame(answered.get(0), started.get(0));
        assertSame(answered.get(0), started.get(1));
    }

    /** Two requests made on another thread before the main thread starts them each run with their own params. */
    @Test
    public void requestsFromAnotherThreadKeepTheirOwnParams() throws Exception {
        final List<String> answered = new ArrayList<>();
        final HttpManager manager = new HttpManager((request, response) -> answered.add(request.requestUrl)) {
        };
        final String url = closedUrl();
        Thread thread = new Thread(() -> {
            manager.request("POST", url + "/a", new HttpParams());
            manager.request("POST", url + "/b", new HttpParams());
        });
        thread.start();
        // join makes sure both requests exist before the main looper is idled, so both wait in the
        // queue at once.
        thread.join();
        for (int i = 0; i < 1000 && answered.size() < 2; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Comparing sets ignores the order of answers, and each request must answer with its own
        // URL.
        assertEquals(new HashSet<>(Arrays.asList(url + "/a", url + "/b")), new HashSet<>(answered));
    }
}
