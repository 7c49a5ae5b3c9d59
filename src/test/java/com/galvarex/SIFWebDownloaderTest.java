/*
 * Runs SIFWebDownloader against a local HTTP server and reads the engine callbacks that
 * EngineCallbacks records in its static queue. Each test starts downloads on the render thread
 * through Engine, then Engine.awaitCallback drains the main looper while polling the queue, so
 * callbacks arrive in order and a null result means nothing came within the wait. The server
 * answers every path with BODY, except /missing, which gets a 404, and /slow, which holds its
 * reply until the test releases a latch.
 */
package com.galvarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Downloads as the engine runs them, against a local server on an ephemeral port. */
@RunWith(RobolectricTestRunner.class)
public class SIFWebDownloaderTest {

    /**
     * Includes a zero byte, 0xff and a newline, so the array comparison shows the body arrives as
     * raw bytes with nothing decoded or trimmed.
     */
    private static final byte[] BODY = {'h', 'i', 0, (byte) 0xff, '\n'};

    private ActivityController<? extends MabActivity> app;
    private HttpServer server;
    private String base;
    /**
     * Counted down when the server receives /slow, letting a test act while the request is in
     * flight.
     */
    private final CountDownLatch requested = new CountDownLatch(1);
    /**
     * Holds the /slow reply until counted down, for at most 10 seconds.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void start() throws Exception {
        // The queue is static, so callbacks left over from an earlier test would otherwise be read
        // as this test's.
        EngineCallbacks.arrivals.clear();
        // Port 0 lets the system pick a free port, which is read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().equals("/slow")) {
                requested.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            boolean found = !exchange.getRequestURI().getPath().equals("/missing");
            // A length of -1 tells the HttpServer that no body follows, so a 404 carries no data.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? BODY.length : -1);
            if (found) {
                exchange.getResponseBody().write(BODY);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        app = Engine.launch();
    }

    @After
    public void stop() {
        // Releases a handler still waiting on /slow, so stopping the server does not leave it
        // blocked for up to 10 seconds.
        release.countDown();
        server.stop(0);
        app.destroy();
    }

    /**
     * Waits up to 10 seconds for the next callback and asserts both its name and the pointer it
     * was issued for.
     */
    private static EngineCallbacks.Arrival expect(String name, long pointer) throws Exception {
        EngineCallbacks.Arrival arrival = Engine.awaitCallback(10000);
        assertEquals(name, arrival.name());
        assertEquals(pointer, arrival.pointer());
        return arrival;
    }

    @Test
    public void bodyArrivesAfterConnectionSuccess() throws Exception {
        Engine.startDownload(7, base + "/file");
        expect("OnConnectionSuccess", 7);
        assertArrayEquals(BODY, expect("OnDownloadComplete", 7).data());
    }

    @Test
    public void twoCallsBeforeTheUiThreadRunsGiveTwoDownloads() throws Exception {
        SIFWebDownloader downloader = new SIFWebDownloader(11);
        // Both Download calls run in one render-thread task, before the main looper is drained,
        // and each must still produce its own success and completion.
        Engine.onRenderThread(() -> {
            downloader.Download(base + "/file");
            downloader.Download(base + "/other");
            return null;
        });
        for (int i = 0; i < 2; i++) {
            expect("OnConnectionSuccess", 11);
            assertArrayEquals(BODY, expect("OnDownloadComplete", 11).data());
        }
    }

    @Test
    public void httpErrorGivesDownloadErrorAndNoData() throws Exception {
        Engine.startDownload(8, base + "/missing");
        expect("OnDownloadError", 8);
        // After the error, a further 500 ms passes with no callback, so no OnDownloadComplete
        // follows.
        assertNull(Engine.awaitCallback(500));
    }

    @Test
    public void malformedUrlGivesNothing() throws Exception {
        Engine.startDownload(9, "not a url");
        // An unparseable URL yields no callback at all, not even an error.
        assertNull(Engine.awaitCallback(500));
    }

    @Test
    public void destroyBeforeTheResponseStopsEveryCallback() throws Exception {
        SIFWebDownloader downloader = Engine.startDownload(10, base + "/slow");
        // Destroy happens only after the server has the request, so it lands between the
        // connection and the response.
        assertTrue(requested.await(10, TimeUnit.SECONDS));
        Engine.onRenderThread(() -> {
            downloader.Destroy();
            return null;
        });
        release.countDown();
        // Once the reply is released, one second passes with no callback arriving for the
        // destroyed downloader.
        assertNull(Engine.awaitCallback(1000));
    }
}
