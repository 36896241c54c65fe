// Stand-in for the Facebook Audience Network SDK's AdSettings: with no ad network here, the settings
// change nothing.
package com.facebook.ads;

public class AdSettings {
    public enum IntegrationErrorMode {
        INTEGRATION_ERROR_CRASH_DEBUG_MODE
    }

    public static void addTestDevice(String deviceIdHash) {
    }

    public static void setIntegrationErrorMode(IntegrationErrorMode integrationErrorMode) {
    }
}
