package com.ralnevan.android;

import com.ralnevan.android.lang.SDKException;

/**
 * The platform server settings, set when the SDK is initialized.
 */
public final class ServerConfig {
    private static final ServerConfig instance = new ServerConfig();

    private String baseUrl;
    private String appId;

    public static ServerConfig getInstance() {
        return instance;
    }

    /**
     * Package-private so only SdkCore sets these; a second call replaces both values.
     */
    void initialize(String baseUrl, String appId) {
        this.baseUrl = baseUrl;
        this.appId = appId;
    }

    /**
     * @return The server base URL.
     * @throws SDKException
     *             The SDK is not initialized
     */
    public String getBaseUrl() throws SDKException {
        // Null is the not-initialized state, whether initialize never ran or the manifest had no
        // URL.
        if (baseUrl == null) {
            throw new SDKException("Ralnevan SDK is not initialized.");
        }
        return baseUrl;
    }

    /**
     * May be null; unlike the base URL it is not checked.
     */
    public String getAppId() {
        return appId;
    }
}
