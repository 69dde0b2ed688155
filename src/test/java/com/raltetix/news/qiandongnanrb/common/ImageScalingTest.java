/*
 * Checks that ImageScaling.matrixImage, given a PNG file written to a temporary folder, returns a
 * BitmapDrawable whose bitmap keeps its width of 200 and has not been recycled when the computed
 * scale is exactly 1.
 */
package com.raltetix.news.qiandongnanrb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ImageScalingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aPictureScaledByExactlyOneStaysDrawable() throws Exception {
        // Twice the screen's width at density 2.0: the scale comes out as exactly 1.
        File file = folder.newFile("wide.png");
        FileOutputStream out = new FileOutputStream(file);
        // The blank 200 by 50 bitmap is written at quality 100 and decoded again by matrixImage
        // from the file's path.
        Bitmap.createBitmap(200, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Bitmap shown = ((BitmapDrawable) new ImageScaling().matrixImage(file.getPath(), 100, 400, 2.0f)).getBitmap();
        assertEquals(200, shown.getWidth());
        // With a scale of exactly 1 the width does not change, and the bitmap must still be
        // usable.
        assertFalse(shown.isRecycled());
    }
}
