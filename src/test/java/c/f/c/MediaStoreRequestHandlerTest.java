/*
 * Runs MediaStoreRequestHandler against an in-process provider registered under the media
 * authority, so the real ContentResolver and MediaStore thumbnail calls reach it. The provider
 * answers the orientation query with 90 and serves the FULL bytes for plain opens. For sized
 * thumbnail opens it records the path and size, then returns a PNG an eighth of that size. The
 * tests check which URIs are accepted, when the original is streamed rather than a thumbnail
 * decoded, which thumbnail sizes are requested, and that a failing query leaves orientation 0. One
 * test also covers the policy flag helpers and NaturalOrderComparator.
 */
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
import c.f.a.NaturalOrderComparator;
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
public class MediaStoreRequestHandlerTest {
   static final byte[] FULL = "full-size image bytes".getBytes(StandardCharsets.UTF_8);
   static final Uri IMAGE = Uri.parse("content://media/external/images/media/7");
   static final Uri VIDEO = Uri.parse("content://media/external/video/media/8");

   /** The host's media store: orientation 90, the original as a file, thumbnails as small PNGs. */
   public static class Media extends ContentProvider {
      /**
       * When set, this makes query throw, exercising the handler's RuntimeException catch; setUp
       * resets it.
       */
      static boolean failQuery;
      /**
       * Each sized thumbnail open appends "path WxH" here, so tests can assert which sizes were
       * asked for and in what order; setUp clears it.
       */
      static final List<String> thumbnails = new ArrayList<>();

