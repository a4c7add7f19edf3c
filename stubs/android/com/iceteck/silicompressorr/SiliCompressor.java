// Stand-in for SiliCompressor (com.iceteck.silicompressorr): scales an image down to at most
// 816x612 (either orientation), keeps a JPEG copy under <external storage>/SiliCompressor and
// returns the scaled bitmap.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class SiliCompressor {

    private static final float MAX_LONG_SIDE = 816f;
    private static final float MAX_SHORT_SIDE = 612f;
    private static final String FOLDER = "/SiliCompressor";

    private static SiliCompressor singleton;

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static synchronized SiliCompressor with(Context context) {
        if (singleton == null) {
            singleton = new SiliCompressor(context.getApplicationContext());
        }
        return singleton;
    }

    /**
     * @param imageUri a file path, or a content:// or file:// Uri string
     * @return the scaled bitmap, or null when the source does not decode as an image
     * @throws IOException when the source cannot be read or the copy cannot be written
     */
    public Bitmap getCompressBitmap(String imageUri, boolean deleteSourceImage) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = open(imageUri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int shortSide = Math.min(bounds.outWidth, bounds.outHeight);
        float scale = Math.min(1f, Math.min(MAX_LONG_SIDE / longSide, MAX_SHORT_SIDE / shortSide));

        // Sample down by powers of two while staying above the target, then scale exactly.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (longSide / (options.inSampleSize * 2) >= longSide * scale) {
            options.inSampleSize *= 2;
        }
        in = open(imageUri);
        Bitmap decoded;
        try {
            decoded = BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
        if (decoded == null) {
            return null;
        }
        int width = Math.max(1, Math.round(bounds.outWidth * scale));
        int height = Math.max(1, Math.round(bounds.outHeight * scale));
        Bitmap scaled = decoded.getWidth() == width && decoded.getHeight() == height
                ? decoded : Bitmap.createScaledBitmap(decoded, width, height, true);

        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot create " + folder);
        }
        FileOutputStream out = new FileOutputStream(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"));
        try {
            scaled.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } finally {
            out.close();
        }
        return scaled;
    }

    private static boolean isUri(String imageUri) {
        return imageUri.startsWith("content://") || imageUri.startsWith("file://");
    }

    private InputStream open(String imageUri) throws IOException {
        if (isUri(imageUri)) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(imageUri));
            if (in == null) {
                throw new IOException("cannot open " + imageUri);
            }
            return in;
        }
        return new FileInputStream(imageUri);
    }
}
