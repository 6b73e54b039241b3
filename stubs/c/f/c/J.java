// Stand-in for an image loader's request, under a renamed name: the Uri to load and the target
// width and height (0 when no size is set).
package c.f.c;

import android.net.Uri;

public final class J {
   public final Uri e;
   public final int i;
   public final int j;

   public J(Uri uri, int targetWidth, int targetHeight) {
      this.e = uri;
      this.i = targetWidth;
      this.j = targetHeight;
   }

   /**
    * True when a target width or height is set.
    */
   public boolean a() {
      return this.i != 0 || this.j != 0;
   }
}
