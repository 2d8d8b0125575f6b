/*
 * Shows either the privacy policy or the terms of use in a WebView, chosen by the "type" argument,
 * with a spinner until loading finishes. It hides the host activity's action bar in onCreate and
 * shows it again in onDestroy.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.victor.loading.rotate.RotateLoading;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;

public class WebViewFragment extends Fragment
{
    private View root;
    private TextView headerText;
    private ImageView backBtn;
    private RotateLoading webpageLoader;
    private WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The cast fails when the host is not a LoggedInActivity; catching it lets the fragment
        // still open there, with the action bar left as it is.
        try
        {
            ((LoggedInActivity) getActivity()).hideActionBar();
        } catch (ClassCastException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_web_view, container, false);
        backBtn = root.findViewById(R.id.back_btn);
        webView = root.findViewById(R.id.web_area);
        headerText = root.findViewById(R.id.web_header_text);
        webpageLoader = root.findViewById(R.id.rotating_loader);
        // The spinner runs until the page reports full progress in the Chrome client below.
        webpageLoader.start();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // JavaScript is off, so the pages render without running scripts.
        webSettings.setJavaScriptEnabled(false);
        // Requires an arguments bundle with a "type" string; any value other than the two handled
        // leaves the page blank and the header unchanged.
        if (getArguments().getString("type").equals("privacy"))
        {
            headerText.setText("TWL");
            webView.loadUrl("http://www.workoutapp.example/privacy-policy.html");
        } else if (getArguments().getString("type").equals("tou"))
        {
            headerText.setText("TWL");
            webView.loadUrl("http://www.workoutapp.example/terms-of-use.html");
        }
        // A plain WebViewClient keeps followed links inside this view instead of passing them to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress)
            {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100)
                {
                    webpageLoader.stop();
                }
            }
        });
        backBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Hands back navigation to the activity's own back handling.
                getActivity().onBackPressed();
            }
        });
        return root;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Same guarded cast as in onCreate, restoring the action bar this fragment hid.
        try
        {
            ((LoggedInActivity) getActivity()).showActionBar();
        } catch (ClassCastException e)
        {
            e.printStackTrace();
        }
    }
}
