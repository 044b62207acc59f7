package com.melsalio;

/**
 * Receives the result of a run started with LivenessTest.startLiveness.
 */
public interface LivenessTestDelegate {
    void onResponse(LivenessTestResults results);
}
