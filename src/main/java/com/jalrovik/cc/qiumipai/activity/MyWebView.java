package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 浏览器设置 for ActivityWebView: turns on JavaScript (the page calls the "android" bridge), keeps
 * followed links inside the WebView and shows each page's title in the title view. The activity
 * loads the URL itself.
 */
public class MyWebView {
	private TextView titleView;
	private WebView webView;

	/** activity: the screen that holds both views (the page is loaded there). */
	public MyWebView(TextView titleView, WebView webView, Activity activity) {
		this.titleView = titleView;
		this.webView = webView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void loadWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				titleView.setText(title);
			}
		});
	}
}
