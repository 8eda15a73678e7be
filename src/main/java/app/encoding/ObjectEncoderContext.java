package app.encoding;

import java.io.IOException;

/**
 * Context used to add fields to an object being encoded.
 */
public interface ObjectEncoderContext {
  /**
   * Add a named 64 bit integer property to the object being encoded.
   *
   * @param field the field of object
   * @param value integer to add
   * @return the encoding context
   * @throws IOException on error
   */
  ObjectEncoderContext addLong(FieldDescriptor field, long value) throws IOException;

  /**
   * Add a named 32 bit integer property to the object being encoded.
   *
   * @param field the field of object
   * @param value integer to add
   * @return the encoding context
   * @throws IOException on error
   */
  ObjectEncoderContext addInt(FieldDescriptor field, int value) throws IOException;

  /**
   * Add a named boolean property to the object being encoded.
   *
   * @param field the field of object
   * @param value boolean to add
   * @return the encoding context
   * @throws IOException on error
   */
  ObjectEncoderContext addBoolean(FieldDescriptor field, boolean value) throws IOException;

  /**
   * Add a nested object to the object being encoded
   *
   * @param field the field of object
   * @param value a value to encode
   * @return the encoding context
   */
  ObjectEncoderContext addObject(FieldDescriptor field, Object value);

  /**
   * Add a named 32 bit integer property to the object being encoded.
   *
   * @param name the name of the property
   * @param value integer to add
   * @return the encoding context
   * @throws IOException on error
   */
  @Deprecated
  ObjectEncoderContext addNamedInt(String name, int value) throws IOException;

  /**
   * Add a nested object to the object being encoded
   *
   * @param name the name of the property
   * @param value a value to encode
   * @return the encoding context
   */
  @Deprecated
  ObjectEncoderContext addNamedObject(String name, Object value);
}
