/*
 * Process-wide static state shared by the liveness screen and its launcher: configuration, token,
 * the open activity, color customization and a list of one-shot result listeners. register adds a
 * listener. notify runs every listener in registration order and then empties the list, so each
 * registration fires at most once.
 */
package IxriRa;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.melsalio.LivenessTestConfig;
import com.melsalio.LivenessTestResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

public class LivenessTestV2GlobalState {
    public static LivenessTestConfig config = null;
    public static String accessToken = "";
    public static List<Function<LivenessTestResults, Void>> listeners = new ArrayList<>();
    /**
     * The liveness screen while it is open, so that a run in progress can be stopped.
     */
    public static Activity activity = null;

    private static LivenessV2Customization currentCustomization;
    public static LivenessV2Customization getCurrentCustomization(){
        // When nothing was stored, each call returns a fresh default that is not kept, so edits
        // made to it are lost. Call setCustomization first if edits must persist.
        return Objects.isNull(currentCustomization) ? new LivenessV2Customization().getDefault() : currentCustomization;
    }
    public static void setCustomization(LivenessV2Customization livenessV2Customization) {
        currentCustomization = livenessV2Customization;
    }
    public static void setCustomization() {
        currentCustomization = new LivenessV2Customization().getDefault();
    }

    public static void register(@NonNull Function<LivenessTestResults, Void> callback) {
        listeners.add(callback);
    }

    public static void notify(@NonNull LivenessTestResults results) {
        for (final Function<LivenessTestResults, Void> listener : listeners) {
            listener.apply(results);
        }
        listeners.clear();
    }
}
