/*
 * Holds the fixed, user-facing texts that the liveness result parser joins with commas into a
 * result's message, one text for each detected problem.
 */
package IxriRa;

public final class LivenessTestResultMessage {

    private LivenessTestResultMessage(){}

    public static final String FACE_BLOCKED = "Face is blocked";
    public static final String EYES_CLOSED = "Eye(s) is closed";
    public static final String WEARING_SUNGLASSES = "Wearing sunglasses";
    public static final String SMILING = "Smiling";
    public static final String MOUTH_OPENED = "Mouth is opened";
    public static final String NOT_LIVE = "Liveness Failed";
}
