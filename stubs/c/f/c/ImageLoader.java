// Stand-in for an image loader's main class, in its renamed package: only its enum of the places a
// result was loaded from, with the one origin the handlers use.
package c.f.c;

public final class ImageLoader {
   private ImageLoader() {
   }

   public enum LoadedFrom {
      DISK
   }
}
