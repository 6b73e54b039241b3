// Stand-in for the protocol-buffer runtime's wire-format constants, under renamed names: only the
// field types that MapEntry switches on, each with the wire type its tags carry.
package proto.map;

/** Field types of the wire format, in the wire format's order. */
public final class WireFormat {
  private WireFormat() {}

  /** GROUP is ordinal 9, MESSAGE 10 and ENUM 13, as MapEntry.parseField expects. */
  public enum FieldType {
    DOUBLE(1), FLOAT(5), INT64(0), UINT64(0), INT32(0), FIXED64(1), FIXED32(5), BOOL(0),
    STRING(2), GROUP(3), MESSAGE(2), BYTES(2), UINT32(0), ENUM(0), SFIXED32(5), SFIXED64(1),
    SINT32(0), SINT64(0);

    /** 0 varint, 1 fixed 64-bit, 2 length-delimited, 3 start group, 5 fixed 32-bit. */
    public final int wireType;

    FieldType(int wireType) {
      this.wireType = wireType;
    }
  }
}
