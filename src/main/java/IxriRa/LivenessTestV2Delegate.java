/*
 * Callback contract for receiving the final liveness results once a run completes.
 */
package IxriRa;

import com.melsalio.LivenessTestResults;

public interface LivenessTestV2Delegate {
    public void onComplete(LivenessTestResults results);
}
