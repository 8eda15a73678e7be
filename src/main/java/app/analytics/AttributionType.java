/*
 * Names how an analytics event is attributed, with helpers that treat DIRECT and INDIRECT as
 * attributed and a case-insensitive parser.
 */
package app.analytics;

public enum AttributionType {
    DIRECT, INDIRECT, UNATTRIBUTED, DISABLED;

    public boolean isDirect() {
        return this.equals(DIRECT);
    }

    public boolean isIndirect() {
        return this.equals(INDIRECT);
    }

    public boolean isAttributed() {
        return isDirect() || isIndirect();
    }

    /**
     * Null, empty or unknown text maps to UNATTRIBUTED, so parsing never throws; "indirect" gives
     * INDIRECT and "foo" gives UNATTRIBUTED.
     */
    public static AttributionType fromString(String attributionType) {
        if (attributionType == null || attributionType.isEmpty()) {
            return UNATTRIBUTED;
        }
        for (AttributionType value : values()) {
            if (value.name().equalsIgnoreCase(attributionType)) {
                return value;
            }
        }
        return UNATTRIBUTED;
    }

}
