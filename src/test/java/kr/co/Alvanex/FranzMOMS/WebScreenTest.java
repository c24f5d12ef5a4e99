/*
 * Drives the app's web screen under Robolectric without a real browser: each test calls the page's
 * JavaScript bridge object, the WebViewClient or the WebChromeClient directly, then checks the
 * intents, toasts, dialogs and scripts the activity produces. RecordingWebView is installed for
 * every WebView through @Config, so the POST bodies and evaluated scripts of any screen can be
 * inspected. The payment tests chain the screens by hand: the web screen starts the payment screen
 * for a result, the test opens that screen with the same intent, then feeds its result back with
 * receiveResult. The @Before setup stores two offices and a device row before the screen opens,
 * and the first loaded URL is expected to carry the device values.
 */
package kr.co.Alvanex.FranzMOMS;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kr.co.Alvanex.FranzMOMS.Module.AppDB;
import kr.co.Alvanex.FranzMOMS.Module.VInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The web screen and its payment pages; the test plays the page's part through the app's bridge and clients. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebScreenTest.RecordingWebView.class)
public class WebScreenTest {

    /** Keeps what a WebView is asked to post and every script it is asked to evaluate. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Last target and form body given to postUrl; the body is decoded as UTF-8 so tests
         * compare it as a plain form string. Both stay null until something posts, and a second
         * post overwrites the first.
         */
        String postedUrl;
        String postedData;
        /**
         * Every evaluated script in call order, so tests can check membership or read the last
         * entry to see what ran last.
         */
        final List<String> scripts = new ArrayList<>();

