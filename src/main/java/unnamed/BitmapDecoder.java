/*
 * Decodes ImageData bytes into a bitmap through BytesDecoder, setting density and RGB_565 unless
 * highQuality is set. When a flag enables subsampling, it picks a power-of-two sample size from
 * the image bounds so the decoded pixel count stays near a configured limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDecoder implements ValueTransformer {
    public final BytesDecoder decoder;
    public final double density;
    public final boolean highQuality;

    public BitmapDecoder(BytesDecoder decoder, double density, boolean highQuality) {
        this.decoder = decoder;
        this.density = density;
        this.highQuality = highQuality;
    }

    @Override
    public Object apply(Object input) {
        ImageData response = (ImageData) input;
        byte[] data = response.bytes;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = (int) (density * 160.0);

        if (!highQuality) {
            options.inPreferredConfig = Bitmap.Config.RGB_565;
        }

        boolean needSubsampling = (Boolean) FlagsHolder.instance.flags.get(ConfigKeys.enableImageSubsampling);
        if (needSubsampling) {
            // The first pass only fills outWidth and outHeight, and the flag is cleared so the
            // final decode returns pixels.
            options.inJustDecodeBounds = true;
            decoder.decode(data, options);
            options.inJustDecodeBounds = false;
            int totalPixels = options.outWidth * options.outHeight;
            if (totalPixels > 0) {
                int maxPixelCount = (Integer) FlagsHolder.instance.flags.get(ConfigKeys.maxImagePixels);
                totalPixels--;
                // 4000x3000 with a limit of 1,000,000: 11,999,999 / 1,000,000 = 11, 33 - 28 = 5, 5
                // / 2 = 2, so the sample size is 4. A ratio of 0 gives 1.
                options.inSampleSize = 1 << (33 - Integer.numberOfLeadingZeros(totalPixels / maxPixelCount)) / 2;
            }
        }

        return decoder.decode(data, options);
    }
}
