package pellevan.saypromo.common;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;

import java.io.ByteArrayInputStream;

import kotlin.io.CloseableKt;

final class GzipDecompressorImpl implements GzipDecompressor {
    public GzipDecompressorImpl() {
    }

    private final BufferedSource decompressBufferedSource(byte[] bytes) {
        // Wraps the bytes in an in-memory stream. The output is read fully into memory in
        // decompressBytes.
        return Okio.buffer(new GzipSource(Okio.source(new ByteArrayInputStream(bytes))));
    }

    @Override
    public byte[] decompressBytes(byte[] bytes) {
        // The source is passed to closeFinally on both paths: with the error when reading fails, with
        // null otherwise. The error is then rethrown unchanged.
        BufferedSource bufferedSource = decompressBufferedSource(bytes);
        byte[] result;
        try {
            result = bufferedSource.readByteArray();
        } catch (Throwable error) {
            CloseableKt.closeFinally(bufferedSource, error);
            throw sneakyThrow(error);
        }
        CloseableKt.closeFinally(bufferedSource, null);
        return result;
    }

    // Rethrows checked exceptions without declaring them, the way compiled Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
