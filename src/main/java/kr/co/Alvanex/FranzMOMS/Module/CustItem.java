/*
 * A plain holder for one customer entry: its URLs, device, auth flag, company name and database
 * name. Every field starts as null and changes only through its setter.
 */
package kr.co.Alvanex.FranzMOMS.Module;

public class CustItem {
    private String omsurl;
    private String momsurl;
    private String device;
    private String authchk;
    private String companynm;
    private String dbname;

    public CustItem() {

    }

    public String getOmsurl() {
        return omsurl;
    }

    public String getMomsurl() {
        return momsurl;
    }

    public String getDevice() {
        return device;
    }

    public String getAuthchk() {
        return authchk;
    }

    public String getCompanynm() {
        return companynm;
    }

    public String getDbname() {
        return dbname;
    }

    public String getLogoUrl(){
        try {
            return "http://m.logohost.example/logo/"+momsurl.split("kr/")[1]+".png";
        }catch(Exception e){
            return "";
        }
    }

    public void setOmsurl(String omsurl) {
        this.omsurl = omsurl;
    }

    public void setMomsurl(String momsurl) {
        this.momsurl = momsurl;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setAuthchk(String authchk) {
        this.authchk = authchk;
    }

    public void setCompanynm(String companynm) {
        this.companynm = companynm;
    }

    public void setDbname(String dbname) {
        this.dbname = dbname;
    }

}
