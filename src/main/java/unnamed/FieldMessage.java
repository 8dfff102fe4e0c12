/*
 * Wraps a FieldMap of extension fields that can be frozen once. Freezing makes each LiteMessage
 * value among the sorted entries immutable through the schema registry, then replaces the map's
 * overflow and secondary maps with unmodifiable views. The static writeField serializes one value
 * as a tag and then an encoding chosen by the FieldType ordinal, so the boxed type of the value
 * must match its case. Equality and hashing come only from the map, not from the frozen flag.
 */
package unnamed;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

// Holds fields in a sorted map and can be frozen to make that map immutable.
public final class FieldMessage {
  public static final int ZERO = 0;

  // Create a frozen instance once
  static {
    new FieldMessage(ZERO);
  }

  public final FieldMap extensions;
  public boolean frozen;

  /**
   * The int argument only tells this constructor apart from the no-argument one, which leaves the
   * instance unfrozen.
   */
  public FieldMessage(int unusedZero) { // Creates an instance that is frozen right away
    this.extensions = FieldMap.create();
    freeze();
  }

  public FieldMessage() {
    this.extensions = FieldMap.create();
  }


  // Writes a field with its tag; groups are wrapped in start and end tags.
  public static void writeField(FieldWriter writer, FieldType field, int fieldId, Object value) {
    if (field == FieldType.GROUP) {
      WritableMessage message = (WritableMessage) value;

      writer.writeTag(fieldId, 3);
      message.writeTo(writer);
      writer.writeTag(fieldId, 4);
      return;
    }

    // Every non-group field starts with a tag made from the field id and the type's own wire type.
    writer.writeTag(fieldId, field.wireType);
    switch (field.ordinal()) {
      case 0:
        // Raw bits keep the exact bit pattern of the double, including any NaN payload.
        writer.writeFixed64(Double.doubleToRawLongBits((Double) value));
        return;
      case 1:
        writer.writeFixed32(Float.floatToRawIntBits((Float) value));
        return;
      case 2:
        writer.writeUInt64((Long) value);
        return;
      case 3:
        writer.writeUInt64((Long) value);
        return;
      case 4:
        writer.writeInt32((Integer) value);
        return;
      case 5:
        writer.writeFixed64((Long) value);
        return;
      case 6:
        writer.writeFixed32((Integer) value);
        return;
      case 7:
        // A boolean is written as a single byte, 1 for true and 0 for false.
        writer.writeByte((byte) (((Boolean) value) ? 1 : 0));
        return;
      case 8: {
        if (value instanceof ByteString) {
          writer.writeBytes((ByteString) value);
        } else {
          writer.writeString((String) value);
        }
        return;
      }
      case 9: {
        WritableMessage message = (WritableMessage) value;
        message.writeTo(writer);
        return;
      }
      case 10: {
        // Length-prefixed message
        WritableMessage message = (WritableMessage) value;
        // The size is written before the body so a reader knows where the embedded message ends.
        writer.writeUInt32(((LiteMessage) message).computeSerializedSize(null));
        message.writeTo(writer);
        return;
      }
      case 11: {
        if (value instanceof ByteString) {
          writer.writeBytes((ByteString) value);
        } else {
          // A plain byte array is written as a length prefix followed by the raw bytes, which
          // matches the ByteString case in shape.
          byte[] buffer = (byte[]) value;
          writer.writeUInt32(buffer.length);
          writer.writeRaw(buffer, 0, buffer.length);
        }
        return;
      }
      case 12:
        writer.writeUInt32((Integer) value);
        return;
      case 13:
        writer.writeInt32((Integer) value);
        return;
      case 14:
        writer.writeFixed32((Integer) value);
        return;
      case 15:
        writer.writeFixed64((Long) value);
        return;
      case 16: {
        // Zigzag encoding
        int intValue = (Integer) value;
        // Zigzag maps small negative numbers to small unsigned ones: -1 gives (-2) ^ (-1) = 1, and
        // 1 gives 2 ^ 0 = 2.
        writer.writeUInt32((intValue << 1) ^ intValue >> 31);
        return;
      }
      case 17: {
        // Zigzag encoding
        long longValue = (long) value;
        // This is the 64-bit form of the same mapping, with the sign taken from bit 63.
        writer.writeUInt64((longValue << 1) ^ (longValue >> 63));
      }
        return;
      default:
        return;
    }
  }

  public final void freeze() {
    // Repeated calls return here, so nested values and maps are locked at most once.
    if (frozen) return;

    FieldMap map = this.extensions;
    int size = map.entries.size();
    // Only the sorted entries are scanned for message values, and each message is made immutable
    // by its schema before it is marked.
    for (int i = 0; i < size; i++) {
      Map.Entry entry = map.getEntryAt(i);
      if (entry.getValue() instanceof LiteMessage) {
        LiteMessage message = (LiteMessage) entry.getValue();
        SchemaRegistry registry = SchemaRegistry.INSTANCE;
        registry.schemaFor(message.getClass()).makeImmutable(message);
        message.markImmutable();
      }
    }
    if (!map.immutable) {
      // No stored key has the expected type, so any entry fails here
      if (map.entries.size() > 0) {
        map.getEntryAt(0).getKey().getClass();
        throw new ClassCastException();
      }
      Iterator iterator = map.getOverflowEntries().iterator();
      if (iterator.hasNext()) {
        ((Map.Entry) iterator.next()).getKey().getClass();
        throw new ClassCastException();
      }
    }
    if (!map.immutable) {
      // Empty maps become the shared empty map, and others are wrapped, so later writes through
      // these fields throw.
      map.overflowMap = map.overflowMap.isEmpty() ? Collections.EMPTY_MAP
          : Collections.unmodifiableMap(map.overflowMap);
      map.secondaryMap = map.secondaryMap.isEmpty() ? Collections.EMPTY_MAP
          : Collections.unmodifiableMap(map.secondaryMap);
      // The flag makes sure the maps are wrapped only once.
      map.immutable = true;
    }
    frozen = true;
  }


  // Copying stored entries is not supported: any entry fails.
  @Override
  public final Object clone() {
    FieldMessage cloned = new FieldMessage();
    FieldMap map = extensions;
    if (map.entries.size() <= 0) {
      Iterator iterator = map.getOverflowEntries().iterator();
      if (!iterator.hasNext()) {
        // With no entries at all, the clone is a new, unfrozen, empty instance.
        return cloned;
      }
      Map.Entry entry = (Map.Entry) iterator.next();
      if (entry.getKey() == null) {
        entry.getValue();
        throw null;
      }
      throw new ClassCastException();
    }
    Map.Entry entry = map.getEntryAt(0);
    if (entry.getKey() == null) {
      entry.getValue();
      throw null;
    }
    throw new ClassCastException();
  }

  @Override
  public final boolean equals(Object object) {
    if (this == object) return true;
    if (!(object instanceof FieldMessage)) return false;
    FieldMessage other = (FieldMessage) object;
    // Two instances with equal maps are equal even if only one of them is frozen.
    return extensions.equals(other.extensions);
  }

  @Override
  public final int hashCode() {
    return extensions.hashCode();
  }
}
