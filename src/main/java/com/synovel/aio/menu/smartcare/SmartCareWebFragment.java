/*
 * Shows a web page in a full-screen WebView that replaces the content frame, and sends links
 * ending in ".pdf" to an installed PDF app or, if there is none, to a hosted viewer page. The back
 * key on the WebView first walks back through the WebView history. When there is no history left,
 * handleBack swaps in a new SmartcareListFragment. onAttach also registers the fragment as the
 * activity's back handler, so that path is reached from the activity as well.
 */
package com.synovel.aio.menu.smartcare;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;

public class SmartCareWebFragment extends Fragment implements MainHomeActivity.BackPressHandler {
    private WebView webView;
    private WebSettings webSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This reuses the dialog fragment's layout, because only the webview id is needed from it.
        View v = inflater.inflate(R.layout.fragment_smartcare_webdesc_dialog, container, false);

        webView = (WebView) v.findViewById(R.id.webview);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only URLs that literally end in ".pdf" count as documents. For example,
                // ".../a.pdf" matches, but ".../a.pdf?v=1" falls through and loads normally.
                if (url.endsWith(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "application/pdf");
                    PackageManager pm = getActivity().getPackageManager();
                    // resolveActivity returns null when no installed app handles application/pdf.
                    // startActivity would then throw ActivityNotFoundException, so the fallback
                    // viewer is used instead.
                    if (intent.resolveActivity(pm) != null) {
                        startActivity(intent);
                        return true;
                    } else {
                        // The document URL is appended as the viewer's url parameter, and the
                        // viewer page is then loaded in this same WebView below.
                        url = "https://docs.google.com/viewer?url=" + url;
                    }
                }
                view.loadUrl(url);
                return true; // then it is not handled by default action
            }
        });

        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Every non-ACTION_DOWN back event is consumed, so one back press runs the logic
                // once, on key down.
                if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
                    return keyCode == KeyEvent.KEYCODE_BACK;

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Back first steps through pages visited inside the WebView, so leaving the
                    // fragment needs as many presses as there is history, plus one.
                    if (webView.canGoBack()) {
                        webView.goBack();
                        return true;
                    }else{
                        // system's back button
                        handleBack();
                        // Consuming the event stops the activity from handling the same back press
                        // a second time.
                        return true;
                    }
                }
                return false;
            }
        });

        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Wide viewport together with overview mode zooms the page out so that its full width fits
        // the screen on first load.
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.loadUrl("https://cctv-vendor.example/service/smart.page");

        return v;
    }

    @Override
    public void onAttach(Context context) {
        // The cast assumes the host is always MainHomeActivity and fails with ClassCastException
        // for any other activity.
        super.onAttach(context);

        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void handleBack()
    {
        // A fresh list fragment is created each time, so any earlier list state is not restored.
        SmartcareListFragment fragment = new SmartcareListFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        // replace() removes this fragment and its WebView. No back-stack entry is added, so a back
        // press cannot return to this page.
        fragmentTransaction.commit();
    }
}
