/*
 * Single screen whose WebView, with JavaScript enabled, loads the address returned by
 * StringCipher.decrypt, under an action bar titled with the about_app string.
 */
package fivestars.cafe.uis;

import fivestars.cafe.R;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import fivestars.base.BaseActivity;

import app.text.StringCipher;

public class WebViewActivity extends BaseActivity {

	protected WebView webView;

	private void initView() {
		webView = findViewById(R.id.webview);
		// JavaScript is turned on before loadUrl, so scripts on the page can run from the first
		// load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(StringCipher.decrypt(-4439440115429420730L));
	}

	public static void start(Context context) {
		Intent intent = new Intent(context, WebViewActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, because findViewById only finds the WebView once
		// the layout is inflated.
		super.setContentView(R.layout.activity_privacy);
		setupActionBar(getString(R.string.about_app));

		initView();
	}

	@Override
	protected boolean isLightStatusBar() {
		return false;
	}

}
