/*
 * Decodes barcodes from Android Bitmaps or image files, trying ZXing's MultiFormatReader first and
 * the jp.sourceforge QRCodeDecoder as a fallback. DecoderBitmap(String) loads a downsampled copy
 * through compressImageFromFile. When ZXing finds nothing, it hands the path to bitMapScale, which
 * reloads and retries at shrinking scales before falling back. DecoderBitmap(Bitmap) and
 * decoderLowPixelsResult also end in Decoder(Bitmap), which runs QRCodeDecoder and repairs the
 * text with recode. Results come back as DecoderResult; a null return means the bitmap was null or
 * the file could not be decoded. The decodedData field is overwritten by Decoder and
 * DecoderBitmap(Bitmap).
 */
package com.zennorel.lemapay.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import jp.sourceforge.qrcode.QRCodeDecoder;
import jp.sourceforge.qrcode.data.QRCodeImage;

public class QRCodeDecoderUtil {

    /**
     * Last text decoded, written by both Decoder overloads and by DecoderBitmap(Bitmap). The other
     * decode methods use local variables of the same name and leave this field alone.
     */
    private String decodedData;

    /**
     * ZXing hints that list every format below and a UTF-8 character set for byte-mode text. Only
     * DecoderBitmap(Bitmap) passes them; the other ZXing calls decode with the reader's defaults.
     */
    public static final Map<DecodeHintType,Object> HINTS=new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
    static{
        List<BarcodeFormat> allFormats = new ArrayList<BarcodeFormat>();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(BarcodeFormat.CODE_128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        HINTS.put(DecodeHintType.POSSIBLE_FORMATS,allFormats);
        HINTS.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    /**
     * A success flag plus text. Failures built in this class carry an empty string, and a null
     * returned instead of a DecoderResult means no bitmap was available.
     */
    public static class DecoderResult{
        public boolean success = false;
        public String decodedData = "";

        public DecoderResult(boolean success,String data){
            this.success = success;
            this.decodedData = data;
        }
    }

    /**
     * Adapts a Bitmap to the QRCodeImage interface so QRCodeDecoder can read width, height and
     * ARGB pixels straight from it.
     */
    private class A2JImageGenerate implements QRCodeImage{

        Bitmap image;

        A2JImageGenerate(Bitmap bitmap)
        {
            this.image = bitmap;
        }

        @Override
        public int getWidth() {
            return image.getWidth();
        }

        @Override
        public int getHeight() {
            return image.getHeight();
        }

        @Override
        public int getPixel(int x, int y) {
            return image.getPixel(x, y);
        }

    }

    /**
     * Loads the file in two passes: the first reads only its size, and the second decodes with an
     * inSampleSize chosen from that size. A 2000×1500 landscape image gives (int)(2000 / 480) = 4,
     * and a 1500×2000 portrait gives (int)(2000 / 800) = 2. A square image skips both branches and
     * loads at full size. Returns null when the file cannot be decoded.
     */
    private Bitmap compressImageFromFile(String imgPath){
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;//只读边,不读内容
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath,newOpts);

        newOpts.inJustDecodeBounds = false;
        // Both sizes are -1 when the file cannot be read, so neither branch fires, the sample size
        // stays 1 and the second decode returns null.
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        //目标尺寸 800*480
        float hh = 800f;
        float ww = 480f;
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (newOpts.outWidth / ww);
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            be = (int) (newOpts.outHeight / hh);
        }
        if (be <= 0) be = 1;
        newOpts.inSampleSize = be;//设置缩放比例
        newOpts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        newOpts.inPurgeable = true;// 同时设置才会有效
        newOpts.inInputShareable = true;//当系统内存不够时候图片自动被回收

        bitmap = BitmapFactory.decodeFile(imgPath,newOpts);
        return bitmap;
    }


    /**
     * 通过读取BMP文件，解码二维码CODE
     *
     * @param mBitmap
     * @return
     */
    public DecoderResult Decoder(Bitmap mBitmap) {
        // Runs QRCodeDecoder on the bitmap, turns its bytes into text with the platform default
        // charset, and passes that text through recode. Any Exception from decoding or recoding
        // yields success false with empty text; a null bitmap yields null.
        if (mBitmap == null)
            return null;
        try {
            QRCodeDecoder decoder = new QRCodeDecoder();
            decodedData = new String(decoder.decode(new A2JImageGenerate(
                    mBitmap)));
            decodedData = recode(decodedData);
        } catch (Exception e) {
            Log.d("QRDecoder","Decoding failed, read QRCodeCreateUtil image error: "+ e.getMessage());
            return new DecoderResult(false,"");
        }
        return new DecoderResult(true,decodedData);
    }


