package com.melsalio;

/**
 * Callbacks through which the LivenessTest constructor reports V2 setup.
 */
public interface LivenessOnLoad {
    void succeed(String res);
    void failed(String exception);
}
