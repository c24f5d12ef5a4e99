package kr.co.Alvanex.FranzMOMS.Module;

public class VInstance {

    /**
     * Static, so every VInstance object returns the same CValue.
     */
    private static CValue INSTANCE = null;  // value Instance

    //-------------------------------------------------------------------------------------------------
    // value 객체 생성(Singleton)
    public CValue getInstance() {
        // Created on first use; later calls return that same object.
        if(INSTANCE == null) {
            INSTANCE = new CValue();
        }
        return INSTANCE;
    }
    // end of fun==> 'getInstance'

    //-------------------------------------------------------------------------------------------------
    public void setLogOut() {
        // Clears only the login ID, client, cookies and com5; other settings stay.
        if(INSTANCE != null) {
            INSTANCE.setComID("");                      // APP 사용자ID
            INSTANCE.setHttpclient(null);
            INSTANCE.setCookies(null);
            INSTANCE.setCom5(false);
        }
    }
    // end of fun==> 'setLogOut'

} //end of class
