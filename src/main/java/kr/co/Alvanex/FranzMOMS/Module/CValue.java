/*
 * Holds the app's shared session and settings values as plain fields with getters and setters,
 * with no checks or logic between them. VInstance keeps one CValue for the whole app, and its
 * setLogOut clears comID, the HTTP client and the cookies and sets com5 to false, leaving every
 * other field as it was. The constructor starts every string field as empty, the flags as false,
 * isReload as "no" and the PDF bytes and client as null. So a fresh instance returns empty
 * strings, not null, from the string getters.
 */
package kr.co.Alvanex.FranzMOMS.Module;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class CValue {

    private String comID;           // Login ID
    private String com1;            // APP Title
    private String com2;            // Server Url
    private String com3;            // AppIcon Name, DBNAME
    private String com4;            // 고객사Logo URL
    private boolean com5;           // APP설정 다국어 자동 / 수동 (램방식)
    private String com6;            // Server LanguageCode (ko:korea, en:english, zh:Chinese)
    private String com7;            // DeviceID (Google regid)
    private String com8;            // GCM 메시지
    private boolean com9;           // GCM Activity 상태 (실행 / 비실행)
    private boolean com10;          // 쿠키 전달여부
    private String com11;           // 가입고객사
    private String com12;           // 서버 Packag명

    private String isReload;        // Session OUT 시 Recall 여부

    /**
     * The array is stored and returned as the same reference by setPdfdata and getPdfdata, so a
     * change to its contents by any holder shows through everywhere.
     */
    private byte[] pdfdata;

    /**
     * Package-private like cookies, so classes in this package can read or replace it directly
     * without going through the setters.
     */
    DefaultHttpClient httpclient;
    /**
     * The constructor does not set it, so it is null until setCookies is called, and
     * VInstance.setLogOut puts it back to null.
     */
    List<Cookie> cookies;

    /**
     * A fixed address returned by getCon1; it is final and has no setter, so it cannot change at
     * run time.
     */
    private final String con1 = "http://confirm.example/app/moms_Confirm_new.asp";

    public CValue() {
        this.comID = "";
        this.com1 = "";
        this.com2 = "";
        this.com3 = "";
        this.com4 = "";
        this.com5 = false;
        this.com6 = "";
        this.com7 = "";
        this.com8 = "";
        this.com9 = false;
        this.com10 = false;
        this.com11 = "";
        this.com12 = "";

        // A string flag, not a boolean: it starts as "no", and setIsReload stores whatever string
        // it is given without checking the value.
        this.isReload = "no";
        this.pdfdata = null;

        this.httpclient = null;
    }

    public String getComID(){
        return comID;
    }
    public String getCom1(){
        return com1;
    }
    public String getCom2(){
        return com2;
    }
    public String getCom3(){
        return com3;
    }
    public String getCom4(){
        return com4;
    }
    public boolean getCom5(){
        return com5;
    }
    public String getCom6(){
        return com6;
    }
    public String getCom7(){
        return com7;
    }
    public String getCom8(){
        return com8;
    }
    public boolean getCom9(){
        return com9;
    }
    public boolean getCom10(){
        return com10;
    }
    public String getCom11(){
        return com11;
    }
    public String getCom12(){
        return com12;
    }
    public String getCon1(){
        return this.con1;
    }

    public String getIsReload(){
        return isReload;
    }

    public DefaultHttpClient getHttpclient() {
        return httpclient;
    }
    public List<Cookie> getCookies() {
        return cookies;
    }
    public byte[] getPdfdata() {
        return pdfdata;
    }

    public void setComID(String comID) {
        this.comID = comID;
    }
    public void setCom1(String com1) {
        this.com1 = com1;
    }
    public void setCom2(String com2) {
        this.com2 = com2;
    }
    public void setCom3(String com3) {
        this.com3 = com3;
    }
    public void setCom4(String com4) {
        this.com4 = com4;
    }
    public void setCom5(boolean com5) {
        this.com5 = com5;
    }
    public void setCom6(String com6) {
        this.com6 = com6;
    }
    public void setCom7(String com7) {
        this.com7 = com7;
    }
    public void setCom8(String com8) {
        this.com8 = com8;
    }
    public void setCom9(boolean com9) {
        this.com9 = com9;
    }
    public void setCom10(boolean com10) {
        this.com10 = com10;
    }
    public void setCom11(String com11) {
        this.com11 = com11;
    }
    public void setCom12(String com12) {
        this.com12 = com12;
    }

    public void setIsReload(String strReload){
        this.isReload = strReload;
    }

    /**
     * Stores the client exactly as given. A client read from SendServer.getHttpClient can be kept
     * here and later passed to the SendServer constructor that takes an existing client.
     */
    public void setHttpclient(DefaultHttpClient httpclient) {
        this.httpclient = httpclient;
    }
    public void setCookies(List<Cookie> cookies) {
        this.cookies = cookies;
    }
    public void setPdfdata(byte[] pdfdata) {
        this.pdfdata = pdfdata;
    }

} //end of class
