/*
 * Compresses an okio Buffer with Zstandard into a new Buffer and leaves the request buffer's
 * contents in place. The two streams are nested and closed through CloseableKt.closeFinally, inner
 * first, so the zstd output is complete before the result is returned.
 */
package pellevan.saykit.core;

import okio.Buffer;

import com.github.luben.zstd.ZstdOutputStream;

import java.io.OutputStream;

import kotlin.io.CloseableKt;

public final class ZstdCompressor implements Compressor {

    public ZstdCompressor() {
    }

    public final Buffer compress(Buffer request) {
        try {
            Buffer result = new Buffer();
            OutputStream resultStream = result.outputStream();
            Throwable compressedStream = null;
            try {
                ZstdOutputStream zstdOutputStream = new ZstdOutputStream(resultStream);
                Throwable compressedStream2 = null;
                try {
                    // copyTo reads the bytes without consuming them, so request still holds all
                    // its data afterwards.
                    request.copyTo(zstdOutputStream, 0L, request.size());
                } catch (Throwable th) {
                    compressedStream2 = th;
                    throw th;
                } finally {
                    // Closing the zstd stream flushes and ends its output. If closing fails after
                    // an earlier error, that earlier error stays the one thrown and the close
                    // failure is added as suppressed.
                    CloseableKt.closeFinally(zstdOutputStream, compressedStream2);
                }
            } catch (Throwable th2) {
                compressedStream = th2;
                throw th2;
            } finally {
                // This runs after the inner finally, so resultStream is closed only after the zstd
                // stream has written everything to it.
                CloseableKt.closeFinally(resultStream, compressedStream);
            }
            return result;
        } catch (Throwable undeclared) {
            // Checked exceptions from the streams leave the method unchecked and undeclared.
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
