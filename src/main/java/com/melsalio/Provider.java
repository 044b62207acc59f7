package com.melsalio;

/**
 * Single constant V2; LivenessTest's switches act only on it.
 */
public enum Provider {
    V2,
}
