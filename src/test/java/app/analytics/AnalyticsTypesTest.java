/*
 * Checks the analytics enums. AttributionType.fromString matches names regardless of case and maps
 * null, empty and unknown text to UNATTRIBUTED. Only DIRECT and INDIRECT count as attributed, and
 * InAppMessageType prints lowercase values.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class AnalyticsTypesTest {

    @Test
    public void fromStringIgnoresCaseAndFallsBackToUnattributed() {
        assertEquals(AttributionType.DIRECT, AttributionType.fromString("direct"));
        // Mixed case still resolves, so callers need not normalise the text first.
        assertEquals(AttributionType.INDIRECT, AttributionType.fromString("InDirect"));
        assertEquals(AttributionType.DISABLED, AttributionType.fromString("DISABLED"));
        // Null, empty and unrecognised input all give the fallback value rather than an exception.
        assertEquals(AttributionType.UNATTRIBUTED, AttributionType.fromString(null));
        assertEquals(AttributionType.UNATTRIBUTED, AttributionType.fromString(""));
        assertEquals(AttributionType.UNATTRIBUTED, AttributionType.fromString("organic"));
    }

    @Test
    public void onlyDirectAndIndirectAreAttributed() {
        assertTrue(AttributionType.DIRECT.isDirect() && AttributionType.DIRECT.isAttributed());
        assertTrue(AttributionType.INDIRECT.isIndirect() && AttributionType.INDIRECT.isAttributed());
        assertFalse(AttributionType.DIRECT.isIndirect() || AttributionType.INDIRECT.isDirect());
        // The fallback and DISABLED both report not attributed, and DIRECT and INDIRECT never
        // claim to be each other.
        assertFalse(AttributionType.UNATTRIBUTED.isAttributed() || AttributionType.DISABLED.isAttributed());
    }

    @Test
    public void inAppMessageTypesPrintTheirValues() {
        assertEquals("iam", InAppMessageType.IAM.toString());
        assertEquals("notification", InAppMessageType.NOTIFICATION.toString());
    }
}
