/*
 * Checks on a background thread whether the store page lists a newer app version than the
 * installed one. If it does, it shows a dialog that cannot be cancelled, offering to open that
 * page. doInBackground scrapes the version text with Jsoup, and onPostExecute compares it with the
 * installed versionName through compareVersionNames. showNewVersionDialog is called only when that
 * result is 1. A failed fetch, a missing match or a non-numeric version text skips the dialog.
 */
package zenromex.com.hourglass.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import zenromex.com.hourglass.R;

/**
 * Start it with execute(). mContext must be able to host a dialog, such as an Activity, because
 * showNewVersionDialog builds one from it.
 */
public class GetVersionCode extends AsyncTask<Void, String, String> {

    Context mContext;
    AlertDialog alertDialog = null;

    public GetVersionCode(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(Void... voids) {

        String newVersion = null;
        try {
            // The 30000 ms timeout bounds the fetch. Any exception, including get(0) throwing when
            // no "Current Version" text is found, returns null.
            Document document = Jsoup.connect(AppConstant.APPSTOREURL).timeout(30000)
                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                    .referrer("http://www.google.com").get();
            // The version text sits in the first span of the parent of the "Current Version" label
            newVersion = document.body().getElementsContainingOwnText("Current Version").parents().get(0)
                    .getElementsByTag("span").get(0).text();
            return newVersion;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(String onlineVersion) {
        super.onPostExecute(onlineVersion);
        // Null or empty means the fetch failed, so no comparison is made.
        if (!TextUtils.isEmpty(onlineVersion)) {
            try {
                // Argument order matters: 1 means the store version is greater. For example, "2.1"
                // against installed "2.0.5" ties at the first part, then 1 beats 0, giving 1.
                if (compareVersionNames(onlineVersion, getCurrentVersion()) == 1) {
                    Log.e("current_version", "online_version" + onlineVersion);
                    showNewVersionDialog();
                }
            } catch (NumberFormatException e) {
                // A version text that is not numeric skips the check.
            }
        }
        if (AppConstant.debug)
            Log.d("update", "Current version " + getCurrentVersion() + ", playstore version " + onlineVersion);
    }

    /**
     * Returns 1, 0 or -1 by comparing numeric dot-separated parts from left to right, so "1.10" is
     * greater than "1.9"; non-numeric parts throw NumberFormatException, which onPostExecute
     * catches to skip the check.
     */
    public int compareVersionNames(String oldVersionName, String newVersionName) {
        int res = 0;

        String[] oldNumbers = oldVersionName.split("\\.");
        String[] newNumbers = newVersionName.split("\\.");

        // To avoid IndexOutOfBounds
        int maxIndex = Math.min(oldNumbers.length, newNumbers.length);

        // Example: "2.0.1" against "2.0" matches on both shared parts, then the longer one wins,
        // giving 1. By the same rule, "2.0" against "2.0.0" gives -1.
        for (int i = 0; i < maxIndex; i++) {
            int oldVersionPart = Integer.valueOf(oldNumbers[i]);
            int newVersionPart = Integer.valueOf(newNumbers[i]);

            if (oldVersionPart < newVersionPart) {
                res = -1;
                break;
            } else if (oldVersionPart > newVersionPart) {
                res = 1;
                break;
            }
        }

        // If versions are the same so far, but they have different length...
        if (res == 0 && oldNumbers.length != newNumbers.length) {
            res = (oldNumbers.length > newNumbers.length) ? 1 : -1;
        }

        return res;
    }

    /**
     * Returns "" when the package is not found. split then yields [""], and Integer.valueOf("")
     * throws NumberFormatException, which skips the check.
     */
    private String getCurrentVersion() {
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String currentVersion = pInfo.versionName;
            Log.e("current_version", currentVersion);
            return currentVersion;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }

    }

    private void showNewVersionDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.new_version_update_txt);
            // Not cancelable, so only the two buttons can close the dialog.
            builder.setCancelable(false);

            builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                    // Opens AppConstant.APPSTOREURL with ACTION_VIEW, leaving the system to choose
                    // a handler.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW)
                            .setData(Uri.parse(AppConstant.APPSTOREURL)));
                }
            });
            builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertDialog.dismiss();
                }
            });

            // alertDialog is assigned before show, so the button handlers that dismiss it find it
            // set. Any exception while building or showing is swallowed, and then no dialog
            // appears.
            alertDialog = builder.create();
            alertDialog.show();
        }catch (Exception e){

        }
    }
}
