/*
 * Reads the app's identity values from the manifest meta-data bundle, plus the package version
 * name, which AppInfoHelper supplies once and caches.
 */
package com.lanrelor.publisher.core.bean;

import android.os.Bundle;

public class AppPckConfig {
    private final Bundle metaData;
    private final String appVersion;

    public AppPckConfig(Bundle metaData, String appVersion) {
        this.metaData = metaData;
        this.appVersion = appVersion;
    }

    // A numeric meta-data value is read as a number.
    private String meta(String key) {
        // An absent key gives null. Any other value is turned to text with toString, so a manifest
        // integer 100 comes back as "100".
        Object value = metaData.get(key);
        return value == null ? null : value.toString();
    }

    public String getAppId() {
        return meta("reunion.app_id");
    }

    public String getChannelId() {
        return meta("reunion.channel_id");
    }

    public String getSecondaryChannelId() {
        return meta("reunion.secondary_channel_id");
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getReunionSdkVersion() {
        return meta("reunion.sdk_version");
    }

    public String getChannelSdkVersion() {
        return meta("reunion.channel_sdk_version");
    }

    /** The publisher's server addresses, comma separated, in the order they are tried. */
    public String getServerAddress() {
        // SDKConfig.getRequestAddress splits this on commas without trimming, so spaces around a
        // comma stay part of the address.
        return meta("reunion.server_address");
    }
}
