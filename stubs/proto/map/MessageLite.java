// Stand-in for the protocol-buffer runtime's base of generated lite messages and their builders,
// under renamed names.
package proto.map;

/**
 * Base of a message type. A subclass does its work in {@link #dispatch}: MUTABLE_COPY returns a
 * new mutable message with this one's fields, MERGE_FROM_STREAM merges fields from a
 * (ProtoReader, ExtensionRegistry) pair into this message up to tag 0, wrapping any IOException
 * in a RuntimeException.
 */
public abstract class MessageLite implements Message {
  public enum MethodToInvoke { MUTABLE_COPY, MERGE_FROM_STREAM }

  public abstract Object dispatch(MethodToInvoke method, Object arg0, Object arg1);

  public MessageBuilderLite builder() {
    return new MessageBuilderLite(this);
  }

  /** Builds a message starting from a copy of another. */
  public static final class MessageBuilderLite {
    private final MessageLite source;

    /** The message being built; set by {@link #prepare()}. */
    public MessageLite message;

    MessageBuilderLite(MessageLite source) {
      this.source = source;
    }

    /** Makes {@link #message} a fresh mutable copy of the source. */
    public void prepare() {
      message = (MessageLite) source.dispatch(MethodToInvoke.MUTABLE_COPY, null, null);
    }

    public MessageLite build() {
      return message;
    }
  }
}
