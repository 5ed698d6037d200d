package com.ixvevik.pictureflower;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures for the recognition tests. */
final class Photos {
    private Photos() {
    }

    /** A plain JPEG of one colour, as the camera would deliver it. */
    static String jpeg(int rgb) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(0xff000000 | rgb);
        File file = File.createTempFile("photo", ".jpg");
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getPath();
    }
}
