/*
 * Tests NetWorkHelper's three kinds of request against a MockWebServer: the encrypted POST, the
 * plain POST and the plain GET. Each request answers through a NetWorkListener on another thread,
 * so the Answer helper counts down a latch on either callback, and each test waits on that latch
 * before checking. setUp marks the network as connected before every test, and the server is
 * started and shut down around each one.
 */
package com.calbetor.lib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** MockWebServer stands for the game's server. */
@RunWith(RobolectricTestRunner.class)
public class NetWorkHelperTest {
    /**
     * A new server per test instance, so each test gets its own port and its own request queue.
     */
    private final MockWebServer server = new MockWebServer();
    private Application context;

    /** Waits for the one answer that a request hands to its listener. */
    static class Answer implements NetWorkListener {
        /**
         * A count of one: the first callback releases await, and a later callback only overwrites
         * fields.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String result;
        int code;
        String message;

        @Override
        public void onRequestSuccess(String result) {
            this.result = result;
            done.countDown();
        }

        @Override
        public void onRequestFailed(int code, String message) {
            this.code = code;
            this.message = message;
            done.countDown();
        }

        Answer await() throws InterruptedException {
            // Fails the test after 10 seconds instead of hanging when neither callback arrives.
            assertTrue(done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * Shared with ToolsTest. A null active network is the offline state, which makes requests fail
     * with "no network!" and makes Tools.isNetworkAvailable return false.
     */
    static void connect(Context context, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        connect(context, true);
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void encryptedPostAddsDeviceFieldsAndDecodesTheAnswer() throws Exception {
        // The answer body is itself encrypted, so a plain result shows that the helper decoded it
        // with the same key.
        server.enqueue(new MockResponse().setBody(AESCrypto.encode("{\"ok\":1}")));
        Answer answer = new Answer();
        NetWorkHelper.makeHttpPostRequest(context, server.url("/api").toString(), new JSONObject().put("score", 7), answer);

        assertEquals("{\"ok\":1}", answer.await().result);
        RecordedRequest request = server.takeRequest();
        // The v header carries the same 3 as the _cloudApiVersion field checked below.
        assertEquals("3", request.getHeader("v"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The whole body is a single field, params, which holds the encrypted text of the caller's
        // object merged with the device fields.
        assertEquals(1, body.length());
        JSONObject params = new JSONObject(AESCrypto.decode(body.getString("params")));
        assertEquals(7, params.getInt("score"));
        assertEquals(context.getPackageName(), params.getString("packageName"));
        assertEquals("android", params.getString("platform"));
        assertEquals(3, params.getInt("_cloudApiVersion"));
        // The advertising id may have any value except empty.
        assertFalse(params.getString("idfa").isEmpty());
        assertEquals(Tools.getMacAddress(context), params.getString("mac"));
        // The version name and code are those of the package under test.
        assertEquals("1.0", params.getString("versionName"));
        assertEquals(1, params.getInt("versionCode"));
    }

    @Test
    public void encryptedPostReportsServerErrorsEmptyUrlAndNoNetwork() throws Exception {
        // A null params object is accepted, and the request still goes out.
        server.enqueue(new MockResponse().setResponseCode(500));
        Answer failed = new Answer();
        NetWorkHelper.makeHttpPostRequest(context, server.url("/api").toString(), null, failed);
        // A non-2xx status reaches onRequestFailed with the HTTP code itself.
        assertEquals(500, failed.await().code);

        Answer noUrl = new Answer();
        NetWorkHelper.makeHttpPostRequest(context, "", null, noUrl);
        // An empty URL fails locally with -1 and sends nothing.
        assertEquals(-1, noUrl.await().code);

        connect(context, false);
        Answer offline = new Answer();
        NetWorkHelper.makeHttpPostRequest(context, server.url("/api").toString(), null, offline);
        assertEquals("no network!", offline.await().message);
        // Only the 500 request reached the server; the empty-URL request and the offline request
        // never left the device.
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void plainPostSendsTheTextAsGiven() throws Exception {
        server.enqueue(new MockResponse().setBody("saved"));
        Answer answer = new Answer();
        // The text is sent as given, with no params wrapper and no device fields.
        NetWorkHelper.makeHttpPostRequestWithoutEncry(context, server.url("/save").toString(), "{\"a\":1}", answer);

        assertEquals("saved", answer.await().result);
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("{\"a\":1}", request.getBody().readUtf8());

        server.enqueue(new MockResponse().setResponseCode(404));
        Answer missing = new Answer();
        NetWorkHelper.makeHttpPostRequestWithoutEncry(context, server.url("/none").toString(), "{}", missing);
        // A 404 reaches onRequestFailed with the HTTP code, just as on the encrypted path.
        assertEquals(404, missing.await().code);
    }

    @Test
    public void getFetchesTheUrl() throws Exception {
        server.enqueue(new MockResponse().setBody("config"));
        Answer answer = new Answer();
        NetWorkHelper.makeHttpGetRequestWithoutEncry(context, server.url("/cfg?x=1").toString(), answer);

        assertEquals("config", answer.await().result);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        // The query string is sent unchanged with the path.
        assertEquals("/cfg?x=1", request.getPath());
    }
}
