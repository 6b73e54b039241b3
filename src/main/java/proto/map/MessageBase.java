/*
 * Common to messages and builders: their default instance and an initialization check.
 */
package proto.map;

public interface MessageBase
{
    Message getDefaultInstance() ;

    boolean isInitialized() ;
}
