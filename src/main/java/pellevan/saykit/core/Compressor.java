package pellevan.saykit.core;

import okio.Buffer;

/**
 * Compresses a whole batch into a new buffer. ZstdCompressor is the implementation.
 */
public interface Compressor {
    Buffer compress(Buffer request);
}
