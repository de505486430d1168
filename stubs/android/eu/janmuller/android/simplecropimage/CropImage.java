// Stand-in for the crop screen of eu.janmuller.android.simplecropimage (not available here).
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops the image at IMAGE_PATH, with no UI: keeps the largest centred region of aspect
 * ASPECT_X:ASPECT_Y (default 1:1), writes it back to the same path as JPEG and finishes with
 * RESULT_OK and extra "image-path". A missing or undecodable file gives RESULT_CANCELED.
 * SCALE is accepted and ignored.
 */
public class CropImage extends Activity {
    public static final String IMAGE_PATH = "image-path";
    public static final String SCALE = "scale";
    public static final String ASPECT_X = "aspectX";
    public static final String ASPECT_Y = "aspectY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String path = intent.getStringExtra(IMAGE_PATH);
        int aspectX = intent.getIntExtra(ASPECT_X, 1);
        int aspectY = intent.getIntExtra(ASPECT_Y, 1);
        if (aspectX <= 0 || aspectY <= 0) {
            aspectX = 1;
            aspectY = 1;
        }
        if (path != null && crop(path, aspectX, aspectY)) {
            setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    /** Crops the file in place; false if it can't be read, decoded or written. */
    private static boolean crop(String path, int aspectX, int aspectY) {
        File file = new File(path);
        if (!file.isFile()) {
            return false;
        }
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return false;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if ((long) width * aspectY > (long) height * aspectX) {
            cropWidth = (int) ((long) height * aspectX / aspectY);
        } else {
            cropHeight = (int) ((long) width * aspectY / aspectX);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        Bitmap cropped = Bitmap.createBitmap(source,
                (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        // Written next to the file first, so a failed write leaves the original in place.
        File temp = new File(path + ".crop");
        boolean written;
        try (FileOutputStream out = new FileOutputStream(temp)) {
            written = cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            written = false;
        }
        if (!written || !temp.renameTo(file)) {
            temp.delete();
            return false;
        }
        return true;
    }
}
