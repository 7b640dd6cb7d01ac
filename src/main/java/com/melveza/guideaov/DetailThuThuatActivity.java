/*
 * Shows one article: it reads the "alink" extra, fetches that page asynchronously, extracts
 * div#title and div#news_content with Jsoup, filters them through the relaxed whitelist, wraps
 * them in a styled HTML shell and loads that into the WebView. The progress dialog opens when the
 * request starts and closes on failure or when the WebView reports the page finished. The share
 * icon turns the fetched content into plain text and passes it with a store link to SmartShare;
 * until a fetch succeeds the icon does nothing. setupAds, called from initUI and by AdmobManager
 * on reconnect, points the shared ad manager at this screen's container.
 */
package com.melveza.guideaov;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;

public class DetailThuThuatActivity extends Activity implements View.OnClickListener {
	/**
	 * Last created instance, used by AdmobManager.onReceive to reload ads. Set in onCreate, cleared
	 * in onDestroy.
	 */
	public static DetailThuThuatActivity me;

	/**
	 * Returns the static instance, which is null before any onCreate and after onDestroy.
	 */
	public static DetailThuThuatActivity getInstance() {
		return me;
	}

	private ImageView imgDetailBack, imgsearch;
	TextView tvTitleBar;
	private WebView wvDetailThuThuat;
	private myWebViewClient mWebViewClient;
	/**
	 * Holds the article content HTML once onSuccess runs; the share click stays idle while it is
	 * empty.
	 */
	private String htmlshare = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_thuthuat);
		me = this;

		initUI();

		initData();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initUI() {

		// Runs after setContentView in onCreate, so the ad container can be found.
		setupAds();

		imgDetailBack = findViewById(R.id.imgDetailBack);
		imgDetailBack.setOnClickListener(this);

		tvTitleBar = findViewById(R.id.tvTitleBar);
		imgsearch = findViewById(R.id.imgsearch);
		imgsearch.setVisibility(View.VISIBLE);
		imgsearch.setOnClickListener(this);

		tvTitleBar.setOnClickListener(this);

		mWebViewClient = new myWebViewClient();
		wvDetailThuThuat = findViewById(R.id.wvDetailTamly);
		wvDetailThuThuat.setWebViewClient(mWebViewClient);
		// Scripts can run in the article HTML loaded below.
		wvDetailThuThuat.getSettings().setJavaScriptEnabled(true);

		wvDetailThuThuat.setBackgroundColor(Color.TRANSPARENT);

	}

	public void setupAds() {

		AdmobManager adManager = AdmobManager.getInstance(this);
		ViewGroup root = findViewById(R.id.rootadView);
		adManager.init(DetailThuThuatActivity.this, root);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the title closes the screen, as the back icon does.
		case R.id.tvTitleBar:
			finish();
			break;

		case R.id.imgDetailBack:
			finish();
			break;

		case R.id.imgsearch:

			if (!StringUtility.isEmptyString(htmlshare)) {
				Spanned result;

				// API 24 and up takes the mode flag; older versions only have the single-argument
				// form.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					// for 24 API and more
					result = Html.fromHtml(htmlshare, Html.FROM_HTML_MODE_LEGACY);
				} else {
					// or for older api
					result = Html.fromHtml(htmlshare);
				}

				// Concatenating the Spanned uses its text only, so the shared body carries no
				// markup.
				String shareBody = result + "\nLink to download the app: https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
				SmartShare.share(this, shareBody, getResources().getString(R.string.share_title));
			}

			break;

		default:
			break;
		}

	}

	public void initData() {
		Intent intent = getIntent();
		// The link comes from the bundle MainActivity.changeDetailThuThuat put in the intent.
		getData(intent.getStringExtra("alink"));

	}

	private void getData(String link) {
		// Offline, no request is made and no progress dialog opens; only the message dialog shows.
		if (SmartNetworkUtility.isConnected(this)) {
			AsyncHttpClient client = new AsyncHttpClient();

			client.get(link, new AsyncHttpResponseHandler() {
				// code này sẽ được gọi trước khi luồng yêu cầu bắt đầu
				@Override
				public void onStart() {
					SmartDialog.showProgressDialog(DetailThuThuatActivity.this);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					String html = new String(response);
					Document doc = Jsoup.parse(html);

					// Expects the page to contain div#title and div#news_content. first() returns
					// null when either is absent, and that part is then left empty.
					final Element elementTitle = doc.select("div#title").first();

					final Element elementContent = doc.select("div#news_content").first();

					// outerHtml keeps the div tags themselves, so the title and content keep their
					// wrappers.
					final String h1 = elementTitle != null ? elementTitle.outerHtml() : "";

					final String content = elementContent != null ? elementContent.outerHtml() : "";

					htmlshare = content;

					String baseUri = link != null ? link : "";
					// The relaxed whitelist keeps common text, list, table and image tags and
					// drops script and style elements. Relative src and href values are resolved
					// against the article link.
					String bodyHtml = Jsoup.clean(h1 + content, baseUri, Whitelist.relaxed());

					String htmlStart = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style>body { text-align: justify;color: #659EDC;} h3{color: #EAD99F;} img { max-width: 100%; height:auto}</style><meta name=\"viewport\" content=\"width=device-width\"></head><body>";

					String htmlEnd = "</body></html>";
					String myHtmlString = htmlStart + bodyHtml + htmlEnd;

					// Break the links so they cannot be followed inside the page
					myHtmlString = myHtmlString.replace("href", "hrefa");
					// Turns h1 into h3 so titles take the h3 colour from the shell's style; only
					// the exact lowercase tags match.
					myHtmlString = myHtmlString.replace("<h1>", "<h3>");
					myHtmlString = myHtmlString.replace("</h1>", "</h3>");

					// The progress dialog stays open here; myWebViewClient.onPageFinished closes
					// it once this content renders.
					wvDetailThuThuat.loadDataWithBaseURL(null, myHtmlString, "text/html", "charset=UTF-8", null);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// called when response HTTP status is "4XX"
					// (eg. 401, 403, 404)
					SmartDialog.hideProgressDialog();
				}

				@Override
				public void onRetry(int retryNo) {

				}
			});
		} else {
			showDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears only if this is still the stored instance, so a newer screen's reference survives
		// when an older one is destroyed.
		if (me == this)
			me = null;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();
	}

	class myWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The success path never hides the dialog itself, so this is where it closes after a
			// fetch.
			SmartDialog.hideProgressDialog();
		}
	}

	private void showDialog() {
		AlertDialog.Builder builder;
		// API 21 and up use the Material alert theme; older versions take the default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle("Message").setMessage("No network").setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}
}
