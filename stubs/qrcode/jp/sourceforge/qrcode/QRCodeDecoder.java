// Stands in for the qrcode library's QRCodeDecoder: decodes a QR code image with ZXing and returns its data bytes;
// an image without a readable code throws IllegalArgumentException.
package jp.sourceforge.qrcode;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultMetadataType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jp.sourceforge.qrcode.data.QRCodeImage;

public class QRCodeDecoder {

    @SuppressWarnings("unchecked")
    public byte[] decode(QRCodeImage qrCodeImage) {
        int width = qrCodeImage.getWidth();
        int height = qrCodeImage.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = qrCodeImage.getPixel(x, y);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
            Object segments = metadata == null ? null : metadata.get(ResultMetadataType.BYTE_SEGMENTS);
            if (segments instanceof List) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (byte[] segment : (List<byte[]>) segments) {
                    out.write(segment, 0, segment.length);
                }
                return out.toByteArray();
            }
            return result.getText().getBytes(StandardCharsets.UTF_8);
        } catch (ReaderException e) {
            throw new IllegalArgumentException("Decoding failed: no QR code found", e);
        }
    }
}
