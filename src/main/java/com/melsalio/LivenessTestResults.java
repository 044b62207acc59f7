/*
 * Carries one liveness outcome to the delegate: a status, a message, and optional selfie image,
 * session id, face id and confidence strings. The short constructor suits outcomes without a
 * capture, such as LivenessTest's credential failure, and sets the image and ids to empty strings.
 * Every field has a setter. Since all fields are strings or an enum, the object can go through
 * Java serialization.
 */
package com.melsalio;

import java.io.Serializable;

public class LivenessTestResults implements Serializable {

    private LivenessTestResultsStatus _status;
    private String _message;
    /**
     * No constructor sets this, so it stays null unless setLivenessConfident is called.
     */
    private String _livenessConfident;
    private String _selfieImageBase64;
    private String _sessionId;
    private String _faceId;

    /**
     * Stores the arguments as given, nulls included.
     */
    public LivenessTestResults(LivenessTestResultsStatus status, String message, String selfieImageBase64, String sessionId, String faceId) {
        this._status = status;
        this._message = message;
        this._selfieImageBase64 = selfieImageBase64;
        this._sessionId = sessionId;
        this._faceId = faceId;
    }

    /**
     * Empty strings here let callers read the image and ids without null checks, though the
     * confidence stays null.
     */
    public LivenessTestResults(LivenessTestResultsStatus status, String message) {
        this._status = status;
        this._message = message;
        this._selfieImageBase64 = "";
        this._sessionId = "";
        this._faceId = "";
    }

    public LivenessTestResultsStatus getStatus() {
        return this._status;
    }

    public void setStatus(LivenessTestResultsStatus status) { this._status = status; }

    public String getLivenessConfident() { return this._livenessConfident; }

    public void setLivenessConfident(String livenessConfident) { this._livenessConfident = livenessConfident; }

    public String getMessage() {
        return this._message;
    }

    public void setMessage(String message) { this._message = message; }

    public String getSelfieImageBase64() {
        return this._selfieImageBase64;
    }

    public void setSelfieImageBase64(String selfieImageBase64) { this._selfieImageBase64 = selfieImageBase64; }

    public String getSessionId() { return this._sessionId; }

    public void setSessionId(String sessionId) { this._sessionId = sessionId; }

    public String getFaceId() { return this._faceId; }

    public void setFaceId(String faceId) { this._faceId = faceId; }
}
