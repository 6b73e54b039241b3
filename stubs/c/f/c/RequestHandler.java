// Stand-in for an image loader's request-handler base, in its renamed package: which requests a
// handler takes, loading one, its result, and the decode options sized to the request's target.
package c.f.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okio.Source;

public abstract class RequestHandler {

   public abstract boolean canHandleRequest(Request request);

   public abstract RequestHandler.Result load(Request request, int networkPolicy) throws IOException;

   /**
    * Decode options for the request: bounds only when it has a target size.
    */
   public static BitmapFactory.Options createBitmapOptions(Request request) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = request.hasSize();
      return options;
   }

   /**
    * Sets options.inSampleSize to the largest whole ratio of the image's bounds to the target that
    * still covers the target (1 when the image already fits), and turns bounds-only decoding off.
    * A target side of 0 is free: only the other side counts. The request is handed along unread.
    */
   public static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height,
         BitmapFactory.Options options, Request request) {
      int sampleSize = 1;
      if (width > reqWidth || height > reqHeight) {
         if (reqHeight == 0) {
            sampleSize = width / reqWidth;
         } else if (reqWidth == 0) {
            sampleSize = height / reqHeight;
         } else {
            sampleSize = Math.min(width / reqWidth, height / reqHeight);
         }
      }
      options.inSampleSize = Math.max(1, sampleSize);
      options.inJustDecodeBounds = false;
   }

   /**
    * A loaded result: a decoded bitmap or a stream to decode, where it came from, and its EXIF
    * orientation.
    */
   public static final class Result {
      public final Bitmap bitmap;
      public final Source source;
      public final ImageLoader.LoadedFrom loadedFrom;
      public final int exifOrientation;

      public Result(Bitmap bitmap, Source source, ImageLoader.LoadedFrom loadedFrom, int orientation) {
         this.bitmap = bitmap;
         this.source = source;
         this.loadedFrom = loadedFrom;
         this.exifOrientation = orientation;
      }
   }
}
