/*
 * Activity that hosts a WebViewEx, gets an SSO base URL through SsoLoginTask and loads a signed
 * login URL built from it. onCreate sets the layout and calls initViews, which configures the web
 * view and then calls loadSsoUrl. The result returns through onLoginInfo or onLoginFailed, since
 * this activity is the task's listener. While a page loads, showLoading and hideLoading swap the
 * web view with the inner loading view, driven by JsWebChromeClient's progress callbacks. Back
 * steps through web history before leaving, and onDestroy destroys and clears the web view, which
 * the other methods check for null.
 */
package com.belsario.business.newjw.appcenter.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belsario.AppBaseActivity;
import com.belsario.business.newjw.login.model.LoginInfo;
import com.belsario.business.newjw.login.service.LoginInfoListener;
import com.belsario.business.newjw.login.service.task.SsoLoginTask;
import com.belsario.core.util.AppConfig;
import com.belsario.core.util.SignUtil;
import com.belsario.core.view.PageInnerLoadingView;
import com.belsario.core.view.WebViewEx;
import com.belsario.ButtonResIds;
import com.belsario.LayoutResIds;
import com.belsario.StringResIds;
import com.belsario.ColorResIds;
import com.belsario.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JSCall extends AppBaseActivity implements View.OnClickListener, LoginInfoListener {
	
	/*******************  变量  **********************/
	
	/**
	 * 登录选择标志
	 */
	private static String choice = "1";
	
	/**
	 * 用户Id
	 */
	private static String uid = "";
	
	/**
	 * Package-private so JsWebChromeClient can read it; it is null before initViews and after
	 * onDestroy.
	 */
	WebViewEx webView = null;
	
	private ProgressBar progressBar = null;
	
	private TextView progressText = null;
	
	private PageInnerLoadingView loadingView = null;
	
	
	
	/**
	 * 登录URL
	 */
	private String ssoBaseUrl = "";
	
	/**
	 * 签名钥匙（sso登录）
	 */
	private String signKey = "YOUR_SSO_SIGN_KEY";
	

	
	/*******************  方法  **********************/
	
	
	void showLoading(int progress) {
		if (loadingView == null || webView == null) {
			return;
		}
		// A second progress call while the loading view already shows leaves the view as it is.
		if (loadingView.isLoading()) {
			return;
		}
		webView.setVisibility(View.GONE);
		
		loadingView.setVisibility(View.VISIBLE);
		String text = getString(StringResIds.msg_loadWord);
		loadingView.showText(text, false, true);
	}
	
	final void hideLoading() {
		if (loadingView == null || webView == null) {
			return;
		}
		loadingView.stopLoading();
		webView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}
	
	
	private void loadSsoUrl() {
		showLoading(0);
		// This activity is passed as both context and listener, so the outcome comes back through
		// onLoginInfo or onLoginFailed.
		new SsoLoginTask(this, AppConfig.getServerUrl(this) + "/zfmobile_port/webservice/jw/EducationalPortXMLService");
	}

	protected void initViews() {
		progressBar = (ProgressBar) findViewById(ButtonResIds.pageDetailProgressBar);
		progressText = (TextView) findViewById(ButtonResIds.progressPercent);
		// Progress text starts at 1% and stays hidden, along with the bar.
		progressText.setText(getString(StringResIds.str_prompt_progress) + "1" + "%");
		progressBar.setVisibility(View.GONE);
		progressText.setVisibility(View.GONE);
		
		loadingView = (PageInnerLoadingView) findViewById(ButtonResIds.ll_page_inner_loading_detail);
		loadingView.setOnClickListener(this);
		
		webView = (WebViewEx)findViewById(ButtonResIds.webViewContent);
		
		webView.setWebClients(new JsWebChromeClient(this), new WebViewCallback(this));
		webView.setBackgroundColor(getResources().getColor(ColorResIds.color_common_bg));
		WebSettings settings = webView.getSettings();
		settings.setDefaultTextEncodingName("utf-8");
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setLoadWithOverviewMode(true);
		settings.supportMultipleWindows();
		settings.setJavaScriptEnabled(true);
		// Pages are always fetched from the network.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Page script reaches the JsApiBridge under the name MobileJavaApi.
		webView.addJavascriptInterface(new JsApiBridge(this), "MobileJavaApi");
        // The request is started only after the loading view and web view are set, because
        // showLoading returns early while either is null.
        loadSsoUrl();

	}
	
	@Override
	public void onLoginInfo(LoginInfo info) {
		if (webView == null) {
			return;
		}
		ssoBaseUrl = info.getBaseUrl();
		// An empty base URL is handled the same way as a failed login, so the loading view shows
		// the error text.
		if (StringUtil.isEmpty(ssoBaseUrl)) {
			onLoginFailed("");
		} else {
			webView.loadUrl(buildSsoUrl());
		}
		
	}
	

	@Override
	public void onLoginFailed(String msg) {
		if (loadingView == null || webView == null) {
			return;
		}
		webView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.showText(getString(StringResIds.str_tv_get_data_err_text), false, false);
	}
	

	/**
	 * Builds base + "/login_sso.aspx?choice=…&uid=…&key=…&time=…"; the key is SignUtil.sign over
	 * choice, uid and signKey joined in that order, so changing any of the three changes the key.
	 */
	protected String buildSsoUrl() {
		String url = ssoBaseUrl + "/login_sso.aspx?";
		url += "choice=" + choice + "&";
		url += "uid=" + uid + "&";
		url += "key=";
		
		//签名
		String key = SignUtil.sign(choice + uid + signKey);
		url += key + "&";
		
		url += "time=";
		
		//时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = formatter.format(new Date());
		url += time;
		
		return url;
	}
	

	

	
	/**
	 * 点击返回按钮
	 */
	public void goBack() {
		// The web history is used up first, and backView runs only when there is nothing left to
		// go back to.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			backView();
		}

	}
	
	/**
	 * 按钮事件处理
	 */
	@Override
	public void onClick(View v) {
		// Only taps on the loading view are handled, and a retry happens only when nothing is
		// loading, the view is visible and no base URL was obtained; if the base URL was received,
		// tapping does nothing.
		if (v.getId() == loadingView.getId()) {
			if (loadingView.isLoading()) {
				return;
			}
			if (loadingView.getVisibility() == View.VISIBLE) {
				
				if (StringUtil.isEmpty(ssoBaseUrl)) {
					loadSsoUrl();
				}
			}
		} 
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Destroyed, then cleared so that late callbacks stop at the null checks.
		webView.destroy();
		webView = null;
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// The window feature must be requested before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutResIds.jscall);
		initViews();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The back key is always consumed here, whether goBack navigates the web view or leaves
		// the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
