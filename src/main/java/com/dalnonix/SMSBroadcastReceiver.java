/*
 * Watches incoming SMS for a verification code and passes it to the registered listener. onReceive
 * checks each message part whose body contains a fixed keyword. It splits the body on spaces and
 * keeps the last token that parses as a number, then hands that code to autoReadOtp. The listener
 * lives in one static slot, so registering replaces the previous listener. verificationCall sends
 * the code with the stored profile fields to the verify endpoint and routes the user by the status
 * it returns.
 */
package com.dalnonix;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.dalnonix.activities.SearchOrBookActivity;
import com.dalnonix.activities.SignUpActivity;
import com.dalnonix.activities.SplashActivity;
import com.dalnonix.retrofit.RestClient;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.CommonUtils;
import com.dalnonix.utils.Data;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    final SmsManager sms = SmsManager.getDefault();
    String msg="";
    /**
     * -1 means no code was found; onReceive delivers a code only when this differs from -1.
     */
    long verificationCode=-1;
    private static InteractionListener listener;
    public static void registerListener(InteractionListener iListener)
    {
        listener = iListener;
    }
    /**
     * The argument is ignored: the slot is cleared whichever listener asks.
     */
    public static void unregisterListener(InteractionListener iListener)
    {
        listener = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                // "pdus" holds one raw PDU per message part, and each part is parsed and checked
                // on its own.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    String phoneNumber = currentMessage.getDisplayOriginatingAddress();
                    String message = currentMessage.getDisplayMessageBody();
                    if(message.contains("Naturals"))
                    {
                        Log.i("SmsReceiver", "senderNum: " + phoneNumber);
                        String text = message;
                        String[] fields = text.split(" ");

                        for (String field : fields) { 
                            try {
                                // The last token that parses wins, and tokens that fail to parse
                                // are skipped. "Code is 4821." splits to "Code", "is", "4821." and
                                // ends with 4821 once the trailing dot is dropped. "Use 4821
                                // within 10 minutes" ends with 10.
                                if(field.contains("."))verificationCode = Long.parseLong(field.substring(0,field.length()-1));
                                else verificationCode = Long.parseLong(field);
                                //this will only work if verification code has digits else try catch handles this
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                    // msg is only logged, and only when no code is delivered.
                    if(verificationCode==-1)msg="Failed verification. Please enter verification code manually.";
                    else {msg="Success! your verification code is:"+String.valueOf(verificationCode);}
                }
            } catch (Exception e) {
                // Any failure, such as a missing "pdus" array, ends the scan. A code parsed before
                // the failure is still delivered below.
                msg="failed verification";
                Log.e("SmsReceiver", "Exception smsReceiver" +e);

            }
        }
        // Without a registered listener, a found code is dropped and the status text is logged
        // instead.
        if(verificationCode!=-1 && listener!=null)
        {
            listener.autoReadOtp(String.valueOf(verificationCode));
        }
        else Log.e("SmsReceiver", msg);
        }

    /**
     * Sends the parsed code with the stored name, gender, device token and "image flag" to the
     * verify endpoint. It uses Data.context cast to Activity, and makes no request when
     * internetCheck reports no connection.
     */
    private void verificationCall() {
        File temp = CommonUtils.getTempImageFile();
        TypedFile image = new TypedFile("image/*", temp);

        if (CommonUtils.internetCheck((Activity)Data.context)) {
            RestClient.get().verifyUserNew(CommonUtils.getSharedPreferencesString(Data.context, "access_token"), String.valueOf(verificationCode),
                    CommonUtils.getSharedPreferencesString(Data.context, "customer_first_name"), CommonUtils.getSharedPreferencesString(Data.context, "customer_last_name"),
                    CommonUtils.getSharedPreferencesString(Data.context, "customer_gender"), 1, CommonUtils.getSharedPreferencesString(Data.context, "device_token"), "0.0","0.0", CommonUtils.getSharedPreferencesInt(Data.context, "image flag"),//image
                    new Callback<SignUpServer>() {
                        @Override
                        public void success(SignUpServer s, Response response) {
                            // The sign-up handler is stopped before any status is examined, so it
                            // stops on every successful response.
                            SignUpActivity.stopHandler();
                            switch (s.getStatus()) {
                                // Status 200 opens SearchOrBookActivity and finishes the current
                                // screen; any exception from either step is ignored.
                                case 200:
                                    try {
                                        Intent in = new Intent(Data.context, SearchOrBookActivity.class);
                                        Data.context.startActivity(in);
                                        ((Activity)Data.context).finish();
                                    }
                                    catch(Exception e)
                                    {
                                    }
                                    break;
                                // Status 204 shows a dialog whose only action is Relaunch. The
                                // neutral click clears the access token and restarts at
                                // SplashActivity with CLEAR_TOP.
                                case 204:
                                    CommonUtils.alertDialogWithButtons(Data.context, "Alert", "Access token is expired. please sign up again.", "", "", "Relaunch",
                                            new CommonUtils.AlertCallBackWithNeutralInterface() {
                                                @Override
                                                public void positiveClick() {

                                                }

                                                @Override
                                                public void negativeClick() {

                                                }

                                                @Override
                                                public void neutralClick() {
                                                    CommonUtils.clearSharedPreferencesString(Data.context, "access_token");
                                                    Intent i = new Intent(Data.context, SplashActivity.class);
                                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    ((Activity) Data.context).overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                                    Data.context.startActivity(i);
                                                   ((Activity)Data.context).finish();
                                                }
                                            });
                                    break;
                                // Any other status shows the message sent by the server.
                                default:
                                    CommonUtils.alertDialog(Data.context, s.getMessage());
                                    break;
                            }
                        }

                        @Override
                        public void failure(RetrofitError error) {
                            CommonUtils.alertDialog(Data.context, "Please Try Again Later.");
                        }
                    });
        }
    }
    /**
     * Implemented by the screen that waits for the code, which gets it as a decimal string.
     */
    public interface InteractionListener {
        public void autoReadOtp(String otp);
    }
}
