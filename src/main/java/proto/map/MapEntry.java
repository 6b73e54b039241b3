/*
 * Encodes and decodes one map entry as a length-delimited submessage, using the key and value wire
 * types and defaults held in Metadata. computeEntrySize and writeEntry derive the same body length
 * from FieldCodec.computeFieldSize, so the size a caller reserves matches the bytes written.
 * parseEntry reads one entry under a pushed limit, passes each field to parseField, and puts the
 * pair into a FieldMap.
 */
package proto.map;

import java.io.IOException;

/**
 * Sizes, writes and parses the entries of a map field. Each entry holds its key as field 1 and
 * its value as field 2.
 */
public class MapEntry<K, V> {

  /** Metadata of a Proto map entry */
  static class Metadata<K, V> {
    public final WireFormat.FieldType keyType;
    public final WireFormat.FieldType valueType;
    public final K defaultKey;
    public final V defaultValue;

    public Metadata(
        WireFormat.FieldType keyType, K defaultKey,
        WireFormat.FieldType valueType, V defaultValue) {
      this.keyType = keyType;
      this.defaultKey = defaultKey;
      this.valueType = valueType;
      this.defaultValue = defaultValue;
    }
  }

  public final Metadata<K, V> metadata;

  public int computeEntrySize(int fieldNumber, K key, V value) {
    int body = FieldCodec.computeFieldSize(metadata.keyType, 1, key)
        + FieldCodec.computeFieldSize(metadata.valueType, 2, value);
    // Example: field number 1 with a 5-byte body takes one tag byte, one length byte and the body,
    // 7 bytes in all.
    return ProtoWriter.computeTagSize(fieldNumber) + ProtoWriter.computeRawVarint32Size(body) + body;
  }

  @SuppressWarnings("unchecked")
  public static <T> T parseField(ProtoReader input, ExtensionRegistry extensionRegistry,
                                 WireFormat.FieldType type, T value) throws IOException {
    // 10: nested message, 9: group, 13: read as a plain varint
    switch (type.ordinal()) {
      case 10:
        {
          // Merge the nested message into a builder of the current value.
          MessageLite.MessageBuilderLite subBuilder = ((MessageLite) value).builder();
          int length = input.readRawVarint32();
          // Depth is checked before the limit is pushed, so a message nested too deeply fails
          // without touching the reader's limits.
          if (input.recursionDepth >= input.recursionLimit) {
            throw ProtoException.recursionLimitExceeded();
          }
          final int oldLimit = input.pushLimit(length);
          input.recursionDepth++;
          subBuilder.prepare();
          try {
            subBuilder.message.dispatch(
              MessageLite.MethodToInvoke.MERGE_FROM_STREAM, input, extensionRegistry);
          } catch (RuntimeException e) {
            // Dispatch can wrap a read failure in a RuntimeException; the cause is rethrown so
            // callers see the original IOException.
            if (e.getCause() instanceof IOException) {
              throw (IOException) e.getCause();
            }
            throw e;
          }
          // The nested message must end by running into the pushed limit, which reads as tag 0;
          // afterwards the depth and the outer limit are restored.
          input.checkLastTagWas(0);
          input.recursionDepth--;
          input.currentLimit = oldLimit;
          input.recomputeLimit();
          return (T) subBuilder.build();
        }
      case 9:
        throw new RuntimeException("Groups are not allowed in maps.");
      case 13:
        return (T) Integer.valueOf(input.readRawVarint32());
      default:
        return (T) FieldCodec.readField(input, type, true);
    }
  }

  public void parseEntry(
      FieldMap<K, V> map,
      ProtoReader input,
      ExtensionRegistry extensionRegistry) throws IOException {
    int length = input.readRawVarint32();
    int oldLimit = input.pushLimit(length);
    // Because parsing starts from the defaults, a key or value field missing from the bytes keeps
    // its default.
    K key = metadata.defaultKey;
    V value = metadata.defaultValue;

    for (;;) {
      int tag = input.readTag();
      if (tag == 0) {
        break;
      }

      // A tag is the field number shifted left by 3, or'ed with the wire type.
      if (tag == (metadata.keyType.wireType | 8)) {
        key = parseField(input, extensionRegistry, metadata.keyType, key);
      } else if (tag == (metadata.valueType.wireType | 0x10)) {
        value = parseField(input, extensionRegistry, metadata.valueType, value);
      } else {
        // Unknown fields are skipped; when skipField returns false the loop stops as if the entry
        // had ended.
        if (input.skipField(tag)) {
          continue;
        } else {
          break;
        }
      }
    }

    input.checkLastTagWas(0);
    input.currentLimit = oldLimit;
    input.recomputeLimit();
    // put goes through FieldMap's mutable check, and a key seen before is replaced with the new
    // value.
    map.put(key, value);
  }

  public void writeEntry(
      ProtoWriter output,
      int fieldNumber,
      K key,
      V value) throws IOException {
    output.writeTag(fieldNumber, 2); // length-delimited
    output.writeRawVarint32(
        FieldCodec.computeFieldSize(metadata.keyType, 1, key)
            + FieldCodec.computeFieldSize(metadata.valueType, 2, value));
    FieldCodec.writeField(output, metadata.keyType, 1, key);
    FieldCodec.writeField(output, metadata.valueType, 2, value);
  }

  public MapEntry(
      WireFormat.FieldType keyType, K defaultKey,
      WireFormat.FieldType valueType, V defaultValue) {
    this.metadata = new Metadata<K, V>(
        keyType, defaultKey, valueType, defaultValue);
  }
}
