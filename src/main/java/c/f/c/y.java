package c.f.c;

public enum y {
   NO_CACHE(1),
   NO_STORE(2);

   public final int d;

   private y(int flag) {
      this.d = flag;
   }

   /**
    * True when the NO_CACHE bit is clear in flags.
    */
   public static boolean a(int flags) {
      return (NO_CACHE.d & flags) == 0;
   }
}
