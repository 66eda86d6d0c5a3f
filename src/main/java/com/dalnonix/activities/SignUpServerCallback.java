/*
 * Retrofit callback for a sign-up reply that stores the returned account data in shared
 * preferences and then opens the OTP fragment on the activity. Status 200 saves the token, payment
 * and appointment keys, referral data, radial limit and service places, then starts OTP entry in
 * normal mode. Status 121 saves only the token, payment and appointment keys and starts OTP entry
 * in DND mode. Other statuses show alerts; 1001 also clears the referral field.
 */
package com.dalnonix.activities;

import com.google.gson.Gson;
import com.dalnonix.retrofit.SignUpServer;
import com.dalnonix.utils.CommonUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class SignUpServerCallback implements Callback<SignUpServer> {

    /**
     * Activity whose preferences, dialogs, OTP fragment and referral field this callback uses; the
     * callback itself holds no other state.
     */
    final SignUpActivity activity;

    SignUpServerCallback(final SignUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(SignUpServer signUpServer, Response response) {
        CommonUtils.loadingBoxStop(activity);
        int statusCode = signUpServer.getStatus();
        switch (statusCode) {
            case 200:
                // Every value is read from the first element of the returned data list.
                CommonUtils.saveSharedPreferencesString(activity, "access_token", signUpServer.getData().get(0).getAccessToken());
                CommonUtils.saveSharedPreferencesInt(activity, "Payment", signUpServer.getData().get(0).getIsPaymentPending());
                CommonUtils.saveSharedPreferencesInt(activity, "appointment key", signUpServer.getData().get(0).getAppointmentId());
                // Verification type 0 marks normal OTP delivery; the 121 case stores 1 and opens
                // the OTP fragment in DND mode.
                CommonUtils.saveSharedPreferencesInt(activity, "verification_type", 0);
                CommonUtils.saveSharedPreferencesString(activity, "profile_image", signUpServer.getData().get(0).getProfileImage());
                CommonUtils.saveSharedPreferencesString(activity, "referral_code", signUpServer.getData().get(0).getReferralCode());
                CommonUtils.saveSharedPreferencesString(activity, "referral_amount", signUpServer.getData().get(0).getReferralAmount());
                CommonUtils.saveSharedPreferencesString(activity, "referral_message", signUpServer.getData().get(0).getReferralMessage());
                CommonUtils.saveSharedPreferencesInt(activity, "radial_limit", signUpServer.getData().get(0).getRadialLimit());
                // The stored service places are replaced only when the reply lists at least one
                // place. The city picker reads this JSON back.
                if (signUpServer.getData().get(0).getPlacesInService().size() != 0) {
                    Gson gson = new Gson();
                    String mPla = gson.toJson(signUpServer.getData().get(0).getPlacesInService());
                    CommonUtils.clearSharedPreferencesString(activity, "SERVICE_PLACES");
                    CommonUtils.saveSharedPreferencesString(activity, "SERVICE_PLACES", mPla);
                }
                CommonUtils.loadingBoxStop(activity);
                activity.callOtpFragment(false);
                break;
            // 1002 falls through to default and shows the server's own message.
            case 1002:
            default:
                CommonUtils.alertDialog(activity, signUpServer.getMessage());
                break;
            case 1001:
                CommonUtils.alertDialog(activity, "You are not eligible to sign up using referral code. Please sign up without using referral code.");
                // Clears the referral field on the activity so the user can resubmit without a
                // code.
                activity.editTextReferral.setText("");
                break;
            case 109:
                CommonUtils.alertDialog(activity, "Please Check your phone no. unable to send OTP...");
                break;
            case 121:
                CommonUtils.saveSharedPreferencesString(activity, "access_token", signUpServer.getData().get(0).getAccessToken());
                CommonUtils.saveSharedPreferencesInt(activity, "Payment", signUpServer.getData().get(0).getIsPaymentPending());
                CommonUtils.saveSharedPreferencesInt(activity, "appointment key", signUpServer.getData().get(0).getAppointmentId());
                CommonUtils.saveSharedPreferencesInt(activity, "verification_type", 1);
                activity.callOtpFragment(true);
                break;
        }
    }
    @Override
    public void failure(final RetrofitError error) {
        CommonUtils.loadingBoxStop(activity);
        CommonUtils.alertDialog(activity, "Please Try Again Later.");
    }
}
