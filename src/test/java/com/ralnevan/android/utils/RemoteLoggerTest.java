/*
 * Tests the remote log path: logs sent through RemoteLogger reach the local platform server with
 * the expected fields, and a log the server did not take stays queued and goes out with the next
 * send. Each test starts the server itself, so the second can first send with none running.
 */
package com.ralnevan.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ralnevan.android.server.PlatformServer;
import com.ralnevan.android.unity3d.RalnevanUnitySDKActivity;
import com.ralnevan.android.unity3d.UnityProxy;

@RunWith(RobolectricTestRunner.class)
public class RemoteLoggerTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        UnityProxy.initialize(Robolectric.buildActivity(RalnevanUnitySDKActivity.class).setup().get());
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private List<JSONObject> awaitLogs(int count) throws InterruptedException {
        // Polls every 100 ms for up to 100 rounds, about 10 seconds, and returns whatever has
        // arrived, so a shortfall shows in the size assertion.
        for (int i = 0; i < 100 && server.getLogs().size() < count; i++) {
            Thread.sleep(100);
        }
        return server.getLogs();
    }

    @Test
    public void logsReachTheServer() throws Exception {
        server = PlatformServer.start();
        long now = System.currentTimeMillis() / 1000;
        RemoteLogger.logOrder("order-1", "purchase", "detail");
        RemoteLogger.log(null, "done");

        List<JSONObject> logs = awaitLogs(2);
        assertEquals(2, logs.size());
        JSONObject first = logs.get(0);
        // With nobody signed in, user_id is expected to be empty.
        assertEquals("", first.getString("user_id"));
        assertEquals("12019550", first.getString("app_id"));
        assertEquals("order-1", first.getString("order_id"));
        assertEquals("purchase", first.getString("stage"));
        assertEquals("detail", first.getString("log_data"));
        assertEquals("native", first.getString("sdk_type"));
        assertEquals(1, first.getInt("log_version"));
        // The timestamp is in seconds and only needs to fall within a minute of the test's clock.
        assertTrue(Math.abs(first.getLong("timestamp") - now) < 60);
        // A null order id and omitted log data are both expected as empty strings.
        assertEquals("", logs.get(1).getString("order_id"));
        assertEquals("done", logs.get(1).getString("stage"));
        assertEquals("", logs.get(1).getString("log_data"));
    }

    @Test
    public void undeliveredLogGoesWithTheNextSender() throws Exception {
        RemoteLogger logger = new RemoteLogger();
        logger.pendingLogs.add(new JSONObject().put("stage", "first"));
        // With no server running the send fails, and the log stays queued.
        new SendTask(logger).run();
        assertEquals(1, logger.pendingLogs.size());
        // A 500 answer returns null and leaves the queue untouched, since LogResponseHandler polls
        // only on a 2xx status.
        assertNull(new LogResponseHandler(logger.pendingLogs).handleResponse(
            new BasicHttpResponse(HttpVersion.HTTP_1_1, 500, "Server Error")));
        assertEquals(1, logger.pendingLogs.size());

        server = PlatformServer.start();
        logger.pendingLogs.add(new JSONObject().put("stage", "second"));
        new SendTask(logger).run();
        // Once the server runs, one send empties the queue and delivers the older log first.
        assertTrue(logger.pendingLogs.isEmpty());
        assertEquals("first", awaitLogs(2).get(0).getString("stage"));
        assertEquals("second", server.getLogs().get(1).getString("stage"));
    }
}
