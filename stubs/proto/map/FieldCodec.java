// Stand-in for the protocol-buffer runtime's per-type field sizing, writing and reading, under
// renamed names; hands the byte work on to protobuf-javalite's CodedOutputStream and
// CodedInputStream.
package proto.map;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.IOException;

/**
 * Sizes, writes and reads one field by its {@link WireFormat.FieldType}. Values are boxed Java
 * types, BYTES is byte[], ENUM is Integer and MESSAGE is a {@link Message}; groups are refused.
 */
public final class FieldCodec {
  private FieldCodec() {}

  /** Bytes taken by field {@code number} holding {@code value}, tag included. */
  public static int computeFieldSize(WireFormat.FieldType type, int number, Object value) {
    switch (type) {
      case DOUBLE: return CodedOutputStream.computeDoubleSize(number, (Double) value);
      case FLOAT: return CodedOutputStream.computeFloatSize(number, (Float) value);
      case INT64: return CodedOutputStream.computeInt64Size(number, (Long) value);
      case UINT64: return CodedOutputStream.computeUInt64Size(number, (Long) value);
      case INT32: return CodedOutputStream.computeInt32Size(number, (Integer) value);
      case FIXED64: return CodedOutputStream.computeFixed64Size(number, (Long) value);
      case FIXED32: return CodedOutputStream.computeFixed32Size(number, (Integer) value);
      case BOOL: return CodedOutputStream.computeBoolSize(number, (Boolean) value);
      case STRING: return CodedOutputStream.computeStringSize(number, (String) value);
      case BYTES: return CodedOutputStream.computeByteArraySize(number, (byte[]) value);
      case UINT32: return CodedOutputStream.computeUInt32Size(number, (Integer) value);
      case ENUM: return CodedOutputStream.computeEnumSize(number, (Integer) value);
      case SFIXED32: return CodedOutputStream.computeSFixed32Size(number, (Integer) value);
      case SFIXED64: return CodedOutputStream.computeSFixed64Size(number, (Long) value);
      case SINT32: return CodedOutputStream.computeSInt32Size(number, (Integer) value);
      case SINT64: return CodedOutputStream.computeSInt64Size(number, (Long) value);
      case MESSAGE:
        int size = ((Message) value).getSerializedSize();
        return ProtoWriter.computeTagSize(number) + ProtoWriter.computeRawVarint32Size(size) + size;
      default: throw new IllegalArgumentException("Groups are not allowed in maps.");
    }
  }

  public static void writeField(ProtoWriter output, WireFormat.FieldType type, int number,
                                Object value) throws IOException {
    CodedOutputStream out = output.out;
    switch (type) {
      case DOUBLE: out.writeDouble(number, (Double) value); break;
      case FLOAT: out.writeFloat(number, (Float) value); break;
      case INT64: out.writeInt64(number, (Long) value); break;
      case UINT64: out.writeUInt64(number, (Long) value); break;
      case INT32: out.writeInt32(number, (Integer) value); break;
      case FIXED64: out.writeFixed64(number, (Long) value); break;
      case FIXED32: out.writeFixed32(number, (Integer) value); break;
      case BOOL: out.writeBool(number, (Boolean) value); break;
      case STRING: out.writeString(number, (String) value); break;
      case BYTES: out.writeByteArray(number, (byte[]) value); break;
      case UINT32: out.writeUInt32(number, (Integer) value); break;
      // ENUM values must be Integer in this stub; the runtime's FieldSet also accepts an
      // Internal.EnumLite and writes its number.
      case ENUM: out.writeEnum(number, (Integer) value); break;
      case SFIXED32: out.writeSFixed32(number, (Integer) value); break;
      case SFIXED64: out.writeSFixed64(number, (Long) value); break;
      case SINT32: out.writeSInt32(number, (Integer) value); break;
      case SINT64: out.writeSInt64(number, (Long) value); break;
      case MESSAGE:
        // Length-delimited: tag, size, then the message's own fields.
        Message message = (Message) value;
        output.writeTag(number, type.wireType);
        output.writeRawVarint32(message.getSerializedSize());
        message.writeTo(output);
        break;
      default: throw new IllegalArgumentException("Groups are not allowed in maps.");
    }
  }

  /** Reads the value of a field whose tag has been read; messages go through MapEntry. */
  public static Object readField(ProtoReader input, WireFormat.FieldType type, boolean checkUtf8)
      throws IOException {
    CodedInputStream in = input.in;
    switch (type) {
      case DOUBLE: return in.readDouble();
      case FLOAT: return in.readFloat();
      case INT64: return in.readInt64();
      case UINT64: return in.readUInt64();
      case INT32: return in.readInt32();
      case FIXED64: return in.readFixed64();
      case FIXED32: return in.readFixed32();
      case BOOL: return in.readBool();
      case STRING: return checkUtf8 ? in.readStringRequireUtf8() : in.readString();
      case BYTES: return in.readByteArray();
      case UINT32: return in.readUInt32();
      // This stub reads enums as plain ints, unlike the runtime's FieldSet.readPrimitiveField,
      // which refuses ENUM with IllegalArgumentException.
      case ENUM: return in.readEnum();
      case SFIXED32: return in.readSFixed32();
      case SFIXED64: return in.readSFixed64();
      case SINT32: return in.readSInt32();
      case SINT64: return in.readSInt64();
      default: throw new IllegalArgumentException("readField cannot read " + type + " fields.");
    }
  }
}
