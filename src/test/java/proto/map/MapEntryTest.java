/*
 * Tests that MapEntry writes, sizes and parses map entries, each entry going out as a
 * length-delimited field 5. They also check defaults for missing fields, skipping of unknown
 * fields and the nesting limit. Msg is a hand-written three-field message used as a map value. Its
 * dispatch copies itself or merges fields from a ProtoReader, and it routes its nested child back
 * through MapEntry.parseField. The bytes, write and entry helpers build input, and parse reads it
 * back under the current limit. The last tests check that frozen FieldMap and ProtoArrayList
 * refuse changes and that byte[] values compare by content.
 */
package proto.map;

import static org.junit.Assert.*;
import static proto.map.WireFormat.FieldType.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.junit.Test;
import proto.map.WireFormat.FieldType;

public class MapEntryTest {
  /** The test's message type: int32 n = 1; string s = 2; Msg child = 3. */
  static final class Msg extends MessageLite {
    /**
     * The null child means field 3 is neither written nor counted.
     */
    static final Msg DEFAULT = new Msg(0, "", null);
    int n; String s; Msg child;

    Msg(int n, String s, Msg child) { this.n = n; this.s = s; this.child = child; }

    /**
     * Any method other than MUTABLE_COPY is taken as a merge, with in a ProtoReader and registry
     * passed on to nested parsing.
     */
    @Override public Object dispatch(MethodToInvoke method, Object in, Object registry) {
      if (method == MethodToInvoke.MUTABLE_COPY) return new Msg(n, s, child);
      try {
        ProtoReader r = (ProtoReader) in;
        // Tags pack field number and wire type as number << 3 | type: 8 is field 1 varint, 18 is
        // field 2 and 26 is field 3, both length-delimited.
        for (int tag; (tag = r.readTag()) != 0; ) {
          if (tag == 8) n = (Integer) FieldCodec.readField(r, INT32, true);
          else if (tag == 18) s = (String) FieldCodec.readField(r, STRING, true);
          else if (tag == 26) child = MapEntry.parseField(
              r, (ExtensionRegistry) registry, MESSAGE, child == null ? DEFAULT : child);
          else if (!r.skipField(tag)) break;
        }
        return null;
      } catch (IOException e) {
        // dispatch declares no checked exceptions, so read failures leave wrapped.
        throw new RuntimeException(e);
      }
    }

    @Override public void writeTo(ProtoWriter out) throws IOException {
      FieldCodec.writeField(out, INT32, 1, n);
      FieldCodec.writeField(out, STRING, 2, s);
      // Leaving out a null child here and in getSerializedSize keeps the written length and the
      // computed size equal.
      if (child != null) FieldCodec.writeField(out, MESSAGE, 3, child);
    }

    @Override public int getSerializedSize() {
      return FieldCodec.computeFieldSize(INT32, 1, n) + FieldCodec.computeFieldSize(STRING, 2, s)
          + (child == null ? 0 : FieldCodec.computeFieldSize(MESSAGE, 3, child));
    }

    @Override public Message getDefaultInstance() { return DEFAULT; }
    @Override public boolean isInitialized() { return true; }
    @Override public int hashCode() { return Objects.hash(n, s, child); }
    @Override public boolean equals(Object o) {
      // m.s must be non-null.
      return o instanceof Msg m && m.n == n && m.s.equals(s) && Objects.equals(m.child, child);
    }
  }

  static final MapEntry<String, Integer> INTS = new MapEntry<>(STRING, "", INT32, 0);
  static final MapEntry<Integer, Msg> MSGS = new MapEntry<>(INT32, 0, MESSAGE, Msg.DEFAULT);
  /**
   * parse reads this on every call, so a test can lower it between parses.
   */
  int limit = 100;

  interface Body { void write(ProtoWriter w) throws IOException; }

  static byte[] bytes(Body body) throws IOException {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    ProtoWriter w = new ProtoWriter(os);
    body.write(w);
    w.flush();
    return os.toByteArray();
  }

  static <K, V> byte[] write(MapEntry<K, V> entry, Map<K, V> map) throws IOException {
    return bytes(w -> {
      // Every pair becomes its own field-5 entry, in the map's iteration order.
      for (Map.Entry<K, V> e : map.entrySet()) entry.writeEntry(w, 5, e.getKey(), e.getValue());
    });
  }

  /** One entry (field 5) holding fields given as type, number, value. */
  static byte[] entry(Object... f) throws IOException {
    Body fields = w -> {
      // Arguments come in triples of type, number and value. For example, entry(STRING, 1, "k")
      // has a 3-byte body (tag 0x0A, length 1, 'k'), so the result is 0x2A, 3, then that body.
      for (int i = 0; i < f.length; i += 3)
        FieldCodec.writeField(w, (FieldType) f[i], (Integer) f[i + 1], f[i + 2]);
    };
    // The body is written once only to learn its length, then again after the tag and length
    // varint.
    int length = bytes(fields).length;
    return bytes(w -> { w.writeTag(5, 2); w.writeRawVarint32(length); fields.write(w); });
  }