      @Override public boolean onCreate() { return true; }
      /**
       * Selection is ignored, and one row holding 90 is returned under whatever projection is
       * asked for; the handler reads it as column 0.
       */
      @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
         if (failQuery) throw new IllegalStateException("no media store");
         MatrixCursor cursor = new MatrixCursor(projection);
         cursor.addRow(new Object[] {90});
         return cursor;
      }
      /**
       * A path containing /video/ reports video/mp4, which sends the handler down its video
       * branch.
       */
      @Override public String getType(Uri uri) {
         return uri.getPath().contains("/video/") ? "video/mp4" : "image/jpeg";
      }
      /**
       * Each plain open writes FULL to a new temp file and returns it read-only, so every streamed
       * load reads exactly those bytes.
       */
      @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
         return ParcelFileDescriptor.open(write(FULL), ParcelFileDescriptor.MODE_READ_ONLY);
      }
      @Override public AssetFileDescriptor openTypedAssetFile(Uri uri, String filter, Bundle opts)
            throws java.io.FileNotFoundException {
         // A missing EXTRA_SIZE point means the open is not a thumbnail request, so the default
         // ContentProvider handling is used.
         Point size = opts == null ? null : opts.getParcelable(ContentResolver.EXTRA_SIZE, Point.class);
         if (size == null) return super.openTypedAssetFile(uri, filter, opts); // openInputStream
         thumbnails.add(uri.getPath() + " " + size.x + "x" + size.y);
         ByteArrayOutputStream png = new ByteArrayOutputStream();
         // The PNG is an eighth of the requested size on each side: 96x96 gives 12x12 and 512x384
         // gives 64x48.
         Bitmap.createBitmap(size.x / 8, size.y / 8, Bitmap.Config.ARGB_8888)
               .compress(Bitmap.CompressFormat.PNG, 100, png);
         return new AssetFileDescriptor(ParcelFileDescriptor.open(write(png.toByteArray()),
               ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
      }
      @Override public Uri insert(Uri uri, ContentValues values) { return null; }
      @Override public int delete(Uri uri, String s, String[] a) { return 0; }
      @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }

      /**
       * The temp file is deleted on JVM exit; an IOException is rethrown unchecked so that
       * provider methods need no extra throws clause.
       */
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

   MediaStoreRequestHandler handler;

   @Before public void setUp() {
      Media.failQuery = false;
      Media.thumbnails.clear();
      // Registering the provider under authority "media" is what makes the handler's resolver
      // calls land here.
      Robolectric.buildContentProvider(Media.class).create("media");
      handler = new MediaStoreRequestHandler(RuntimeEnvironment.getApplication());
   }

   /**
    * A 0x0 request takes the handler's unsized path, as the streaming test shows by getting the
    * full bytes with no thumbnail call.
    */
   RequestHandler.Result load(Uri uri, int width, int height) throws IOException {
      return handler.load(new Request(uri, width, height), 0);
   }

   /**
    * A streamed result has no bitmap, and its source reads back exactly FULL; the buffered source
    * is closed afterwards.
    */
   static void assertStreamsFull(RequestHandler.Result result) throws IOException {
      assertNull(result.bitmap);
      try (BufferedSource source = Okio.buffer(result.source)) {
         assertArrayEquals(FULL, source.readByteArray());
      }
   }

   @Test public void takesOnlyMediaContentUris() {
      assertTrue(handler.canHandleRequest(new Request(IMAGE, 0, 0)));
      assertTrue(handler.canHandleRequest(new Request(VIDEO, 0, 0)));
      assertFalse(handler.canHandleRequest(new Request(Uri.parse("content://contacts/people/1"), 0, 0)));
      assertFalse(handler.canHandleRequest(new Request(Uri.parse("file:///media/x.jpg"), 0, 0)));
      assertFalse(handler.canHandleRequest(new Request(Uri.parse("http://media/x.jpg"), 0, 0)));
   }

   /**
    * Both an unsized request and 600x100, which is wider than MINI's 512, stream the original. The
    * empty thumbnail log shows the thumbnail store was never touched, yet orientation is still
    * read.
    */
   @Test public void streamsOriginalWithoutSizeOrWhenTargetExceedsMini() throws IOException {
      RequestHandler.Result plain = load(IMAGE, 0, 0);
      assertStreamsFull(plain);
      assertEquals(ImageLoader.LoadedFrom.DISK, plain.loadedFrom);
      assertEquals(90, plain.exifOrientation);
      RequestHandler.Result wide = load(IMAGE, 600, 100);
      assertStreamsFull(wide);
      assertEquals(90, wide.exifOrientation);
      assertTrue(Media.thumbnails.isEmpty());
   }

   /**
    * For the image, 200x100 picks MINI and 50x50 picks MICRO. The video asks for MINI at both
    * 200x100 and 600x100, because a FULL video request is sent as MINI_KIND.
    */
   @Test public void asksForMiniAndMicroThumbnails() throws IOException {
      RequestHandler.Result mini = load(IMAGE, 200, 100);
      RequestHandler.Result micro = load(IMAGE, 50, 50);
      RequestHandler.Result video = load(VIDEO, 200, 100);
      RequestHandler.Result fullVideo = load(VIDEO, 600, 100);
      assertEquals(Arrays.asList("/external/images/media/7 512x384", "/external/images/media/7 96x96",
            "/external/video/media/8 512x384", "/external/video/media/8 512x384"), Media.thumbnails);
      for (RequestHandler.Result result : Arrays.asList(mini, micro, video, fullVideo)) {
         assertNotNull(result.bitmap);
         assertNull(result.source);
         assertEquals(ImageLoader.LoadedFrom.DISK, result.loadedFrom);
         assertEquals(90, result.exifOrientation);
      }
      // MICRO's 96-pixel width divided by 8 gives 12, so the decoded bitmap is the provider's
      // micro PNG.
      assertEquals(12, micro.bitmap.getWidth());
   }

   /**
    * The handler swallows a query that throws, leaving orientation 0 while still streaming the
    * original.
    */
   @Test public void failingQueryLeavesOrientationZero() throws IOException {
      Media.failQuery = true;
      RequestHandler.Result result = load(IMAGE, 0, 0);
      assertEquals(0, result.exifOrientation);
      assertStreamsFull(result);
   }

   @Test public void policyFlagsAndNaturalOrder() {
      assertTrue(MemoryPolicy.shouldReadFromMemoryCache(0));
      assertTrue(MemoryPolicy.shouldReadFromMemoryCache(MemoryPolicy.NO_STORE.flag));
      // NO_CACHE is bit 1, so any flags with that bit set block memory-cache reads, whatever the
      // NO_STORE bit is.
      assertFalse(MemoryPolicy.shouldReadFromMemoryCache(MemoryPolicy.NO_CACHE.flag | MemoryPolicy.NO_STORE.flag));
      // OFFLINE is bit 4. Adding NO_CACHE leaves the answer unchanged, and flags without bit 4 are
      // not offline-only.
      assertTrue(NetworkPolicy.isOfflineOnly(NetworkPolicy.OFFLINE.flag | NetworkPolicy.NO_CACHE.flag));
      assertFalse(NetworkPolicy.isOfflineOnly(NetworkPolicy.NO_CACHE.flag | NetworkPolicy.NO_STORE.flag));
      List<Object> items = new ArrayList<>(Arrays.asList("b", "c", "a"));
      items.sort(new NaturalOrderComparator());
      assertEquals(Arrays.asList("a", "b", "c"), items);
      // Integers compare numerically through Comparable, so 2 sorts before 10.
      assertTrue(new NaturalOrderComparator().compare(2, 10) < 0);
   }
}
