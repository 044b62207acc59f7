/*
 * Callback that receives a finished run's LivenessTestResults through onZoomComplete.
 */
package NordaRo;

import com.melsalio.LivenessTestResults;

public interface NordaRoDelegate {
    void onZoomComplete(LivenessTestResults results);
}
