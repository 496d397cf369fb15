package com.synovel.aio.model;

/**
 * A registered router of the company (router list, WifiAdapter).
 */
public class WifiItem {

    /** the router's name */
    private String name;
    /** SSID */
    private String ssid;
    /** BSSID */
    private String bssid;
    /** IP address */
    private String ipAddress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getBssid() {
        return bssid;
    }

    public void setBssid(String bssid) {
        this.bssid = bssid;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }
}
