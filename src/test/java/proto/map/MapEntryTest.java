package proto.map;

import static org.junit.Assert.*;
import static proto.map.WireFormat.FieldType.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.junit.Test;

public class MapEntryTest {
  /** The test's own message type: int32 n = 1; string s = 2; Msg child = 3. */
  static final class Msg extends MessageLite {
    static final Msg DEFAULT = new Msg(0, "", null);
    int n;
    String s;
    Msg child;

    Msg(int n, String s, Msg child) { this.n = n; this.s = s; this.child = child; }

    @Override public Object dispatch(MethodToInvoke method, Object in, Object registry) {
      if (method == MethodToInvoke.MUTABLE_COPY) return new Msg(n, s, child);
      try {
        ProtoReader r = (ProtoReader) in;
        for (int tag; (tag = r.readTag()) != 0; ) {
          if (tag == 8) n = (Integer) FieldCodec.readField(r, INT32, true);
          else if (tag == 18) s = (String) FieldCodec.readField(r, STRING, true);
          else if (tag == 26) child = MapEntry.parseField(
              r, (ExtensionRegistry) registry, MESSAGE, child == null ? DEFAULT : child);
          else if (!r.skipField(tag)) break;
        }
        return null;
      } catch (IOException e) {
        throw new RuntimeException(e);
      }
    }

    @Override public void writeTo(ProtoWriter out) throws IOException {
      FieldCodec.writeField(out, INT32, 1, n);
      FieldCodec.writeField(out, STRING, 2, s);
      if (child != null) FieldCodec.writeField(out, MESSAGE, 3, child);
    }

    @Override public int getSerializedSize() {
      return FieldCodec.computeFieldSize(INT32, 1, n) + FieldCodec.computeFieldSize(STRING, 2, s)
          + (child == null ? 0 : FieldCodec.computeFieldSize(MESSAGE, 3, child));
    }

    @Override public Message getDefaultInstance() { return DEFAULT; }

    @Override public boolean isInitialized() { return true; }

    @Override public boolean equals(Object o) {
      return o instanceof Msg && ((Msg) o).n == n && ((Msg) o).s.equals(s)
          && Objects.equals(((Msg) o).child, child);
    }

    @Override public int hashCode() { return Objects.hash(n, s, child); }
  }

  static final MapEntry<String, Integer> INTS = new MapEntry<>(STRING, "", INT32, 0);
  static final MapEntry<Integer, Msg> MSGS = new MapEntry<>(INT32, 0, MESSAGE, Msg.DEFAULT);

  interface Body { void write(ProtoWriter w) throws IOException; }

  static byte[] bytes(Body body) throws IOException {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    ProtoWriter w = new ProtoWriter(os);
    body.write(w);
    w.flush();
    return os.toByteArray();
  }

  /** Writes each entry of {@code map} as field 5. */
  static <K, V> byte[] write(MapEntry<K, V> entry, Map<K, V> map) throws IOException {
    return bytes(w -> {
      for (Map.Entry<K, V> e : map.entrySet()) entry.writeEntry(w, 5, e.getKey(), e.getValue());
    });
  }

  static <K, V> FieldMap<K, V> parse(MapEntry<K, V> entry, byte[] bytes, int recursionLimit)
      throws IOException {
    FieldMap<K, V> map = new FieldMap<>();
    ProtoReader r = new ProtoReader(bytes);
    r.recursionLimit = recursionLimit;
    while (r.readTag() != 0) entry.parseEntry(map, r, new ExtensionRegistry());
    assertEquals(0, r.recursionDepth);
    return map;
  }

  static <K, V> void roundTrip(MapEntry<K, V> entry, FieldMap<K, V> map) throws IOException {
    assertEquals(map, parse(entry, write(entry, map), 100));
    for (Map.Entry<K, V> e : map.entrySet()) {
      assertEquals(write(entry, Map.of(e.getKey(), e.getValue())).length,
          entry.computeEntrySize(5, e.getKey(), e.getValue()));
    }
  }

  @Test public void entriesAreWrittenSizedAndParsedBack() throws IOException {
    FieldMap<String, Integer> ints = new FieldMap<>();
    ints.put("one", 1);
    ints.put("", -7);
    ints.put("long key ".repeat(20), Integer.MAX_VALUE);
    roundTrip(INTS, ints);
    FieldMap<Integer, Msg> msgs = new FieldMap<>();
    msgs.put(1, new Msg(3, "x", null));
    msgs.put(-2, new Msg(0, "", new Msg(9, "deep", null)));
    msgs.put(0, Msg.DEFAULT);
    roundTrip(MSGS, msgs);
  }

