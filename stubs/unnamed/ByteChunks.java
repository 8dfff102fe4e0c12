// Stand-in for protobuf-lite's ByteString factories.
package unnamed;

import java.util.List;

public final class ByteChunks {
    public static final ByteChunk EMPTY = new ByteChunk(new byte[0]);

    public static ByteChunk copyOf(int offset, int length, byte[] bytes) {
        byte[] copy = new byte[length];
        System.arraycopy(bytes, offset, copy, 0, length);
        return new ByteChunk(copy);
    }

    public static ByteChunk concat(List chunks) {
        int size = 0;
        for (Object chunk : chunks) {
            size += ((ByteChunk) chunk).bytes.length;
        }
        byte[] all = new byte[size];
        int position = 0;
        for (Object chunk : chunks) {
            byte[] bytes = ((ByteChunk) chunk).bytes;
            System.arraycopy(bytes, 0, all, position, bytes.length);
            position += bytes.length;
        }
        return new ByteChunk(all);
    }
}
