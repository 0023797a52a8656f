/*
 * Robolectric tests for DownloadService. They run a loopback ProductDownloadServer on the port of
 * the configured base URL and serve it zips built in a temporary folder. Items are queued through
 * the DownloadBinder. The AsyncTask work runs inline, and idling the main looper finishes it. The
 * tests then check the extracted files, Track availability and the notifications: 457 is the
 * foreground progress notice and 458 the failure notice.
 */
package org.ixvatec.violinpracticepartner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.model.Track;
import config.AppConfig;
import downloadserver.ProductDownloadServer;
import model.DownloadItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();

    private ProductDownloadServer server;
    private DownloadService service;
    private DownloadService.DownloadBinder binder;
    private File downloadDir;

    @Before
    public void bind() throws IOException {
        // The server takes its port from the same base URL the service downloads from, so the
        // service's requests reach it without further setup.
        int port = URI.create(AppConfig.getInstance().getBaseUrl()).getPort();
        downloadDir = new File(AppConfig.getInstance().getDownloadDir());
        ServiceController<DownloadService> controller = Robolectric.buildService(DownloadService.class).create();
        service = controller.get();
        // The package name is passed as the app id the server expects in the AppId header; any
        // other value would make every download fail with 403.
        server = new ProductDownloadServer(port, serverFolder.getRoot(), service.getPackageName());
        // The download runs where the test can wait for it: on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        binder = (DownloadService.DownloadBinder) service.onBind(new Intent());
    }

    @After
    public void stopServer(){
        server.stop();
    }

    private static Track track(String baseName){
        // The part list makes the service look for files named baseName_soprano.mp3 and
        // baseName_alto.mp3, as the files created in the first test show.
        return new Track(baseName, null, "major", Arrays.asList("soprano", "alto"));
    }

    private static DownloadItem item(String title, String productId, String playToken, Track track){
        DownloadItem item = new DownloadItem(title, productId, playToken);
        item.getChildren().add(track);
        return item;
    }

    private void zip(String productId, String... entries) throws IOException {
        // Each entry is written with its own name as content, in <root>/<productId>.zip, the path
        // the server answers for that product id.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(serverFolder.getRoot(), productId + ".zip")))){
            for (String entry : entries){
                out.putNextEntry(new ZipEntry(entry));
                out.write(entry.getBytes());
                out.closeEntry();
            }
        }
    }

    private Notification notification(int id){
        // Gives null when no notification with that id was posted; the first test uses this to
        // show that no failure was reported.
        return shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    private static String text(Notification notification){
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void skipsItemsThatArePresentAndDownloadsTheRestInOrder() throws IOException {
        downloadDir.mkdirs();
        // Both part files of item one already exist, so it must be skipped. p1 is never zipped and
        // token-1 never registered, so a request for it would fail and post notice 458.
        new File(downloadDir, "one_soprano.mp3").createNewFile();
        new File(downloadDir, "one_alto.mp3").createNewFile();
        zip("p2", "two_soprano.mp3", "two_alto.mp3");
        server.registerPaidToken("token-2");
        Track two = track("two");

        binder.enqueue(item("One", "p1", "token-1", track("one")));
        binder.enqueue(item("Two", "p2", "token-2", two));
        assertEquals(457, shadowOf(service).getLastForegroundNotificationId());
        // Before the looper runs, the foreground notice already shows the second item at 0%, so
        // the item that was present was passed over at once.
        assertEquals("Two: 0%", text(shadowOf(service).getLastForegroundNotification()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new File(downloadDir, "two_soprano.mp3").isFile());
        assertTrue(new File(downloadDir, "two_alto.mp3").isFile());
        // The zip is removed after extraction, which leaves only the part files.
        assertFalse(new File(downloadDir, "p2.zip").exists());
        assertTrue(two.isAvailable());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertNull(notification(458));
    }

    @Test
    public void anItemWithoutPlayTokenFails(){
        // An item with a null play token must end in the failure notice.
        binder.enqueue(item("Unpaid", "p3", null, track("three")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Download of Unpaid failed", text(notification(458)));
    }

    @Test
    public void aRefusedTokenFailsAndTheNextItemStillRuns() throws IOException {
        zip("p4", "four_soprano.mp3", "four_alto.mp3");
        server.registerPaidToken("token-4");
        Track four = track("four");

        // Both items ask for p4 and only the token differs, so the server refuses the first with
        // 403. The second, queued after it, must still download.
        binder.enqueue(item("Refused", "p4", "unknown-token", track("four")));
        binder.enqueue(item("Four", "p4", "token-4", four));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Download of Refused failed", text(notification(458)));
        assertTrue(four.isAvailable());
    }

    @Test
    public void aZipEntryOutsideTheDownloadDirectoryIsRefused() throws IOException {
        // The entry name climbs out of the download directory. Extracting it as given would write
        // five_soprano.mp3 next to that directory, so the test checks that this path stays empty
        // and that the item fails.
        zip("p5", "../five_soprano.mp3");
        server.registerPaidToken("token-5");

        binder.enqueue(item("Five", "p5", "token-5", track("five")));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(downloadDir.getParentFile(), "five_soprano.mp3").exists());
        assertEquals("Download of Five failed", text(notification(458)));
    }
}
