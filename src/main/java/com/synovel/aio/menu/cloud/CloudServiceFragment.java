/*
 * Shows a fixed web page in a WebView under the home activity's title bar and takes over link
 * loading and the back key. Links open inside the WebView, except PDF links. A PDF goes to an
 * installed viewer, or, when none is installed, to an online document viewer inside the WebView.
 * Back first walks the WebView history. When none is left, handleBack swaps in CloudListFragment,
 * the same path the activity uses through the handler registered in onAttach.
 */
package com.synovel.aio.menu.cloud;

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

public class CloudServiceFragment extends android.support.v4.app.Fragment implements MainHomeActivity.HomeCallback {

	private WebSettings webSettings;
	private WebView webView;

	public CloudServiceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_smartcare_webdesc_dialog, container, false);
		((MainHomeActivity) getActivity()).getToolbar().getMenu().clear();
		((MainHomeActivity) getActivity()).getTitleLayout().setVisibility(View.VISIBLE);
		((MainHomeActivity) getActivity()).getTitleText().setText("클라우드 서비스");
		webView = (WebView) view.findViewById(R.id.webview);
		webView.setWebViewClient(new WebViewClient() {
			// The ".pdf" check is case-sensitive, so "a.PDF" loads in the WebView. Returning true
			// with an explicit loadUrl keeps every page inside this WebView.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// PDF는 외부 뷰어로 열고, 뷰어가 없으면 구글 문서 뷰어로 연다
				if (url.endsWith(".pdf")) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.parse(url), "application/pdf");
					PackageManager pm = getActivity().getPackageManager();
					if (intent.resolveActivity(pm) != null) {
						startActivity(intent);
						return true;
					} else {
						// The PDF address is appended without encoding.
						url = "https://docs.google.com/viewer?url=" + url;
					}
				}
				view.loadUrl(url);
				return true;
			}
		});

		webView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				// Back events other than key-down are consumed, so only the key-down acts, once
				// per press.
				if (keyEvent.getAction() != KeyEvent.ACTION_DOWN)
					return keyCode == KeyEvent.KEYCODE_BACK;

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (webView.canGoBack()) {
						webView.goBack();
						return true;
					} else {
						handleBack();
						return true;
					}
				}
				return false;
			}
		});

		webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		// The mixed-content setting exists only from API 21.
		if (Build.VERSION.SDK_INT >= 21) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		webView.loadUrl("https://sjtcctv.co.kr/service/cloud.sjt");
		return view;
	}

	@Override
	public void onAttach(Context context) {
		// The cast requires a MainHomeActivity host.
		super.onAttach(context);		((MainHomeActivity) context).setBackPressHandler(this);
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
	public void handleBack() {
		
		// Replaces the content frame without adding to the back stack.
		CloudListFragment fragment = new CloudListFragment();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.content_frame, fragment);
		transaction.commit();
		
	}
}
