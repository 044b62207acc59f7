/*
 * Holds what LivenessTest reads: provider, service base URL, domain id and access token, plus a
 * retry flag and region and client fields that start empty. The two constructors set the same
 * fields and differ only in whether isRetry defaults to true or is given. LivenessTest keeps this
 * same object in static globals, so setters called after construction change later requests.
 */
package com.melsalio;

public class LivenessTestConfig {

    //LIVENESS PROVIDER
    private Provider _provider;

    private String _serviceBaseUrl;
    private String _region;
    private String _clientId;
    private String _clientSecret;

    /**
     * Sent as the X-Domain-ID header via toString, so it must be non-null before a start.
     */
    private Long _domainId;

    /**
     * LivenessTest compares this with the empty string, so null throws; an empty token makes setup
     * and start do nothing.
     */
    private String _accessToken;

    private boolean _isRetry;

    public LivenessTestConfig(Provider provider, String serviceBaseurl, Long domainId, String accessToken){
        this._provider = provider;

        this._serviceBaseUrl = serviceBaseurl;
        this._accessToken = accessToken;
        // Region, client id and client secret start as empty strings, not null; only their setters
        // change them.
        this._region = "";
        this._domainId = domainId;
        this._clientId = "";
        this._clientSecret = "";
        this._isRetry = true;
    }

    public LivenessTestConfig(Provider provider, String serviceBaseurl, Long domainId, String accessToken,  boolean isRetry){
        this._provider = provider;

        this._serviceBaseUrl = serviceBaseurl;
        this._accessToken = accessToken;
        this._region = "";
        this._domainId = domainId;
        this._clientId = "";
        this._clientSecret = "";
        this._isRetry = isRetry;
    }

    public Provider getProvider() { return this._provider; }

    public boolean getIsRetry() { return this._isRetry; }

    public void setProvider(Provider provider) { this._provider = provider; }

    public String getServiceBaseUrl() { return this._serviceBaseUrl; }

    public void setServiceBaseUrl(String servicebaseurl) { this._serviceBaseUrl = servicebaseurl; }

    public String getRegion() { return this._region; }

    public void setRegion(String region) { this._region = region; }

    public Long getDomainId() { return this._domainId; }

    public void setDomainId(Long domain) { this._domainId = domain; }

    public String getClientId() { return this._clientId; }

    public void setClientId(String clientId) { this._clientId = clientId; }

    public String getClientSecret() { return this._clientSecret; }

    public void setClientSecret(String clientSecret) { this._clientSecret = clientSecret; }

    public String getAccessToken() { return this._accessToken; }

    public void setAccessToken(String accessToken) { this._accessToken = accessToken; }
}
