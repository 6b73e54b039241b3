// Stand-in for the protocol-buffer runtime's parse exception, under a renamed name.
package proto.map;

import java.io.IOException;

/** Thrown when the bytes being parsed are not a valid message. */
public class ProtoException extends IOException {
  public ProtoException(String message) {
    super(message);
  }

  public static ProtoException recursionLimitExceeded() {
    return new ProtoException("Protocol message had too many levels of nesting.");
  }
}
