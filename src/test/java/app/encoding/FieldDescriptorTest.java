/*
 * Checks FieldDescriptor's value semantics. Two descriptors are equal, with equal hashes, only
 * when both the name and the property map match, and toString prints the name followed by the
 * property values.
 */
package app.encoding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

public class FieldDescriptorTest {

    @Test
    public void equalByNameAndProperties() {
        FieldDescriptor plain = FieldDescriptor.of("id");
        assertTrue(plain.properties.isEmpty());
        // of(name) builds the same descriptor as the constructor given an empty map.
        assertEquals(plain, new FieldDescriptor("id", Collections.<Class<?>, Object>emptyMap()));
        assertEquals(plain.hashCode(), FieldDescriptor.of("id").hashCode());
        assertNotEquals(plain, FieldDescriptor.of("name"));

        FieldDescriptor tagged = new FieldDescriptor("id", Collections.<Class<?>, Object>singletonMap(Integer.class, 7));
        // The same name with an extra property is a different descriptor, so properties take part
        // in equality.
        assertNotEquals(plain, tagged);
        assertEquals(tagged, new FieldDescriptor("id", Collections.<Class<?>, Object>singletonMap(Integer.class, 7)));
        assertEquals(tagged.hashCode(), new FieldDescriptor("id", Collections.<Class<?>, Object>singletonMap(Integer.class, 7)).hashCode());
    }

    @Test
    public void toStringPrintsTheNameAndPropertyValues() {
        // Only the map's values appear in the brackets; the Integer.class key is not printed.
        assertEquals("FieldDescriptor{name=id, properties=[7]}",
                new FieldDescriptor("id", Collections.<Class<?>, Object>singletonMap(Integer.class, 7)).toString());
        assertEquals("FieldDescriptor{name=id, properties=[]}", FieldDescriptor.of("id").toString());
    }
}
