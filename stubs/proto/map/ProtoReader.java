// Stand-in for the protocol-buffer runtime's input stream, under a renamed name; hands the byte
// work on to protobuf-javalite's CodedInputStream and keeps the limit and nesting state that
// MapEntry reads and writes.
package proto.map;

import com.google.protobuf.CodedInputStream;
import java.io.IOException;

/** Reads wire-format bytes from a byte array. */
public final class ProtoReader {
  final CodedInputStream in;

  /** Messages being merged at the moment; nesting stops at recursionLimit. */
  public int recursionDepth;

  public int recursionLimit = 100;

  /**
   * Position (bytes from the start) where reading stops, or Integer.MAX_VALUE for none. Whoever
   * sets it calls {@link #recomputeLimit()} afterwards.
   */
  public int currentLimit = Integer.MAX_VALUE;

  /** The CodedInputStream's own token for "no limit", to reset it before applying currentLimit. */
  private final int noLimit;

  private int lastTag;

  public ProtoReader(byte[] bytes) throws IOException {
    in = CodedInputStream.newInstance(bytes);
    noLimit = in.pushLimit(0);
    in.popLimit(noLimit);
  }

  /** Limits reading to the next {@code length} bytes and returns the previous currentLimit. */
  public int pushLimit(int length) throws IOException {
    int limit = in.getTotalBytesRead() + length;
    if (length < 0 || limit < 0 || limit > currentLimit) {
      throw new ProtoException("Length " + length + " runs past the end of the message.");
    }
    int oldLimit = currentLimit;
    currentLimit = limit;
    recomputeLimit();
    return oldLimit;
  }

  /** Hands currentLimit on to the CodedInputStream. */
  public void recomputeLimit() throws IOException {
    in.popLimit(noLimit);
    if (currentLimit != Integer.MAX_VALUE) {
      in.pushLimit(currentLimit - in.getTotalBytesRead());
    }
  }

  /** The next tag, or 0 at the current limit or the end of the bytes. */
  public int readTag() throws IOException {
    lastTag = in.readTag();
    return lastTag;
  }

  /** Skips the field of {@code tag}; false if the tag ends a group (wire type 4). */
  public boolean skipField(int tag) throws IOException {
    // Answered here: CodedInputStream refuses an end-group tag outside a group it is skipping.
    return (tag & 7) != 4 && in.skipField(tag);
  }

  public void checkLastTagWas(int value) throws ProtoException {
    if (lastTag != value) {
      throw new ProtoException("Last tag was " + lastTag + ", expected " + value + ".");
    }
  }

  public int readRawVarint32() throws IOException {
    return in.readRawVarint32();
  }
}
