/*
 * Static helpers with no shared state: a connectivity check that also decides whether progress is
 * recorded, a share chooser, a store link with a web fallback, and the ads start, each taking the
 * calling activity or context.
 */
package obvilix.c.learn.learnc;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.gms.ads.MobileAds;

/**
 * Helpers shared by the home and lesson screens: network state, share, rate and the ads start.
 */
public class AppHelper {

    /**
     * True only when there is an active network and it reports connected; with no active network
     * getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /** A chapter is recorded as started only while the network is available. */
    public static boolean canTrackProgress(Context context) {
        return isNetworkAvailable(context);
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        // The shared text is share_text, a space, and the store web page for this package, so it
        // ends in details?id= followed by the package name.
        share.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_text)
                + " http://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.app_name)));
    }

    /** Opens the store listing, or its web page when no store app takes the market link. */
    public static void rateApp(Activity activity) {
        String details = "details?id=" + activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details)));
        }
        catch (ActivityNotFoundException e){
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/" + details)));
        }
    }

    public static void init(Activity activity) {
        MobileAds.initialize(activity);
    }
}
