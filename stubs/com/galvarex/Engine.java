/*
 * Stand-in for the native game engine, which is not rebuilt here: the start. Run it as
 *   mvn -q test -Dtest=Engine -Dcalls="IsTablet;DisplayLoadingWheel true 40;Download http://127.0.0.1:8000/a.txt"
 * It starts the manifest's launcher activity, then makes each call on the render thread, as the
 * engine does through JNI, and prints what came back and what Android then shows. A call is a
 * Natives entry by name with its arguments, "upgradeURL <url>", or "Download <url>".
 */
package com.galvarex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Engine {

    private static long nextPointer = 1;

    @Test
    public void run() throws Exception {
        ActivityController<? extends MabActivity> app = launch();
        MabActivity activity = app.get();
        for (String call : System.getProperty("calls", "").split(";")) {
            if (call.isBlank()) {
                continue;
            }
            System.out.println("> " + call.trim());
            String[] words = call.trim().split("\\s+");
            try {
                if (words[0].equals("upgradeURL")) {
                    MabActivity.upgradeURL = words.length > 1 ? words[1] : "";
                } else if (words[0].equals("Download")) {
                    download(words[1]);
                } else {
                    Object result = call(words[0], Arrays.copyOfRange(words, 1, words.length, Object[].class));
                    System.out.println("returned: " + (result instanceof String[]
                            ? Arrays.toString((String[]) result) : result));
                }
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("started: " + started.getAction() + " " + started.getData());
            }
            System.out.println("loading wheel: " + loadingWheel(activity)
                    + "; finishing: " + activity.isFinishing());
        }
        app.destroy();
    }

    /** Starts the activity that the manifest names as the launcher, as Android does. */
    static ActivityController<? extends MabActivity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends MabActivity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(MabActivity.class);
        return Robolectric.buildActivity(launcher, intent).setup();
    }

    /**
     * Calls a Natives entry on the render thread, as the engine does through JNI; String
     * arguments are converted to the parameter's type. The UI thread then runs what it posted.
     */
    static Object call(String name, Object... args) throws Exception {
        for (Method method : Natives.class.getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                method.setAccessible(true);
                Class<?>[] types = method.getParameterTypes();
                for (int i = 0; i < args.length; i++) {
                    if (args[i] instanceof String && types[i] == boolean.class) {
                        args[i] = Boolean.parseBoolean((String) args[i]);
                    } else if (args[i] instanceof String && types[i] == float.class) {
                        args[i] = Float.parseFloat((String) args[i]);
                    }
                }
                return onRenderThread(() -> {
                    try {
                        return method.invoke(null, args);
                    } catch (InvocationTargetException e) {
                        throw (Exception) e.getCause();
                    }
                });
            }
        }
        throw new NoSuchMethodException("Natives." + name + " with " + args.length + " arguments");
    }

    static Object onRenderThread(Callable<Object> work) throws Exception {
        FutureTask<Object> task = new FutureTask<>(work);
        MabActivity.getInstance().runOnRenderThread(task);
        Object result = task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** Runs the UI thread until the engine receives a callback, or returns null after the wait. */
    static EngineCallbacks.Arrival awaitCallback(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        EngineCallbacks.Arrival arrival = null;
        while (arrival == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            arrival = EngineCallbacks.arrivals.poll(10, TimeUnit.MILLISECONDS);
        }
        return arrival;
    }

    /** Starts a downloader for the pointer on the render thread, as the engine does. */
    static SIFWebDownloader startDownload(long pointer, String url) throws Exception {
        SIFWebDownloader downloader = new SIFWebDownloader(pointer);
        onRenderThread(() -> {
            downloader.Download(url);
            return null;
        });
        return downloader;
    }

    /** A fresh downloader fetches the URL; after its callbacks, or none, it is destroyed. */
    private static void download(String url) throws Exception {
        SIFWebDownloader downloader = startDownload(nextPointer++, url);
        EngineCallbacks.Arrival arrival = awaitCallback(10000);
        if (arrival == null) {
            System.out.println("no callback");
        } else if (arrival.name().equals("OnConnectionSuccess")) {
            awaitCallback(10000);
        }
        onRenderThread(() -> {
            downloader.Destroy();
            return null;
        });
    }

    /** What the loading wheel shows: "hidden", or "shown" with its text. */
    static String loadingWheel(MabActivity activity) {
        ViewGroup wheel = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return wheel.getVisibility() == View.VISIBLE
                ? "shown " + ((TextView) wheel.getChildAt(1)).getText() : "hidden";
    }
}
