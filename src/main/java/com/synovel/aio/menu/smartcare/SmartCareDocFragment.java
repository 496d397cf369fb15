/*
 * Shows a PDF document inside a dialog by loading a hosted viewer page into a WebView, with
 * JavaScript and pinch zoom turned on. onAttach registers the fragment as the host activity's
 * back-press handler. onCreateView builds and loads the WebView, and onStart then sizes the dialog
 * window to 95% of the screen. A back press hides the dialog instead of dismissing it.
 */
package com.synovel.aio.menu.smartcare;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synovel.aio.MainHomeActivity;
import com.synovel.aio.R;

public class SmartCareDocFragment extends DialogFragment implements MainHomeActivity.BackPressHandler {
    private WebView webView;
    private WebSettings webSettings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container, because the dialog
        // supplies its own window as the parent.
        View v = inflater.inflate(R.layout.fragment_smartcare_webdesc_dialog, container, false);

        // dialog window settings
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);


        webView = (WebView) v.findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to an external browser.
        webView.setWebViewClient(new WebViewClient());

        // Enable Javascript
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets the https viewer page load some http subresources on API 21
            // and later, where mixed content would otherwise be restricted.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // show product detail
        String url = "https://drive.google.com/viewerng/viewer?embedded=true&url=https://cctv-vendor.example/resources/doc/smartcare.pdf";
        // WebView does not render the PDF itself, so the document's address is passed as the url
        // query parameter of a viewer page that embeds it.
        webView.loadUrl(url);

        return v;
    }

    @Override
    public void onAttach(Context context) {
        // The cast assumes the host is always MainHomeActivity and throws ClassCastException for
        // any other activity.
        super.onAttach(context);

        ((MainHomeActivity)context).setBackPressHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() is null when the fragment is added as an ordinary embedded fragment, and
        // then there is no window to size.
        if (getDialog() == null) {
            return;
        }

        Display display = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        // Example: on a 1080x1920 display the dialog becomes 1026x1824 pixels, because the
        // products are truncated by the int cast.
        int width = (int) (display.getWidth() * 0.95);
        int height = (int) (display.getHeight() * 0.95);

        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public void handleBack()
    {
        // hide() leaves the dialog and its WebView alive with the page still loaded, unlike
        // dismiss().
        if (getDialog() != null) {
            getDialog().hide();
        }
    }
}
