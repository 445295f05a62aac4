/*
 * Shows a full-screen splash with no title bar, then opens MainActivity after a delay and
 * finishes. The launch is posted in onResume and removed in onPause, so leaving the screen cancels
 * it and coming back starts a fresh 3000 ms wait.
 */
package volume.booster.lite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

public class SplashActivity extends Activity {

    public boolean isCancelled = false;
    public Handler handler = null;
    public Runnable launchTask = null;
    public int splashDelay = 3000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_layout);

        // Created on the main thread, so launchTask runs there.
        handler = new Handler();
        launchTask = new Runnable() {
            @Override
            public void run() {
                if (!isCancelled) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        };
    }

    /**
     * Left empty, so Back does not close the splash.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPause() {
        splashDelay = 3000;
        handler.removeCallbacks(launchTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        handler.postDelayed(launchTask, splashDelay);
        super.onResume();
    }
}
