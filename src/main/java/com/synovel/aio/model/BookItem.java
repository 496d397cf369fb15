/*
 * Carries one registered device row as plain strings, one field per server key. A screen fills it
 * through the setters and an adapter reads it back through the getters. No value is parsed or
 * checked here, and a field never set stays null.
 */
package com.synovel.aio.model;

/**
 * A registered device row (DeviceAddDoneFragment, DeviceAdapter); each field notes the server key it
 * holds and is named after it.
 */
public class BookItem {

    /** dm_idx */
    private String dmIdx;
    /** de_com_idx */
    private String deComIdx;
    /** de_idx */
    private String deIdx;
    /** de_serial */
    private String deSerial;
    /** de_type */
    private String deType;
    /** de_name */
    private String deName;
    /** de_ip */
    private String deIp;
    /** de_port */
    private String dePort;
    /** de_mem_nm */
    private String deMemNm;
    /** de_pass */
    private String dePass;
    /** de_camera_num */
    private String deCameraNum;
    /** de_alarm */
    private String deAlarm;
    /** de_auto_login */
    private String deAutoLogin;
    /** de_auth */
    private String deAuth;
    /** hik_idx */
    private String hikIdx;
    /** hm_idx */
    private String hmIdx;

    /**
     * dm_idx, de_idx, hik_idx and hm_idx are four separate keys with similar names; pass the one
     * the request expects.
     */
    public String getDmIdx() {
        return dmIdx;
    }

    public void setDmIdx(String dmIdx) {
        this.dmIdx = dmIdx;
    }

    public String getDeComIdx() {
        return deComIdx;
    }

    public void setDeComIdx(String deComIdx) {
        this.deComIdx = deComIdx;
    }

    public String getDeIdx() {
        return deIdx;
    }

    public void setDeIdx(String deIdx) {
        this.deIdx = deIdx;
    }

    public String getDeSerial() {
        return deSerial;
    }

    public void setDeSerial(String deSerial) {
        this.deSerial = deSerial;
    }

    public String getDeType() {
        return deType;
    }

    public void setDeType(String deType) {
        this.deType = deType;
    }

    public String getDeName() {
        return deName;
    }

    public void setDeName(String deName) {
        this.deName = deName;
    }

    public String getDeIp() {
        return deIp;
    }

    public void setDeIp(String deIp) {
        this.deIp = deIp;
    }

    /**
     * The port is text; Integer.parseInt on an empty or non-numeric value throws
     * NumberFormatException.
     */
    public String getDePort() {
        return dePort;
    }

    public void setDePort(String dePort) {
        this.dePort = dePort;
    }

    public String getDeMemNm() {
        return deMemNm;
    }

    public void setDeMemNm(String deMemNm) {
        this.deMemNm = deMemNm;
    }

    public String getDePass() {
        return dePass;
    }

    public void setDePass(String dePass) {
        this.dePass = dePass;
    }

    /**
     * Also text, so any count must be parsed before use, with the same empty or non-numeric case.
     */
    public String getDeCameraNum() {
        return deCameraNum;
    }

    public void setDeCameraNum(String deCameraNum) {
        this.deCameraNum = deCameraNum;
    }

    /**
     * Flags such as de_alarm and de_auto_login are kept as the server's strings, not booleans, so
     * callers compare the text.
     */
    public String getDeAlarm() {
        return deAlarm;
    }

    public void setDeAlarm(String deAlarm) {
        this.deAlarm = deAlarm;
    }

    public String getDeAutoLogin() {
        return deAutoLogin;
    }

    public void setDeAutoLogin(String deAutoLogin) {
        this.deAutoLogin = deAutoLogin;
    }

    public String getDeAuth() {
        return deAuth;
    }

    public void setDeAuth(String deAuth) {
        this.deAuth = deAuth;
    }

    public String getHikIdx() {
        return hikIdx;
    }

    public void setHikIdx(String hikIdx) {
        this.hikIdx = hikIdx;
    }

    public String getHmIdx() {
        return hmIdx;
    }

    public void setHmIdx(String hmIdx) {
        this.hmIdx = hmIdx;
    }
}
