/*
 * Shows the splash layout and, once the activity has stayed in the foreground for one second,
 * opens MainActivity and finishes itself. The timer is posted in onResume and removed in onPause,
 * so leaving early restarts the full delay on return. onCreate must run before either, because it
 * creates the Handler they share.
 */
package org.ixvatec.violinpracticepartner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import res.Layouts;

public class SplashActivity extends AppCompatActivity {

    private Handler handler;
    private Runnable splashRunnable;

    public SplashActivity(){
        // Built once so the same Runnable instance is both posted and removed, since
        // removeCallbacks matches by reference.
        splashRunnable = () -> {
            onSplashTimeout();
        };
    }

    private void startMainActivity(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_splash);
        handler = new Handler();
    }

    @Override
    protected void onPause(){
        super.onPause();
        cancelSplashTimer();
    }

    @Override
    protected void onResume(){
        super.onResume();
        scheduleSplashTimer();
    }

    private void cancelSplashTimer(){
        handler.removeCallbacks(splashRunnable);
    }

    private void onSplashTimeout(){
        startMainActivity();
    }

    private void scheduleSplashTimer(){
        handler.postDelayed(splashRunnable, 1000);
    }
    
}