        /**
         * Does not call the parent shadow, so a post is only recorded here and nothing is loaded.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }

        /**
         * Records the script, then still delegates to ShadowWebView so getLastEvaluatedJavascript
         * keeps working; the cancel test relies on that.
         */
        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            super.evaluateJavascript(script, callback);
        }
    }

    private WebContentActivity web;
    private WebView webView;
    /**
     * The object the activity registered under the name AndroidFunction; calling its methods
     * stands in for the web page calling into the app.
     */
    private WebContentActivity.viewScript page;

    /**
     * Every screen's WebView has the id webView1, and because the shadow is configured for the
     * whole class, extracting it gives the RecordingWebView holding that screen's posts and
     * scripts.
     */
    private static RecordingWebView recorded(Activity activity) {
        return Shadow.extract(activity.findViewById(R.id.webView1));
    }

    @Before
    public void openWebScreen() {
        // Offices, the device row and setCom2 are stored before the activity opens, because the
        // first test expects the URL to be loaded already when opening returns.
        TestApp.freshStart();
        TestApp.storeOffice("http://oms.orderportal.example/kr/abc", "http://m.orderportal.example/kr/abc", "가나다상사", "ABCDB");
        TestApp.storeOffice("http://oms.orderportal.example/kr/qrs", "http://m.orderportal.example/kr/qrs", "사아자유통", "QRSDB");
        // The first column reappears as deviceid and the second as pingerid in the URL the first
        // test expects.
        new AppDB(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL("INSERT INTO ECS_DEVICE VALUES ('D1', '20261216000000_P1', '', '')");
        // The value matches the first office's mobile address, which is also the base of the
        // expected loaded URL.
        new VInstance().getInstance().setCom2("http://m.orderportal.example/kr/abc");
        web = TestApp.open(WebContentActivity.class, null);
        webView = web.findViewById(R.id.webView1);
        page = (WebContentActivity.viewScript) shadowOf(webView).getJavascriptInterface("AndroidFunction");
    }

    /**
     * Class name of the next started intent; throws NullPointerException if the activity started
     * nothing, since nextStarted can return null.
     */
    private String started() {
        return TestApp.nextStarted(web).getComponent().getClassName();
    }

    @Test
    public void loadsOfficePageAndPageOpensOfficeScreens() {
        // Only the last two query parameters trace back to the device row inserted in setup; the
        // base is the address given to setCom2.
        assertEquals("http://m.orderportal.example/kr/abc?device=A&appcustnum=2&ver=50&pingerid=20261216000000_P1&deviceid=D1",
                shadowOf(webView).getLastLoadedUrl());
        page.Call_CUSTLIST();
        assertEquals(ListViewActivity.class.getName(), started());
        page.Call_LoginCUSTLIST();
        assertEquals(LoginLIstViewActivity.class.getName(), started());
        // Only after the login-list call is the web screen expected to be finishing.
        assertTrue(web.isFinishing());
    }

    @Test
    public void paymentChecksEachFieldThenReturnsPageResultToWebScreen() {
        // Each row blanks one of the four arguments with a single space, so a space-only value
        // must count as missing; the fifth entry is the label the toast must name in brackets.
        String[][] blanks = {{" ", "a", "u", "k", "구분"}, {"1", " ", "u", "k", "주문정보"}, {"1", "a", " ", "k", "URL"},
                {"1", "a", "u", " ", "MD키"}};
        // A blank call must not start the payment screen; if it did, the next-started lookup below
        // would return that earlier intent instead.
        for (String[] blank : blanks) {
            page.Call_NDream(blank[0], blank[1], blank[2], blank[3]);
            assertEquals("내일드림 결제 오류[" + blank[4] + "].(주)예시소프트에 문의하세요.", ShadowToast.getTextOfLatestToast());
        }
        // The check URL holds ':', '/', '?', '=' and '&', so the expected body shows it encoded as
        // one form value: %3A, %2F, %3F, %3D and %26.
        page.Call_NDream("1", "order", "http://shop.example/check?shop=7&mode=pay", "md");
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(WebContentActivity.REQUEST_CODE_ANOTHER, request.requestCode);

        // Opening the payment screen with the captured request intent stands in for Android
        // starting it; its result is then read from its shadow.
        WebNDreamActivity payment = TestApp.open(WebNDreamActivity.class, request.intent);
        RecordingWebView paymentPage = recorded(payment);
        assertEquals("https://dream.ksnet.co.kr/dream/ndsPrice/popMain.do", paymentPage.postedUrl);
        assertEquals("anpMDgubun=1&anpMDArray=order&anpMDcheckUrl=http%3A%2F%2Fshop.example%2Fcheck%3Fshop%3D7%26mode%3Dpay&anpMDKey=md",
                paymentPage.postedData);
        // The client must claim the return URL (true) and turn its query into the result:
        // AMOUNT=1000 lands in the AMOUNT extra, and RSTSECURITY, RSTSTR, KEY and GUBUN show up
        // below as the security, str, key and gubun fields.
        assertTrue(paymentPage.getWebViewClient().shouldOverrideUrlLoading(payment.wv,
                "https://shop.example/checkPayment.html?RSTSECURITY=sec&RSTSTR=str&AMOUNT=1000&KEY=key&GUBUN=1"));
        assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
        Intent result = shadowOf(payment).getResultIntent();
        assertEquals("1000", result.getStringExtra("AMOUNT"));

        // Feeding the result back must make the web screen fill each ksanp_ field of the mainFrame
        // document; only contains is checked, so their order is free, but closing the popup must
        // be the last script.
        shadowOf(web).receiveResult(request.intent, Activity.RESULT_OK, result);
        List<String> scripts = recorded(web).scripts;
        // The two placeholders take the field suffix and the value; for the amount this yields
        // ...getElementsByName("ksanp_amount")[0].value = '1000';.
        String field = "javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_%s\")[0].value = '%s';";
        assertTrue(scripts.contains(String.format(field, "gubun", "1")));
        assertTrue(scripts.contains(String.format(field, "amount", "1000")));
        assertTrue(scripts.contains(String.format(field, "security", "sec")));
        assertTrue(scripts.contains(String.format(field, "str", "str")));
        assertTrue(scripts.contains(String.format(field, "key", "key")));
        assertEquals("javascript:window.mainFrame.closePopup();", scripts.get(scripts.size() - 1));
    }

    @Test
    public void paymentWithoutAllValuesOrLeftByBackKeyIsCancelled() {
        page.Call_NDream("1", "order", "http://shop.example/check", "md");
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        WebNDreamActivity payment = TestApp.open(WebNDreamActivity.class, request.intent);
        // The return URL omits KEY, and the test expects one missing value to be enough for a
        // cancelled result.
        recorded(payment).getWebViewClient().shouldOverrideUrlLoading(payment.wv,
                "https://shop.example/checkPayment.html?RSTSECURITY=sec&RSTSTR=str&AMOUNT=1000&GUBUN=1");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(payment).getResultCode());
        // A missing value gives RESULT_CANCELED with the error text in the SETMSG extra, not a
        // partial result.
        assertEquals("내일드림 통신 오류.(주)예시소프트에 문의하세요.", shadowOf(payment).getResultIntent().getStringExtra("SETMSG"));

        // On a cancelled result the web screen must toast SETMSG, write no field and still close
        // the popup, checked through the stock shadow's last evaluated script.
        shadowOf(web).receiveResult(request.intent, Activity.RESULT_CANCELED, shadowOf(payment).getResultIntent());
        assertEquals("내일드림 통신 오류.(주)예시소프트에 문의하세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(recorded(web).scripts.contains("javascript:window.frames[\"mainFrame\"].document.getElementsByName(\"ksanp_amount\")[0].value = '1000';"));
        assertEquals("javascript:window.mainFrame.closePopup();", shadowOf(webView).getLastEvaluatedJavascript());

        // A second payment screen from the same intent checks the back key: it must cancel and
        // finish without any return URL.
        WebNDreamActivity left = TestApp.open(WebNDreamActivity.class, request.intent);
        left.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(left).getResultCode());
        assertTrue(left.isFinishing());
    }

    @Test
    public void paymentConfirmationChecksPhoneThenPostsSignedRequest() throws Exception {
        // A phone argument of only a space must be refused with a toast before anything starts.
        page.Call_NDreamConfirm(" ", "20261216", "T", "1", "md");
        assertEquals("핸드폰 번호를 입력하시기 바랍니다.", ShadowToast.getTextOfLatestToast());

        // The type value contains '+', '/' and '=', so one call covers both hashing the raw string
        // and URL-encoding it in the post body.
        page.Call_NDreamConfirm("01012345678", "20261216", "dA+b/Q==", "1", "md");
        Intent confirm = TestApp.nextStarted(web);
        assertEquals(WebNDreamConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        // Expected encryptStr is the second argument followed by the lower-case hex SHA-256 of
        // phone, key, second argument and type concatenated without separators; the 32-byte digest
        // gives 64 hex characters after the 8-character prefix.
        StringBuilder sha = new StringBuilder("20261216");
        for (byte b : java.security.MessageDigest.getInstance("SHA-256")
                .digest("01012345678md20261216dA+b/Q==".getBytes(StandardCharsets.UTF_8))) {
            sha.append(String.format("%02x", b));
        }
        assertEquals(sha.toString(), confirm.getStringExtra("encryptStr"));
        RecordingWebView confirmPage = recorded(TestApp.open(WebNDreamConfirmActivity.class, confirm));
        assertEquals("https://dream.ksnet.co.kr/dream/ndsPrice/popUserMain.do", confirmPage.postedUrl);
        // typeData is encoded (%2B, %2F, %3D) while encryptStr is appended raw, which matches
        // because hex digits need no escaping.
        assertEquals("anpMDSearchPhone=01012345678&date=20261216&typeData=dA%2Bb%2FQ%3D%3D&type=1&encryptCode=md&encryptStr=" + sha,
                confirmPage.postedData);
    }

    @Test
    public void appLinksGoToOtherAppsOfficeLinksLoadInPlaceAndOtherSitesOpenOutside() {
        android.webkit.WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://pay#Intent;scheme=kakaopay;package=com.pay.app;end"));
        Intent app = TestApp.nextStarted(web);
        assertEquals("kakaopay://pay", app.getDataString());
        assertEquals("com.pay.app", app.getPackage());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));

        // market: links are handed to another app with the URL unchanged.
        assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.pay.app"));
        assertEquals("market://details?id=com.pay.app", TestApp.nextStarted(web).getDataString());

        // An address under the office's mobile URL is loaded in the same WebView and starts
        // nothing.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://m.orderportal.example/kr/abc/order"));
        assertNull(TestApp.nextStarted(web));
        assertEquals("http://m.orderportal.example/kr/abc/order", shadowOf(webView).getLastLoadedUrl());

        // Any other host starts an outside viewer and leaves the loaded page as it was.
        assertTrue(client.shouldOverrideUrlLoading(webView, "http://notice.example/1"));
        assertEquals("http://notice.example/1", TestApp.nextStarted(web).getDataString());
        assertEquals("http://m.orderportal.example/kr/abc/order", shadowOf(webView).getLastLoadedUrl());
    }

    private static void press(int button) {
        // Clicks a button of the newest dialog, then idles the main looper so the click's posted
        // handler runs before the JsResult is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pageDialogsAnswerThePageAndNewWindowsOpenOutside() {
        android.webkit.WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        final List<Boolean> confirmed = new ArrayList<>();
        // Every confirm or cancel reaches this receiver, which keeps getResult().
        JsResult.ResultReceiver receiver = result -> confirmed.add(result.getResult());

        assertTrue(chrome.onJsAlert(webView, "", "저장되었습니다.", new JsResult(receiver)));
        assertEquals("저장되었습니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(chrome.onJsConfirm(webView, "", "삭제할까요?", new JsResult(receiver)));
        press(DialogInterface.BUTTON_POSITIVE);
        // An alert's OK counts as a confirm, so two positive presses give two trues.
        assertEquals(List.of(true, true), confirmed);
        JsResult declined = new JsResult(receiver);
        assertTrue(chrome.onJsConfirm(webView, "", "삭제할까요?", declined));
        press(DialogInterface.BUTTON_NEGATIVE);
        // The negative button must cancel the JsResult, which makes the page's confirm() return
        // false.
        assertTrue(shadowOf(declined).wasCancelled());

        WebView.WebViewTransport transport = webView.new WebViewTransport();
        android.os.Message message = android.os.Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()), 0, transport);
        // The test builds the message itself; onCreateWindow must place a new WebView into the
        // transport and return true.
        assertTrue(chrome.onCreateWindow(webView, false, true, message));
        WebView window = transport.getWebView();
        // A link followed in that new window must start an outside ACTION_VIEW activity rather
        // than load in either WebView.
        shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://notice.example/1");
        Intent outside = TestApp.nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://notice.example/1", outside.getDataString());
    }

    @Test
    public void fileChooserOffersCameraAndGalleryAndHandsPickedImageToPage() {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.camera";
        camera.activityInfo.name = "com.camera.Capture";
        // Registers a camera activity for ACTION_IMAGE_CAPTURE so the package manager resolves a
        // capture intent during this test.
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE), camera);
        final List<Uri[]> handed = new ArrayList<>();
        android.webkit.WebChromeClient chrome = shadowOf(webView).getWebChromeClient();

        assertTrue(chrome.onShowFileChooser(webView, handed::add, null));
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent gallery = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The regex strips the last path segment, so only the provider authority and the pictures
        // path are compared, not the file name.
        assertEquals("content://kr.co.Alvanex.FranzMOMS.fileprovider/pictures/", output.toString().replaceAll("[^/]*$", ""));

        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked image comes back as the result's data and must reach the page's callback as a
        // one-element array.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[] {picked}, handed.get(0));

        chrome.onShowFileChooser(webView, handed::add, null);
        // A cancelled chooser must still call the callback, with null.
        shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(handed.get(1));
    }

    @Test
    public void downloadGoesToDownloadManager() {
        String url = "http://m.orderportal.example/kr/abc/file/order.xls";
        // The cookie set for this URL must be copied into the download request's cookie header.
        android.webkit.CookieManager.getInstance().setCookie(url, "SID=42");
        shadowOf(webView).getDownloadListener().onDownloadStart(url, "OrderAgent/1.0",
                "attachment; filename=order.xls", "application/vnd.ms-excel", 100);

        android.app.DownloadManager manager = (android.app.DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(manager).getRequestCount());
        // Reads Robolectric's queueCounter by reflection to get the id of the request just
        // enqueued.
        long id = ReflectionHelpers.getStaticField(org.robolectric.shadows.ShadowDownloadManager.class, "queueCounter");
        org.robolectric.shadows.ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        assertEquals(url, request.getUri().toString());
        // The file name order.xls is given both by the URL and by the Content-Disposition header.
        assertTrue(request.getDestination().getPath().endsWith("/Download/order.xls"));
        assertTrue(request.getRequestHeaders().contains(android.util.Pair.create("cookie", "SID=42")));
        assertTrue(request.getRequestHeaders().contains(android.util.Pair.create("User-Agent", "OrderAgent/1.0")));
        // The toast is expected right after the request is queued; no download completion is
        // simulated.
        assertEquals("다운로드 완료", ShadowToast.getTextOfLatestToast());

        // A blob: URL must be skipped, so the request count stays at one.
        shadowOf(webView).getDownloadListener().onDownloadStart("blob:http://m.orderportal.example/5f1c", "OrderAgent/1.0",
                "attachment; filename=order.xls", "application/vnd.ms-excel", 100);
        assertEquals(1, shadowOf(manager).getRequestCount());
    }

    @Test
    public void webViewMarginFollowsKeyboard() {
        View decor = web.getWindow().getDecorView();
        org.robolectric.shadows.ShadowDisplay display = shadowOf(org.robolectric.shadows.ShadowDisplay.getDefaultDisplay());
        int height = decor.getHeight();
        // The WebView starts with a positive bottom margin, kept in bars for the last comparison.
        int bars = ((LinearLayout.LayoutParams) webView.getLayoutParams()).bottomMargin;
        assertTrue(bars > 0);

        // Shrinking the display by 300 pixels and dispatching a global layout imitates the
        // keyboard opening; the margin must drop to 0.
        display.setHeight(height - 300);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(0, ((LinearLayout.LayoutParams) webView.getLayoutParams()).bottomMargin);

        // Restoring the height must restore exactly the first margin.
        display.setHeight(height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(bars, ((LinearLayout.LayoutParams) webView.getLayoutParams()).bottomMargin);
    }
}
