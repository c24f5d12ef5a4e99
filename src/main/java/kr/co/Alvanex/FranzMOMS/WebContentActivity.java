/*
 * Hosts the app's main web page in a WebView and connects it to native Android features. onCreate
 * reads a customer row count and device ids from AppDB into the start URL, sets the layout
 * margins, and starts a background version check that posts back to a Handler, which may show an
 * update prompt. The page reaches native code through the AndroidFunction bridge, which opens
 * payment, confirmation and list screens. The payment screen's result is written back into the
 * page's frames in onActivityResult. File inputs go through a camera-or-gallery chooser whose
 * result is delivered to the WebView's pending upload callback, and links that name payment,
 * security or store apps, plus off-site web links, are handed to other apps.
 */
package kr.co.Alvanex.FranzMOMS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kr.co.Alvanex.FranzMOMS.Module.AppDB;
import kr.co.Alvanex.FranzMOMS.Module.MarketVersionChecker;
import kr.co.Alvanex.FranzMOMS.Module.VInstance;
import kr.co.Alvanex.FranzMOMS.Module.WorkAround;
import kr.co.Alvanex.FranzMOMS.Util.KeyboardState;
import kr.co.Alvanex.FranzMOMS.Util.RealPathUtil;

import org.json.JSONObject;

/**
 * A single WebView screen that swaps between layout margin rules by API level and tracks the
 * keyboard so the page is not hidden behind system bars.
 */
public class WebContentActivity extends Activity {


	VInstance vInstance = new VInstance();
	/**
	 * Opened by setAppDb in onCreate only to count rows, then closed at once.
	 */
	private Cursor c;		// DB 조회 커서
	/**
	 * Number of rows from setAppDb, sent to the server as the appcustnum query parameter.
	 */
	private int row_Count;
	private AppDB sqlDB;

	/**
	 * Column 0 of the single infoDevice row, or empty when that query does not return exactly one
	 * row.
	 */
	private String dbdeviceid = "";
	/**
	 * Column 1 of the single infoDevice row, used both in the start URL and as the push identity
	 * in setIdentity.
	 */
	private String Pingerid = "";

	/**
	 * Single-file upload callback used below Lollipop; set by openFileChooser and consumed once in
	 * onActivityResult.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Multi-file upload callback set by onShowFileChooser; any older pending callback is answered
	 * with null before being replaced.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * file: URI string of the camera output file, used by getResultUri when the chooser returns no
	 * data.
	 */
	private String mCameraPhotoPath;
	private String currentPhotoPath;

	/**
	 * These three codes and REQUEST_TAKE_PHOTO all equal 1, so onActivityResult treats any result
	 * with code 1 as a gallery or camera pick.
	 */
	private static final int INPUT_FILE_REQUEST_CODE = 1;
	private static final int REQUEST_IMAGE_CAPTURE = 1;
	private static final int REQUEST_GALLERY_IMAGE = 1;
	private static final String TYPE_IMAGE = "image/*";



	/**
	 * Publication date text, store version and installed version, written by BackgroundThread and
	 * read in handleMessage after the Handler message arrives.
	 */
	String pubDateStr;
	String deviceVersion;
	String storeVersion;

	static final int REQUEST_TAKE_PHOTO = 1;

	private Thread downloaderThread;

	public static final int REQUEST_CODE_SMS = 5000;
	public static final int REQUEST_CODE_ANOTHER = 1002;

	public static final int MESSAGE_DOWNLOAD_STARTED = 4000;
	public static final int MESSAGE_DOWNLOAD_COMPLETE = 4001;
	public static final int MESSAGE_UPDATE_PROGRESS_BAR = 4002;
	public static final int MESSAGE_DOWNLOAD_CANCELED = 4003;
	public static final int MESSAGE_CONNECTING_STARTED = 4004;
	public static final int MESSAGE_ENCOUNTERED_ERROR = 4005;

	private ProgressDialog progressDialog;

	/**
	 * Created during construction on the main thread, so the messages it receives from
	 * BackgroundThread are handled on the UI thread where dialogs can be shown.
	 */
	private final DeviceVersionCheckHandler deviceVersionCheckHandler = new DeviceVersionCheckHandler(this);

	private WebContentActivity thisActivity;

	WebView wv;

	/**
	 * Public static reference to the most recently created instance, assigned in onCreate.
	 */
	public static Activity _WebContentActivity;

