package kr.co.Alvanex.FranzMOMS.Module;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Random;

/**
 * Share 관련
 *
 */
public class Utils {

    //-------------------------------------------------------------------------------------------------
    // url 한글 인코딩
    public static String encodeUrl(String url) {

        String szOutUrl = "";
        String szReadUrl = "";
        String szEncodeUrl="";

        // Splits at the last '/'. The prefix is kept as is and only the last segment is encoded.
        // With no '/', the whole string is encoded.
        szOutUrl = url.substring(0, url.lastIndexOf('/') + 1);

        szReadUrl = url.substring(url.lastIndexOf('/') + 1, url.length());

        try {
            szEncodeUrl = URLEncoder.encode(szReadUrl, "euc-kr");
            // URLEncoder writes a space as '+'; this turns it into %20.
            szEncodeUrl = szEncodeUrl.replace("+", "%20");      // space 변환 처리
        } catch (UnsupportedEncodingException e) {
            szEncodeUrl = szReadUrl;
            Log.e("인코딩 에러", e.toString());
        }
        szOutUrl += szEncodeUrl;

        return szOutUrl;
    }
    // end of fun==> 'encodeUrl'

    //-------------------------------------------------------------------------------------------------
    // 파일 확장자 가져오기
    public static String getFileExtension(String filenm)
    {
        String fileext = "";

        // "a.tar.gz" gives "gz". A name with no dot is returned whole.
        fileext = filenm.substring(filenm.lastIndexOf(".") + 1,filenm.length());

        return fileext;
    }
    // end of fun==> 'getFileExtension'

    //-------------------------------------------------------------------------------------------------
    // 랜덤숫자 생성기
    public static String RandNum() {

        Random rand = new Random();
        String rNum = "";

        for(int i=1; i<=20; i++) {
            // nextInt(10) gives digits 0–9. The result is always 20 characters and may start with
            // 0.
            rNum = rNum + rand.nextInt(10);
        }
        return rNum;

    }
    //end of fun 'RandNum'

} //end of class