    /**
     * 通过读取BMP文件，解码二维码CODE
     *
     * @param imgPath
     * @return
     */
    public DecoderResult Decoder(String imgPath) {
        // Works like Decoder(Bitmap), but loads the file at full resolution with no sampling and
        // does not log on failure.
        Bitmap mBitmap  = null;
        BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
        bmpOptions.inJustDecodeBounds = false;
        mBitmap = BitmapFactory.decodeFile(imgPath, bmpOptions);

        if (mBitmap == null)
            return null;
        try {
            QRCodeDecoder decoder = new QRCodeDecoder();
            decodedData = new String(decoder.decode(new A2JImageGenerate(
                    mBitmap)));
            decodedData = recode(decodedData);
        } catch (Exception e) {
            return new DecoderResult(false,"");
        }
        return new DecoderResult(true,decodedData);
    }


    /**
     * 通过读取BMP文件，解码二维码CODE
     */
    public DecoderResult DecoderBitmap(Bitmap mBitmap) {
        // Reads the pixels into a row-major ARGB array and converts them to luminance.
        // HybridBinarizer then thresholds them locally before MultiFormatReader searches every
        // format in HINTS. A 480×800 bitmap needs an array of 384,000 ints.
        if (mBitmap == null)
            return null;
        Result result = null;
        try{
            //获得图片的宽高
            int width = mBitmap.getWidth();
            int height = mBitmap.getHeight();
            //设置二维码
            int[] pixels = new int[width * height];
            mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
            result = new MultiFormatReader().decode(bitmap1,HINTS);
        }catch (NotFoundException e) {
            // The trace is printed and result stays null, so control reaches the QRCodeDecoder
            // fallback below.
            e.printStackTrace();
        }
        // If ZXing found nothing, Decoder(Bitmap) decides the outcome, so an unreadable image ends
        // as success false rather than null.
        if(result != null){
            decodedData = result.getText();
        }
        else {
            //用普通方法试试
            return Decoder(mBitmap);
        }

        return new DecoderResult(true,decodedData);
    }

    /**
     * 通过读取BMP文件，解码二维码CODE
     */
    public DecoderResult DecoderBitmap(String path) {
        // Works on a downsampled copy from compressImageFromFile and decodes without HINTS. A
        // NotFoundException hands the path to bitMapScale; any other exception is printed and the
        // same bitmap goes to Decoder(Bitmap).
        Bitmap mBitmap  = compressImageFromFile(path);
        Result result = null;
        if (mBitmap == null)
            return null;
        //获得图片的宽高
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        //设置二维码
        int[] pixels = new int[width * height];
        mBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try{
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            result = new MultiFormatReader().decode(bitmap1);
        }catch (Exception e){
            if(e instanceof NotFoundException){
                //缩放方式
                return bitMapScale(path,0);
            }
            e.printStackTrace();
        }

        if(result != null){
            // This is a local variable, so the decodedData field is not updated on this path.
            String decodedData = result.getText();
            return new DecoderResult(true,decodedData);
        }else {
            //用普通方法试试
            return Decoder(mBitmap);
        }
    }

    /**
     * 旋转图片
     * @param bm 图片的Bitmap
     * @param degrees 旋转的角度
     * @return  Bitmap
     */
    public Bitmap adjustPhotoRotation(Bitmap bm, final int degrees) {
        Matrix m = new Matrix();
        // Rotates about the centre, and createBitmap sizes the output to the rotated bounds, so 90
        // degrees turns a 480×800 bitmap into 800×480. Running out of memory yields null, so
        // callers have to check the result.
        m.setRotate(degrees, (float) bm.getWidth() / 2, (float) bm.getHeight() / 2);
        try {
            return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
        } catch (OutOfMemoryError ex) {
        }
        return null;
    }

