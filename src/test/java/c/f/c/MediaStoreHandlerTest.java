package c.f.c;

import static org.junit.Assert.*;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import c.f.a.C;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import okio.BufferedSource;
import okio.Okio;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real PNG encode/decode for the thumbnails
public class MediaStoreHandlerTest {
   static final byte[] FULL = "full-size image bytes".getBytes(StandardCharsets.UTF_8);
   static final Uri IMAGE = Uri.parse("content://media/external/images/media/7");
   static final Uri VIDEO = Uri.parse("content://media/external/video/media/8");

   /** The host's media store: orientation 90, the original as a file, thumbnails as small PNGs. */
   public static class Media extends ContentProvider {
      static boolean failQuery;
      static final List<String> thumbnails = new ArrayList<>();

      @Override public boolean onCreate() { return true; }
      @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
         if (failQuery) throw new IllegalStateException("no media store");
         MatrixCursor cursor = new MatrixCursor(projection);
         cursor.addRow(new Object[] {90});
         return cursor;
      }
      @Override public String getType(Uri uri) {
         return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
      }
      @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
         return ParcelFileDescriptor.open(write(FULL), ParcelFileDescriptor.MODE_READ_ONLY);
      }
      @Override public AssetFileDescriptor openTypedAssetFile(Uri uri, String filter, Bundle opts)
            throws java.io.FileNotFoundException {
         Point size = opts == null ? null : opts.getParcelable(ContentResolver.EXTRA_SIZE, Point.class);
         if (size == null) return super.openTypedAssetFile(uri, filter, opts); // openInputStream
         thumbnails.add(uri.getPath() + " " + size.x + "x" + size.y);
         ByteArrayOutputStream png = new ByteArrayOutputStream();
         Bitmap.createBitmap(size.x / 8, size.y / 8, Bitmap.Config.ARGB_8888)
               .compress(Bitmap.CompressFormat.PNG, 100, png);
         return new AssetFileDescriptor(ParcelFileDescriptor.open(write(png.toByteArray()),
               ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
      }
      @Override public Uri insert(Uri uri, ContentValues values) { return null; }
      @Override public int delete(Uri uri, String s, String[] a) { return 0; }
      @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

      static File write(byte[] bytes) {
         try {
            File file = File.createTempFile("media", ".bin");
            file.deleteOnExit();
            try (FileOutputStream out = new FileOutputStream(file)) { out.write(bytes); }
            return file;
         } catch (IOException e) {
            throw new IllegalStateException(e);
         }
      }
   }

   x handler;

   @Before public void setUp() {
      Media.failQuery = false;
      Media.thumbnails.clear();
      Robolectric.buildContentProvider(Media.class).create("media");
      handler = new x(RuntimeEnvironment.getApplication());
   }

   L.a_2 load(Uri uri, int width, int height) throws IOException {
      return handler.a(new J(uri, width, height), 0);
   }

   static void assertStreamsFull(L.a_2 result) throws IOException {
      assertNull(result.a);
      try (BufferedSource source = Okio.buffer(result.b)) {
         assertArrayEquals(FULL, source.readByteArray());
      }
   }

   @Test public void takesOnlyMediaContentUris() {
      assertTrue(handler.a(new J(IMAGE, 0, 0)));
      assertTrue(handler.a(new J(VIDEO, 0, 0)));
      assertFalse(handler.a(new J(Uri.parse("content://contacts/people/1"), 0, 0)));
      assertFalse(handler.a(new J(Uri.parse("file:///media/x.jpg"), 0, 0)));
      assertFalse(handler.a(new J(Uri.parse("http://media/x.jpg"), 0, 0)));
   }

   @Test public void streamsOriginalWithoutSizeOrWhenTargetExceedsMini() throws IOException {
      L.a_2 plain = load(IMAGE, 0, 0);
      assertStreamsFull(plain);
      assertEquals(E.c_2.DISK, plain.c);
      assertEquals(90, plain.d);
      L.a_2 wide = load(IMAGE, 600, 100);
      assertStreamsFull(wide);
      assertEquals(90, wide.d);
      assertTrue(Media.thumbnails.isEmpty());
   }

   @Test public void asksForMiniAndMicroThumbnails() throws IOException {
      L.a_2 mini = load(IMAGE, 200, 100);
      L.a_2 micro = load(IMAGE, 50, 50);
      L.a_2 video = load(VIDEO, 200, 100);
      L.a_2 fullVideo = load(VIDEO, 600, 100);
      assertEquals(Arrays.asList("/external/images/media/7 512x384", "/external/images/media/7 96x96",
            "/external/video/media/8 512x384", "/external/video/media/8 512x384"), Media.thumbnails);
      for (L.a_2 result : Arrays.asList(mini, micro, video, fullVideo)) {
         assertNotNull(result.a);
         assertNull(result.b);
         assertEquals(E.c_2.DISK, result.c);
         assertEquals(90, result.d);
      }
      assertEquals(12, micro.a.getWidth());
   }

   @Test public void failingQueryLeavesOrientationZero() throws IOException {
      Media.failQuery = true;
      L.a_2 result = load(IMAGE, 0, 0);
      assertEquals(0, result.d);
      assertStreamsFull(result);
   }

   @Test public void policyFlagsAndNaturalOrder() {
      assertTrue(y.a(0));
      assertTrue(y.a(y.NO_STORE.d));
      assertFalse(y.a(y.NO_CACHE.d | y.NO_STORE.d));
      assertTrue(z.a(z.OFFLINE.e | z.NO_CACHE.e));
      assertFalse(z.a(z.NO_CACHE.e | z.NO_STORE.e));
      List<Object> items = new ArrayList<>(Arrays.asList("b", "c", "a"));
      items.sort(new C());
      assertEquals(Arrays.asList("a", "b", "c"), items);
      assertTrue(new C().compare(2, 10) < 0);
   }
}
