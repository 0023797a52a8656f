/*
 * Downloads product archives one at a time from a queue and unpacks them into the app's download
 * directory, showing a foreground progress notification. Items arrive through
 * DownloadBinder.enqueue. startNextDownload takes the head of the queue, lets TrackResolver
 * process it and starts a DownloadTask only when files are unavailable, skipping items that are
 * complete. The task fetches the zip with AppId and PlayToken headers, reports percentages,
 * extracts the entries while rejecting any that resolve outside the target folder, and deletes the
 * archive. Its result leads to onDownloadCompleted or onDownloadFailed, which process the track
 * group again, clear currentDownload and move to the next item.
 */
package org.ixvatec.violinpracticepartner.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.ixvatec.violinpracticepartner.activity.YourPiecesActivity;

import config.AppConfig;
import core.AppContainer;

import model.DownloadItem;

import res.Drawables;
import res.Strings;

import app.music.TrackResolver;

public class DownloadService extends Service {

    private DownloadItem currentDownload;
    private DownloadTask downloadTask;
    /**
     * -1 marks that no progress has been shown for the current item; any other value lets
     * updateProgressNotification skip a repeated percentage.
     */
    private int lastProgress = -1;
    private String channelId = "";
    /**
     * First-in, first-out queue: items are appended and taken from index 0.
     */
    private List<DownloadItem> pendingDownloads;
    private TrackResolver trackResolver;

    public class DownloadBinder extends Binder {
        /**
         * Null items are dropped here, so the queue never holds null.
         */
        public void enqueue(DownloadItem item){
            if (item != null){
                DownloadService.this.enqueue(item);
            }
        }
    }

    public DownloadService(){
        pendingDownloads = new ArrayList<>();
        trackResolver = AppContainer.getInstance().getTrackResolver();
    }

    private IBinder createBinder(){
        return new DownloadBinder();
    }

    private void enqueue(DownloadItem item){
        pendingDownloads.add(item);
        startNextDownload();
    }

    private String buildDownloadUrl(String productId){
        return AppConfig.getInstance().getBaseUrl() + "/productdownloads/" + productId;
    }

    private void stopForegroundNotification(){
        stopForeground(true);
    }

    /**
     * Shows the failure notice before clearing currentDownload, because that notice reads the
     * item's title.
     */
    private void onDownloadFailed(){
        lastProgress = -1;
        stopForegroundNotification();
        showFailedNotification();
        trackResolver.processTrackGroup(currentDownload);
        currentDownload = null;
        startNextDownload();
    }

    private void onDownloadCompleted(){
        lastProgress = -1;
        stopForegroundNotification();
        trackResolver.processTrackGroup(currentDownload);
        currentDownload = null;
        startNextDownload();
    }

    private void startNextDownload(){
        // Takes a new item only when no task is running, meaning the task is null or finished, or
        // when there is no current item. Otherwise the item waits until a completion or failure
        // handler calls this again.
        if (isDownloadFinished() || currentDownload == null){

            if (pendingDownloads.size() < 1){
                return;
            }

            currentDownload = pendingDownloads.get(0);
            pendingDownloads.remove(0);

            // The group is processed before hasUnavailableFiles is checked, and processed again
            // when the download ends.
            trackResolver.processTrackGroup(currentDownload);

            if (trackResolver.hasUnavailableFiles(currentDownload)){
                startDownload(currentDownload);
            } else {
                // Items with nothing to fetch are skipped by recursing. Each call removes one
                // item, so the depth is at most the queue length.
                startNextDownload();
            }

        }
    }

    private void showInitialProgress(){
        updateProgressNotification(0);
    }

