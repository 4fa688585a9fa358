package pellevan.saykit.core;

import Cf.Buffer;

import com.github.luben.zstd.ZstdOutputStream;

import java.io.OutputStream;

import ze.CloseableKt;

public final class ZstdCompressor implements Compressor {

    public ZstdCompressor() {
    }

    /**
     * Copies all of request, from offset 0 through L0(), into a new buffer as a zstd stream.
     */
    public final Buffer compress(Buffer request) {
        try {
            Buffer result = new Buffer();
            OutputStream resultStream = result.h0();
            Throwable compressedStream = null;
            try {
                ZstdOutputStream zstdOutputStream = new ZstdOutputStream(resultStream);
                Throwable compressedStream2 = null;
                try {
                    request.r(zstdOutputStream, 0L, request.L0());
                } catch (Throwable th) {
                    compressedStream2 = th;
                    throw th;
                } finally {
                    // The zstd stream is closed first so its end of frame is written into
                    // resultStream before that stream closes.
                    CloseableKt.a(zstdOutputStream, compressedStream2);
                }
            } catch (Throwable th2) {
                compressedStream = th2;
                throw th2;
            } finally {
                CloseableKt.a(resultStream, compressedStream);
            }
            // Returned only after both closes, so the buffer holds the complete frame.
            return result;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
