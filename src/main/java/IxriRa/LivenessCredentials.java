/*
 * Plain bean for one liveness session: session id, temporary key id, secret, session token and
 * expiration text, plus an error flag and a message; Kotlin callers read and write its getters and
 * setters as properties, as in LivenessCredentials().apply { sessionId = ... }.
 */
package IxriRa;

import java.io.Serializable;

/**
 * The session id and temporary credentials of one run, fetched by LivenessTest and handed to the
 * activity inside the "data" bundle, so every field stays serializable.
 */
public class LivenessCredentials implements Serializable {

    private String sessionId;
    private String accessKeyId;
    private String secretAccessKey;
    private String sessionToken;
    /**
     * Kept as text; the tests store an ISO-8601 instant such as 2030-01-02T03:04:05Z here, which
     * CustomAWSCredentialsProvider parses.
     */
    private String expiration;
    /**
     * Starts false, so getError reports no error until setError(true) is called.
     */
    private boolean error = false;
    private String message;

    public String getSessionId() { return sessionId; }

    public void setSessionId(String sessionId) { this.sessionId = sessionId; }

    public String getAccessKeyId() { return accessKeyId; }

    public void setAccessKeyId(String accessKeyId) { this.accessKeyId = accessKeyId; }

    public String getSecretAccessKey() { return secretAccessKey; }

    public void setSecretAccessKey(String secretAccessKey) { this.secretAccessKey = secretAccessKey; }

    public String getSessionToken() { return sessionToken; }

    public void setSessionToken(String sessionToken) { this.sessionToken = sessionToken; }

    public String getExpiration() { return expiration; }

    public void setExpiration(String expiration) { this.expiration = expiration; }

    public boolean getError() { return error; }

    public void setError(boolean error) { this.error = error; }

    public void setMessage(String message) { this.message = message; }
}
