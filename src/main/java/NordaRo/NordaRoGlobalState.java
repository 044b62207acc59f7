/*
 * Static holders for the config and bearer token shared across requests.
 */
package NordaRo;

import com.melsalio.LivenessTestConfig;

public class NordaRoGlobalState {
    public static LivenessTestConfig config = null;
    public static String accessToken = "";
}
