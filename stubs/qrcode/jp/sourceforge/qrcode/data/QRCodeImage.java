// Stands in for the qrcode library's QRCodeImage: an image to decode, as width, height and ARGB pixels.
package jp.sourceforge.qrcode.data;

public interface QRCodeImage {
    int getWidth();

    int getHeight();

    int getPixel(int x, int y);
}
