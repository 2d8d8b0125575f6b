/*
 * Builds a title-less dialog that lists text options as clickable rows, with separator lines
 * between them, and reports which row was tapped. Callers set the header and the option list
 * through the chained setters before calling show. show inflates the layout on first use, fills in
 * the header and adds the rows. A tap closes the dialog and passes the header and the row's text
 * to the callback.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.TextViewMonserrat;

public class OptionDialogHelper extends Dialog implements View.OnClickListener {


    private Context mContext;
    /**
     * Must be set through setContent before show, because setOptionContent and onClick both read
     * it.
     */
    private ArrayList<String> listContentOptions = null;
    private CharSequence headerText = null;

    /**
     * Looked up in onCreate, which the base show runs on first display, so these stay null until
     * then.
     */
    private TextView header = null;
    private LinearLayout contentArea = null;


    /**
     * The callback to get the option selected
     */
    private OptionDialogCallback callback;

    public OptionDialogHelper(Context context, OptionDialogCallback callback) {
        super(context);
        mContext = context;
        this.callback = callback;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.option_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        header = (TextView)findViewById(R.id.option_header);
        contentArea = (LinearLayout)findViewById(R.id.inflation_area);
    }

    public OptionDialogHelper setHeader(CharSequence header) {
        this.headerText = header;
        return this;
    }

    public OptionDialogHelper setContent(ArrayList<String> optionList) {
        this.listContentOptions = optionList;
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show because header and contentArea exist only once onCreate has run.
        header.setText(headerText);
        setOptionContent();
    }

    /**
     * Each option becomes a centered text row of size 15, padded above and below by
     * margin_option_dialog and tagged "TAG_" plus its text. A separator image follows every row
     * except the last, so three options give three rows and two separators.
     */
    public void setOptionContent() {

        for (int i = 0; i < listContentOptions.size(); i++) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            TextViewMonserrat contentTextView = new TextViewMonserrat(mContext);
            contentTextView.setLayoutParams(params);
            contentTextView.setPadding(0, (int) mContext.getResources().getDimension(R.dimen.margin_option_dialog), 0,  (int) mContext.getResources().getDimension(R.dimen.margin_option_dialog));
            contentTextView.setText(listContentOptions.get(i));
            contentTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            contentTextView.setTextSize(15);
            contentTextView.setTextColor(mContext.getResources().getColor(R.color.textColor));
            // The tag is how onClick matches a tapped row back to its option.
            contentTextView.setTag("TAG_" + listContentOptions.get(i));
            contentTextView.setOnClickListener(this);
            contentArea.addView(contentTextView);

            if (i != listContentOptions.size() - 1) {
                ImageView separator = new ImageView(mContext);
                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                separatorParams.gravity = Gravity.CENTER;
                // These margins are raw pixels and are not scaled for screen density.
                separatorParams.leftMargin = 30;
                separatorParams.rightMargin = 30;
                separator.setLayoutParams(separatorParams);
                separator.setImageDrawable(mContext.getResources().getDrawable(R.drawable.seperator));
                separator.setScaleType(ImageView.ScaleType.FIT_XY);
                contentArea.addView(separator);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissed first, so the dialog closes no matter what the callback does.
        dismiss();

        if (listContentOptions != null) {
            for (int i = 0; i < listContentOptions.size(); i++) {
                // Tags are compared ignoring case, and the loop keeps going after a match. Options
                // that are equal, or differ only in case, fire the callback once per match.
                if (v.getTag().toString().equalsIgnoreCase("TAG_" + listContentOptions.get(i))) {
                    callback.selectedOption(headerText, ((TextViewMonserrat)v).getText());
                }
            }
        }
    }
}
