/*
 * Starts a liveness run and turns its outcome into final results. The constructor wraps the
 * caller's callback, registers the wrapper as a global listener and launches the liveness
 * activity. When the activity notifies, a SUCCEED status triggers getResult, which fetches the
 * session's verdict from the service and parses it. Any other status goes straight to the caller.
 * HTTP calls share one lazily created client.
 */
package IxriRa;

import NordaRo.NordaRoGlobalState;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.melsalio.LivenessTestResults;
import com.melsalio.LivenessTestResultsStatus;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LivenessTestV2Processor {
    LivenessTestResults livenessTestResults = null;
    LivenessCredentials credentials;
    private static OkHttpClient _apiClient = null;
    /**
     * Below Lollipop the client gets a custom TLS socket factory. If building it throws, the plain
     * default client is returned instead.
     */
    static OkHttpClient createApiClient() {
        final OkHttpClient okClient = new OkHttpClient();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                return new OkHttpClient.Builder()
                        .sslSocketFactory(new TLSSocketFactory())
                        .build();
            } catch (KeyManagementException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        } else {
            return okClient;
        }
        return okClient;
    }
    /**
     * Synchronized so that concurrent first calls create a single shared client.
     */
    public static synchronized OkHttpClient getApiClient(){
        if(_apiClient == null){
            _apiClient = createApiClient();
        }
        return _apiClient;
    }
    static String OK_HTTP_BUILDER_TAG = "zoomAPIRequest";

    private String sessionToken;
    Function<LivenessTestResults, Void> _callback;
    /**
     * The context is cast to Activity to start the screen, so it must be one. The wrapper is
     * registered before startActivity so that it is in place when the screen notifies.
     */
    public LivenessTestV2Processor(Context context, LivenessCredentials credentials, @NonNull final Function<LivenessTestResults, Void> callback) {
        this.credentials = credentials;
        _callback = (results) -> {
            // Only a successful run is checked with the service. The caller then gets the
            // server-derived result, not the raw one.
            if (LivenessTestResultsStatus.SUCCEED.equals(results.getStatus())) {
                getResult(credentials, (r) -> {
                    callback.apply(r);
                    return null;
                });
            } else {
                callback.apply(results);
            }
            return null;
        };
        Intent intent = new Intent(context, LivenessTestV2Activity.class);
        Bundle credentialBundle = new Bundle();
        credentialBundle.putSerializable("credentials", credentials);
        intent.putExtra("data", credentialBundle);
        LivenessTestV2GlobalState.register(_callback);
        ((Activity) context).startActivity(intent);
    }

    public static void getResult(LivenessCredentials credentials, @NonNull final Function<LivenessTestResults, Void> callback) {
        // Authorization and domain headers come from NordaRoGlobalState, while the base URL comes
        // from this module's config. The session id from the credentials ends the path.
        Request requestLivenessResult = new Request.Builder()
                .header("Authorization", NordaRoGlobalState.accessToken)
                .header("X-Domain-ID", NordaRoGlobalState.config.getDomainId().toString())
                .url(LivenessTestV2GlobalState.config.getServiceBaseUrl() + "/liveness-v2/liveness_result/" + credentials.getSessionId())
                .get()
                .build();
        // enqueue runs the request asynchronously, so every callback below is invoked on an OkHttp
        // background thread, not on the main thread.
        getApiClient().newCall(requestLivenessResult).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                e.printStackTrace();
                // Network failures are reported as an ERROR result rather than thrown.
                callback.apply(new LivenessTestResults(LivenessTestResultsStatus.ERROR, "Get Liveness Result Failed"));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                String responseString = response.body().string();
                try {
                    JSONObject jsonResult = new JSONObject(responseString);

                    try {
                        // Any conclusion other than boolean true, such as false, a string or a
                        // number, yields FAILED. A missing key throws and produces an ERROR
                        // result.
                        LivenessTestResultsStatus status = jsonResult.get("conclusion").equals(true) ? LivenessTestResultsStatus.PASSED : LivenessTestResultsStatus.FAILED;
                        List<String> messageList = new ArrayList<String>();
                        String finalMessage = "";

                        if (jsonResult.get("livenessResult").equals(false)) {
                            messageList.add(LivenessTestResultMessage.NOT_LIVE);
                        }

                        // A JSON null faceDetails prints as "null", which skips all face checks.
                        if (!jsonResult.get("faceDetails").toString().equals("null")) {
                            JSONObject faceDetails = (JSONObject) jsonResult.get("faceDetails");

                            // Problems are added in a fixed order. For example, livenessResult
                            // false with Smile and EyesClosed true gives "Liveness Failed,
                            // Smiling, Eye(s) is closed".
                            if(((JSONObject) faceDetails.get("Smile")).get("Value").equals(true)) {
                                messageList.add(LivenessTestResultMessage.SMILING);
                            }
                            if(((JSONObject) faceDetails.get("Sunglasses")).get("Value").equals(true)) {
                                messageList.add(LivenessTestResultMessage.WEARING_SUNGLASSES);
                            }
                            if(((JSONObject) faceDetails.get("EyesClosed")).get("Value").equals(true)) {
                                messageList.add(LivenessTestResultMessage.EYES_CLOSED);
                            }
                            if(((JSONObject) faceDetails.get("MouthOpen")).get("Value").equals(true)) {
                                messageList.add(LivenessTestResultMessage.MOUTH_OPENED);
                            }
                            if(((JSONObject) faceDetails.get("FaceOccluded")).get("Value").equals(true)) {
                                messageList.add(LivenessTestResultMessage.FACE_BLOCKED);
                            }
                        }

                        // With no problems, the message stays empty.
                        if (!messageList.isEmpty()) {
                            finalMessage = String.join(", ", messageList);
                        }
                        // auditImages and livenessConfidence are required here. If either is
                        // missing, JSONException is thrown and the whole response becomes an ERROR
                        // result.
                        LivenessTestResults result = new LivenessTestResults(status, finalMessage, jsonResult.get("auditImages").toString(), credentials.getSessionId(), "");
                        result.setLivenessConfident(jsonResult.get("livenessConfidence").toString());
                        callback.apply(result);
                    } catch (JSONException e) {
                        callback.apply(new LivenessTestResults(LivenessTestResultsStatus.ERROR, "Could Not Parse The Response Object"));
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    callback.apply(new LivenessTestResults(LivenessTestResultsStatus.ERROR, "Could Not Parse The Response Object"));
                    e.printStackTrace();
                }
            }
        });
    }
}
