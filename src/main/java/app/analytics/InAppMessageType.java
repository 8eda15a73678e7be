/*
 * Two message kinds whose toString returns the lowercase value, such as "iam".
 */
package app.analytics;

public enum InAppMessageType {
    IAM("iam"), NOTIFICATION("notification");

    public final String value;

    InAppMessageType(String s) {
        value = s;
    }

    @Override
    public String toString() {
        return value;
    }
}
