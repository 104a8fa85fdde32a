/*
 * Full-screen web page that loads the URL given in the intent extra "url_ad" and closes either
 * from its close button or from page script.
 */
package com.jalrovik.cc.qiumipai.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.jalrovik.cc.qiumipai.R;

//Activity界面(浏览器)
public class ActivityWebView extends Activity implements View.OnClickListener{
	private WebView setwifyWb; //浏览器栏
	private String urlString;  //网址变量
	private TextView tv_title;
	private MyWebView initWifyWebView;
	private TextView Btn_close;  //关闭按钮
	private String titleString;
	private String btn;
	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		//通过控件id获取相对应的控件
		setwifyWb=(WebView)findViewById(R.id.webbiew);
		tv_title=(TextView) findViewById(R.id.tv_title);
		initWifyWebView=new MyWebView(tv_title,setwifyWb,this);
		initWifyWebView.loadWebView();
		Btn_close=(TextView)findViewById(R.id.tv_close);
		Btn_close.setOnClickListener(this);
		// The script bridge named "android" is added only on API 17 and above, where pages can
		// call only methods marked @JavascriptInterface.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			setwifyWb.addJavascriptInterface(new fromJS(), "android");
		}
		// Extras are read after the WebView is set up; the URL is not loaded here but in onResume,
		// which always follows onCreate.
		Bundle bundle=new Bundle();
		bundle=getIntent().getExtras();
		urlString=bundle.getString("url_ad");
		titleString=bundle.getString("title");	//title
		btn=bundle.getString("btn");
		
		FlurryAgent.onPageView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the URL on every resume, so returning to this screen reloads the page; a missing
		// or empty URL leaves the view unchanged.
		if (urlString==null||urlString.length()==0) {
			return;
		}
		setwifyWb.loadUrl(urlString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:   //退出按钮
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * JS调用: fun为"removeWebView"时关闭当前页面
	 */
	class fromJS {
		@JavascriptInterface
		public void method(String fun,String p1,String p2,String p3,String p4) {
			
			System.out.println("-------------"+fun+"------------"+p1+"------------"+p2+"------------"+p3);
			if (fun.equals("removeWebView")) {
				finish();
			}
		}
	}
}
