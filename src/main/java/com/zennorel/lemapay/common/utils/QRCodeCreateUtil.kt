/*
 * Encodes text with ZXing into a bit matrix and paints it pixel by pixel into an ARGB_8888 bitmap.
 * Both QR paths encode UTF-8 with a one-module margin. The logo path also asks for the highest
 * error correction and then draws a scaled logo over the centre of the finished bitmap.
 */
package com.zennorel.lemapay.common.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/**
 * QR codes (pay code, receive code, card links) and the bar code of the pay code, drawn black on
 * white.
 */
object QRCodeCreateUtil {

    /**
     * Default side, in pixels, of the square QR bitmaps.
     */
    private const val QR_SIZE = 500

    fun createQRCode(content: String, size: Int = QR_SIZE): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1)
        return toBitmap(MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints))
    }

    /**
     * The QR code with the logo in its middle, a fifth of its width; error correction H keeps it
     * readable.
     */
    fun createQRCodeWithLogo(content: String, logo: Bitmap?): Bitmap = createQRCodeWithLogo(content, QR_SIZE, logo)

    fun createQRCodeWithLogo(content: String, size: Int, logo: Bitmap?): Bitmap {
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "utf-8",
            EncodeHintType.MARGIN to 1,
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.H
        )
        val qrCode = toBitmap(MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints))
        if (logo == null) {
            return qrCode
        }
        // Integer division; with size 500 the logo is 100 px and the offset is (500 - 100) / 2 =
        // 200, so it covers pixels 200 to 299 on both axes.
        val logoSize = size / 5
        val scaledLogo = Bitmap.createScaledBitmap(logo, logoSize, logoSize, true)
        // Bitmap.createBitmap with a config returns a mutable bitmap, so the canvas draws straight
        // onto the QR code that is returned.
        val canvas = Canvas(qrCode)
        val offset = ((size - logoSize) / 2).toFloat()
        canvas.drawBitmap(scaledLogo, offset, offset, null)
        return qrCode
    }

    fun creatBarcode(content: String, width: Int, height: Int): Bitmap {
        // No hints are passed, so the bar code uses ZXing's defaults for CODE_128.
        return toBitmap(MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height))
    }

    private fun toBitmap(matrix: BitMatrix): Bitmap {
        val width = matrix.width
        val height = matrix.height
        // Row-major layout: pixel (x, y) sits at y * width + x; for example, x 3 in row 2 of a
        // 10-wide matrix is index 23.
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // The stride equals the width because the rows are packed with no padding.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }
}
