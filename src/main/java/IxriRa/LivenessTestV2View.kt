/*
 * Builds the liveness screen as Compose content: a MaterialTheme whose colour scheme comes from
 * CustomLivenessColorScheme.customize(), around a FaceLivenessDetector given the session id, the
 * region from LivenessTestV2GlobalState.config and a CustomAWSCredentialsProvider over the same
 * credentials.
 */
package IxriRa

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import com.amplifyframework.ui.liveness.ui.FaceLivenessDetector
import com.melsalio.LivenessTestResults
import com.melsalio.LivenessTestResultsStatus
import java.util.function.Function

/**
 * The activity's content: the face-liveness detector for the session, themed by the current
 * customization. Completion and errors both go to the callback as LivenessTestResults.
 */
object LivenessTestV2View {

    fun setViewContent(activity: ComponentActivity, credentials: LivenessCredentials, callback: Function<LivenessTestResults, Void?>) {
        // customize() runs during composition, so a theme set before the activity opens shows on
        // that run.
        activity.setContent {
            MaterialTheme(colorScheme = CustomLivenessColorScheme.customize()) {
                // Success carries the session id back to the listener, while an error carries only
                // the exception's message.
                FaceLivenessDetector(
                    sessionId = credentials.sessionId,
                    region = LivenessTestV2GlobalState.config.region,
                    credentialsProvider = CustomAWSCredentialsProvider(credentials),
                    onComplete = {
                        callback.apply(LivenessTestResults(LivenessTestResultsStatus.SUCCEED, "", "", credentials.sessionId, ""))
                    },
                    onError = { error ->
                        callback.apply(LivenessTestResults(LivenessTestResultsStatus.ERROR, error.message))
                    }
                )
            }
        }
    }
}
