package com.dalnonix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalnonix.R;
import com.dalnonix.activities.SplashActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers shared by the screens: the app's preferences, the connection check, alert dialogs,
 * the loading box, and a few image, list and date helpers.
 */
public class CommonUtils {

    /**
     * Every helper here reads and writes this one file. Renaming it makes all stored values, the
     * access token included, read as missing.
     */
    private static final String PREFERENCES = "app_preferences";
    private static final String TAG = "CommonUtils";
    /**
     * The one loading box on screen; a new one replaces it.
     */
    private static ProgressDialog loadingDialog;

    /**
     * Buttons of a two-button dialog.
     */
    public interface AlertCallBackInterface {
        void positiveClick();

        void negativeClick();
    }

    /**
     * Buttons of a dialog with up to three buttons; a button with empty text is not shown.
     */
    public interface AlertCallBackWithNeutralInterface {
        void positiveClick();

        void negativeClick();

        void neutralClick();
    }

    /**
     * The only button of a one-button dialog.
     */
    public interface AlertCallBackInterfaceWithNeutral {
        void neutralClick();
    }

    // ---------------------------------------------------------------- preferences

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveSharedPreferencesString(Context context, String key, String value) {
        // apply() updates memory at once and writes to disk later, so a read right after sees the
        // new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static void saveSharedPreferencesInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void saveSharedPreferencesFloat(Context context, String key, float value) {
        preferences(context).edit().putFloat(key, value).apply();
    }

