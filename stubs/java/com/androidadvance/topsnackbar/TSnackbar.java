// Stand-in for TSnackbar (com.androidadvance.topsnackbar): a snackbar shown at the top.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * A message bar added at the top of the view's CoordinatorLayout or content frame, removed after
 * its duration; showing one removes the one shown before. Its layout holds the message TextView,
 * whose id is the app's resource id "snackbar_text" (the id the real library's layout merges into
 * the app), and a hidden action Button.
 */
public final class TSnackbar {
    /** Shown until another snackbar replaces it. */
    public static final int LENGTH_INDEFINITE = -2;
    /** Shown for a short time. */
    public static final int LENGTH_SHORT = -1;
    /** Shown for a long time. */
    public static final int LENGTH_LONG = 0;

    private static final int SHORT_DURATION_MS = 1500;
    private static final int LONG_DURATION_MS = 2750;
    private static TSnackbar shown;

    private final ViewGroup parent;
    private final LinearLayout view;
    private final Button actionView;
    private final int duration;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        Context context = parent.getContext();
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setBackgroundColor(0xFF323232);
        int padding = Math.round(14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);

        TextView textView = new TextView(context);
        int textId = context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName());
        textView.setId(textId != 0 ? textId : View.generateViewId());
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        actionView = new Button(context);
        actionView.setVisibility(View.GONE);
        view.addView(actionView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** A snackbar with the text, for the parent found from the view, shown for the duration. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        return new TSnackbar(findSuitableParent(view), text, duration);
    }

    /** Colour of the action's text. */
    public TSnackbar setActionTextColor(int color) {
        actionView.setTextColor(ColorStateList.valueOf(color));
        return this;
    }

    /** The snackbar's layout. */
    public View getView() {
        return view;
    }

    /** Shows the snackbar at the top of its parent. */
    public void show() {
        // Drops the shown snackbar at once and adds this one with no slide-in, unlike the library,
        // which animates the bar in and out.
        if (shown != null) {
            shown.dismiss();
        }
        ViewGroup.LayoutParams params;
        if (parent instanceof CoordinatorLayout) {
            CoordinatorLayout.LayoutParams coordinatorParams = new CoordinatorLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            coordinatorParams.gravity = Gravity.TOP;
            params = coordinatorParams;
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        }
        parent.addView(view, params);
        shown = this;
        if (duration != LENGTH_INDEFINITE) {
            handler.postDelayed(dismissRunnable, duration == LENGTH_LONG ? LONG_DURATION_MS : SHORT_DURATION_MS);
        }
    }

    private void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        parent.removeView(view);
        if (shown == this) {
            shown = null;
        }
    }

    private static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        View current = view;
        while (current != null) {
            if (current instanceof CoordinatorLayout) {
                return (ViewGroup) current;
            }
            if (current instanceof FrameLayout) {
                if (current.getId() == android.R.id.content) {
                    return (ViewGroup) current;
                }
                fallback = (ViewGroup) current;
            }
            ViewParent next = current.getParent();
            current = next instanceof View ? (View) next : null;
        }
        if (fallback == null && view instanceof ViewGroup) {
            fallback = (ViewGroup) view;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view");
        }
        return fallback;
    }
}
