/*
 * A process-wide config built by init from the app's resources and files directory. getInstance
 * returns null until init has run, and each call to init replaces the old instance.
 */
package config;

import android.content.Context;

import java.io.File;

import org.ixvatec.singingpracticepartner.R;

/**
 * Settings the app reads at run time. Set up once at start by init.
 */
public class AppConfig {

    private static AppConfig instance;

    private final String baseUrl;
    private final String downloadDir;

    private AppConfig(Context context){
        baseUrl = context.getString(R.string.download_base_url);
        // Only the path "<filesDir>/downloads" is built here; the directory is not created.
        downloadDir = new File(context.getFilesDir(), "downloads").getPath();
    }

    public static void init(Context context){
        instance = new AppConfig(context);
    }

    public static AppConfig getInstance(){
        return instance;
    }

    public String getBaseUrl(){
        return baseUrl;
    }

    public String getDownloadDir(){
        return downloadDir;
    }
}
