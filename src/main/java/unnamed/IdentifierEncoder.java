/*
 * Stateless singleton encoder: it casts the model to Bg, reads the string field a through a D8
 * cast, and writes it to the context under IDENTIFIER_FIELD.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes a record's identifier under the "identifier" field.
 */
public final class IdentifierEncoder implements AD {
  public static final IdentifierEncoder INSTANCE = new IdentifierEncoder();
  public static final FieldDescriptor IDENTIFIER_FIELD =
      FieldDescriptor.of("identifier");

  @Override
  public final void a(Object model, Object objectEncoderContext) throws IOException {
    Bg record = (Bg) model;
    BD ctx = (BD) objectEncoderContext;
    // The record must also be a D8, otherwise this cast throws ClassCastException.
    String identifier = ((D8) record).a;
    ctx.a(IDENTIFIER_FIELD, identifier);
  }
}
