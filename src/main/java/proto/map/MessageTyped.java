/*
 * Marker interface with only a type parameter and no members.
 */
package proto.map;

public interface MessageTyped<MessageType> {}
