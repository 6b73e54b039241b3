// Stand-in for the protocol-buffer runtime's extension registry, under a renamed name. The map
// code only passes it along, so it holds nothing.
package proto.map;

/** Handed through parsing to the messages being merged. */
public final class ExtensionRegistry {}
