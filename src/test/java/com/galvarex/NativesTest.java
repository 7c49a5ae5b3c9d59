/*
 * Exercises each Natives entry the way the engine reaches it. Before every test, Engine.launch
 * starts the manifest's launcher activity. Engine.call finds the Natives method by name and
 * argument count, runs it on the activity's render thread, then drains the main looper, so
 * anything posted to the UI thread has taken effect before the assertions. Static state that
 * outlives a test, MabActivity.upgradeURL and the default Locale, is put back afterwards, and the
 * tablet cases choose their screen through Robolectric qualifiers.
 */
package com.galvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;

/** Each Natives entry as the engine calls it, on the render thread of the started app. */
@RunWith(RobolectricTestRunner.class)
public class NativesTest {

    private ActivityController<? extends MabActivity> app;
    private MabActivity activity;

    @Before
    public void start() throws Exception {
        // setup() takes the activity through create, start and resume, so getInstance and the
        // render thread are ready before any call.
        app = Engine.launch();
        activity = app.get();
    }

    @After
    public void stop() {
        // The system-information test destroys the activity itself partway through, so this check
        // keeps teardown from destroying it a second time.
        if (!activity.isDestroyed()) {
            app.destroy();
        }
        // upgradeURL is static and outlives the activity, so a value set by one test would
        // otherwise leak into the next.
        MabActivity.upgradeURL = "";
    }

    @Test
    public void startSetsTheInstanceRunsTheRenderThreadAndCreatesFacebook() throws Exception {
        assertSame(activity, MabActivity.getInstance());
        // Engine.onRenderThread hands back the thread it ran on, which must differ from the test's
        // own thread.
        assertNotSame(Thread.currentThread(), Engine.onRenderThread(() -> Thread.currentThread()));
        // The facebook field is private, so reflection reads it to check that a fresh session is
        // neither authenticated nor holding a token.
        Field field = MabActivity.class.getDeclaredField("facebook");
        field.setAccessible(true);
        SIFFacebook facebook = (SIFFacebook) field.get(activity);
        assertFalse(facebook.IsAuthenticated());
        assertEquals("", facebook.GetAuthenticationToken());
    }

    @Test
    public void systemInformationHashesAndroidIdOrFallsBackToFingerprint() throws Exception {
        // A fixed id is written to the Settings.Secure store, so the hash below can be recomputed
        // independently.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String[] info = (String[]) Engine.call("GetSystemInformation");
        assertEquals(16, info.length);
        assertEquals("1.0", info[8]);
        assertEquals("9774d56d682e549c", info[10]);
        StringBuilder hex = new StringBuilder();
        // Expected value: SHA-1 over the id's ISO-8859-1 bytes, as lowercase hex with two digits
        // per byte, giving 40 characters.
        for (byte b : MessageDigest.getInstance("SHA-1").digest("9774d56d682e549c".getBytes("ISO-8859-1"))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), info[9]);
        assertNull(info[15]);

        // With no id stored, entry 10 becomes null and entry 9 falls back to the trimmed build
        // fingerprint.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        info = (String[]) Engine.call("GetSystemInformation");
        assertNull(info[10]);
        assertEquals(Build.FINGERPRINT.trim(), info[9]);

        // Destroying clears MabActivity's instance, so Engine.call could no longer reach a render
        // thread; the private method is invoked directly on the test thread instead, where entry 8
        // becomes null.
        app.destroy();
        Method beforeActivity = Natives.class.getDeclaredMethod("GetSystemInformation");
        beforeActivity.setAccessible(true);
        info = (String[]) beforeActivity.invoke(null);
        assertNull(info[8]);
        assertEquals(Build.FINGERPRINT.trim(), info[9]);
    }

    @Test
    public void defaultLocaleGivesItsLanguage() throws Exception {
        Locale before = Locale.getDefault();
        // The default Locale is JVM-wide, so the finally block restores it even when the assertion
        // fails.
        Locale.setDefault(Locale.FRANCE);
        try {
            assertEquals("fr", Engine.call("GetDefaultLocale"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void quitFinishesTheActivity() throws Exception {
        Engine.call("QuitApp");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingWheelShowsUpdatesAndHides() throws Exception {
        Engine.call("DisplayLoadingWheel", true, 40f);
        assertEquals("shown 40%", Engine.loadingWheel(activity));
        // The percent is cast to int before display, so 75.5 truncates to "75%" rather than
        // rounding.
        Engine.call("DisplayLoadingWheel", true, 75.5f);
        assertEquals("shown 75%", Engine.loadingWheel(activity));
        Engine.call("DisplayLoadingWheel", false, 100f);
        assertEquals("hidden", Engine.loadingWheel(activity));
    }

    @Test
    public void audioFocusIsGrantedOrRefusedAndGivenBackWithTheSameListener() throws Exception {
        ShadowAudioManager audio = shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE));
        // The shadow grants focus unless told otherwise; setNextFocusRequestResponse makes only
        // the following request fail.
        assertEquals(true, Engine.call("RequestAudioFocus"));
        audio.setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals(false, Engine.call("RequestAudioFocus"));
        Engine.call("AbandonAudioFocus");
        // Abandoning must pass the same listener object that was used to request focus.
        assertSame(audio.getLastAudioFocusRequest().listener, audio.getLastAbandonedAudioFocusListener());
    }

    @Test
    public void openUrlStartsAViewIntent() throws Exception {
        Engine.call("OpenURL", "https://example.org/page");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/page", started.getDataString());
    }

    @Test
    public void upgradeUrlOpensOnlyOnceSet() throws Exception {
        // A new String equal to "" but not the same object, so nothing opens only if emptiness is
        // judged by content, not by reference.
        MabActivity.upgradeURL = new String("");
        Engine.call("OpenUpgradeURL");
        assertNull(shadowOf(activity).getNextStartedActivity());
        MabActivity.upgradeURL = "https://example.org/upgrade";
        Engine.call("OpenUpgradeURL");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.org/upgrade", started.getDataString());
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenAbove120DpiIsATablet() throws Exception {
        // A large screen at Robolectric's default density, which is above ldpi's 120 dpi, counts
        // as a tablet.
        assertEquals(true, Engine.call("IsTablet"));
    }

    @Test
    @Config(qualifiers = "large-ldpi")
    public void largeLowDensityScreenIsNotATablet() throws Exception {
        // The same large size at ldpi density is refused, so size alone does not decide.
        assertEquals(false, Engine.call("IsTablet"));
    }

    @Test
    @Config(qualifiers = "normal")
    public void normalScreenIsNotATablet() throws Exception {
        assertEquals(false, Engine.call("IsTablet"));
    }
}
