/*
 * Sets up and runs a V2 liveness check. The constructor puts the config and a bearer token into
 * static globals. startLiveness then fetches a session id and then temporary credentials over two
 * chained OkHttp calls, and hands them to a new LivenessTestV2Processor. Results, including
 * failures to get credentials, reach the caller only through the LivenessTestDelegate given to
 * startLiveness. The globals are static, so constructing a second LivenessTest replaces the config
 * and token that every instance's requests read.
 */
package com.melsalio;

import IxriRa.LivenessCredentials;
import IxriRa.LivenessTestV2GlobalState;
import IxriRa.LivenessTestV2Processor;

import NordaRo.NordaRoDelegate;
import NordaRo.NordaRoGlobalState;

import android.content.Context;

import com.amplifyframework.AmplifyException;
import com.amplifyframework.auth.cognito.AWSCognitoAuthPlugin;
import com.amplifyframework.core.Amplify;

import java.io.IOException;
import java.util.function.Function;

import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessTest {

    public Context context;
    private LivenessTestConfig config;
    /**
     * Set by startLiveness when getting credentials fails; results from a started processor go
     * straight to the delegate without being stored here.
     */
    LivenessTestResults livenessTestResults = null;
    /**
     * Read when each callback fires rather than captured, so a later startLiveness call sends the
     * results of a run already under way to the new delegate.
     */
    LivenessTestDelegate livenessTestDelegate;

    /**
     * Stays null until a start has obtained credentials, and is assigned on the OkHttp callback
     * thread.
     */
    public LivenessTestV2Processor latestProcessorV2;

    public LivenessTest(Context context, LivenessTestConfig config, LivenessOnLoad livenessOnLoad){
        this.context = context;
        this.config = config;
        // The request builders read the base URL and domain id from this same object when they
        // run, so setters called on the config later take effect there.
        NordaRoGlobalState.config = config;

        switch (this.config.getProvider()) {
            case V2:
                LivenessTestV2GlobalState.setCustomization();
                LivenessTestV2GlobalState.config = config;

                try {
                    if (Amplify.Auth == null) {
                        Amplify.addPlugin(new AWSCognitoAuthPlugin());
                    }
                } catch (AmplifyException e) {
                    // A failing plugin registration escapes the constructor as an unchecked
                    // exception, so livenessOnLoad is never called.
                    throw new RuntimeException(e);
                }

                // With an empty token, neither succeed nor failed is called and the global token
                // keeps its earlier value; a null token throws NullPointerException here.
                if(!this.config.getAccessToken().equals("")) {
                    try {
                        // Stored ready for the Authorization header, e.g. token abc becomes Bearer
                        // abc.
                        NordaRoGlobalState.accessToken ="Bearer "+ this.config.getAccessToken();
                        livenessOnLoad.succeed("Liveness V2 init suceeded");
                    } catch (Exception e) {
                        // Reached if the caller's succeed callback throws.
                        livenessOnLoad.failed("Get Token Failed");
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void initZoomSDK(Context context, LivenessOnLoad livenessOnLoad) {
        Request requestZoomClientLicense = new Request.Builder()
                .header("Authorization", NordaRoGlobalState.accessToken)
                .url(NordaRoGlobalState.config.getServiceBaseUrl() + "/get_client_license?is_mobile=true")
                .get()
                .build();
    }

    private void startProcessor() {
        new NordaRoDelegate() {
            @Override
            public void onZoomComplete(LivenessTestResults _livenessTestResults) {
                LivenessTest.this.livenessTestResults = _livenessTestResults;
                LivenessTest.this.livenessTestDelegate.onResponse(LivenessTest.this.livenessTestResults);
            }
        };

        Request requestSessionToken = new Request.Builder()
                .header("Authorization", NordaRoGlobalState.accessToken)
                .url(NordaRoGlobalState.config.getServiceBaseUrl() + "/get_session_token")
                .get()
                .build();
    }

    /**
     * Fills one LivenessCredentials across two requests, the second sent only from inside the
     * first one's success callback. On success it passes on the session id plus the four
     * credential fields; when a request fails or a body won't parse, it sets the error flag and a
     * message naming the stage.
     */
    private void startProcessorV2(Function<LivenessCredentials, Void> callback) {
        LivenessCredentials livenessCredentials = new LivenessCredentials();
        Request requestSessionId = new Request.Builder()
                .header("Authorization", NordaRoGlobalState.accessToken)
                .header("X-Domain-ID", NordaRoGlobalState.config.getDomainId().toString())
                .url(LivenessTestV2GlobalState.config.getServiceBaseUrl() + "/liveness-v2/liveness_session")
                .get()
                .build();

        // enqueue returns at once; the callbacks below, and so the callback passed in, run on an
        // OkHttp worker thread.
        LivenessTestV2Processor.getApiClient().newCall(requestSessionId).enqueue(
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        livenessCredentials.setError(true);
                        livenessCredentials.setMessage("Get Session Id Failed");
                        callback.apply(livenessCredentials);
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        // The body is read whatever the HTTP status, so a non-JSON error page, or
                        // JSON without SessionId, fails below as JSONException and reports Get
                        // Session Id Failed.
                        String res = response.body().string();
                        try {
                            JSONObject responseJSON = new JSONObject(res);
                            // For a body {"SessionId": "abc"} the session id becomes abc; toString
                            // also accepts a numeric id.
                            livenessCredentials.setSessionId(responseJSON.get("SessionId").toString());

                            Request requestSessionToken = new Request.Builder()
                                    .header("Authorization", NordaRoGlobalState.accessToken)
                                    .header("X-Domain-ID", NordaRoGlobalState.config.getDomainId().toString())
                                    .url(LivenessTestV2GlobalState.config.getServiceBaseUrl() + "/liveness-v2/get_session_token")
                                    .get()
                                    .build();

                            LivenessTestV2Processor.getApiClient().newCall(requestSessionToken).enqueue(new Callback() {
                                @Override
                                public void onFailure(okhttp3.Call call, IOException e) {
                                    livenessCredentials.setError(true);
                                    livenessCredentials.setMessage("Get Session Token Failed");
                                    callback.apply(livenessCredentials);
                                }

                                @Override
                                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                                    String res = response.body().string();
                                    try {
                                        JSONObject responseJSON = new JSONObject(res);
                                        // Here "SessionId" is a nested object holding the four
                                        // credential fields, unlike the plain id in the first
                                        // response.
                                        JSONObject sessionObject = responseJSON.getJSONObject("SessionId");
                                        // getString throws JSONException for a missing key, so a
                                        // response lacking any of the four sets the error flag
                                        // even though the fields before it are already filled.
                                        livenessCredentials.setAccessKeyId(sessionObject.getString("AccessKeyId"));
                                        livenessCredentials.setSecretAccessKey(sessionObject.getString("SecretAccessKey"));
                                        livenessCredentials.setSessionToken(sessionObject.getString("SessionToken"));
                                        livenessCredentials.setExpiration(sessionObject.getString("Expiration"));
                                        callback.apply(livenessCredentials);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        livenessCredentials.setError(true);
                                        livenessCredentials.setMessage("Get Session Token Failed");
                                        callback.apply(livenessCredentials);
                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            livenessCredentials.setError(true);
                            livenessCredentials.setMessage("Get Session Id Failed");
                            callback.apply(livenessCredentials);
                        }
                    }
                });
    }

    /**
     * Acts only for V2 configs with a non-empty token; otherwise it returns and the delegate is
     * never called.
     */
    public void startLiveness(LivenessTestDelegate _livenessTestDelegate) {
        switch (this.config.getProvider()) {
            case V2:
                livenessTestDelegate = _livenessTestDelegate;
                if(!this.config.getAccessToken().equals("")) {
                    // The session requests read NordaRoGlobalState.accessToken, which the
                    // constructor sets; this assigns the V2 global only.
                    LivenessTestV2GlobalState.accessToken = "Bearer "+ this.config.getAccessToken();
                    startProcessorV2(livenessCredentials -> {
                        if (livenessCredentials.getError()){
                            // Failures from both stages reach the delegate as Get Token Failed;
                            // the stage message on the credentials is not passed on.
                            livenessTestResults = new LivenessTestResults(
                                    LivenessTestResultsStatus.ERROR,
                                    "Get Token Failed");
                            livenessTestDelegate.onResponse(livenessTestResults);
                        } else {
                            // Replaced on every successful start.
                            latestProcessorV2 =
                                    new LivenessTestV2Processor(
                                            context,
                                            livenessCredentials,
                                            results -> {
                                                    livenessTestDelegate.onResponse(results);
                                                    return null;
                                                });
                        }
                        // The result is ignored; null only satisfies the Void type.
                        return null;
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ends the run in progress: its listener is dropped, so the delegate hears nothing more of it,
     * and its screen closes if it is open. With no run in progress nothing changes.
     */
    public void stopLiveness(){
        // The listener list is static, so this also drops listeners registered through any other
        // LivenessTest instance.
        LivenessTestV2GlobalState.listeners.clear();
        if (LivenessTestV2GlobalState.activity != null) {
            LivenessTestV2GlobalState.activity.finish();
        }
    }
}
