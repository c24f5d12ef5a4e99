/*
 * Loads a web page in a WebView by POSTing four URL-encoded intent extras, then waits for the page
 * to navigate to a URL containing "checkPayment.html". The query string of that URL is parsed into
 * five named values, which are handed back to the calling activity through CloseActivity and
 * setResult. The back key, a page call to window.close and any incomplete result all end the
 * activity with RESULT_CANCELED. JavaScript alert and confirm calls from the page are shown as
 * native dialogs, so the page's script waits for the user's answer.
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
import android.os.SystemClock;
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

public class WebNDreamActivity extends Activity {
	WebView wv;
	private WebNDreamActivity thisActivity;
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
		ws.setSupportZoom(false);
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
		wv.addJavascriptInterface(AndroidFunction, "AndroidFunction");

		String url = "";
		String postData = "";

		url = "https://dream.ksnet.co.kr/dream/ndsPrice/popMain.do";
		
		// Uri.encode escapes characters such as '&' and '=' inside each value, so a value cannot
		// split or merge the name=value pairs of the form body.
		postData = "anpMDgubun=" + Uri.encode(getIntent().getStringExtra("anpMDgubun"));
		postData += "&anpMDArray=" + Uri.encode(getIntent().getStringExtra("anpMDArray"));
		postData += "&anpMDcheckUrl=" + Uri.encode(getIntent().getStringExtra("anpMDcheckUrl"));
		postData += "&anpMDKey=" + Uri.encode(getIntent().getStringExtra("anpMDKey"));
		
		// postUrl sends the bytes as a POST body; EncodingUtils turns the built string into UTF-8
		// bytes first.
		wv.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
		wv.setWebViewClient(new ViewClient());
		
		thisActivity = this;
	}

	// 화면 종료 시 파라미터 넘기기 위한 CloseActivity
	public void CloseActivity(int isOk, String errMs, String[] Values) {
		Intent i = new Intent();

		if(errMs.length() <= 0) errMs = "";
		
		int ResultValue = RESULT_OK;
		if( isOk == RESULT_OK && Values != null){
			i.putExtra("RSTSECURITY", Values[0]);
			i.putExtra("RSTSTR", Values[1]);
			i.putExtra("AMOUNT", Values[2]);
			i.putExtra("KEY", Values[3]);
			i.putExtra("GUBUN", Values[4]);
		}else{
			ResultValue = RESULT_CANCELED;
		}
		
		i.putExtra("SETMSG", errMs);

		setResult(ResultValue, i);
		finish();
	}

	// 하드웨어 back 버튼 클릭 이벤트 정의
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Returning true consumes the back key, so the default back handling does not also run
		// after CloseActivity has set a cancelled result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CloseActivity(RESULT_CANCELED, "",null);			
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
			// Returning true tells the WebView that the app shows the dialog itself. The JsResult
			// must be confirmed or cancelled, or the page's script stays blocked, so
			// setCancelable(false) leaves the button as the only way out.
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
			// "예" maps to confirm, so the page's confirm() returns true. "아니오" maps to cancel, so
			// it returns false.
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
			// A page calling window.close ends the activity as cancelled, with no values.
			CloseActivity(RESULT_CANCELED, "",null);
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

			// The match can fall anywhere in the URL. If there is no '?', indexOf returns -1, so
			// qry becomes the whole URL. Example:
			// "...checkPayment.html?RSTSECURITY=a&RSTSTR=b&AMOUNT=100&KEY=k&GUBUN=g" fills rstRtn
			// with {a, b, 100, k, g}.
			if (url.contains("checkPayment.html")) {
				String qry = url.substring(url.indexOf("?") + 1);
				String[] pairs = {};
				String[] rstRtn = {null,null,null,null,null};
				if( qry.length() > 0 ){
					pairs = qry.split("\\&");	
				}else{
					CloseActivity(RESULT_CANCELED, "내일드림 통신 오류.(주)예시소프트에 문의하세요.",null);
				}
				
				String[] val;
				for (int idx = 0; idx < pairs.length; idx++) {
					// A pair needs exactly two parts. "KEY=" splits to just ["KEY"] because
					// String.split drops trailing empty strings, and "KEY=a=b" gives three parts,
					// so both are skipped. Names are compared trimmed and upper-cased, while
					// values are kept exactly as they appear in the URL. A repeated name
					// overwrites the earlier value.
					val = pairs[idx].split("\\=");
					if (val.length == 2) {
						if(val[0].toUpperCase().trim().equals("RSTSECURITY")) {
							if( val[1].length() > 0){
								rstRtn[0] = val[1];
							}
						}
						else if(val[0].toUpperCase().trim().equals("RSTSTR")) {
							if( val[1].length() > 0){
								rstRtn[1] = val[1];
							}
						}
						else if(val[0].toUpperCase().trim().equals("AMOUNT")) {
							if( val[1].length() > 0){
								rstRtn[2] = val[1];
							}
						}
						else if(val[0].toUpperCase().trim().equals("KEY")) {
							if( val[1].length() > 0){
								rstRtn[3] = val[1];
							}
						}
						else if(val[0].toUpperCase().trim().equals("GUBUN")) {
							if( val[1].length() > 0){
								rstRtn[4] = val[1];
							}
						}
					}
				}
				
				// The result is reported as OK only if all five slots are non-null and non-empty;
				// one missing field cancels the whole result.
				boolean nullToCloseCheck = true;
				for(int idx = 0 ;  idx < rstRtn.length; idx++){
					if(rstRtn[idx] == null || rstRtn[idx].length() == 0){
						nullToCloseCheck = false;
						break;
					}
				}
				
				if(nullToCloseCheck) {
					// Pauses 1000 ms on the calling thread before the activity finishes.
					SystemClock.sleep(1000);
					CloseActivity(RESULT_OK,"",rstRtn);	
				}else{	
					CloseActivity(RESULT_CANCELED, "내일드림 통신 오류.(주)예시소프트에 문의하세요.",null);
				}
				// Returning true keeps the WebView from loading the checkPayment page itself.
				return true;
			}		

			// Every other URL is loaded into this same WebView instead of an external browser.
			// Returning true marks the navigation as already handled.
			view.loadUrl(url);
			return true;
		}
	}
}
