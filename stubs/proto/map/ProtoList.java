// Stand-in for the protocol-buffer runtime's abstract list base, under a renamed name.
package proto.map;

import java.util.AbstractList;

/**
 * Base of the lists of repeated fields: an {@link AbstractList} (so subclasses bump its modCount)
 * that refuses changes once {@link #mutable} is cleared.
 */
public abstract class ProtoList<E> extends AbstractList<E> implements Internal.ProtobufList<E> {
  public boolean mutable = true;

  public final void checkMutable() {
    if (!mutable) {
      throw new UnsupportedOperationException();
    }
  }
}
