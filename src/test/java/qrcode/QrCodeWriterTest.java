/*
 * Tests of QrCodeWriter's encode on ZXing BitMatrix results: how a code is scaled to whole pixels
 * per module and centred inside its quiet zone, how the margin and error-correction hints are read
 * from text or number form, and which inputs are refused with which exception.
 */
package qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;

import java.util.Map;

import org.junit.Test;

public class QrCodeWriterTest {
    private final QrCodeWriter writer = new QrCodeWriter();

    @Test
    public void encodesTextScaledAndCentredInsideTheQuietZone() throws Exception {
        // "hello" at level L is version 1 (21 modules); 21 + 2 * 4 = 29, 200 / 29 = 6 px per module.
        BitMatrix matrix = writer.encode("hello", BarcodeFormat.QR_CODE, 200, 200);
        assertEquals(200, matrix.getWidth());
        assertEquals(200, matrix.getHeight());
        // 21 * 6 = 126 pixels of code, and (200 - 126) / 2 = 37, so the finder corner sits at (37,
        // 37) and (36, 36) is quiet zone.
        int padding = (200 - 21 * 6) / 2;
        assertTrue(matrix.get(padding, padding));              // corner of the top-left finder pattern
        assertFalse(matrix.get(padding - 1, padding - 1));     // quiet zone
        // 37 + 126 - 1 = 162 is the last pixel column of module 20.
        assertTrue(matrix.get(padding + 21 * 6 - 1, padding)); // top-right finder pattern
    }

    @Test
    public void hintsSetMarginAndLevelFromTheirTextForm() throws Exception {
        // A requested size of 0 gives the code's own size. With MARGIN "0" that is 21 modules at
        // one pixel each, with a dark corner at (0, 0).
        BitMatrix bare = writer.encode("hello", BarcodeFormat.QR_CODE, 0, 0, Map.of(EncodeHintType.MARGIN, "0"));
        assertEquals(21, bare.getWidth());
        assertTrue(bare.get(0, 0));
        // "hello world" fits version 1 (21 modules) at level L, but needs version 2 (25) at level H.
        Map<EncodeHintType, Object> hints = new java.util.HashMap<>(Map.of(EncodeHintType.MARGIN, 0));
        assertEquals(21, writer.encode("hello world", BarcodeFormat.QR_CODE, 0, 0, hints).getWidth());
        hints.put(EncodeHintType.ERROR_CORRECTION, "H");
        // "H" is read as level H, which pushes the same text to version 2.
        assertEquals(25, writer.encode("hello world", BarcodeFormat.QR_CODE, 0, 0, hints).getWidth());
    }

    @Test
    public void rejectsBadInput() {
        assertThrows(IllegalArgumentException.class, () -> writer.encode("", BarcodeFormat.QR_CODE, 10, 10));
        // Only QR_CODE is accepted.
        assertThrows(IllegalArgumentException.class, () -> writer.encode("1", BarcodeFormat.EAN_13, 10, 10));
        assertThrows(IllegalArgumentException.class, () -> writer.encode("1", BarcodeFormat.QR_CODE, -1, 10));
        // An unknown level letter gives IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> writer.encode("1", BarcodeFormat.QR_CODE, 10, 10,
                Map.of(EncodeHintType.ERROR_CORRECTION, "Z")));
        // A margin that is not a number fails in number parsing, so the NumberFormatException
        // comes through rather than IllegalArgumentException.
        assertThrows(NumberFormatException.class, () -> writer.encode("1", BarcodeFormat.QR_CODE, 10, 10,
                Map.of(EncodeHintType.MARGIN, "wide")));
    }
}
