/*
 * Stand-in for the native game engine, which is not rebuilt here: the engine's side of
 * SIFWebDownloader's native callbacks, as a Robolectric shadow named in robolectric.properties.
 * Each call is printed and kept, so that the start (Engine) and the tests can read what arrived.
 */
package com.galvarex;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

@Implements(SIFWebDownloader.class)
public class EngineCallbacks {

    /** One callback as the engine received it; data is null but for OnDownloadComplete. */
    public record Arrival(String name, long pointer, byte[] data) {}

    public static final BlockingQueue<Arrival> arrivals = new LinkedBlockingQueue<>();

    @Implementation
    protected static void OnConnectionSuccess(long thiz) {
        arrive(new Arrival("OnConnectionSuccess", thiz, null));
    }

    @Implementation
    protected static void OnDownloadComplete(long thiz, byte[] data) {
        arrive(new Arrival("OnDownloadComplete", thiz, data));
    }

    @Implementation
    protected static void OnDownloadError(long thiz) {
        arrive(new Arrival("OnDownloadError", thiz, null));
    }

    private static void arrive(Arrival arrival) {
        System.out.println("engine <- " + arrival.name() + "(" + arrival.pointer()
                + (arrival.data() == null ? "" : ", " + arrival.data().length + " bytes") + ")");
        arrivals.add(arrival);
    }
}
