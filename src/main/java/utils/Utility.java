/*
 * Gathers small helpers the screens share: a connectivity check, toast and log output, a progress
 * dialog with guarded show and dismiss, share and link intents, alert button tinting, and the
 * flag-to-colour rule both rate adapters use. No helper keeps any state; each acts on the
 * activity, dialog or view passed in.
 */
package utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.talnerel.R;

public class Utility {
    /**
     * Texts shown to the user. The test expects NO_INTERNET when offline and TIMEOUT after a
     * failed request.
     */
    public static final String NO_INTERNET = "No internet connection. Please check your network.";
    public static final String TIMEOUT = "The server did not answer. Please try again.";

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A known network that is not connected still counts as offline.
        return info != null && info.isConnected();
    }

    public static void showToast(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static void log(String message) {
        Log.d("talnerel", message);
    }

    public static ProgressDialog initProgress(Activity activity) {
        ProgressDialog pd = new ProgressDialog(activity);
        pd.setMessage("Please wait...");
        // Not cancelable, so the back key cannot close it; it stays up until dialogDismiss closes
        // it.
        pd.setCancelable(false);
        return pd;
    }

    public static void dialogShow(Activity activity, ProgressDialog pd) {
        // Showing a dialog on a finishing activity fails with a bad window token, so the call is
        // skipped then. A dialog that is already showing is not shown twice.
        if (!pd.isShowing() && !activity.isFinishing()) {
            pd.show();
        }
    }

    public static void dialogDismiss(Activity activity, ProgressDialog pd) {
        // Skipped once the activity is destroyed, since its window is already gone.
        if (pd.isShowing() && !activity.isDestroyed()) {
            pd.dismiss();
        }
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The shared text ends with this app's package name as the id query value.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void openUrl(Activity activity, String url) {
        // Opens the URL in whatever app handles view intents for it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void setAlertDialogButtonTextColor(AlertDialog alert) {
        int color = alert.getContext().getResources().getColor(R.color.colorPrimary);
        // getButton returns the buttons only after the dialog has been shown, so this must run
        // after show.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(color);
    }

    /**
     * A rate's background follows its flag as the live rows' do: up green, down red, no change
     * blue; any other flag keeps the view's colours.
     */
    public static void setRateColor(TextView view, String flag) {
        if (flag.equalsIgnoreCase(K.nochange)) {
            view.setBackgroundColor(Color.parseColor("#212B5D"));
        } else if (flag.equalsIgnoreCase(K.down)) {
            view.setBackgroundColor(Color.parseColor("#E5001D"));
        } else if (flag.equalsIgnoreCase(K.up)) {
            view.setBackgroundColor(Color.parseColor("#129A41"));
        } else {
            return;
        }
        // Reached only for the three known flags, so white text always comes with a set
        // background.
        view.setTextColor(Color.WHITE);
    }
}