	/**
	 * Called by KeyboardState with the measured keyboard height; a height above 100 px is taken as
	 * keyboard shown, which removes the bottom margin, otherwise the margin is restored to status
	 * bar plus navigation bar height. Any exception is swallowed.
	 */
	KeyboardState.HeightListener heightListener = new KeyboardState.HeightListener() {
		@Override
		public void onHeightChanged(final int height) {
			try {
				if (height > 100) {
					// 키보드 올라왔을때 높이

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// The system dimension lookup returns 0 when the resource does not exist,
						// in which case the height stays 0.
						int statusBarHeight = 0;
						int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
						if (resourceId > 0) {
							statusBarHeight = getResources().getDimensionPixelSize(resourceId);
						}

						int navigationBarHeight = 0;

						int resourceIdNavi1 = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
						if (resourceIdNavi1 > 0) {
							navigationBarHeight = getResources().getDimensionPixelSize(resourceIdNavi1);
						}

						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv.getLayoutParams();

						layoutParams.bottomMargin = 0;

						wv.setLayoutParams(layoutParams);
					}

				} else {

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						// 키보드 내려갔을때

						int statusBarHeight = 0;
						int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
						if (resourceId > 0) {
							statusBarHeight = getResources().getDimensionPixelSize(resourceId);
						}

						int navigationBarHeight = 0;

						int resourceIdNavi1 = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
						if (resourceIdNavi1 > 0) {
							navigationBarHeight = getResources().getDimensionPixelSize(resourceIdNavi1);
						}

						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv.getLayoutParams();

						// Same total as onCreate and onResume use on Nougat and later, e.g. 63 px
						// status bar plus 126 px navigation bar gives a 189 px margin.
						layoutParams.bottomMargin = (statusBarHeight + navigationBarHeight);
						wv.setLayoutParams(layoutParams);

					}

				}
			} catch (Exception e) {

			}
		}
	};

	/**
	 * Reapplies the bottom margin each time the screen returns to the foreground, using the same
	 * API level rules as onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		try {
			wv = findViewById(R.id.webView1);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				int statusBarHeight = 0;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				}

				int navigationBarHeight = 0;

				int resourceIdNavi1 = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceIdNavi1 > 0) {
					navigationBarHeight = getResources().getDimensionPixelSize(resourceIdNavi1);
				}

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv.getLayoutParams();

				layoutParams.bottomMargin = ((statusBarHeight + navigationBarHeight));

				// Blocks the UI thread for 200 ms before the margin is applied.
				Thread.sleep(200);

				wv.setLayoutParams(layoutParams);

			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

				int navigationBarHeight = 0;
				int resourceIdNavi1 = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceIdNavi1 > 0) {
					navigationBarHeight = getResources().getDimensionPixelSize(resourceIdNavi1);
				}

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv.getLayoutParams();
				// Below Nougat only the navigation bar counts, minus a fixed offset: a 168 px bar
				// gives 168 - 90 = 78 px, and a 126 px bar gives 126 - 30 = 96 px.
				if (navigationBarHeight > 150) {
					layoutParams.bottomMargin = navigationBarHeight - 90;
				} else {
					layoutParams.bottomMargin = navigationBarHeight - 30;
				}

				Thread.sleep(200);

				wv.setLayoutParams(layoutParams);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Sets up the WebView, bridge and download handling, reads ids from the database, loads the
	 * start URL, then applies margins, opens any launch link, hooks the keyboard listener and
	 * starts the version check.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_content);

		// Applied right after setContentView so it acts on the inflated layout before the WebView
		// is configured.
		WorkAround.assistActivity(WebContentActivity.this);

		wv = findViewById(R.id.webView1);

		WebSettings websettings = wv.getSettings();

		websettings.setSaveFormData(true);
		websettings.setSavePassword(false);
		websettings.setSupportZoom(false);

		websettings.setJavaScriptEnabled(true);
		websettings.setDomStorageEnabled(true);
		// Together with setSupportMultipleWindows, this lets window.open calls reach
		// MyWebChromeClient.onCreateWindow.
		websettings.setJavaScriptCanOpenWindowsAutomatically(true);
		websettings.setSupportMultipleWindows(true);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// Fixes text at 100% so the system font size setting does not rescale the page.
			websettings.setTextZoom(100);
		}

		websettings.setUseWideViewPort(true);
		websettings.setLoadWithOverviewMode(true);

		websettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		websettings.setAllowFileAccess(true);

		websettings.setPluginState(WebSettings.PluginState.ON);
		websettings.setPluginState(WebSettings.PluginState.ON_DEMAND);


		// MyWebChromeClient provides file chooser, alert, confirm and new-window handling.
		wv.setWebChromeClient(new MyWebChromeClient());

		viewScript s = new viewScript(this);
		// The page calls the viewScript methods as AndroidFunction.method(...).
		wv.addJavascriptInterface(s, "AndroidFunction");

		wv.getSettings().setAllowFileAccess(true);

		// Downloads started by the page are handed to the system DownloadManager, which saves them
		// under the public Downloads folder and shows a notification on completion.
		wv.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
				Uri uri = Uri.parse(url);
				try {
					DownloadManager.Request request = new DownloadManager.Request(uri);

					request.setMimeType(mimetype);
					// The WebView's cookies for this URL and its user agent are copied so the
					// download request carries the same session as the page.
					String cookies = CookieManager.getInstance().getCookie(url);
					request.addRequestHeader("cookie", cookies);

					// In case of real device, you must add below lines.
					request.addRequestHeader("User-Agent", userAgent);
					request.setDescription("파일 다운로드...");
					request.setTitle(URLUtil.guessFileName(url, contentDisposition, mimetype));
					request.allowScanningByMediaScanner();
					request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

					request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimetype));

					DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
					dm.enqueue(request);
					// The toast is shown as soon as the request is queued.
					Toast.makeText(getApplicationContext(), "다운로드 완료", Toast.LENGTH_LONG).show();
				} catch ( Exception e ) {
					// 저장소 권한 획득
					if (ContextCompat.checkSelfPermission( WebContentActivity.this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {

						if (ActivityCompat.shouldShowRequestPermissionRationale( WebContentActivity.this,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE) ) {
							ActivityCompat.requestPermissions( WebContentActivity.this,
									new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
									110);
						} else {
							// No explanation needed, we can request the permission.
							ActivityCompat.requestPermissions( WebContentActivity.this,
									new String[] { android.Manifest.permission.WRITE_EXTERNAL_STORAGE },
									110);
						}
					}

				}
			}
		});

		// The row count comes from a cursor that is closed immediately; the later device query
		// gets a fresh AppDB.
		sqlDB = new AppDB(this);
		c = sqlDB.setAppDb(sqlDB);
		row_Count = c.getCount();
		c.close();
		try {
			sqlDB = new AppDB(this);
			Cursor nc = sqlDB.infoDevice(sqlDB);
			int numrows2 = nc.getCount();
			// Ids are read only when there is exactly one device row; zero or several rows leave
			// both fields empty, and any failure is ignored.
			if (numrows2 > 0) {
				if (numrows2 == 1) {
					nc.moveToFirst();
					Pingerid = nc.getString(1).toString();
					dbdeviceid = nc.getString(0).toString();
				}
			}
			nc.close();

		} catch ( Exception e ) {

		}
		// WebClient는, 페이지 내에서의 이동을 가능하게 해 줍니다
		wv.setWebViewClient( new ViewClient() );

		// Start URL is getCom2 plus query parameters: device=A, appcustnum=row count, ver=50,
		// pingerid and deviceid, the last two possibly empty.
		wv.loadUrl(vInstance.getInstance().getCom2()
				+ "?device=A&appcustnum=" + row_Count + "&ver=50" + "&pingerid=" + Pingerid + "&deviceid=" + dbdeviceid
		);


		thisActivity = this;
		_WebContentActivity = this;

		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

				int statusBarHeight = 0;
				int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
				if (resourceId > 0) {
					statusBarHeight = getResources().getDimensionPixelSize(resourceId);
				}

				int navigationBarHeight = 0;

				int resourceIdNavi1 = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceIdNavi1 > 0) {
					navigationBarHeight = getResources().getDimensionPixelSize(resourceIdNavi1);
				}

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv.getLayoutParams();

				layoutParams.bottomMargin = ((statusBarHeight + navigationBarHeight));

				wv.setLayoutParams(layoutParams);

			} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

				int navigationBarHeight = 0;
				int resourceIdNavi1 = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceIdNavi1 > 0) {
					navigationBarHeight = getResources().getDimensionPixelSize(resourceIdNavi1);
				}

				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wv.getLayoutParams();
				if (navigationBarHeight > 150) {
					layoutParams.bottomMargin = navigationBarHeight - 90;
				} else {
					layoutParams.bottomMargin = navigationBarHeight - 30;
				}

				wv.setLayoutParams(layoutParams);
			}
		} catch (Exception e) {

		}

		// A non-empty weblink extra in the launch intent is opened with ACTION_VIEW in another
		// app, on top of this screen.
		try {
			String LaunchUrl = null;
			if (getIntent().getExtras() != null) {
				if (getIntent().getExtras() != null) LaunchUrl = getIntent().getExtras().getString("weblink");
				if (LaunchUrl != null && LaunchUrl.length() > 0) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(LaunchUrl));
					startActivity(intent);
				}
			}
		} catch (Exception e) {

		}

		KeyboardState keyboardState = new KeyboardState(this);
		keyboardState.init().setHeightListener(heightListener);

		// The version check runs off the UI thread because getMarketVersion is called from it; its
		// result returns through deviceVersionCheckHandler.
		new BackgroundThread().start();

	}

	/**
	 * Back is always consumed here, so it never navigates WebView history; the user confirms exit
	 * in a dialog instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{

		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			String msg = getResources().getString(R.string.app_name) + "를 종료하시겠습니까?";

			AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light));

			alert.setTitle("종료");
			alert.setMessage(msg);

			alert.setPositiveButton("예", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					// Logs out through VInstance, sends the task to the background, then finishes
					// this activity.
					vInstance.setLogOut();
					moveTaskToBack(true);
					finish();
				}
			})
					.setNegativeButton("아니오", null).show();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


    public class viewScript
	{
		Context mContext;

		viewScript(Context context)
		{
			mContext = context;
		}

		/**
		 * Checks that the four values are non-blank, in order, showing a separate error toast for
		 * the first blank one, then opens WebNDreamActivity for a result under
		 * REQUEST_CODE_ANOTHER.
		 */
		@JavascriptInterface
		public void Call_NDream( String gubun , String array , String checkUrl , String key)
		{
			if( gubun.trim().length() == 0 ){
				Toast.makeText(getApplicationContext(),"내일드림 결제 오류[구분].(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
			}else{
				if( array.trim().length() == 0 ){
					Toast.makeText(getApplicationContext(),"내일드림 결제 오류[주문정보].(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
				}else{
					if( checkUrl.trim().length() == 0 ){
						Toast.makeText(getApplicationContext(),"내일드림 결제 오류[URL].(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
					}else{
						if( key.trim().length() == 0 ){
							Toast.makeText(getApplicationContext(),"내일드림 결제 오류[MD키].(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
						}else{

							Intent i = new Intent(WebContentActivity.this, WebNDreamActivity.class);
							i.putExtra("anpMDgubun", gubun );
							i.putExtra("anpMDArray", array );
							i.putExtra("anpMDcheckUrl", checkUrl );
							i.putExtra("anpMDKey", key );
							startActivityForResult(i, REQUEST_CODE_ANOTHER);
						}
					}
				}
			}

		}

		/**
		 * Validates the phone, date, typeData, type and key, builds a signed token, and opens
		 * WebNDreamConfirmActivity with the raw values plus the token; it does not wait for a
		 * result.
		 */
		@JavascriptInterface
		public void Call_NDreamConfirm( String anpMDSearchPhone , String date , String typeData , String type , String mdkey )
		{
			if( anpMDSearchPhone.trim().length() == 0 ){
				Toast.makeText(getApplicationContext(),"핸드폰 번호를 입력하시기 바랍니다.", Toast.LENGTH_SHORT).show();
			}else{
				if( date.trim().length() == 0 ){
					Toast.makeText(getApplicationContext(),"내일드림 정보 오류.(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
				}else{
					if( typeData.trim().length() == 0 ){
						Toast.makeText(getApplicationContext(),"내일드림 정보 오류.(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
					}else{
						if( type.trim().length() == 0 || mdkey.trim().length() == 0 ){
							Toast.makeText(getApplicationContext(),"내일드림 정보 오류.(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
						}else{

							String shaStr;
							try {
								// The digest input is phone, key, date and typeData joined in that
								// order with no separator; changing the order changes the token.
								String encrypt = anpMDSearchPhone + mdkey + date + typeData;                    // SHA256으로 암호화할 대상
								byte[] bytepw = encrypt.getBytes("UTF-8");

								byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytepw);

								// Each of the 32 SHA-256 bytes becomes two lowercase hex digits,
								// 64 characters in all; masking with 0xff keeps negative bytes
								// from printing as sign-extended values.
								StringBuffer s = new StringBuffer();
								for (byte b:digest) {
									s.append(String.format("%02x", b & 0xff));
								}
								// The token is the plain date followed by the 64-char hex digest,
								// so its length is the date length plus 64.
								shaStr = date + s.toString();
							} catch (Exception e) {
								Toast.makeText(getApplicationContext(),"내일드림 정보 오류.(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
								return;
							}

							if( shaStr.trim().length() == 0 ){
								Toast.makeText(getApplicationContext(),"내일드림 정보 오류.(주)예시소프트에 문의하세요.", Toast.LENGTH_SHORT).show();
							}else{

								Intent i = new Intent(WebContentActivity.this, WebNDreamConfirmActivity.class);
								i.putExtra("anpMDSearchPhone", anpMDSearchPhone );
								i.putExtra("date", date );
								i.putExtra("typeData", typeData );
								i.putExtra("type", type );
								i.putExtra("encryptCode", mdkey );
								i.putExtra("encryptStr", shaStr );

								startActivity(i);
							}
						}
					}
				}
			}
		}

		/**
		 * Opens the customer list and finishes this screen, so Back from the list does not return
		 * here.
		 */
		@JavascriptInterface
		public void Call_CUSTLIST()
		{
			Intent i = new Intent( getApplicationContext() , ListViewActivity.class);
			startActivity(i);
			finish();
		}
		/**
		 * Same as Call_CUSTLIST but opens the login list screen.
		 */
		@JavascriptInterface
		public void Call_LoginCUSTLIST()
		{
			Intent i = new Intent( getApplicationContext() , LoginLIstViewActivity.class);
			startActivity(i);
			finish();
		}


	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_web_content, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed with no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onConfigurationChanged(Configuration newCfg){
		super.onConfigurationChanged(newCfg);
	}




	// WebView와 관련한 client설정
	public class ViewClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

		}

		// 특정 URL로 이동하려고 할때 그 URL을 열지 말지
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Web pages from the getCom2 host load in this WebView; app scheme and store links go
			// to other apps; other http or https links open in an external browser.
			String scheme = "";
			// 현재 접속된 URl의 scheme얻어옴

			scheme = Uri.parse(url).getScheme();

			if( url != null ) {
				// Substring tests against card, security, payment and store app schemes or names,
				// plus links ending in .apk; a match skips the host check below.
				if ( url.contains("vguard") ||
						url.contains("droidxantivirus")  ||
						url.contains("lottesmartpay")  ||
						url.contains("smshinhancardusim://")  ||
						url.contains("shinhan-sr-ansimclick")  ||
						url.contains("v3mobile")  ||
						url.endsWith(".apk") ||
						url.contains("smartwall://") ||
						url.contains("appfree://")  ||
						url.contains("market://")  ||
						url.contains("ansimclick://")  ||
						url.contains("ansimclickscard")  ||
						url.contains("ansim://")  ||
						url.contains("mpocket") ||
						url.contains("mvaccine") ||
						url.contains("market.android.com") ||
						url.startsWith("intent://") ||
						url.contains("samsungpay") ||
						url.contains("droidx3web://") ||
						url.contains("kakaopay") ||
						url.contains("nidlogin://") ||
						url.contains("http://m.ahnlab.com/kr/site/download")
						) {

					Intent intent = null;
					try {
						intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);

						// Before Android 11 the code checks up front whether any app can handle
						// the intent; from Android 11 it just tries to start it and catches the
						// failure.
						if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.R ) {
							// If nothing handles it, the store page for the intent's package is
							// opened when a package is named; either way the URL is consumed and
							// the WebView does not load it.
							if( getPackageManager().resolveActivity( intent, 0) == null) {
								String packageName = intent.getPackage();

								if( packageName != null) {
									Uri uri = Uri.parse("market://details?id=" + packageName);
									Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
									startActivity(mIntent);

								}

								return true;
							}

							// 1. 링크를 인텐트 형태로 추출
							Uri uri = Uri.parse(intent.getDataString());
							// 2. 인텐트에 전달
							intent = new Intent(Intent.ACTION_VIEW, uri);
							// 3. Start the Intent
							startActivity(intent);

						} else {
							try {
								startActivity(intent);

							} catch (ActivityNotFoundException e) {

								// With no handler installed, the store page for the intent's
								// package is opened instead.
								Uri uri = null;

								uri = Uri.parse("market://details?id=" + intent.getPackage());
								Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(mIntent);
							}
						}
					} catch ( URISyntaxException e) {
						// Returning false on a parse or start failure lets the WebView try to load
						// the URL itself.
						return false;
					} catch ( Exception e) {
						return false;
					}
					return true;
				}
			}

			// 본사 주소의 호스트가 아닌 웹 링크는 AndroidFunction 이 없는 외부 브라우저로 연다
			String host = Uri.parse(url).getHost();
			// A missing host counts as off-site, so such http or https links also leave the app.
			if (("http".equals(scheme) || "https".equals(scheme))
					&& (host == null || !host.equalsIgnoreCase(Uri.parse(vInstance.getInstance().getCom2()).getHost()))) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}

			// Loads the URL itself and returns true, so navigation stays in this WebView with the
			// AndroidFunction bridge available.
			view.loadUrl(url);

			return true;
		}
	}

	/**
	 * Handles the payment screen result and gallery or camera picks; the file chooser request code
	 * is 1, shared with the other image constants.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
        // Payment return: the GUBUN, SETMSG, AMOUNT, RSTSECURITY, RSTSTR and KEY extras are read
        // from the returned intent, and SETMSG is shown when non-empty.
        if ( requestCode == REQUEST_CODE_ANOTHER ) {
			String gubun		= intent.getExtras().getString("GUBUN");
			if( intent.getExtras().getString("SETMSG").length() > 0 ){
				Toast.makeText(getApplicationContext(), intent.getExtras().getString("SETMSG"), Toast.LENGTH_SHORT).show();
			}
			String amount		= intent.getExtras().getString("AMOUNT");
			String security	= intent.getExtras().getString("RSTSECURITY");
			String str			= intent.getExtras().getString("RSTSTR");
			String key			= intent.getExtras().getString("KEY");


			// The five hidden fields in the page's mainFrame are cleared first, so a cancelled
			// payment leaves no values from an earlier attempt; evaluateJavascript exists only
			// from KitKat.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_gubun\")[0].value = '';");
				wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_amount\")[0].value = '';");
				wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_security\")[0].value = '';");
				wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_str\")[0].value = '';");
				wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_key\")[0].value = '';");
			} else {
				wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_gubun\")[0].value = '';", null);
				wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_amount\")[0].value = '';", null);
				wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_security\")[0].value = '';", null);
				wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_str\")[0].value = '';", null);
				wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_key\")[0].value = '';", null);
			}

			// Only RESULT_OK fills the fields with the returned values.
			if ( resultCode == RESULT_OK){


				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_gubun\")[0].value = '"+gubun+"';");
					wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_amount\")[0].value = '"+amount+"';");
					wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_security\")[0].value = '"+security+"';");
					wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_str\")[0].value = '"+str+"';");
					wv.loadUrl("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_key\")[0].value = '"+key+"';");
				} else {
					wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_gubun\")[0].value = '"+gubun+"';", null);
					wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_amount\")[0].value = '"+amount+"';", null);
					wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_security\")[0].value = '"+security+"';", null);
					wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_str\")[0].value = '"+str+"';", null);
					wv.evaluateJavascript("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_key\")[0].value = '"+key+"';", null);
				}
			}

			// The popup is closed whatever the result code.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				wv.loadUrl("javascript:window.mainFrame.closePopup();");
			} else {
				wv.evaluateJavascript("javascript:window.mainFrame.closePopup();", null);
			}
		}

		// Rec : 이미지 촬영 & 메시지 첨부
		if( requestCode == REQUEST_GALLERY_IMAGE) {
			if ( resultCode == RESULT_OK){

				// The Q and Lollipop branches do the same work: deliver one URI to the array
				// callback set by onShowFileChooser and then clear it so it is answered only once.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

					if (mFilePathCallback == null) {
						super.onActivityResult(requestCode, resultCode, intent);
						return;
					}
					/**
					 * 촬영, 카메라 업데이트 후, 선택한 이미지 받기
					 * 결과 : 이미지 업로드
					 */
					Uri[] results = new Uri[]{getResultUri(intent)};

					mFilePathCallback.onReceiveValue(results);
					mFilePathCallback = null;

				}  else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					if (mFilePathCallback == null) {
						super.onActivityResult(requestCode, resultCode, intent);
						return;
					}
					/**
					 * 촬영, 카메라 업데이트 후, 선택한 이미지 받기
					 * 결과 : 이미지 업로드
					 */
					Uri[] results = new Uri[]{getResultUri(intent)};

					mFilePathCallback.onReceiveValue(results);
					mFilePathCallback = null;

				} else {
					// Below Lollipop the single-URI callback from openFileChooser is used instead.
					if (mUploadMessage == null) {
						super.onActivityResult(requestCode, resultCode, intent);
						return;
					}
					/**
					 * 촬영, 카메라 업데이트 후, 선택한 이미지 받기
					 * 결과 : 이미지 업로드
					 */
					Uri result = getResultUri(intent);

					Log.d(getClass().getName(), "openFileChooser : "+result);

					mUploadMessage.onReceiveValue(result);
					mUploadMessage = null;
				}
			} else {

				// On cancel or failure any pending callback receives null and both are cleared, so
				// the next file input starts a new chooser.
				if (mFilePathCallback != null) {
					mFilePathCallback.onReceiveValue(null);
				}
				if (mUploadMessage != null) {
					mUploadMessage.onReceiveValue(null);
				}
				mFilePathCallback = null;
				mUploadMessage = null;

				super.onActivityResult(requestCode, resultCode, intent);
			}
		}
    }

	/**
	 * Handles file inputs, JavaScript dialogs and new windows for the WebView.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType(TYPE_IMAGE);
			startActivityForResult(intent, REQUEST_GALLERY_IMAGE);
		}

		/**
		 * Passes an empty capture value to the three-argument form, which opens the
		 * camera-or-gallery chooser.
		 */
		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
									String acceptType) {
			openFileChooser(uploadMsg, acceptType, "");
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
									String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			imageChooser();
		}

		/**
		 * Returning true tells the WebView the callback will be answered, which happens in
		 * onActivityResult.
		 */
		@Override
		public boolean onShowFileChooser(WebView mWebView,
										 ValueCallback<Uri[]> filePathCallback,
										 FileChooserParams fileChooserParams) {
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
			}
			mFilePathCallback = filePathCallback;
			imageChooser();
			return true;
		}

		// window.alert 경고창 처리
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult finalRes) {
			// Not cancellable, so the JsResult is always confirmed through the button and the
			// page's script resumes.
			new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), android.R.style.Theme_DeviceDefault_Light))
					.setTitle("확인")
					.setMessage(message)
					.setPositiveButton("확인",

							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finalRes.confirm();
								}
							}).setCancelable(false).create().show();

			return true;
		}

		// window.confirm 확인창 처리
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult finalRes) {
			// Yes confirms and No cancels, so window.confirm returns true or false; not
			// cancellable, so one of them always runs.
			new AlertDialog.Builder(new ContextThemeWrapper(view.getContext(), android.R.style.Theme_DeviceDefault_Light))
					.setTitle("확인")
					.setMessage(message)
					.setPositiveButton("예", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finalRes.confirm();
								}
							})
					.setNegativeButton("아니오", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									finalRes.cancel();
								}
							})
					.setCancelable(false)
					.create()
					.show();
			return true;
		};

		/**
		 * window.open gets a child WebView added inside the current one and passed back through
		 * the transport message; any URL it navigates to is opened with ACTION_VIEW in another
		 * app.
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

			// 새 창은 외부 브라우저로 연다
			WebView newWebView = new WebView(WebContentActivity.this);
			view.addView(newWebView);
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(newWebView);
			resultMsg.sendToTarget();

			newWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				}
			});
			return true;
		}
	}

	/**
	 * Shows the update dialog only when a store version was read, it sorts after the installed
	 * version, and the publication date is at least 3 days before today.
	 */
	private void handleMessage(Message message) {
		boolean isUpdateNeeded = false;
		// String.compareTo compares character by character, e.g. "1.3" against "1.2" is positive.
		if( storeVersion != null && storeVersion.compareTo(deviceVersion) > 0 // 기기 버전과 스토어 버전 비교
				&& ( pubDateStr != null
				&& pubDateStr.length() > 0 )){

			// Spaces are removed and the rest is split on every non-digit character; parts [0],
			// [1] and [2] are read as year, month and day.
			pubDateStr = pubDateStr.replaceAll(" ","");
			String[] strArr = pubDateStr.trim().split("[^0-9]");

			// Single-digit month or day parts get a leading zero, e.g. 5 becomes 05, so the joined
			// string fits the yyyyMMdd pattern.
			if(Integer.parseInt(strArr[1]) < 10){

				strArr[1] = "0"+strArr[1];

			}
			if(Integer.parseInt(strArr[2]) < 10){

				strArr[2] = "0"+strArr[2];

			}

			pubDateStr = strArr[0]+strArr[1]+strArr[2];


			// Formatting today and parsing it back sets both dates to midnight, so the difference
			// is whole days.
			SimpleDateFormat tempFormat = new SimpleDateFormat("yyyyMMdd");

			String nowDate = tempFormat.format(new java.util.Date());
			java.util.Date date1 = null;
			java.util.Date date2 = null;
			try {
				date1 = tempFormat.parse(nowDate);
				date2 = tempFormat.parse(pubDateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// Milliseconds are divided by 86,400,000 per day; e.g. 259,200,000 ms gives 3, which
			// is enough to show the prompt.
			long diff = date1.getTime() - date2.getTime(); //->ms

			if ((diff/(24*60*60*1000)) >= 3) {
				isUpdateNeeded = true;
			}

			if( isUpdateNeeded ) {


				AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light));

				alert.setTitle("업데이트 알림");
				alert.setMessage("새 버전이 있습니다.\n보다 나은 사용을 위해 업데이트 하세요.")
						.setPositiveButton("업데이트 바로가기", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {

								Uri uri = Uri.parse("market://details?id=" + getPackageName());
								Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
								startActivity(mIntent);

							}
						});
				AlertDialog alertDialog = alert.create();
				// Touching outside dismisses the dialog; it has only a store button and no cancel
				// button.
				alertDialog.setCanceledOnTouchOutside(true);
				alertDialog.show();


			}
		}
	}

	/**
	 * Holds the activity weakly so a late message from BackgroundThread neither keeps a destroyed
	 * activity alive nor touches it.
	 */
	private class DeviceVersionCheckHandler extends Handler {

		private final WeakReference<WebContentActivity> webActivityWeakReference;

		private DeviceVersionCheckHandler(final WebContentActivity webActivity) {
			webActivityWeakReference = new WeakReference<WebContentActivity>(webActivity);
		}

		/**
		 * Forwards to the activity's handleMessage when the activity is still reachable.
		 */
		@Override
		public void handleMessage(final Message message) {
			final WebContentActivity webActivity = webActivityWeakReference.get();
			if (null != webActivity) {
				webActivity.handleMessage(message);
			}
		}
	}

	/**
	 * Reads the store version and the installed version off the UI thread, then signals the
	 * Handler.
	 */
	public class BackgroundThread extends Thread {

		@Override
		public void run() {
			final MarketVersionChecker mvc = new MarketVersionChecker();
			final String state = mvc.getMarketVersion(getPackageName());
			// Store fields are set only when the checker reports ok; otherwise storeVersion stays
			// null and handleMessage shows nothing.
			if ("ok".equals(state)) {
				storeVersion = mvc.getmVer();
				pubDateStr = mvc.getPubDate();
			}
			PackageInfo pi = null;
			try {
				pi = getPackageManager().getPackageInfo(getPackageName(), 0);
				deviceVersion = pi.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// Sent whether or not the checks succeeded; handleMessage decides from the fields.
			deviceVersionCheckHandler.sendMessage(deviceVersionCheckHandler.obtainMessage());
		}
	}

    /**
     * 사용자 별 고유 식별 Id 설정
     */
    private void setIdentity() {

        // Captures Pingerid at call time; later changes to the field do not affect this
        // registration.
        final String pingdeviceid = Pingerid;
        // Registers the device with the push library, then sets Pingerid as its identity after a
        // 200 or 201 result or a 504 error; any other outcome sets no identity.
        FingerPushManager.getInstance(this).setDevice(new NetworkUtility.ObjectListener() {
            @Override public void onComplete(final String code, final String message, final JSONObject data) {
                if ( code.equals("200") || code.equals("201") ) {
                    FingerPushManager.getInstance(thisActivity).setIdentity(pingdeviceid, new NetworkUtility.ObjectListener() {
                        @Override public void onComplete(final String code, final String message, final JSONObject data) { }
                        @Override public void onError(final String code, final String message) { }
                    });
                }
            }

            @Override public void onError(final String code, final String message) {
                if ( code.equals("504") ) {
                    FingerPushManager.getInstance(thisActivity).setIdentity(pingdeviceid, new NetworkUtility.ObjectListener() {
                        @Override public void onComplete(final String code, final String message, final JSONObject data) { }
                        @Override public void onError(final String code, final String message) { }
                    });
                }
            }
        });
    }

    /**
     * Asks the push library to remove this device's identity; both outcomes are ignored.
     */
    private void setIdentityDel(String DelPingerID) {

		FingerPushManager.getInstance(thisActivity).removeIdentity(new NetworkUtility.ObjectListener() {
			@Override public void onComplete(final String code, final String message, final JSONObject data) { }
			@Override public void onError(final String code, final String message) { }
        });
    }

	// 카메라 촬영 또는 갤러리 선택 창 띄우기
	private void imageChooser() {

		// Builds a chooser with a gallery picker and, when a camera app exists and an output file
		// could be created, a camera capture option that writes to that file.
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		if( takePictureIntent.resolveActivity( getPackageManager() ) != null ) {

			File photoFile = null;
			try {

				// From Android 10 the photo goes in the app's own external Pictures folder and is
				// shared through FileProvider; older versions use the public Pictures folder and a
				// file: URI.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					photoFile = createImageFileQ();
				} else {
					photoFile = createImageFile();
				}

				takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);

			} catch (IOException ex) {
				// Error occurred while creating the File
				Log.e(getClass().getName(), "Unable to create Image File", ex);
			}

			// Continue only if the File was successfully created
			if (photoFile != null) {

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// The authority string must match the FileProvider declared for this app, or
					// getUriForFile throws.
					Uri photoURI = FileProvider.getUriForFile(this, "kr.co.Alvanex.FranzMOMS.fileprovider",
							photoFile);

					// Saved so getResultUri can return the photo when the camera result carries no
					// data.
					mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
				} else {

					mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(photoFile));

				}
			} else {
				// Without a camera app or output file the chooser offers only the gallery.
				takePictureIntent = null;
			}
		} else {
			takePictureIntent = null;
		}

		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType(TYPE_IMAGE);

		Intent[] intentArray;
		if (takePictureIntent != null) {
			intentArray = new Intent[]{takePictureIntent};
		} else {
			intentArray = new Intent[0];
		}

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "이미지 선택");
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

		// Uses code 1, so the result is handled by the REQUEST_GALLERY_IMAGE branch of
		// onActivityResult.
		startActivityForResult(chooserIntent, REQUEST_GALLERY_IMAGE);
	}

	/**
	 * Creates an empty JPEG in the public Pictures folder, named JPEG_ plus a yyyyMMdd_HHmmss
	 * timestamp; createTempFile adds random characters before .jpg so two files in the same second
	 * still get different names.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);
		return imageFile;
	}

	/**
	 * Same naming as createImageFile but in the app's own external Pictures folder, which needs no
	 * storage permission; the path is also kept in currentPhotoPath.
	 */
	private File createImageFileQ() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		String imageFileName = "JPEG_" + timeStamp + "_";
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		File imageFile = File.createTempFile(
				imageFileName,  /* prefix */
				".jpg",         /* suffix */
				storageDir      /* directory */
		);

		// Save a file: path for use with ACTION_VIEW intents
		currentPhotoPath = imageFile.getAbsolutePath();
		return imageFile;
	}

	/**
	 * Picks the URI to upload: the intent's data for a gallery pick, or the saved camera path when
	 * there is no data; returns null if neither exists.
	 */
	private Uri getResultUri(Intent data) {
		Uri result = null;
		// A camera capture written to EXTRA_OUTPUT usually returns no data URI, which is how this
		// branch tells the two sources apart.
		if( data == null || TextUtils.isEmpty(data.getDataString()) ) {
			// If there is not data, then we may have taken a photo
			if( mCameraPhotoPath != null ) {
				result = Uri.parse(mCameraPhotoPath);
			}
		} else {
			String filePath = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				filePath = data.getDataString();
			} else {
				// Below Lollipop the content URI is resolved to a file path by RealPathUtil and
				// prefixed with file:.
				filePath = "file:" + RealPathUtil.getRealPath(this, data.getData());
			}

			result = Uri.parse(filePath);
		}

		return result;
	}
}
