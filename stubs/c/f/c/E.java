// Stand-in for an image loader's main class, under a renamed name: only its enum of the places a
// result was loaded from, with the one origin the handlers use.
package c.f.c;

public final class E {
   private E() {
   }

   public enum c_2 {
      DISK
   }
}
