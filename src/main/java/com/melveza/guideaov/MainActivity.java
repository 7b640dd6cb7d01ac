/*
 * Lists articles from the paged news address: getData fetches page pos, loadJsoup turns each
 * div.event into a ThuThuat appended to arrThuThuat, and a new adapter is set. The list's
 * load-more callback requests the next page, appends it and refreshes the adapter's copy with
 * updateThuThuatList. Tapping an item packs its title and link into a Bundle and either shows the
 * interstitial first, with AdmobManager calling changeDetailThuThuat after it closes, or opens the
 * detail screen directly. The static me lets AdmobManager reach this screen.
 */
package com.melveza.guideaov;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends Activity {

	/**
	 * Last created instance, used by AdmobManager for ad reloads and post-ad navigation. Cleared
	 * when it is destroyed.
	 */
	public static MainActivity me;

	TextView tvTitleBar;
	TextView tvdata;

	LoadMoreListView lvThuThuat;
	ThuThuatAdapter adap;
	ArrayList<ThuThuat> arrThuThuat = new ArrayList<ThuThuat>();
	/**
	 * Page number of the last page asked for, starting at 1; load-more raises it and a failed or
	 * offline load-more lowers it again.
	 */
	int pos = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		me = this;

		// initUI runs first because loadJsoup and loadFail use lvThuThuat and tvdata.
		initUI();

		getData(pos);

		setupAds();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (me == this)
			me = null;
	}

	private void initUI() {
		tvTitleBar = findViewById(R.id.tvTitleBar);

		tvdata = findViewById(R.id.tvdata);

		lvThuThuat = findViewById(R.id.lvthuthuat);

		// Trigger the loading
		lvThuThuat.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Incremented before the request. loadMore takes it back when the page fails, so
				// the next load-more asks for the same page.
				pos++;
				loadMore(pos);

			}
		});

		lvThuThuat.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ThuThuat thuThuat = (ThuThuat) parent.getItemAtPosition(position);

				Bundle bundle = new Bundle();
				bundle.putString("title", thuThuat.getTitle());
				bundle.putString("alink", thuThuat.getAlink());

				// Same test showQuangCaoFull makes, so exactly one branch navigates. adFull
				// already exists here because onCreate ran setupAds.
				if (AdmobManager.getInstance(MainActivity.this).allowShowQCFull && AdmobManager.getInstance(MainActivity.this).adFull.isLoaded()) {

					AdmobManager.getInstance(MainActivity.this).showQuangCaoFull(1, bundle);
				} else {
					changeDetailThuThuat(bundle);
				}

			}
		});

	}

	public void setupAds() {

		AdmobManager adManager = AdmobManager.getInstance(this);
		ViewGroup root = findViewById(R.id.rootadView);
		adManager.init(MainActivity.this, root);

	}

	private void getData(int pos) {
		if (SmartNetworkUtility.isConnected(this)) {
			AsyncHttpClient client = new AsyncHttpClient();

			// Page 2, for example, is requested as LINK_NEWS followed by "2#guild".
			String link = Constant.LINK_NEWS + pos + "#guild";

			client.get(link, new AsyncHttpResponseHandler() {
				// code này sẽ được gọi trước khi luồng yêu cầu bắt đầu
				@Override
				public void onStart() {
					SmartDialog.showProgressDialog(MainActivity.this);
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					// Clearing first makes a first-page load replace any earlier list.
					arrThuThuat.clear();

					loadJsoup(response);
					// A new adapter takes its own copy of the freshly filled list.
					adap = new ThuThuatAdapter(MainActivity.this, R.layout.item_thuthuat, arrThuThuat);
					lvThuThuat.setAdapter(adap);

					SmartDialog.hideProgressDialog();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// called when response HTTP status is "4XX"
					// (eg. 401, 403, 404)
					loadFail();
				}

				@Override
				public void onRetry(int retryNo) {

				}
			});
		} else {
			// Offline, nothing is requested and no progress dialog opens.
			showDialog();
		}
	}

	private void loadMore(int pos) {
		if (SmartNetworkUtility.isConnected(this)) {
			AsyncHttpClient client = new AsyncHttpClient();

			String link = Constant.LINK_NEWS + pos + "#guild";

			client.get(link, new AsyncHttpResponseHandler() {
				// code this will be called before the request thread begins
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] response) {
					// loadJsoup appends to arrThuThuat; updateThuThuatList copies the whole grown
					// list into the adapter.
					loadJsoup(response);
					adap.updateThuThuatList(arrThuThuat);

					// Tells the list this load-more is done so it can ask for the next one.
					lvThuThuat.onLoadMoreComplete();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
					// called when response HTTP status is "4XX"
					// (eg. 401, 403, 404)
					MainActivity.this.pos = pos - 1;
					lvThuThuat.onLoadMoreComplete();
				}

				@Override
				public void onRetry(int retryNo) {

				}
			});
		} else {
			// Offline, the page number rolls back the same way before the message shows.
			this.pos = pos - 1;
			lvThuThuat.onLoadMoreComplete();
			showDialog();
		}
	}

	private void loadJsoup(byte[] response) {

		String html = new String(response);
		Document doc = Jsoup.parse(html);

		Elements elementDiv = doc.select("div.event");

		// The empty-data view shows only when the page has no articles and nothing is listed yet;
		// an empty later page adds nothing and leaves the list as it is.
		if (elementDiv.isEmpty() && arrThuThuat.isEmpty()) {
			// Total articles not found
			lvThuThuat.setVisibility(View.GONE);
			tvdata.setVisibility(View.VISIBLE);
			lvThuThuat.onLoadMoreComplete();
		} else {

			for (Element topic : elementDiv) {

				// Each div.event holds div.event_banner with a>img, and a.event_content with
				// title, text and date divs. eq(0) keeps the first of each, and an empty result for
				// any that is missing, whose attr and text are then empty.
				Elements topicBanner = topic.select("div.event_banner").eq(0);
				// src is read as written in the page, with no resolving against the page address.
				Elements topic_img = topicBanner.select("a>img").eq(0);
				String linkImage = topic_img.attr("src");

				Elements topicContent = topic.select("a.event_content").eq(0);

				Elements topicTitle = topicContent.select("div.event_title.event_title_text").eq(0);
				Elements topicIntro = topicContent.select("div.event_text").eq(0);
				Elements topicDate = topicContent.select("div.event_date").eq(0);

				String title = topicTitle.text();
				// The article link is the href of a.event_content; the detail screen requests it
				// as given.
				String alink = topicContent.attr("href");
				String intro = topicIntro.text();
				String date = topicDate.text();

				ThuThuat thuThuat = new ThuThuat();
				thuThuat.setImagelink(linkImage);
				thuThuat.setAlink(alink);
				thuThuat.setTitle(title);
				thuThuat.setDate(date);
				thuThuat.setIntro(intro);

				arrThuThuat.add(thuThuat);

				// Each article found brings the list back and hides the empty-data view.
				lvThuThuat.setVisibility(View.VISIBLE);
				tvdata.setVisibility(View.GONE);

			}
		}
	}

	private void loadFail() {
		// Used for first-page failures only, so it drops anything listed before.
		arrThuThuat.clear();
		lvThuThuat.setVisibility(View.GONE);
		tvdata.setVisibility(View.VISIBLE);

		adap = new ThuThuatAdapter(MainActivity.this, R.layout.item_thuthuat, arrThuThuat);
		lvThuThuat.setAdapter(adap);

		SmartDialog.hideProgressDialog();
	}

	private void showDialog() {
		AlertDialog.Builder builder;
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

	/**
	 * The bundle's "alink" entry becomes the intent extra DetailThuThuatActivity reads.
	 */
	public void changeDetailThuThuat(Bundle bundle) {
		Intent in = new Intent(this, DetailThuThuatActivity.class);
		in.putExtras(bundle);
		startActivity(in);
	}

}
