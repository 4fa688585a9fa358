package pellevan.saypromo.common;

import Cf.g_2;
import Cf.r_2;
import Cf.y_2;

import java.io.ByteArrayInputStream;

import ze.c_2;

final class GzipDecompressorImpl implements GzipDecompressor {
    public GzipDecompressorImpl() {
    }

    private final g_2 decompressBufferedSource(byte[] bytes) {
        // Wraps the bytes in an in-memory stream. The output is read fully into memory in
        // decompressBytes.
        return y_2.d(new r_2(y_2.j(new ByteArrayInputStream(bytes))));
    }

    @Override
    public byte[] decompressBytes(byte[] bytes) {
        // The source is passed to c_2.a on both paths: with the error when reading fails, with
        // null otherwise. The error is then rethrown unchanged.
        g_2 bufferedSource = decompressBufferedSource(bytes);
        byte[] result;
        try {
            result = bufferedSource.X();
        } catch (Throwable error) {
            c_2.a(bufferedSource, error);
            throw error;
        }
        c_2.a(bufferedSource, null);
        return result;
    }
}
