/*
 * Bit flags for network loading, combined into one int.
 */
package c.f.c;

public enum NetworkPolicy {
   NO_CACHE(1),
   NO_STORE(2),
   OFFLINE(4);

   public final int flag;

   private NetworkPolicy(int flag) {
      this.flag = flag;
   }

   /**
    * Only the OFFLINE bit matters: flags 5 give true, 3 give false.
    */
   public static boolean isOfflineOnly(int flags) {
      return (OFFLINE.flag & flags) != 0;
   }
}
