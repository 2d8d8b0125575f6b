/*
 * Shows a product page in a WebView with a spinner until loading finishes, and hides the host's
 * action bar for the fragment's lifetime.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.victor.loading.rotate.RotateLoading;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;

public class OnlineStoreFragment extends Fragment {

    private View root;
    private WebView onlineStoreWebView;
    private RotateLoading webpageLoader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Hides the host's action bar as soon as the fragment is created. onDestroy shows it
        // again, so the two calls must stay paired.
        super.onCreate(savedInstanceState);
        ((LoggedInActivity) getActivity()).hideActionBar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_online_store, container, false);
        onlineStoreWebView = (WebView) root.findViewById(R.id.store_web_view);
        webpageLoader = (RotateLoading) root.findViewById(R.id.rotating_loader);

        // The spinner starts before loading begins and stops only when the chrome client reports
        // progress 100.
        webpageLoader.start();

        onlineStoreWebView.loadUrl("https://www.shop.example/products/");
        onlineStoreWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        onlineStoreWebView.setWebViewClient(new WebViewClient());

        onlineStoreWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress == 100){
                    webpageLoader.stop();
                }
            }
        });

        // The on-screen back button reuses the activity's back handling while the action bar is
        // hidden.
        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LoggedInActivity) getActivity()).showActionBar();
    }
}
