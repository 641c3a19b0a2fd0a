/*
 * Keeps wallpaper settings in static fields: rotation and offset values, a set of 20-float arrays
 * built from them, a resolution index and two storage directories. The arrays start from the field
 * initializers, and setConfig replaces the ones that depend on rotationDegree, rotationShift or
 * offsetX, so readers see new values only after setConfig. The constructor only fills the two
 * directory paths.
 */
package com.dalrizo.sdnewew.wallpaper;

import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;

public final class WallpaperConfig {
    /**
     * The arrays below read these fields once, at class initialization, so they start from -90 and
     * 0. Before any setConfig call rotationShift is -90, not a tenth of rotationDegree.
     */
    public static int rotationDegree = -90;
    public static int rotationShift = -90;
    public static int offsetX = 0;
    public static int offsetY = 0;
    public static int extraOffset = 0;
    public static int outputSize = 205;
    public static String entranceKey = "wallpaper_theme_entrance";
    /**
     * Each array holds four rows of five floats, starting with 1.0 at indices 0, 6, 12 and 18; the
     * variants differ in the fifth-column entries and the last entry, index 19.
     */
    public static float[] alphaMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public static float[] degreeMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, (float) rotationShift};
    public static float[] translateMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) offsetX, 0.0f, 1.0f, 0.0f, 0.0f, (float) offsetX, 0.0f, 0.0f, 1.0f, 0.0f, (float) offsetX, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public static float[] translateMatrix90 = new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) (offsetX - 90), 0.0f, 1.0f, 0.0f, 0.0f, (float) (offsetX - 90), 0.0f, 0.0f, 1.0f, 0.0f, (float) (offsetX - 90), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    public static float[] rotateMatrixC = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -90.0f, 0.0f, 1.0f, 0.0f, 0.0f, -90.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, (float) rotationDegree};
    public static float[] rotateMatrixD = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -90.0f, 0.0f, 1.0f, 0.0f, 0.0f, -90.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, (float) rotationShift};
    public static float[] rotateMatrixZero = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -90.0f, 0.0f, 1.0f, 0.0f, 0.0f, -90.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * These three arrays use only literals, and setConfig does not rebuild them.
     */
    public static float[] rotateMatrixNeg150 = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, -150.0f};
    public static float[] rotateMatrixPreview = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -90.0f, 0.0f, 1.0f, 0.0f, 0.0f, -90.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, -150.0f};
    /** The device class of the wallpaper theme assets: 0 phone, 1 pad (config.AppPaths.resolutionDirs). */
    public static int resolutionIndex = 0;
    public static String localDir;
    public static String externalDir;


    /**
     * Example: setConfig(-95, 10, 0) stores rotationShift -9, because int division truncates
     * toward zero. alphaMatrix[18] gets about -0.373, degreeMatrix and rotateMatrixD end in -9,
     * rotateMatrixC ends in -95, and translateMatrix and translateMatrix90 get 10 and -80 in their
     * fifth columns.
     */
    public static void setConfig(int rotationDeg, int offsetX, int offsetY) {
        rotationDegree = rotationDeg;
        rotationShift = rotationDegree / 10;
        WallpaperConfig.offsetX = offsetX;
        WallpaperConfig.offsetY = offsetY;

        // New arrays are assigned rather than written into, so code that kept an old array
        // reference still sees the old values.
        alphaMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, rotationDegree / 255.0f, 0.0f};
        degreeMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, (float) rotationShift};
        translateMatrix = new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) offsetX, 0.0f, 1.0f, 0.0f, 0.0f, (float) offsetX, 0.0f, 0.0f, 1.0f, 0.0f, (float) offsetX, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        translateMatrix90 = new float[]{1.0f, 0.0f, 0.0f, 0.0f, (float) (offsetX - 90), 0.0f, 1.0f, 0.0f, 0.0f, (float) (offsetX - 90), 0.0f, 0.0f, 1.0f, 0.0f, (float) (offsetX - 90), 0.0f, 0.0f, 0.0f, 1.0f, 0.0f};
        rotateMatrixC = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -90.0f, 0.0f, 1.0f, 0.0f, 0.0f, -90.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, (float) rotationDegree};
        rotateMatrixD = new float[]{1.0f, 0.0f, 0.0f, 0.0f, -90.0f, 0.0f, 1.0f, 0.0f, 0.0f, -90.0f, 0.0f, 0.0f, 1.0f, 0.0f, -90.0f, 0.0f, 0.0f, 0.0f, 1.0f, (float) rotationShift};
    }

    /**
     * Each construction overwrites the static localDir and externalDir, which are null until the
     * first instance; HitapApp.getInstance() must return an app with appPaths set.
     */
    public WallpaperConfig() {
        AppPaths paths = HitapApp.getInstance().appPaths;
        localDir = paths.filesDir + "/wallpaper/";
        externalDir = paths.sdcardDir + "/Android/data/wallpaper/";
    }
}
