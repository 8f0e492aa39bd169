/*
 * Loads the page given in the "URL" extra inside a WebView and watches each navigation. When a URL
 * contains the twitter_callback string resource, it takes the OAuth verifier query parameter,
 * returns it in the launching intent with RESULT_OK and finishes. Any other URL returns false, so
 * the WebView loads it normally.
 */
package fox.jargon.cws;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class ATwitterAuthActivity extends Activity  {
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitter);
		final Intent intent = getIntent();
		final String url = (String) intent.getExtras().get("URL");
		final WebView webview = (WebView) findViewById(R.id.webview);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String wurl) {
				boolean action = false;
				if (wurl.contains(getResources().getString(R.string.twitter_callback))) {
					final Uri uri = Uri.parse(wurl);
					final String oauth_verifier = uri
							.getQueryParameter("oauth_verifier");
					intent.putExtra("oauth_verifier", oauth_verifier);
					// The launching intent is reused as the result, so its original extras come
					// back together with the verifier.
					setResult(RESULT_OK, intent);

					finish();
					action = true;
				}
				return action;
			}
		});
		webview.loadUrl(url);

	}
	
}