    /**
     * "" when the key is not stored; a number stored under the key is returned as its text.
     */
    public static String getSharedPreferencesString(Context context, String key) {
        // Reads through getAll, so any stored type comes back as text: an int 5 gives "5" and a
        // float 2.5 gives "2.5".
        Object value = preferences(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * 0 when the key is not stored.
     */
    public static int getSharedPreferencesInt(Context context, String key) {
        try {
            // A value of another type under the key gives 0 instead of throwing. A stored float
            // 2.5 reads as 0 here, not 2.
            return preferences(context).getInt(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    /**
     * 0 when the key is not stored.
     */
    public static float getSharedPreferencesFloat(Context context, String key) {
        try {
            // Likewise, a stored int or string under the key reads as 0.
            return preferences(context).getFloat(key, 0);
        } catch (ClassCastException e) {
            return 0;
        }
    }

    /**
     * Removes the key, so a later read gets "" (or 0).
     */
    public static void clearSharedPreferencesString(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    public static void clearSharedPreferencesKey(Context context, String key) {
        clearSharedPreferencesString(context, key);
    }

    // ---------------------------------------------------------------- connection

    public static boolean internetCheck(Context context) {
        // True means a network link is up, not that the server answers. getActiveNetworkInfo needs
        // the ACCESS_NETWORK_STATE permission.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // ---------------------------------------------------------------- dialogs

    /**
     * A dialog needs a live screen: nothing is shown for a missing or finishing activity.
     */
    private static boolean canShow(Context context) {
        // A non-Activity context passes this check, but the dialogs still need an Activity's
        // window to show.
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    private static AlertDialog.Builder builder(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message);
        // With no title, the dialog has no title row at all.
        if (title != null && !title.isEmpty()) {
            builder.setTitle(title);
        }
        return builder;
    }

    /**
     * A message with an OK button.
     */
    public static void alertDialog(Context context, String message) {
        if (!canShow(context)) {
            return;
        }
        // The listener is null, so OK only closes the dialog.
        builder(context, null, message).setPositiveButton("OK", null).show();
    }

    public static void showAlertDialog(Context context, String message) {
        alertDialog(context, message);
    }

    /**
     * An offer pushed to the app, shown as a message.
     */
    public static void promoDialog(Context context, String message) {
        // A null or empty message shows nothing.
        if (message != null && !message.isEmpty()) {
            alertDialog(context, message);
        }
    }

    /**
     * One button, named buttonText, that calls callback.neutralClick(); it can't be dismissed
     * otherwise.
     */
    public static void showAlertDialogWithCallback(Context context, String message, String buttonText,
                                                   final AlertCallBackInterfaceWithNeutral callback) {
        if (!canShow(context)) {
            return;
        }
        // Not cancelable, so Back and outside taps do nothing. callback must not be null, because
        // it is called unchecked on the tap.
        builder(context, null, message).setCancelable(false)
                .setNeutralButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.neutralClick();
                    }
                }).show();
    }

    /**
     * Positive and negative buttons; it can't be dismissed without picking one.
     */
    public static void alertDialogWithButtons(Context context, String title, String message, String positive,
                                              String negative, AlertCallBackInterface callback) {
        alertDialogWithButtons(context, title, message, positive, negative, callback, false);
    }

    /**
     * Positive and negative buttons; when cancelable, Back or a tap outside closes it with neither.
     */
    public static void alertDialogWithButtons(Context context, String title, String message, String positive,
                                              String negative, final AlertCallBackInterface callback,
                                              boolean cancelable) {
        if (!canShow(context)) {
            return;
        }
        // callback must not be null, because each button calls it unchecked. The dialog closes
        // after the call.
        builder(context, title, message).setCancelable(cancelable)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.positiveClick();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.negativeClick();
                    }
                }).show();
    }

    /**
     * Up to three buttons; those with empty text are left out. It can't be dismissed without
     * pressing one.
     */
    public static void alertDialogWithButtons(Context context, String title, String message, String positive,
                                              String negative, String neutral,
                                              final AlertCallBackWithNeutralInterface callback) {
        if (!canShow(context)) {
            return;
        }
        // If all three texts are empty, no button is added, and since the dialog is not cancelable
        // it then can't be closed.
        AlertDialog.Builder builder = builder(context, title, message).setCancelable(false);
        if (positive != null && !positive.isEmpty()) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.positiveClick();
                }
            });
        }
        if (negative != null && !negative.isEmpty()) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.negativeClick();
                }
            });
        }
        if (neutral != null && !neutral.isEmpty()) {
            builder.setNeutralButton(neutral, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    callback.neutralClick();
                }
            });
        }
        builder.show();
    }

    /**
     * The prompt after sign-up: positive and negative buttons under a message, no title.
     */
    public static void showVarificationDialog(Context context, String positive, String negative, String message,
                                              AlertCallBackInterface callback) {
        alertDialogWithButtons(context, null, message, positive, negative, callback);
    }

    /**
     * The server refused the access token: tells the user, then Relaunch forgets the token and
     * starts again from the splash screen.
     */
    public static void invalidateAccessToken(final Context context, String message) {
        if (message == null || message.isEmpty()) {
            message = "Access token is expired. please sign up again.";
        }
        // Positive and negative are empty, so only Relaunch shows and the two empty callbacks are
        // never called.
        alertDialogWithButtons(context, "Alert", message, "", "", "Relaunch", new AlertCallBackWithNeutralInterface() {
            @Override
            public void positiveClick() {
            }

            @Override
            public void negativeClick() {
            }

            @Override
            public void neutralClick() {
                // Removed first, so anything that reads "access_token" after the restart gets "".
                clearSharedPreferencesString(context, "access_token");
                Intent intent = new Intent(context, SplashActivity.class);
                // If SplashActivity is already in the task, the screens above it are closed.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if (context instanceof Activity) {
                    // Finishing this screen keeps Back from returning to it.
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK; without it, the call throws.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    // ---------------------------------------------------------------- loading box

    public static void loadingBox(Context context) {
        loadingBox(context, "Loading...");
    }

    /**
     * Shows a modal progress box with the message, replacing any box already shown.
     */
    public static void loadingBox(Context context, String message) {
        // Any box already shown is closed first, even when the new one can't be shown.
        loadingBoxStop(context);
        if (!canShow(context)) {
            return;
        }
        loadingDialog = new ProgressDialog(context);
        loadingDialog.setMessage(message);
        // Not cancelable, so only loadingBoxStop closes it. Every path after loadingBox, failures
        // included, must call loadingBoxStop. Like any dialog, this must run on the main thread.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Closes the loading box, if one is shown.
     */
    public static void loadingBoxStop(Context context) {
        // The box is static and shared, so a call from any screen closes it, whichever screen
        // opened it.
        if (loadingDialog != null) {
            try {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (IllegalArgumentException | IllegalStateException e) {
                // its window is already gone with its activity (or with its looper)
                Log.w(TAG, "loading box already detached", e);
            }
            // Cleared even when dismiss failed, so the stale box is not tried again.
            loadingDialog = null;
        }
    }

    // ---------------------------------------------------------------- views

    /**
     * Sizes a list that sits in a scroll view to show all its rows, each heightRes high.
     */
    public static void setListViewHeightBasedOnChildren(Context context, ListView listView, int heightRes) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int rowHeight = context.getResources().getDimensionPixelSize(heightRes);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Every row is taken as heightRes high, with dividers only between rows. For example, 4
        // rows of 48 px, a 2 px divider and padding of 8+8 give 4·48 + 3·2 + 16 = 214 px. Taller
        // rows are cut off.
        params.height = count * rowHeight + Math.max(0, count - 1) * listView.getDividerHeight()
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Sizes an expandable list that sits in a scroll view to show all its groups and the children
     * of the expanded ones. Called when group is clicked, before it toggles: it is counted in the
     * state it is about to take.
     */
    public static void setExpandableListViewHeight(ExpandableListView listView, int group) {
        ExpandableListAdapter adapter = listView.getExpandableListAdapter();
        if (adapter == null) {
            return;
        }
        // Before the first layout the width is 0, so rows are measured unbounded, and wrapping
        // text may then count as one line.
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        int rows = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            // Flips only the clicked group: one expanded now is counted as collapsed, and the
            // other way round.
            boolean expanded = listView.isGroupExpanded(i) != (i == group);
            // No view is passed for reuse, so the adapter makes a fresh view for every row on each
            // call.
            View groupView = adapter.getGroupView(i, expanded, null, listView);
            groupView.measure(widthSpec, heightSpec);
            height += groupView.getMeasuredHeight();
            rows++;
            if (expanded) {
                for (int j = 0; j < adapter.getChildrenCount(i); j++) {
                    View child = adapter.getChildView(i, j, j == adapter.getChildrenCount(i) - 1, null, listView);
                    child.measure(widthSpec, heightSpec);
                    height += child.getMeasuredHeight();
                    rows++;
                }
            }
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider sits between each pair of rows, groups and children alike: 5 rows add 4
        // dividers.
        params.height = height + Math.max(0, rows - 1) * listView.getDividerHeight()
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Marks selected as the chosen one of a pair of tab buttons.
     */
    public static void toggleButtonBackground(Context context, View selected, View other) {
        // Call it with the two views swapped to switch the chosen tab.
        selected.setBackgroundColor(context.getResources().getColor(R.color.color_primary));
        other.setBackgroundColor(context.getResources().getColor(R.color.white));
    }

    // ---------------------------------------------------------------- files and images

    /**
     * The file a picked or taken profile photo is copied into.
     */
    public static File getTempImageFile() {
        // Falls back to the JVM temp dir when Data.context is null. The file name is fixed, so
        // each new photo overwrites the last one.
        File dir = Data.context != null ? Data.context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
        return new File(dir, "temp_profile_image.jpg");
    }

    /**
     * Copies until the input ends. Neither stream is closed or flushed here; the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer)) != -1) {
            output.write(buffer, 0, read);
        }
    }

    /**
     * Decodes the image at path, scaled down by a power of two to no less than the size asked.
     */
    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, 4000×3000 asked as 1000×750 stops at 4 and decodes 1000×750. A requested
        // size of 0 or less keeps 1, which is full size. An unreadable file leaves outWidth at -1,
        // so the loop stops and the final decode returns null.
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Downloads an image; null when it can't be had. Must run off the main thread.
     */
    public static Bitmap getImageBitmap(String url) {
        // On the main thread Android throws NetworkOnMainThreadException, which is not caught
        // here.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting, and each read, waits at most 15 s.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // HTTP codes of 400 and up throw IOException here, which gives null.
            InputStream input = connection.getInputStream();
            try {
                // The result is also null when the bytes are not an image.
                return BitmapFactory.decodeStream(input);
            } finally {
                input.close();
            }
        } catch (IOException e) {
            // MalformedURLException is an IOException, so a badly formed URL also gives null.
            Log.w(TAG, "image not loaded: " + url, e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // From Android 11, another app is visible only if the manifest declares it under
            // <queries>; otherwise this returns false.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- values

    public static boolean validateEmail(String email) {
        // Null gives false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Straight-line distance in metres.
     */
    public static float getDistanceBetweenTwoPoints(double latitude1, double longitude1, double latitude2, double longitude2) {
        float[] results = new float[1];
        // Measured on the WGS84 ellipsoid; one degree of longitude at the equator comes to about
        // 111 km.
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    /**
     * Turns a server time (ISO 8601, UTC when it ends in Z) into local "yyyy-MM-dd HH:mm:ss", the
     * form the screens parse. A value in neither form is returned as it is.
     */
    public static String convertStringToRequiredFormat(String time) {
        if (time == null) {
            return null;
        }
        // Order matters: parse ignores any text after a match, so the plain "T" form would read a
        // time ending in Z as local time. The Z forms must come first.
        String[] patterns = {"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss"};
        for (String pattern : patterns) {
            // A fresh formatter is made each time, because SimpleDateFormat keeps parse state and
            // must not be shared between threads.
            SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
            // Out-of-range fields, such as hour 25, fail instead of rolling over.
            in.setLenient(false);
            // Only the Z forms are read as UTC. The others are taken as device time and come out
            // with the same clock value.
            if (pattern.endsWith("'Z'")) {
                in.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            try {
                Date date = in.parse(time);
                // Output is in the device zone: 10:00:00Z becomes 15:30:00 at UTC+05:30.
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
            } catch (ParseException e) {
                // try the next form
            }
        }
        // Text that matches no form passes through as it came.
        return time;
    }
}
