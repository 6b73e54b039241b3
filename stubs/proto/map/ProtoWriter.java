// Stand-in for the protocol-buffer runtime's output stream, under a renamed name; hands the byte
// work on to protobuf-javalite's CodedOutputStream.
package proto.map;

import com.google.protobuf.CodedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Writes wire-format bytes to an OutputStream; call {@link #flush()} when done. */
public final class ProtoWriter {
  final CodedOutputStream out;

  public ProtoWriter(OutputStream output) {
    out = CodedOutputStream.newInstance(output);
  }

  /** Bytes taken by the tag of field {@code fieldNumber}. */
  public static int computeTagSize(int fieldNumber) {
    return CodedOutputStream.computeTagSize(fieldNumber);
  }

  /** Bytes taken by {@code value} as a varint, without tag. */
  public static int computeRawVarint32Size(int value) {
    return CodedOutputStream.computeUInt32SizeNoTag(value);
  }

  public void writeTag(int fieldNumber, int wireType) throws IOException {
    out.writeTag(fieldNumber, wireType);
  }

  public void writeRawVarint32(int value) throws IOException {
    out.writeUInt32NoTag(value);
  }

  public void flush() throws IOException {
    out.flush();
  }
}
