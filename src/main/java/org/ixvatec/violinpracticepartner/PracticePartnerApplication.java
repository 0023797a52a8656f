/*
 * Calls AppConfig.init once per process with this Application, so AppConfig.getInstance no longer
 * returns null.
 */
package org.ixvatec.violinpracticepartner;

import android.app.Application;

import config.AppConfig;

/**
 * Sets up the app's configuration before the system creates any screen or service.
 */
public class PracticePartnerApplication extends Application {

    @Override
    public void onCreate(){
        super.onCreate();
        AppConfig.init(this);
    }
}
