/*
 * Shows the attendance service's description page in a WebView and sets the host's drawer and
 * toolbar for that section. onCreateView hides and shows host layouts, configures the WebView and
 * loads one fixed page. Links stay inside the WebView except PDF links, which go to a PDF app or
 * an online viewer. The back key first walks the WebView history and then, like the activity's
 * back press, goes through handleBack to WorkJoinFragment2.
 */
package com.synovel.aio.menu.workjoin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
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

public class WorkWebFragment extends Fragment implements MainHomeActivity.HomeCallback {
    private WebView webView;
    private WebSettings webSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartcare_webdesc_dialog, container, false);
        ((MainHomeActivity) getActivity()).getHomeActionBar().show();
        ((MainHomeActivity) getActivity()).getNavigationView().getMenu().clear();
        ((MainHomeActivity) getActivity()).getComLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmplLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl2Layout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getEmpl3Image().setVisibility(View.VISIBLE);
        ((MainHomeActivity) getActivity()).getAsLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getSmartcareLayout().setVisibility(View.GONE);
        ((MainHomeActivity) getActivity()).getClLayout().setVisibility(View.VISIBLE);
        ((MainHomeActivity) getActivity()).getToolbarTitle().setText("근태관리 서비스");
        this.webView = (WebView) view.findViewById(R.id.webview);
        this.webView.setWebViewClient(new WebViewClient() {
            // Returns true for every link and loads it itself, so navigation never leaves the
            // WebView except through the PDF intent.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link ending in .pdf goes to an installed app for application/pdf if one
                // resolves; if none does, the link is wrapped in an online document viewer address
                // and loaded in the page instead.
                if (url.endsWith(".pdf")) {
                    Intent pdfIntent = new Intent("android.intent.action.VIEW");
                    pdfIntent.setDataAndType(Uri.parse(url), "application/pdf");
                    if (pdfIntent.resolveActivity(WorkWebFragment.this.getActivity().getPackageManager()) != null) {
                        WorkWebFragment.this.startActivity(pdfIntent);
                        return true;
                    }
                    url = "https://docs.google.com/viewer?url=" + url;
                }
                view.loadUrl(url);
                return true;
            }
        });
        this.webView.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Action 0 is ACTION_DOWN and key code 4 is KEYCODE_BACK. Every non-down event is
                // consumed and other keys pass on. Back steps back in web history until there is
                // none left, then leaves through handleBack.
                if (keyEvent.getAction() != 0) {
                    return true;
                }
                if (keyCode != 4) {
                    return false;
                }
                if (WorkWebFragment.this.webView.canGoBack()) {
                    WorkWebFragment.this.webView.goBack();
                    return true;
                }
                WorkWebFragment.this.handleBack();
                return true;
            }
        });
        this.webSettings = this.webView.getSettings();
        // JavaScript is on, and wide viewport with overview mode scales pages to the screen width,
        // with pinch and built-in zoom.
        this.webSettings.setJavaScriptEnabled(true);
        this.webSettings.setLoadWithOverviewMode(true);
        this.webSettings.setUseWideViewPort(true);
        this.webSettings.setSupportZoom(true);
        this.webSettings.setBuiltInZoomControls(true);
        this.webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Mixed content mode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            this.webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        this.webView.loadUrl("https://vendor.example/service/work");
        return view;
    }

    /**
     * Registers this fragment as the host's back-press handler; the context must be a
     * MainHomeActivity or the cast throws.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((MainHomeActivity) context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds a new WorkJoinFragment2 and replaces the content frame with it, so returning always
     * shows a freshly built plan list.
     */
    @Override
    public void handleBack() {
        android.support.v4.app.Fragment fragment = new WorkJoinFragment2();
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.content_frame, fragment);
        transaction.commit();
    }
}
