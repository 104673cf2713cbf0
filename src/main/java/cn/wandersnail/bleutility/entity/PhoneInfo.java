/*
 * Mutable holder for three nullable device identifier strings: MAC, IMEI and OAID. Each one starts
 * null and is read and written only through its own getter and setter, with no check or formatting
 * applied.
 */
package cn.wandersnail.bleutility.entity;

import androidx.annotation.Nullable;

public final class PhoneInfo {
    @Nullable
    private String mac;
    @Nullable
    private String imei;
    @Nullable
    private String oaid;

    @Nullable
    public final String getImei() {
        return imei;
    }

    @Nullable
    public final String getMac() {
        return mac;
    }

    @Nullable
    public final String getOaid() {
        return oaid;
    }

    public final void setImei(@Nullable String imei) {
        this.imei = imei;
    }

    public final void setMac(@Nullable  String mac) {
        this.mac = mac;
    }

    public final void setOaid(@Nullable  String oaid) {
        this.oaid = oaid;
    }
}
