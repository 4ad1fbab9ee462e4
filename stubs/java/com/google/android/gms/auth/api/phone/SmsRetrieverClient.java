// Stands for play-services-auth-api-phone's SmsRetrieverClient: hands the next SMS to the app, or a time-out after five minutes.
package com.google.android.gms.auth.api.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Unlike the real retriever, which passes on only an SMS carrying the app's hash, this one
 * forwards the first SMS of any content, read from the system's SMS_RECEIVED broadcast.
 */
public class SmsRetrieverClient {

    private static final long TIMEOUT_MS = 5 * 60 * 1000;

    private final Context context;

    SmsRetrieverClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> startSmsRetriever() {
        new Retriever().start();
        return Tasks.forResult(null);
    }

    /** Waits for one SMS and sends it on as SMS_RETRIEVED_ACTION to the app alone. */
    private class Retriever extends BroadcastReceiver implements Runnable {

        private final Handler handler = new Handler(Looper.getMainLooper());

        void start() {
            context.registerReceiver(this, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
            handler.postDelayed(this, TIMEOUT_MS);
        }

        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            StringBuilder text = new StringBuilder();
            for (SmsMessage part : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                text.append(part.getMessageBody());
            }
            handler.removeCallbacks(this);
            deliver(Status.RESULT_SUCCESS, text.toString());
        }

        @Override
        public void run() {
            deliver(Status.RESULT_TIMEOUT, null);
        }

        private void deliver(Status status, String message) {
            context.unregisterReceiver(this);
            context.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).setPackage(context.getPackageName())
                    .putExtra(SmsRetriever.EXTRA_STATUS, status).putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, message));
        }
    }
}
