// Stand-in for the Facebook Android SDK (com.facebook.share.widget): the share dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.internal.ShareFeedContent;

/**
 * Shares content from an activity: show() starts an ACTION_SEND Intent (text/plain) whose text is
 * the link and whose subject is the link name.
 */
public class ShareDialog {
    private final Activity activity;

    /** Dialog shown from the activity. */
    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Shares the content. */
    public void show(ShareFeedContent content, Mode mode) {
        // The mode is ignored here; the SDK picks a native, web or feed dialog from it.
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, content.getLink())
                .putExtra(Intent.EXTRA_SUBJECT, content.getLinkName());
        activity.startActivity(intent);
    }

    /** How the dialog is shown. */
    public enum Mode {
        AUTOMATIC, NATIVE, WEB, FEED
    }
}
