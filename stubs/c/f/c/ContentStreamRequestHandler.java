// Stand-in for an image loader's content-stream request handler base, in its renamed package:
// it holds the Context that subclasses read their ContentResolver from.
package c.f.c;

import android.content.Context;

public abstract class ContentStreamRequestHandler extends RequestHandler {
   public final Context context;

   public ContentStreamRequestHandler(Context context) {
      this.context = context;
   }
}
