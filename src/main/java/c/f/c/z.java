package c.f.c;

public enum z {
   NO_CACHE(1),
   NO_STORE(2),
   OFFLINE(4);

   public final int e;

   private z(int flag) {
      this.e = flag;
   }

   /**
    * True when the OFFLINE bit (4) is set in flags.
    */
   public static boolean a(int flags) {
      return (OFFLINE.e & flags) != 0;
   }
}
