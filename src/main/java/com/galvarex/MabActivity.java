package com.galvarex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The game's activity. The native engine runs on the render thread, and Natives and
 * SIFWebDownloader reach the UI through getInstance().
 */
public class MabActivity extends Activity {

    private static MabActivity instance = null;

    /**
     * Set by the engine; Natives.OpenUpgradeURL opens nothing while it is "".
     */
    public static String upgradeURL = "";

    private SIFFacebook facebook = null;
    private HandlerThread renderThread = null;
    private Handler renderHandler = null;
    private LinearLayout loadingWheel = null;
    private TextView loadingText = null;

    public static MabActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        // The engine's GL renderer is not part of the Java side: a plain thread plays its part.
        renderThread = new HandlerThread("Render");
        renderThread.start();
        renderHandler = new Handler(renderThread.getLooper());

        // A spinning wheel with the percent below it, hidden until the engine asks for it.
        loadingWheel = new LinearLayout(this);
        loadingWheel.setOrientation(LinearLayout.VERTICAL);
        loadingWheel.setGravity(Gravity.CENTER);
        loadingWheel.addView(new ProgressBar(this));
        loadingText = new TextView(this);
        loadingWheel.addView(loadingText);
        loadingWheel.setVisibility(View.GONE);
        setContentView(loadingWheel);

        facebook = new SIFFacebook(this, savedInstanceState);
        facebook.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        facebook.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        facebook.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        facebook.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        facebook.onStop();
    }

    @Override
    protected void onDestroy() {
        facebook.onDestroy();
        renderThread.quitSafely();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        facebook.onActivityResult(requestCode, resultCode, data);
    }

    public void quitApp() {
        finish();
    }

    /**
     * Called from the render thread; the views change on the UI thread.
     */
    public void displayLoadingWheel(final boolean show, final float percentComplete) {
        runOnUiThread(new Runnable() {
            public void run() {
                loadingText.setText((int) percentComplete + "%");
                loadingWheel.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void runOnRenderThread(Runnable action) {
        renderHandler.post(action);
    }
}