  <K, V> FieldMap<K, V> parse(MapEntry<K, V> entry, byte[] bytes) throws IOException {
    FieldMap<K, V> map = new FieldMap<>();
    ProtoReader r = new ProtoReader(bytes);
    r.recursionLimit = limit;
    while (r.readTag() != 0) entry.parseEntry(map, r, new ExtensionRegistry());
    // Every nested merge must give back its depth level once the parse ends.
    assertEquals(0, r.recursionDepth);
    return map;
  }

  <K, V> void roundTrip(MapEntry<K, V> entry, FieldMap<K, V> map) throws IOException {
    // Checks both that the bytes parse back to an equal map and that computeEntrySize matches the
    // bytes of each pair written alone, tag and length included.
    assertEquals(map, parse(entry, write(entry, map)));
    for (Map.Entry<K, V> e : map.entrySet())
      assertEquals(write(entry, Map.of(e.getKey(), e.getValue())).length,
          entry.computeEntrySize(5, e.getKey(), e.getValue()));
  }

  @Test public void entriesAreWrittenSizedAndParsedBack() throws IOException {
    // Covers an empty key, a negative INT32 (encoded as a 10-byte varint) and a 200-char key whose
    // length needs a 2-byte varint.
    roundTrip(INTS, new FieldMap<>(Map.of("one", 1, "", -7, "long".repeat(50), Integer.MAX_VALUE)));
    roundTrip(MSGS, new FieldMap<>(Map.of(1, new Msg(3, "x", null), 0, Msg.DEFAULT,
        -2, new Msg(0, "", new Msg(9, "deep", null)))));
  }

  @Test public void missingFieldsTakeDefaultsAndUnknownFieldsAreSkipped() throws IOException {
    MapEntry<String, Integer> e = new MapEntry<>(STRING, "dk", INT32, 42);
    // With neither field present, both declared defaults ("dk", 42) are used.
    assertEquals(Map.of("dk", 42), parse(e, entry()));
    assertEquals(Map.of("k", 42), parse(e, entry(STRING, 1, "k")));
    assertEquals(Map.of("dk", 7), parse(e, entry(INT32, 2, 7)));
    // Value first; unknown fields and a mistyped key skipped.
    assertEquals(Map.of("u", 5), parse(e, entry(INT32, 2, 5, INT64, 3, 99L, STRING, 4, "zz",
        INT32, 1, 8, FIXED32, 6, 1, STRING, 1, "u")));
    // An end-group tag stops the entry short of tag 0.
    byte[] endGroup = bytes(w -> { w.writeTag(5, 2); w.writeRawVarint32(1); w.writeTag(3, 4); });
    // The entry's single byte is tag 28 (field 3, wire type 4), which skipField refuses; the entry
    // must then fail with ProtoException.
    assertThrows(ProtoException.class, () -> parse(e, endGroup));
  }

  @Test public void nestingPastTheRecursionLimitThrows() throws IOException {
    // Three messages are nested inside the entry, so a limit of 3 parses and a limit of 2 does
    // not.
    Msg deep = new Msg(1, "a", new Msg(2, "b", new Msg(3, "c", null)));
    byte[] b = write(MSGS, Map.of(1, deep));
    limit = 3;
    assertEquals(Map.of(1, deep), parse(MSGS, b));
    limit = 2;
    assertThrows(ProtoException.class, () -> parse(MSGS, b));
  }

  @Test public void frozenMapsAndListsRefuseChanges() throws IOException {
    Class<UnsupportedOperationException> refused = UnsupportedOperationException.class;
    FieldMap<String, Integer> map = new FieldMap<>(Map.of("a", 1));
    map.mutable = false;
    assertThrows(refused, () -> map.put("b", 2));
    assertThrows(refused, () -> map.mergeFrom(new FieldMap<>()));
    ProtoReader r = new ProtoReader(write(INTS, Map.of("b", 2)));
    r.readTag();
    // A parse into a frozen map is refused, and the map is left as it was.
    assertThrows(refused, () -> INTS.parseEntry(map, r, null));
    assertEquals(Map.of("a", 1), map);
    ProtoArrayList<String> list = new ProtoArrayList<>();
    list.add("a");
    // Taken before freezing, the copy stays mutable and is independent of list.
    ProtoArrayList<String> copy = (ProtoArrayList<String>) list.mutableCopyWithCapacity(1);
    list.mutable = false;
    assertThrows(refused, () -> list.set(0, "b"));
    assertThrows(refused, () -> list.add("b"));
    // The shared EMPTY list is frozen from the start.
    assertThrows(refused, () -> ProtoArrayList.EMPTY.add("x"));
    copy.add("c");
    assertEquals(List.of("a"), list);
    // The copy now holds "a" and "c", so a capacity of 1 is below its size of 2 and is refused.
    assertThrows(IllegalArgumentException.class, () -> copy.mutableCopyWithCapacity(1));
  }

  @Test public void byteArrayValuesCompareAndHashByContent() throws IOException {
    FieldMap<String, byte[]> a = new FieldMap<>(Map.of("k", new byte[] {1, 2}));
    FieldMap<String, byte[]> b = new FieldMap<>(Map.of("k", new byte[] {1, 2}));
    // The maps hold two distinct arrays with equal bytes, so equality and hash must come from
    // content.
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    b.put("k", new byte[] {1, 3});
    assertNotEquals(a, b);
    // Uses an empty array as the default value so that BYTES values round-trip.
    roundTrip(new MapEntry<>(STRING, "", BYTES, new byte[0]), a);
  }
}
