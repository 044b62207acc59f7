/*
 * Holds two package-level constants: a PEM public key string, readable only within this package
 * and not read by the code here, and a public version string set to 9.
 */
package com.melsalio;

public class Config {
    static String PublicFaceScanEncryptionKey = "-----BEGIN PUBLIC KEY-----\nMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAp1DeRU3Jfo2BNX19gw28\nHDQ72q0MRdZgFxZF8VL60DWsOTpGM0ukLcC8iBKEt9wjgp7Mldc9pzqBEwjxxThR\nf0Bb8mB73V9kOnHfz9AgvOSUfonTrQ/cXFMZtMhnoIvQym+rcu/m7MHDK5gYhdaa\naf+8gEdNB4X47myh2L2M63thkroM4Sc2xdYjq8yS4EdF69SswxY5nCiB/y1TrBxv\n/85G9tjj2iCqi4veqP+cdmMpjN7FZ+QO5mPDgkDIPIiig5byNOM7dxAFu3iytwE8\nDRYsGUWUdijtBZau3PxCHpNIhgil8s0UTtPTiPPjKMOxbLk6I6lasN3s/vlD21yx\nrQIDAQAB\n-----END PUBLIC KEY-----";
    public static String Version = "9";
}
