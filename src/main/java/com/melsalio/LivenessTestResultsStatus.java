package com.melsalio;

/**
 * SUCCEED only means the capture finished; PASSED and FAILED are the server's verdict.
 */
public enum LivenessTestResultsStatus {
    SUCCEED,
    PASSED,
    FAILED,
    ERROR
}
