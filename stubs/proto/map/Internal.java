// Stand-in for the protocol-buffer runtime's Internal helpers, under renamed names: the byte-array
// hash, the lazy field value type and the list interface that the map code refers to.
package proto.map;

import java.util.Arrays;
import java.util.List;

/** Helpers shared by the map and list classes. */
public final class Internal {
  private Internal() {}

  /** Hashes a byte array by content. */
  public static int hashBytes(byte[] bytes) {
    return Arrays.hashCode(bytes);
  }

  /** A field value that is parsed only when read; FieldMap refuses to hash it. */
  public interface LazyValue {}

  /** A list that can be made read-only. */
  public interface ProtobufList<E> extends List<E> {}
}
