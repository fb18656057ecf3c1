// Compile-only stand-in for the shared default instance that flatbuffers' Table sets up (flatbuffers is not on the
// class path), under the name its callers use.
package codec;

public class ByteBufferPool {
    public static ByteBufferPool instance;

    public ByteBufferPool() {
    }
}
