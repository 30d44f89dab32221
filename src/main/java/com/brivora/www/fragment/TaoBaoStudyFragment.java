/*
 * Shows a fixed help-course page in a WebView, with the screen locked to portrait. `findViews`
 * must run before `loadUrl` because it sets up the WebView and its two clients. The page client
 * keeps http and https links inside the WebView and sends `tel:` links to another app. The chrome
 * client reports load progress as text and as a bar whose width is a share of the screen width.
 * `getStatusHeight` stores that screen width in `windowsWidth`.
 */
package com.brivora.www.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivora.www.R;
import com.brivora.www.dao.BaseFragment;
import com.brivora.www.network.MQuery;

import java.lang.reflect.Field;

public class TaoBaoStudyFragment extends BaseFragment {

	// 视图
	private View view;
	private WebView mainWeb;
	private TextView loadtips;
	private View webLoadJd;
	private RelativeLayout WebLoad;
	private String urlVal;
	private MQuery mq;
	/**
	 * Screen width in pixels, set by `getStatusHeight`; the progress bar width is computed from
	 * it, so it stays 0 until that call.
	 */
	private int windowsWidth = 0;
	private boolean gobacke = true;

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_fanli_study, container, false);

		// Locks this screen to portrait for as long as the host activity keeps the request.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		urlVal = "http://www.mall-app.example/?mod=wap&act=help&ctrl=course";
		findViews(); // 视图载入

		// Loading starts only after `findViews` has enabled JavaScript and installed the clients,
		// so the first page already runs under these settings.
		mainWeb.loadUrl(urlVal);

		getStatusHeight(getActivity());

		return view;
	}

	/**
	 * Looks up the views and configures the WebView; `createView` calls it before loading the URL.
	 */
	private void findViews() {
		// 加载提示
		loadtips = (TextView) view.findViewById(R.id.loadtips);
		// 加载进度条
		webLoadJd = view.findViewById(R.id.webLoadJd);
		// 加载界面
		WebLoad = (RelativeLayout) view.findViewById(R.id.WebLoad);
		// 主界面
		mainWeb = (WebView) view.findViewById(R.id.main_web);
		// 加载
		mainWeb.getSettings().setJavaScriptEnabled(true);
		// DOM storage is turned on so the page can use its web storage APIs inside the WebView.
		mainWeb.getSettings().setDomStorageEnabled(true);
		mainWeb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		MyWebClient myWebClient = new MyWebClient();
		MyWebChromeClient myWebChromeClient = new MyWebChromeClient();
		mainWeb.setWebViewClient(myWebClient);
		mainWeb.setWebChromeClient(myWebChromeClient);

	}

	@Override
	public void initView() {

	}

	@Override
	public void initData() {
		mq = new MQuery(view);

	}

	/**
	 * 界面重载事件触发
	 * 
	 */
	class MyWebClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} else if (url.startsWith("http:") || url.startsWith("https:")) {
				return false;
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The loading overlay is hidden as soon as a page starts, so the thin progress bar is
			// the only load indicator.
			WebLoad.setVisibility(View.GONE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			WebLoad.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}
	}

	/**
	 * 界面加载时，处理事件 进度条
	 * 
	 */
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// 网页页面加载进度变化
			loadtips.setText(getText(R.string.loading_tips).toString() + newProgress + "%");

			// At 100 percent the bar shrinks to width 0, which hides it without changing its
			// visibility.
			if (newProgress == 100) {
				WebLoad.setVisibility(View.GONE);
				ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
				webLoadJd.getLayoutParams();
				pp.width = 0;
				webLoadJd.setLayoutParams(pp);
			} else {
				WebLoad.setVisibility(View.GONE);
				ViewGroup.LayoutParams pp = webLoadJd.getLayoutParams();
				webLoadJd.getLayoutParams();
				// Multiplying before dividing keeps the integer result. For example, a width of
				// 1080 at 45 percent gives 1080*45/100 = 486 px, whereas 45/100 done first would
				// give 0.
				pp.width = windowsWidth * newProgress / 100;
				webLoadJd.setLayoutParams(pp);
			}
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
		}
	}

	/**
	 * Takes the status bar height from the top of the window's visible frame and stores the
	 * display width for the progress bar. If that top is 0, it reads the `status_bar_height` dimen
	 * resource id by reflection and resolves it to pixels. Any failure during the reflection is
	 * printed and skipped.
	 */
	public void getStatusHeight(Activity activity) {
		Rect frame = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowsWidth = dm.widthPixels;
		if (statusBarHeight == 0) {
			try {
				// The field value read from the internal `R$dimen` class is a resource id. It is
				// parsed from its string form and then passed to `getDimensionPixelSize`.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = Integer.parseInt(field.get(o).toString());
				statusBarHeight = activity.getResources().getDimensionPixelSize(x);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
	}
}
