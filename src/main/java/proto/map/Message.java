package proto.map;

import java.io.IOException;

/**
 * Messages can write themselves out and report their serialized size.
 */
public interface Message extends MessageBase
{
    // Writes the message to output stream
    void writeTo(ProtoWriter output) throws IOException ;

    int getSerializedSize() ;

    interface Builder extends MessageBase, Cloneable {}
}
