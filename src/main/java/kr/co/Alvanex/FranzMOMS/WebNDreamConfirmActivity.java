/*
 * Shows a web page in a WebView, reached by POSTing six URL-encoded intent extras, with pinch zoom
 * and the built-in zoom controls turned on. Unlike the activity that returns payment values, it
 * parses no URLs and sets no result. The back key and a page call to window.close both just finish
 * the activity. Every link the page follows is loaded into the same WebView, and JavaScript alert
 * and confirm calls are shown as native dialogs that block the page's script until the user
 * answers.
 */
package kr.co.Alvanex.FranzMOMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kr.co.Alvanex.FranzMOMS.Module.WorkAround;

import org.apache.http.util.EncodingUtils;

public class WebNDreamConfirmActivity extends Activity {
	WebView wv;
	private WebNDreamConfirmActivity thisActivity;
	private Thread downloaderThread;
	private ProgressDialog progressDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_content);
		WorkAround.assistActivity(this);

		wv = findViewById(R.id.webView1);
		WebSettings ws = wv.getSettings();
		ws.setSaveFormData(true);
		ws.setSavePassword(false);
		// Zoom is enabled here, and setBuiltInZoomControls adds the platform's pinch and zoom
		// handling.
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setJavaScriptEnabled(true);
		ws.setDomStorageEnabled(true);

		// Webview 확대, 축소
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

		//팝업 WebView  추가
		wv.setWebChromeClient(new MyWebChromeClient());

		//viewScript 인터페이스 호출
		viewScript AndroidFunction = new viewScript(this);
		// The page can reach viewScript under the JavaScript name "AndroidFunction".
		wv.addJavascriptInterface(AndroidFunction, "AndroidFunction");
		
		String url = "";
		String postData = "";

		url = "https://dream.ksnet.co.kr/dream/ndsPrice/popUserMain.do";

		// Each value is passed through Uri.encode so that '&' or '=' inside a value cannot break
		// the form pairs. All six are joined into one body.
		postData = "anpMDSearchPhone=" + Uri.encode(getIntent().getStringExtra("anpMDSearchPhone"));		
		postData += "&date=" + Uri.encode(getIntent().getStringExtra("date"));
		postData += "&typeData=" + Uri.encode(getIntent().getStringExtra("typeData"));		
		postData += "&type=" + Uri.encode(getIntent().getStringExtra("type"));
		postData += "&encryptCode=" + Uri.encode(getIntent().getStringExtra("encryptCode"));
		postData += "&encryptStr=" + Uri.encode(getIntent().getStringExtra("encryptStr"));
		
		wv.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
		wv.setWebViewClient(new ViewClient());
		
		thisActivity = this;
	}

	// 화면 종료
	public void CloseActivity() {
		finish();
	}

	// 하드웨어 back 버튼 클릭 이벤트 정의
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		// Consuming the back key means it always closes the activity instead of stepping back
		// through the WebView's page history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CloseActivity();			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// noti bar 메뉴 기본 액션
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_web_content, menu);
		return true;
	}

	// noti bar 메뉴 기본 액션
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Holds the Context passed from onCreate and declares no methods of its own.
	 */
	public class viewScript {
		Context mContext;

		viewScript(Context c) {
			mContext = c;
		}
	}

	private class MyWebChromeClient extends WebChromeClient {
		// alert 이벤트
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult finalRes) {
			// Returning true takes over the alert. The non-cancelable dialog makes sure
			// finalRes.confirm() is always reached, which releases the page's script.
			new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), android.R.style.Theme_DeviceDefault_Light)).setTitle("확인").setMessage(message)
					.setPositiveButton("확인", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finalRes.confirm();
						}
					}).setCancelable(false).create().show();
			return true;
		}

		// confirm 이벤트
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult finalRes) {
			// "예" confirms and "아니오" cancels, which the page's confirm() sees as true or false.
			new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), android.R.style.Theme_DeviceDefault_Light)).setTitle("확인").setMessage(message)
					.setPositiveButton("예", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finalRes.confirm();
						}
					}).setNegativeButton("아니오", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finalRes.cancel();
						}
					}).setCancelable(false).create().show();
			return true;
		}

		@Override
		public void onCloseWindow(WebView window) {
			super.onCloseWindow(window);
			// A page calling window.close finishes the activity the same way the back key does.
			CloseActivity();
		}
	}

	public class ViewClient extends WebViewClient {

		// webview에 페이지 시작할때
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}

		// SSL 오류 시 기본 처리(연결 취소)
		@Override
		public void onReceivedSslError(WebView view,
				android.webkit.SslErrorHandler handler, SslError error) {
			super.onReceivedSslError(view, handler, error);
		}

		// 팝업 URL parsing
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every navigation stays inside this WebView, and returning true marks it as already
			// handled.
			view.loadUrl(url);
			return true;
		}
	}
}
