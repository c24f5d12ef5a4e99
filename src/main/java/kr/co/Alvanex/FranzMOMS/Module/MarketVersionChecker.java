/*
 * Fetches the Play Store details page for a package and reads the version and publish date out of
 * its HTML. getMarketVersion must run first, because it fills mVer and pubDate, which getmVer and
 * getPubDate only return. It returns null when the request throws and "ok" otherwise. It still
 * returns "ok" when the page was not 200 or a token was not found, and in that case the matching
 * field is null.
 */
package kr.co.Alvanex.FranzMOMS.Module;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

    //playstore 앱정보 읽기
public class MarketVersionChecker {

        String pubDate;
        String mVer;

        public String getMarketVersion(String packageName) {
            String url = "https://play.google.com/store/apps/details?id=" + packageName;
            String pageStr = "";

            try
            {

                HttpURLConnection conn = (HttpURLConnection) new URL(url)
                        .openConnection();

                if (conn == null)
                {
                    return null;
                }

                conn.setConnectTimeout(5000);
                conn.setUseCaches(false);
                conn.setDoOutput(false);

                String line = "";
                // For any status other than 200 the page text stays empty, so both values below
                // come out null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    BufferedReader br = new BufferedReader(new InputStreamReader(
                            conn.getInputStream()));

                    while ((line = br.readLine()) != null)
                    {
                        pageStr += line;
                    }

                    br.close();
                }

                conn.disconnect();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }

            // Takes the text after the token up to the next "<" and trims it. For example, from
            // softwareVersion">1.2.3 </div>, mVer becomes "1.2.3". The search for "<" only looks
            // at the next 100 characters.
            String startToken = "softwareVersion\">";
            String endToken = "<";
            int index = pageStr.indexOf(startToken);

            if(index == -1)  mVer=null;
            else
            {
                mVer = pageStr.substring(index + startToken.length(), index
                        + startToken.length() + 100);
                mVer = mVer.substring(0, mVer.indexOf(endToken)).trim();
            }


            // The same extraction as for the version, reusing endToken, this time for the publish
            // date.
            startToken = "datePublished\">";
            index = pageStr.indexOf(startToken);
            if(index == -1)  pubDate = null;
            else
            {
                pubDate = pageStr.substring(index + startToken.length(), index
                        + startToken.length() + 100);
                pubDate = pubDate.substring(0, pubDate.indexOf(endToken)).trim();
            }

            return "ok";

        }

    public String getmVer() {
        return mVer;
    }

    public String getPubDate() {
        return pubDate;
    }
}