    /**
     * Retries ZXing on a shrunken copy of the file. A times value of 0 to 4 selects 0.8, 0.6, 0.5,
     * 0.4 or 0.2. DecoderBitmap(String) starts at 0, and each NotFoundException recurses with
     * times + 1, giving at most five ZXing attempts.
     */
    public DecoderResult bitMapScale(String path , int times ){
        float scale = 0;
        switch (times){
            //缩放方式
            case  0 :
                scale = 0.8f;
                break;
            case  1 :
                scale = 0.6f;
                break;
            case  2 :
                scale = 0.5f;
                break;
            case  3 :
                scale = 0.4f;
                break;
            case  4 :
                scale = 0.2f;
                break;

        }
        // Each attempt reloads and scales the file's base bitmap, not the previous attempt's
        // output.
        Bitmap mBitmap  = compressImageFromFile(path);
        if (mBitmap == null)
            return null;

        Matrix m = new Matrix();
        m.postScale(scale,scale);
        // At times 1, a 480×640 base becomes 288×384.
        Bitmap bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), m, true);
        //获得图片的宽高
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        //设置二维码
        int[] pixel = new int[w * h];
        bitmap.getPixels(pixel, 0, w, 0, 0, w, h);
        Result result = null;
        try{
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixel)));
            result = new MultiFormatReader().decode(bitmap1);
        }catch (Exception e){
            if(e instanceof NotFoundException){
                // After the 0.2 attempt fails, or on any other exception, the current scaled
                // bitmap goes to Decoder(Bitmap).
                if(times+1 <= 4){
                    return bitMapScale(path,(times+1));
                }
            }
        }
        if(result != null){
            String decodedData = result.getText();
            return new DecoderResult(true,decodedData);
        }else {
            return Decoder(bitmap);
        }

    }

    /**
     * Decodes half-height bands of the file: type 0 starts at the top, 1 at a quarter of the
     * height and 2 at the middle. For an 800-row image h is 400, so the bands cover rows 0–399,
     * 200–599 and 400–799. A type outside 0 to 2 leaves y at 0.
     */
    public DecoderResult decoderLowPixelsResult(String path , int type){
        int y = 0 ;
        Bitmap mBitmap  = compressImageFromFile(path);
        if (mBitmap == null)
            return null;
        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight()/2;
        switch (type){
            case  0 :
                y = 0 ;
                break;
            case  1 :
                y = h/2;
                break;
            case  2 :
                y = h;
                break;
        }

        //设置二维码
        int[] pixel = new int[w * h];
        // getPixels copies h rows starting at row y, so the band's offset plus its height has to
        // stay inside the bitmap.
        mBitmap.getPixels(pixel, 0, w, 0, y, w, h);
        Result result = null;
        try{
            BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(w, h, pixel)));
            result = new MultiFormatReader().decode(bitmap1);
        }catch (Exception e){
            if(e instanceof NotFoundException){
                // A miss moves to the next band; after band 2, Decoder(Bitmap) runs on the whole
                // image, not on the band.
                if(type+1 <= 2){
                    return decoderLowPixelsResult(path,(type+1));
                }
            }
            e.printStackTrace();
        }
        if(result != null){
            String decodedData = result.getText();
            return new DecoderResult(true,decodedData);
        }else {
            return Decoder(mBitmap);
        }
    }

    private class BitmapLuminanceSource extends LuminanceSource {
        byte bitmapPixels[];

        protected BitmapLuminanceSource(Bitmap bitmap) {
            super(bitmap.getWidth(), bitmap.getHeight());

            // 首先，要取得该图片的像素数组内容
            int[] data = new int[bitmap.getWidth() * bitmap.getHeight()];
            this.bitmapPixels = new byte[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(data, 0, getWidth(), 0, 0, getWidth(), getHeight());

            // 将int数组转换为byte数组，也就是取像素值中蓝色值部分作为辨析内容
            for (int i = 0; i < data.length; i++) {
                this.bitmapPixels[i] = (byte) data[i];
            }
        }

        @Override
        public byte[] getMatrix() {
            return new byte[0];
        }

        @Override
        public byte[] getRow(int y, byte[] row) {
            return new byte[0];
        }
    }


    /**
     * Repairs text whose UTF-8 bytes were read one byte per character. If every character fits
     * ISO-8859-1 and those bytes form valid UTF-8, they are reread as UTF-8, so "Ã©" (0xC3 0xA9)
     * becomes "é". Otherwise the text is kept as it is. ASCII is
     * unchanged, since both charsets agree there. Returns "" if a charset is unsupported.
     */
    private String recode(String str) {
        String formart = "";

        try {
            // Any character above U+00FF, such as correctly decoded Chinese text, fails canEncode
            // and passes through unchanged.
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
                    .canEncode(str);
            if (ISO) {
                // A fresh decoder reports malformed input by throwing, so bytes that are not valid
                // UTF-8 go to the CharacterCodingException branch and the original text is kept.
                formart = Charset.forName("UTF-8").newDecoder()
                        .decode(ByteBuffer.wrap(str.getBytes("ISO-8859-1"))).toString();
                Log.i("1234      ISO8859-1", formart);
            } else {
                formart = str;
                Log.i("1234      stringExtra", str);
            }
        } catch (CharacterCodingException e) {
            formart = str;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;

    }

    private QRCodeInfoListener listener;

    public QRCodeInfoListener getListener() {
        return listener;
    }

    public void setListener(QRCodeInfoListener listener) {
        this.listener = listener;
    }

    /**
     * A callback that takes the same success flag and text as DecoderResult.
     */
    interface QRCodeInfoListener{

        public void onGetQRCodeInfo(boolean success,String decodedData);

    }
}
