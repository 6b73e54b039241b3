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

import okio.Okio;

public class MediaStoreRequestHandler extends ContentStreamRequestHandler {
   /**
    * The query projects only this column, so cursor index 0 is the orientation.
    */
   public static final String[] CONTENT_ORIENTATION = {"orientation"};

   public MediaStoreRequestHandler(Context context) {
      super(context);
   }

   @Override
   public boolean canHandleRequest(Request request) {
      Uri uri = request.uri;
      return "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
   }

   @Override
   public RequestHandler.Result load(Request request, int networkPolicy) throws FileNotFoundException {
      ContentResolver contentResolver = this.context.getContentResolver();
      Uri uri = request.uri;
      Cursor cursor = null;
      int orientation = 0;
      try {
         cursor = contentResolver.query(uri, CONTENT_ORIENTATION, null, null, null);
         // Only the first row is read; a null or empty cursor leaves the orientation at 0.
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

      String type = contentResolver.getType(request.uri);
      // A null MIME type counts as an image.
      boolean isVideo = type != null && type.startsWith("video/");

      if (request.hasSize()) {
         int targetWidth = request.targetWidth;
         int targetHeight = request.targetHeight;
         // Takes the smallest kind whose bounds hold both sides: a 200x100 target is over MICRO's
         // 96x96 but within MINI's 512x384, so MINI is chosen.
         ThumbnailKind size = ThumbnailKind.MICRO;
         if (targetWidth > size.maxWidth || targetHeight > size.maxHeight) {
            size = ThumbnailKind.MINI;
            if (targetWidth > size.maxWidth || targetHeight > size.maxHeight) {
               size = ThumbnailKind.FULL;
            }
         }

         // Full-size images skip the thumbnail store; videos still go through it.
         if (!isVideo && size == ThumbnailKind.FULL) {
            InputStream stream = this.context.getContentResolver().openInputStream(request.uri);
            return new RequestHandler.Result(null, Okio.source(stream), ImageLoader.LoadedFrom.DISK, orientation);
         }

         long id = ContentUris.parseId(request.uri);
         BitmapFactory.Options options = RequestHandler.createBitmapOptions(request);
         options.inJustDecodeBounds = true;
         // Sets the sample size from the kind's bounds against the target and turns bounds-only
         // decoding off: MINI for a 200x100 target gives min(512/200, 384/100) = 2.
         RequestHandler.calculateInSampleSize(request.targetWidth, request.targetHeight, size.maxWidth, size.maxHeight, options, request);
         Bitmap thumbnail;
         if (isVideo) {
            // full-size video thumbnails are requested as MINI_KIND instead
            int kind = size == ThumbnailKind.FULL ? MediaStore.Video.Thumbnails.MINI_KIND : size.androidKind;
            thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, id, kind, options);
         } else {
            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(contentResolver, id, size.androidKind, options);
         }

         // A null thumbnail falls through to streaming the whole item.
         if (thumbnail != null) {
            return new RequestHandler.Result(thumbnail, null, ImageLoader.LoadedFrom.DISK, orientation);
         }
      }

      InputStream stream = this.context.getContentResolver().openInputStream(request.uri);
      return new RequestHandler.Result(null, Okio.source(stream), ImageLoader.LoadedFrom.DISK, orientation);
   }

   enum ThumbnailKind {
      MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
      MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
      /**
       * Here -1 marks no bound; FULL is chosen only when the target exceeds MINI.
       */
      FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

      public final int androidKind;
      public final int maxWidth;
      public final int maxHeight;

      ThumbnailKind(int kind, int maxWidth, int maxHeight) {
         this.androidKind = kind;
         this.maxWidth = maxWidth;
         this.maxHeight = maxHeight;
      }
   }
}
