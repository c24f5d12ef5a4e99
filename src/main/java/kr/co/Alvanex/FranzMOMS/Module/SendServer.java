package kr.co.Alvanex.FranzMOMS.Module;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form parameters to url[0] in the background with a blocking progress dialog, then passes
 * the JSON reply to the callback.
 */
public class SendServer extends AsyncTask<String, Void, String> {

    HttpClient httpClient;                  // HTTP 통신 Client
    List<NameValuePair> param;              // POST 전송변수 목록
    /**
     * When true, the client's connections are shut down after the request, and the client cannot
     * be reused.
     */
    boolean isShutDown;                     // Shutdown 여부

    Context mContext;                       // 현재 작업중인 Activity
    ProgressDialog Dialog;                  // 진행 다이얼로그

    private AsyncTaskCallback callBack;     // CallBack 함수

    //-------------------------------------------------------------------------------------------------
    /**
     @param context : 작업할 Activity
     @param _callback : 작업이 완료되거나 서버데이터 반환시 Callback 함수
     @param _param : 서버와 전송할 파라미터 목록
     @param _isShutDown : 통신 종료 후 연결을 종료할 것인가?
     **/
    public SendServer(Context context, AsyncTaskCallback _callback, List<NameValuePair> _param, boolean _isShutDown) {
        // A new client starts with no cookies, so no earlier session is carried over.
        this.callBack = _callback;
        this.mContext = context;
        this.param = _param;
        this.isShutDown = _isShutDown;

        // HTTP Client 생성
        this.httpClient = new DefaultHttpClient();
    }
    // end of fun==> 'SendServer'

    //-------------------------------------------------------------------------------------------------
    /**
     @param context : 작업할 Activity
     @param _callback : 작업이 완료되거나 서버데이터 반환시 Callback 함수
     @param _httpClient : 기등록된 서버와 통신중인 HTTP 통신 Client
     @param _param : 서버와 전송할 파라미터 목록
     @param _isShutDown : 통신 종료 후 연결을 종료할 것인가?
      **/
    public SendServer(Context context, AsyncTaskCallback _callback, HttpClient _httpClient, List<NameValuePair> _param, boolean _isShutDown) {
        // Reusing an existing client keeps its cookie store, so the server session continues.
        this.callBack = _callback;
        this.mContext = context;
        this.param = _param;
        this.isShutDown = _isShutDown;

        this.httpClient = _httpClient;
    }
    // end of fun==> 'SendServer'

    //-------------------------------------------------------------------------------------------------
    // 서버통신 Client 객체를 반환한다.
    public DefaultHttpClient getHttpClient() {
        // Throws ClassCastException if the client passed to the second constructor is not a
        // DefaultHttpClient.
        return (DefaultHttpClient) httpClient;
    }
    // end of fun==> 'getHttpClient'

    //-------------------------------------------------------------------------------------------------
    protected void onPreExecute() {
        // 진행 다이얼로그 생성
        Dialog = new ProgressDialog(mContext);
        Dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog cannot be dismissed by the user; only onPostExecute closes it.
        Dialog.setCancelable(false);
        Dialog.setMessage("잠시만 기다려 주세요.");
        Dialog.setCanceledOnTouchOutside(false);
        Dialog.show();

        super.onPreExecute();
    }
    // end of fun==> 'onPreExecute'

    //-------------------------------------------------------------------------------------------------
    protected String doInBackground(String... url) {
        String rtnstr = "";

        // 전송할 변수가 없거나 URL이 없을 경우 작업 취소
        if (url == null || param == null || param.size() == 0){
            return null;
        }

        try {
            // HttpPost 객체 생성
            HttpPost httpPost = new HttpPost(url[0]);
            // 전송할 파라미터 등록
            httpPost.setEntity(new UrlEncodedFormEntity(param, "UTF-8"));

            HttpParams params = httpClient.getParams();
            // These settings are written into the client's own params, so they also apply to later
            // requests on a shared client.
            params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

            // Used as both the connect timeout and the read timeout: 10000 ms = 10 s each.
            int nTimeDelay = 10000;

            HttpConnectionParams.setConnectionTimeout(params, nTimeDelay); //10초안에 연결이 안될시 타임아웃

            HttpConnectionParams.setSoTimeout(params, nTimeDelay); //10초안에 데이터 수신을 하지 못하면 타임아웃

            // 서버 전송
            HttpResponse httpResponse = httpClient.execute(httpPost);

            rtnstr = "";
            HttpEntity resEntity = httpResponse.getEntity();
            // 쿠키 조회
            List<Cookie> cookies = ((AbstractHttpClient)httpClient).getCookieStore().getCookies();

            if (resEntity != null) {
                // EntityUtils uses the charset from Content-Type, or ISO-8859-1 if none is given.
                rtnstr =  EntityUtils.toString(resEntity);
            }

        } catch (UnsupportedEncodingException e) {
            // Here and for other exceptions, rtnstr stays "".
            Log.e("SendHTTP", "UnsupportedEncodingException in processing response", e);
        } catch (ClientProtocolException e) {
            // ClientProtocolException is an IOException, so it must be caught first. Both produce
            // {"ERROR":"RECONFIRM"} for the callback.
            JSONObject errorObj = new JSONObject();
            try {
                // ERROR 오브젝트 생성
                errorObj.put("ERROR", "RECONFIRM");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            rtnstr = errorObj.toString();
        } catch (IOException e) {
            JSONObject errorObj = new JSONObject();
            try {
                // ERROR 오브젝트 생성
                errorObj.put("ERROR", "RECONFIRM");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            rtnstr = errorObj.toString();
        } catch(Exception e) {
            Log.e("SendHTTP", "Exception in processing response", e);
        } finally {
            // Shutdown 설정 시 서버 통신종료
            if (isShutDown == true){
                // The finally block runs on both success and failure, closing the client even when
                // it was shared.
                httpClient.getConnectionManager().shutdown();
            }
        }

        return rtnstr;
    }
    //end of fun 'doInBackground'

    //-------------------------------------------------------------------------------------------------
    protected void onPostExecute(String Result) {
        // The dialog is closed before any callback runs.
        Dialog.dismiss();

        if (callBack != null)
        {
            // A missing or empty reply, or one that is not JSON, reaches CallBack as null, and
            // OnTaskCompleted is not called.
            if (Result == null || Result.length() == 0) {
                callBack.CallBack(null);
                return;
            }
            try	{
                JSONObject jObj = new JSONObject(Result);

                callBack.CallBack(jObj);
                // Runs only after the reply parsed as JSON.
                callBack.OnTaskCompleted();
            } catch (JSONException e) {
                e.printStackTrace();
                callBack.CallBack(null);
            }

        }

    }
    //end of fun 'onPostExecute'

} //end of class
