/*
 * Robolectric tests that call MessageHandlerService's callbacks directly and compare the last line
 * it logged under the FirebaseMessaging tag.
 */
package org.ixvatec.violinpracticepartner.service;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MessageHandlerServiceTest {

    private final MessageHandlerService service = Robolectric.buildService(MessageHandlerService.class).create().get();

    private static String lastLog(){
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseMessaging");
        // Throws IndexOutOfBoundsException if nothing was logged under the tag.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void logsAReceivedMessage(){
        Bundle data = new Bundle();
        data.putString("from", "12345");
        // With gcm.n.e set, the bundle carries a notification, and its title and body are expected
        // in the log after the sender. Once the flag is removed, only the sender is logged.
        data.putString("gcm.n.e", "1");
        data.putString("gcm.n.title", "New pieces");
        data.putString("gcm.n.body", "Grade 3 is out");

        service.onMessageReceived(new RemoteMessage(data));

        assertEquals("Firebase message received from 12345: New pieces - Grade 3 is out", lastLog());

        data.remove("gcm.n.e");
        service.onMessageReceived(new RemoteMessage(data));

        assertEquals("Firebase message received from 12345", lastLog());
    }

    @Test
    public void logsANewToken(){
        service.onNewToken("token-1");

        assertEquals("New Firebase instance token was received token-1", lastLog());
    }
}
