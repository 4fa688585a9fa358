/*
 * Turns text into a QR code BitMatrix with zxing. encode() checks the contents, format and size,
 * reads the error-correction and margin hints, and has Encoder build the module matrix.
 * renderResult() then scales that matrix by a whole-number factor and centres it in an output at
 * least as large as the code plus its quiet zone.
 */
package qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.encoder.ByteMatrix;
import com.google.zxing.qrcode.encoder.Encoder;
import com.google.zxing.qrcode.encoder.QRCode;

import java.util.Map;

public final class QrCodeWriter implements Writer {
    // Scales the code's modules up to the requested size and centres them inside the quiet zone
    private static BitMatrix renderResult(QRCode qrCode, int width, int height, int quietZone) {
        ByteMatrix input = qrCode.getMatrix();
        if (input == null) {
            throw new IllegalStateException();
        }
        int inputWidth = input.getWidth();
        int inputHeight = input.getHeight();
        int margins = quietZone * 2;
        int paddedWidth = inputWidth + margins;
        int paddedHeight = margins + inputHeight;
        // Requested sizes smaller than the padded code, including 0, are raised to it; width 0
        // with a 29-wide padded code gives a 29-pixel output at scale 1.
        int max = Math.max(width, paddedWidth);
        int max2 = Math.max(height, paddedHeight);
        // One integer scale applies to both axes, so modules stay square. Example: a 21x21 code
        // with quiet zone 4 is 29 wide padded; for 200x200 output the scale is 200/29 = 6, the
        // code spans 126 pixels and starts at (200-126)/2 = 37.
        int min = Math.min(max / paddedWidth, max2 / paddedHeight);
        int leftPadding = (max - (inputWidth * min)) / 2;
        int outputY = (max2 - (inputHeight * min)) / 2;
        BitMatrix bitMatrix = new BitMatrix(max, max2);
        int inputY = 0;
        while (inputY < inputHeight) {
            int outputX = leftPadding;
            int inputX = 0;
            while (inputX < inputWidth) {
                // Only modules equal to 1 are painted; the rest, and all padding, stay clear.
                if (input.get(inputX, inputY) == 1) {
                    bitMatrix.setRegion(outputX, outputY, min, min);
                }
                inputX++;
                outputX += min;
            }
            inputY++;
            outputY += min;
        }
        return bitMatrix;
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException {
        return encode(contents, format, width, height, null);
    }

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map map) throws WriterException {
        int margin;
        ErrorCorrectionLevel errorCorrectionLevel;
        if (contents.isEmpty()) {
            throw new IllegalArgumentException("Found empty contents");
        }
        if (format != BarcodeFormat.QR_CODE) {
            throw new IllegalArgumentException("Can only encode QR_CODE, but got ".concat(String.valueOf(format)));
        }
        // Zero sizes are allowed and give the smallest output renderResult can make; only
        // negatives are rejected.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Requested dimensions are too small: " + width + "x" + height);
        }
        ErrorCorrectionLevel requestedLevel = ErrorCorrectionLevel.L;
        int requestedMargin = 4;
        if (map != null) {
            EncodeHintType errorCorrectionHint = EncodeHintType.ERROR_CORRECTION;
            if (map.containsKey(errorCorrectionHint)) {
                // The hint may be an ErrorCorrectionLevel or its name as text; an unknown name
                // throws IllegalArgumentException.
                requestedLevel = ErrorCorrectionLevel.valueOf(map.get(errorCorrectionHint).toString());
            }
            EncodeHintType marginHint = EncodeHintType.MARGIN;
            if (map.containsKey(marginHint)) {
                requestedMargin = Integer.parseInt(map.get(marginHint).toString());
            }
            margin = requestedMargin;
            errorCorrectionLevel = requestedLevel;
        } else {
            margin = 4;
            errorCorrectionLevel = requestedLevel;
        }
        return renderResult(Encoder.encode(contents, errorCorrectionLevel, map), width, height, margin);
    }
}
