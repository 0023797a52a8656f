/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: the sender of each message with
 * any notification title and body, and each new registration token. fetchFirebaseToken can be
 * called without a service instance; it requests the current token asynchronously and logs either
 * the token or a warning.
 */
package org.ixvatec.violinpracticepartner.service;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MessageHandlerService extends FirebaseMessagingService {

    public MessageHandlerService(){
        super();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage){

        // A data-only message has no notification part.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Log.d("FirebaseMessaging", "Firebase message received from " + remoteMessage.getFrom() + (notification == null ? "" :
                ": " + notification.getTitle() + " - " + notification.getBody()));

    }

    public static void fetchFirebaseToken(){

        FirebaseMessaging messaging = FirebaseMessaging.getInstance();

        messaging.getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {

                // Returns before getResult, which throws when the task did not succeed.
                if (!task.isSuccessful()) {
                    Log.w("FirebaseMessaging", "Failed to get Firebase instance ");
                    return;
                }

                String token = task.getResult();

                Log.d("FirebaseMessaging", "Firebase instance token is " + token);

            }
        });

    }

    @Override
    public void onNewToken(String token){

        Log.d("FirebaseMessaging", "New Firebase instance token was received " + token);

    }

}