  /** One entry (field 5) holding the given fields, each as type, number, value. */
  static byte[] entry(Object... f) throws IOException {
    int size = 0;
    for (int i = 0; i < f.length; i += 3) {
      size += FieldCodec.computeFieldSize((WireFormat.FieldType) f[i], (Integer) f[i + 1], f[i + 2]);
    }
    int length = size;
    return bytes(w -> {
      w.writeTag(5, 2);
      w.writeRawVarint32(length);
      for (int i = 0; i < f.length; i += 3) {
        FieldCodec.writeField(w, (WireFormat.FieldType) f[i], (Integer) f[i + 1], f[i + 2]);
      }
    });
  }

  @Test public void missingFieldsTakeDefaultsAndUnknownFieldsAreSkipped() throws IOException {
    MapEntry<String, Integer> e = new MapEntry<>(STRING, "dk", INT32, 42);
    assertEquals(Map.of("dk", 42), parse(e, entry(), 100));
    assertEquals(Map.of("k", 42), parse(e, entry(STRING, 1, "k"), 100));
    assertEquals(Map.of("dk", 7), parse(e, entry(INT32, 2, 7), 100));
    // Value before key, with unknown fields of several wire types and a mistyped key around them.
    assertEquals(Map.of("u", 5), parse(e, entry(INT32, 2, 5, INT64, 3, 99L, STRING, 4, "zz",
        INT32, 1, 8, FIXED32, 6, 1, STRING, 1, "u"), 100));
    // An end-group tag stops the entry, which then does not end with tag 0.
    byte[] endGroup = bytes(w -> {
      w.writeTag(5, 2);
      w.writeRawVarint32(1);
      w.writeTag(3, 4);
    });
    assertThrows(ProtoException.class, () -> parse(e, endGroup, 100));
  }

  @Test public void nestingPastTheRecursionLimitThrows() throws IOException {
    Msg deep = new Msg(1, "a", new Msg(2, "b", new Msg(3, "c", null)));
    byte[] b = write(MSGS, Map.of(1, deep));
    assertEquals(Map.of(1, deep), parse(MSGS, b, 3));
    assertThrows(ProtoException.class, () -> parse(MSGS, b, 2));
  }

  @Test public void frozenMapsAndListsRefuseChanges() throws IOException {
    FieldMap<String, Integer> map = new FieldMap<>(Map.of("a", 1));
    map.mutable = false;
    Class<UnsupportedOperationException> refused = UnsupportedOperationException.class;
    assertThrows(refused, () -> map.put("b", 2));
    assertThrows(refused, () -> map.remove("a"));
    assertThrows(refused, () -> map.mergeFrom(new FieldMap<>()));
    ProtoReader r = new ProtoReader(write(INTS, Map.of("b", 2)));
    r.readTag();
    assertThrows(refused, () -> INTS.parseEntry(map, r, null));
    assertEquals(Map.of("a", 1), map);
    assertThrows(refused, () -> FieldMap.EMPTY.put("x", 1));

    ProtoArrayList<String> list = new ProtoArrayList<>();
    list.add("a");
    list.mutable = false;
    assertThrows(refused, () -> list.add("b"));
    assertThrows(refused, () -> list.set(0, "b"));
    assertThrows(refused, () -> list.remove(0));
    assertThrows(refused, () -> ProtoArrayList.EMPTY.add("x"));
    assertEquals(List.of("a"), list);
    // A copy is mutable and its own; its capacity cannot be below the size.
    @SuppressWarnings("unchecked")
    ProtoArrayList<String> copy = (ProtoArrayList<String>) list.mutableCopyWithCapacity(1);
    copy.add("c");
    assertEquals(List.of("a"), list);
    assertThrows(IllegalArgumentException.class, () -> copy.mutableCopyWithCapacity(1));
  }

  @Test public void byteArrayValuesCompareAndHashByContent() throws IOException {
    FieldMap<String, byte[]> a = new FieldMap<>();
    FieldMap<String, byte[]> b = new FieldMap<>();
    a.put("k", new byte[] {1, 2});
    b.put("k", new byte[] {1, 2});
    assertEquals(a, b);
    assertEquals(a.hashCode(), b.hashCode());
    b.put("k", new byte[] {1, 3});
    assertNotEquals(a, b);
    roundTrip(new MapEntry<>(STRING, "", BYTES, new byte[0]), a);
  }
}
