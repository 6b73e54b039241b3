// Stand-in for an image loader's request, in its renamed package: the Uri to load and the target
// width and height (0 when no size is set).
package c.f.c;

import android.net.Uri;

public final class Request {
   public final Uri uri;
   public final int targetWidth;
   public final int targetHeight;

   public Request(Uri uri, int targetWidth, int targetHeight) {
      this.uri = uri;
      this.targetWidth = targetWidth;
      this.targetHeight = targetHeight;
   }

   /**
    * True when a target width or height is set.
    */
   public boolean hasSize() {
      return this.targetWidth != 0 || this.targetHeight != 0;
   }
}
