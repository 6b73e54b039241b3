// Stand-in for an image loader's content-stream request handler base, under a renamed name:
// it holds the Context that subclasses read their ContentResolver from.
package c.f.c;

import android.content.Context;

public abstract class n extends L {
   public final Context a;

   public n(Context context) {
      this.a = context;
   }
}
