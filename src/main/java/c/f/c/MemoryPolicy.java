/*
 * Bit flags for bypassing the memory cache, combined into one int.
 */
package c.f.c;

public enum MemoryPolicy {
   NO_CACHE(1),
   NO_STORE(2);

   public final int flag;

   private MemoryPolicy(int flag) {
      this.flag = flag;
   }

   /**
    * Only the NO_CACHE bit matters: flags 3 give false, 2 give true.
    */
   public static boolean shouldReadFromMemoryCache(int flags) {
      return (NO_CACHE.flag & flags) == 0;
   }
}
