// Stand-in for an image loader's request-handler base, under a renamed name: which requests a
// handler takes, loading one, its result, and the decode options sized to the request's target.
package c.f.c;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okio.Source;

public abstract class L {

   public abstract boolean a(J request);

   public abstract L.a_2 a(J request, int flags) throws IOException;

   /**
    * Decode options for the request: bounds only when it has a target size.
    */
   public static BitmapFactory.Options b(J request) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = request.a();
      return options;
   }

   /**
    * Sets options.inSampleSize to the largest whole ratio of the image's bounds to the target that
    * still covers the target (1 when the image already fits), and turns bounds-only decoding off.
    * A target side of 0 is free: only the other side counts. The request is handed along unread.
    */
   public static void a(int reqWidth, int reqHeight, int width, int height,
         BitmapFactory.Options options, J request) {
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
   public static final class a_2 {
      public final Bitmap a;
      public final Source b;
      public final E.c_2 c;
      public final int d;

      public a_2(Bitmap bitmap, Source source, E.c_2 loadedFrom, int orientation) {
         this.a = bitmap;
         this.b = source;
         this.c = loadedFrom;
         this.d = orientation;
      }
   }
}
