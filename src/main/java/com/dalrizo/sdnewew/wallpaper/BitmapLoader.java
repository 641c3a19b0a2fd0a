/*
 * Decodes image files into Bitmaps, either shrunk toward a target size or at a given sample size,
 * and reads an image's pixel size without decoding its pixels. decodeScaledPath wraps a path in a
 * File and passes it to decodeScaledFile. decodeScaledFile reads the image size first, picks a
 * power-of-two sample size, then reopens the file for the real decode. Each method opens its own
 * stream and closes it through IoUtils.closeQuietly.
 */
package com.dalrizo.sdnewew.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalrizo.sdnewew.util2.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class BitmapLoader {
    public static Bitmap decodeScaledPath(String filePath, int maxDimension) {
        return decodeScaledFile(new File(filePath), maxDimension);
    }

    public static Bitmap decodeScaledFile(File imageFile, int maxDimension) {
        FileInputStream inputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeStream returns no bitmap and only fills outWidth
            // and outHeight, so this first pass allocates no pixel memory.
            options.inJustDecodeBounds = true;
            inputStream = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(inputStream, null, options);
            // The first stream is closed here because inputStream is reassigned below, and the
            // finally block only closes the stream it refers to at that point.
            IoUtils.closeQuietly(inputStream);

            // Example: a 4000x3000 image with maxDimension 700 halves to 2000x1500 (sample 2),
            // then 1000x750 (sample 4), then stops because 500 < 700, so the decode is about
            // 1000x750 and neither side falls below maxDimension.
            int sampleSize = 1;
            int width = options.outWidth;
            int height = options.outHeight;
            // Halve the sample size while both sides stay at or above maxDimension
            while (width / 2 >= maxDimension && height / 2 >= maxDimension) {
                width /= 2;
                height /= 2;
                sampleSize *= 2;
                if (width < maxDimension || height < maxDimension) {
                    break;
                }
            }

            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            inputStream = new FileInputStream(imageFile);
            // A fresh stream is needed because the bounds pass already read the first one; an
            // inSampleSize of 4 gives about a quarter of each side.
            return BitmapFactory.decodeStream(inputStream, null, decodeOptions);
        } catch (IOException e) {
            // Any IOException, including FileNotFoundException for a missing file, gives null
            // instead of being thrown.
            return null;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Writes the width to dimensions[0] and the height to dimensions[1], so the array needs at
     * least two elements.
     */
    public static void readImageBounds(File imageFile, int[] dimensions) {
        FileInputStream fileInputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            fileInputStream = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(fileInputStream, null, options);
            dimensions[0] = options.outWidth;
            dimensions[1] = options.outHeight;
        } catch (FileNotFoundException e) {
            // dimensions stay unchanged when the file is missing
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }

    /**
     * Decodes at the caller's inSampleSize with no bounds pass, and returns null when the file
     * cannot be opened.
     */
    public static Bitmap decodeSampledFile(File imageFile, int sampleSize) {
        FileInputStream fileInputStream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            fileInputStream = new FileInputStream(imageFile);
            return BitmapFactory.decodeStream(fileInputStream, null, options);
        } catch (FileNotFoundException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(fileInputStream);
        }
    }
}
