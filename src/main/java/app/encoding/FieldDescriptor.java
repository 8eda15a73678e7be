package app.encoding;

import java.util.Collections;
import java.util.Map;

/** Describes a field to encode by its name and properties. */
public final class FieldDescriptor {

  public final String name;
  /**
   * Properties are keyed by class and take part in equals and hashCode, so equal names with
   * different properties are different descriptors.
   */
  public final Map<Class<?>, Object> properties;

  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /**
   * Creates a {@link FieldDescriptor} with the provided {@code name} and no properties.
   *
   * @param name name of the field to describe
   */
  public static FieldDescriptor of(String name) {
    // The shared empty map is immutable, so properties cannot be added to a descriptor made here.
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof FieldDescriptor)) return false;
    FieldDescriptor that = (FieldDescriptor) o;
    return name.equals(that.name) && properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return 31 * name.hashCode() + properties.hashCode();
  }

  @Override
  public String toString() {
    // Only the property values are printed, not their class keys.
    return "FieldDescriptor{"
        + "name="
        + name
        + ", properties="
        + properties.values()
        + "}";
  }
}