    private void startDownload(DownloadItem item){
        // A fresh task per item, because an AsyncTask instance can be executed only once.
        downloadTask = new DownloadTask();
        showInitialProgress();
        downloadTask.execute(buildDownloadUrl(item.getProductId()));
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {

        String id = "download_service";
        String channelName = getString(Strings.notification_channel_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(id, channelName, importance);
        String description = getString(Strings.notification_channel_description);
        channel.setDescription(description);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setSound(null, null);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        channelId = id;

    }

    private boolean isDownloadFinished(){
        return downloadTask == null || downloadTask.isFinished();
    }

    private void updateProgressNotification(int currentProgress){

        // Skips rebuilding when the percentage has not changed; -1 always lets the update through.
        // For example, showInitialProgress after a reset shows 0, and a later published 0 is
        // skipped.
        if (lastProgress == currentProgress && lastProgress != -1){
            return;
        }

        lastProgress = currentProgress;

        NotificationCompat.Builder b = new NotificationCompat.Builder( this, channelId );
        b.setSmallIcon(Drawables.notification_icon);
        b.setContentTitle(getString(Strings.download_notification_title));

        Intent notifyIntent = new Intent(this, YourPiecesActivity.class);

        if (currentDownload != null){
            // Below 100 the text shows the title and percentage. At 100 it shows the finishing
            // text while extraction runs, and with no current item it shows the starting text.
            if (currentProgress < 100){
                // Title and percentage
                String progressMessage = getString(Strings.download_progress, currentDownload.getTitle(), currentProgress);
                b.setContentText(progressMessage);
            } else {
                b.setContentText(getString(Strings.download_finishing, currentDownload.getTitle()));
            }
        } else {
            b.setContentText(getString(Strings.download_starting));
        }

        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE );

        b.setContentIntent(notifyPendingIntent);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Id 457 is also the one cancelled by showFailedNotification. On Android R and
                // later the data sync foreground type is declared.
                startForeground(457, b.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(457, b.build());
            }
        } catch (Exception ex){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ex instanceof ForegroundServiceStartNotAllowedException) {
                // A refused foreground start is ignored; the download carries on
            } else {
                Log.e("DownloadService", "Failed to start in the foreground", ex);
            }
        }

    }

    private void showFailedNotification(){
        NotificationCompat.Builder b = new NotificationCompat.Builder( this, channelId );
        b.setSmallIcon(Drawables.notification_icon);
        b.setContentTitle(getString(Strings.download_notification_title));
        b.setAutoCancel(true);

        Intent notifyIntent = new Intent(this, YourPiecesActivity.class);
        if (currentDownload != null){
            String progressMessage = getString(Strings.download_failed_for_piece, currentDownload.getTitle());
            b.setContentText(progressMessage);
        } else {
            b.setContentText(getString(Strings.download_failed));
        }

        notifyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        b.setContentIntent(notifyPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes the progress notification and posts the failure under its own id, 458, which the
        // user can dismiss because of auto-cancel.
        notificationManager.cancel(457);

        notificationManager.notify(458, b.build());
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Set only in handleResult on the main thread, so isDownloadFinished reports false for the
         * whole time the background work runs.
         */
        private boolean finished = false;

        protected String downloadInBackground(String... urls) {
            // Runs on the background thread, while the main thread also reads and writes this
            // field.
            lastProgress = 0;
            if (urls.length < 1){
                return null;
            }
            URL url;
            try {
                url = new URL(urls[0]);
            } catch (MalformedURLException e) {
                Log.e("DownloadTask", "Error creating URL.", e);
                return null;
            }

            try {
                Log.d("DownloadTask", "Opening connection to " + urls[0]);
                URLConnection connection = url.openConnection();
                String instrument = "singing";
                String[] exceptions = new String[]{"cello","flute","saxophone", "singing", "clarinet"};

                List<String> exceptionsList = Arrays.asList(exceptions);

                if (!exceptionsList.contains(instrument)){
                    connection.setRequestProperty("Type", "mp3");
                }

                connection.setRequestProperty("AppId", DownloadService.this.getPackageName());

                // Checked after openConnection but before connect, so without a token no request
                // is sent and the item is treated as failed.
                if (currentDownload == null || currentDownload.getPlayToken() == null){
                    Log.d("DownloadTask", "Returning early because " + (currentDownload == null ?
                            "mCurrentDownload is null" : "mCurrentDownload has no purchase token"));
                    return null;
                }

                connection.setRequestProperty("PlayToken", currentDownload.getPlayToken());

                Log.d("DownloadTask", "Connecting...");

                connection.connect();
                // -1 when the server sends no Content-Length, which suppresses all progress
                // updates below.
                int fileLength = connection.getContentLength();

                Log.d("DownloadTask", "... connected, connection length is " + fileLength + " bytes");

                // download the file
                InputStream input = connection.getInputStream();
                BufferedInputStream bufIn = new BufferedInputStream(input);
                String dir = AppConfig.getInstance().getDownloadDir();

                File targetLocation = new File(dir);
                Log.d("DownloadTask", "Download location is " + targetLocation);
                // mkdirs returns false when the folder already exists; that result is only logged,
                // and a folder that cannot be written shows up as an IOException when the file is
                // opened.
                boolean created = targetLocation.mkdirs();

                boolean exists = targetLocation.isDirectory();
                boolean writeable = exists && targetLocation.canWrite();

                Log.d("DownloadTask", "Location " + (created ? "was created" : "already existed or could not be created")
                        + " and " + (writeable ? "is writeable" : "does not exist or is not writeable"));

                File zipFile = new File(targetLocation, currentDownload.getProductId() + ".zip");

                // Removes any archive left by an earlier attempt before writing a new one.
                boolean deleted = zipFile.delete();

                Log.d("DownloadTask", zipFile.getName() + (deleted ? " was deleted and will be rewritten" : " will be written"));

                OutputStream output = new FileOutputStream(zipFile);

                long total = 0;
                int count;
                byte data[] = new byte[1024];
                int zeroCount = 0;
                Log.d("DownloadTask", "Commencing data read...");

                while ((count = bufIn.read(data)) != -1){

                    total += count;

                    // Percentage is bytes read over Content-Length, when the server gives one. For
                    // example, 512 of 2048 bytes gives 25. total is a long, so multiplying by 100
                    // before dividing keeps integer precision without overflow.
                    if (fileLength > 0){
                        publishProgress((int) (total*100 / fileLength));
                    }
                    output.write(data, 0, count);

                    // A read that returns 0 bytes counts toward the stall limit; a partial archive
                    // left by quitting stays on disk, and null is reported as a failure.
                    if (count == 0){
                        zeroCount++;
                    }
                    // Give up on a stalled stream
                    if (zeroCount == 500){

                        output.close();
                        bufIn.close();
                        input.close();

                        Log.d("DownloadTask", "... but quitting early after encountering " + zeroCount + " zeroes in " + total + " bytes");
                        return null;

                    }
                }

                Log.d("DownloadTask", "... completed read, got " + total + " bytes");

                output.flush();
                output.close();
                bufIn.close();
                input.close();

                Log.d("DownloadTask", "Reading zip...");

                // Extraction starts only after the archive has been fully written and closed.
                ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
                ZipEntry ze;
                int bytesRead;
                byte[] buffer = new byte[2048];
                while ((ze = zis.getNextEntry()) != null){

                    File unzippedFile = new File(targetLocation, ze.getName());
                    String canonicalPath = unzippedFile.getCanonicalPath();
                    String canonicalDir = targetLocation.getCanonicalPath();

                    // Reject entries that would be written outside the target directory
                    if (!canonicalPath.equals(canonicalDir)
                            && !canonicalPath.startsWith(canonicalDir + File.separator)){
                        throw new SecurityException("Zip entry is outside of the target dir: " + ze.getName());
                    }

                    if (!ze.isDirectory()){
                        // Parent folders are created for nested file entries, because directory
                        // entries may be missing or may come after the files inside them.
                        File parentDir = unzippedFile.getParentFile();

                        if (!parentDir.isDirectory()) {
                            if (!parentDir.mkdirs()) {
                                throw new IOException("Failed to create directory " + parentDir);
                            }
                        }

                        Log.d("DownloadTask", "... found entry " + ze.getName());

                        FileOutputStream fout = new FileOutputStream(unzippedFile);
                        BufferedOutputStream bufOut = new BufferedOutputStream(fout, 2048);
                        while ((bytesRead = zis.read(buffer, 0, 2048)) != -1) {
                            bufOut.write(buffer, 0, bytesRead);
                        }
                        bufOut.flush();
                        bufOut.close();

                        Log.d("DownloadTask", "... finished reading entry " + ze.getName());
                        zis.closeEntry();
                        fout.close();

                    } else {
                        if (!unzippedFile.isDirectory()) {
                            if (!unzippedFile.mkdirs()){
                                throw new IOException("Failed to create directory " + unzippedFile);
                            }
                        }
                    }
                }

                zis.close();

                // The archive is deleted only after every entry is extracted; on an exception it
                // stays, along with any files already written.
                zipFile.delete();

                return "done";
            } catch (IOException | SecurityException ex) {
                Log.e("DownloadTask", "Error downloading or unzipping files", ex);
                return null;
            }
        }

        protected void handleResult(String result){
            finished = true;
            // Any result other than "done" counts as failure, including the null returned by each
            // early exit.
            if (result == null || (!result.equals("done"))){
                onDownloadFailed();
            } else {
                onDownloadCompleted();
            }
        }

        public boolean isFinished(){
            return finished;
        }

        protected void updateProgress(Integer... progress) {
            updateProgressNotification(progress[0]);
        }

        /**
         * doInBackground runs off the main thread, while onProgressUpdate and onPostExecute run on
         * it, so the queue handlers they reach run on the main thread.
         */
        @Override
        protected String doInBackground(String... urls){
            return downloadInBackground(urls);
        }

        @Override
        protected void onProgressUpdate(Integer... progress){
            updateProgress(progress);
        }

        @Override
        protected void onPostExecute(String reason) {
            handleResult(reason);
        }

    }

    @Override
    public void onCreate(){

        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but all binders enqueue into this one service's queue.
        return createBinder();
    }

    @Override
    public void onDestroy(){
        stopForegroundNotification();
    }


}
