/*
 * Shows a web page in a WebView under a title chosen by the caller. The url, title and fragment id
 * come from the arguments on first creation and from saved state afterwards, and
 * onSaveInstanceState writes back the same three keys. On each view creation the title and id are
 * posted over EventBus, and links open inside the same WebView.
 */
package com.velrirel.main.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velrirel.R;
import com.velrirel.messages.BarState;
import com.velrirel.messages.main.FragmentStarted;

import de.greenrobot.event.EventBus;

public class WebFragment extends Fragment {
    private String url;
    private String title;
    /**
     * Passed on unchanged in the FragmentStarted event to identify this screen.
     */
    private int id;

    public WebFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Saved state is preferred when present, since it carries the values written by
        // onSaveInstanceState under the same keys.
        if (savedInstanceState == null) {
            url = getArguments().getString("url");
            title = getArguments().getString("title");
            id = getArguments().getInt("fr_id");
        } else {
            url = savedInstanceState.getString("url");
            title = savedInstanceState.getString("title");
            id = savedInstanceState.getInt("fr_id");
        }
        EventBus.getDefault().post(new BarState(true, title));
        EventBus.getDefault().post(new FragmentStarted(id));

        View view = inflater.inflate(R.layout.fragment_mambership, container, false);

        ((WebView) view.findViewById(R.id.webView)).getSettings().setUseWideViewPort(true);
        ((WebView) view.findViewById(R.id.webView)).getSettings().setLoadWithOverviewMode(true);
        ((WebView) view.findViewById(R.id.webView)).getSettings().setSupportZoom(true);
        ((WebView) view.findViewById(R.id.webView)).getSettings().setJavaScriptEnabled(true);
        ((WebView) view.findViewById(R.id.webView)).getSettings().setBuiltInZoomControls(true);
        ((WebView) view.findViewById(R.id.webView)).loadUrl(url);

        // onPageStarted only calls super; shouldOverrideUrlLoading reloads the link in this view
        // and returns true, so navigation stays inside the fragment.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        };

        ((WebView) view.findViewById(R.id.webView)).setWebViewClient(webViewClient);

        return view;
    }

    @Override
    public void onDestroyView() {
        ((WebView) getView().findViewById(R.id.webView)).stopLoading();
        // Loading is stopped first, while getView still returns the view.
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys match those read in onCreateView.
        outState.putString("url", url);
        outState.putString("title", title);
        outState.putInt("fr_id", id);
        super.onSaveInstanceState(outState);
    }
}
