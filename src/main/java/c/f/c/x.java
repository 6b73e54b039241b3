package c.f.c;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Serves content URIs under the media authority: reads the stored orientation, then returns a
 * media-store thumbnail or the raw stream.
 */
public class x extends n {
   public static final String[] b = {"orientation"};

   public x(Context context) {
      super(context);
   }

   @Override
   public boolean a(J request) {
      Uri uri = request.e;
      return "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
   }

   @Override
   public L.a_2 a(J request, int flags) throws FileNotFoundException {
      ContentResolver contentResolver = this.a.getContentResolver();
      Uri uri = request.e;
      Cursor cursor = null;
      int orientation = 0;
      try {
         cursor = contentResolver.query(uri, b, null, null, null);
         // Only the first column of the first row is read; an empty or null cursor leaves the
         // orientation at 0.
         if (cursor != null && cursor.moveToFirst()) {
            orientation = cursor.getInt(0);
         }
      } catch (RuntimeException ignored) {
         // the orientation stays 0 when the provider cannot be queried
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }

      String type = contentResolver.getType(request.e);
      // A null MIME type is treated as an image.
      boolean isVideo = type != null && type.startsWith("video/");

      if (request.a()) {
         int targetWidth = request.i;
         int targetHeight = request.j;
         // Picks the smallest kind whose bounds cover both target sizes: 200x100 exceeds MICRO's
         // 96x96 but fits MINI's 512x384, so MINI; 600x100 gives FULL.
         x.a_2 size = x.a_2.MICRO;
         if (targetWidth > size.f || targetHeight > size.g) {
            size = x.a_2.MINI;
            if (targetWidth > size.f || targetHeight > size.g) {
               size = x.a_2.FULL;
            }
         }

         // Full-size images skip the thumbnail store and stream the original.
         if (!isVideo && size == x.a_2.FULL) {
            InputStream stream = this.a.getContentResolver().openInputStream(request.e);
            return new L.a_2((Bitmap)null, okio.Okio.source(stream), E.c_2.DISK, orientation);
         }

         long id = ContentUris.parseId(request.e);
         BitmapFactory.Options options = L.b(request);
         options.inJustDecodeBounds = true;
         L.a(request.i, request.j, size.f, size.g, options, request);
         Bitmap thumbnail;
         if (isVideo) {
            // full-size video thumbnails are requested with kind 1 instead
            int kind = size == x.a_2.FULL ? 1 : size.e;
            thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
         } else {
            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, size.e, options);
         }

         // A null thumbnail falls through to streaming the original.
         if (thumbnail != null) {
            return new L.a_2(thumbnail, (okio.Source)null, E.c_2.DISK, orientation);
         }
      }

      InputStream stream = this.a.getContentResolver().openInputStream(request.e);
      return new L.a_2((Bitmap)null, okio.Okio.source(stream), E.c_2.DISK, orientation);
   }

   /**
    * Thumbnail kind with its maximum width and height; FULL's -1 bounds are never compared, since
    * FULL is the last fallback.
    */
   enum a_2 {
      MICRO(3, 96, 96),
      MINI(1, 512, 384),
      FULL(2, -1, -1);

      public final int e;
      public final int f;
      public final int g;

      a_2(int kind, int maxWidth, int maxHeight) {
         this.e = kind;
         this.f = maxWidth;
         this.g = maxHeight;
      }
   }
}
