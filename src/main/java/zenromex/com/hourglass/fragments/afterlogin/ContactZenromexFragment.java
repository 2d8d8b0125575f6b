/*
 * Shows a fixed website in a WebView with a spinning loader and hides the host's action bar while
 * the fragment exists. onCreate hides the bar and onDestroy shows it again, both by casting the
 * host to LoggedInActivity. The loader starts before the page request and stops when
 * WebChromeClient reports 100 percent progress. The on-screen back button goes through the
 * activity's normal back handling.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.victor.loading.rotate.RotateLoading;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;

public class ContactZenromexFragment extends Fragment {

    private WebView onlineStoreWebView;
    private View root;
    private RotateLoading webpageLoader;

    public ContactZenromexFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The activity is already attached in onCreate; it must be a LoggedInActivity, or the cast
        // throws.
        super.onCreate(savedInstanceState);
        ((LoggedInActivity) getActivity()).hideActionBar();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_contact_zenromex, container, false);
        onlineStoreWebView = (WebView) root.findViewById(R.id.store_web_view);
        webpageLoader = (RotateLoading) root.findViewById(R.id.rotating_loader);

        //START LOADER
        webpageLoader.start();

        //LOAD URL
        onlineStoreWebView.loadUrl("http://www.fitness-studio.example/");
        onlineStoreWebView.getSettings().setJavaScriptEnabled(false);
        // A plain WebViewClient keeps links loading inside this WebView instead of handing them to
        // an external browser.
        onlineStoreWebView.setWebViewClient(new WebViewClient());
        onlineStoreWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress runs from 0 to 100, and the loader stops only when it reaches 100.
                if (progress == 100) {
                    webpageLoader.stop();
                }
            }
        });

        //SET BACK BTN LISTENERS
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves like the system back key, which pops this fragment.
                getActivity().onBackPressed();
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        // The action bar returns in onDestroy, not onDestroyView, so it reappears only when the
        // fragment itself is destroyed.
        super.onDestroy();
        ((LoggedInActivity) getActivity()).showActionBar();
    }

}
