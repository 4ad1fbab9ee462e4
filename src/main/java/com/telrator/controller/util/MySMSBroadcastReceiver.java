/*
 * Acts only on the SMS Retriever action and only when its status is SUCCESS. It then takes the
 * first six-digit number standing alone in the message text and passes it to the listener set by
 * bindListener.
 */
package com.telrator.controller.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives the SMS Retriever broadcast and hands the 6-digit code of the SMS to the bound
 * listener.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * This field is static, so it is shared by every receiver instance the system creates. A later
     * bindListener replaces the earlier listener, and binding null stops delivery.
     */
    private static SmsListener mListener;

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
                String message = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
                // The \b on both sides makes the six digits stand alone. In "Code 123456 ok" it
                // matches 123456, but a seven-digit run such as 1234567 gives no match.
                Matcher matcher = Pattern.compile("\\b\\d{6}\\b").matcher(message);
                // When no code is found or no listener is bound, the SMS is dropped without any
                // other action.
                if (matcher.find() && mListener != null) {
                    mListener.messageReceived(matcher.group());
                }
            }
        }
    }

    public interface SmsListener {
        void messageReceived(String messageText);
    }
}
