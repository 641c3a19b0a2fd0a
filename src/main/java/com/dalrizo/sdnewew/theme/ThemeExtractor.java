/*
 * Extracts a theme zip archive, read from the app's assets or from a file path, into a target
 * directory, keeping the resources for the resolution closest to the device width.
 * extractSystemTheme first makes one pass over the archive with listZipEntries. That pass collects
 * the directory names under the prefix and the numeric resolution folders, and copies theme.ini
 * and, optionally, .so files on the way. closestResolution then picks one resolution, which is
 * kept in currentResolution and in AppPrefs. unzipThemeResources reopens the archive for each
 * matching folder, from general to device-specific, and saveExtractException stores the trace of
 * any failure in shared preferences.
 */
package com.dalrizo.sdnewew.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.IoUtils;
import com.dalrizo.sdnewew.util2.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThemeExtractor {

    /**
     * Holds the last resolution picked by extractSystemTheme. Zero means none has been picked yet;
     * in that case extractPhoneThemeFile reads the value saved in AppPrefs instead.
     */
    public static int                currentResolution      = 0;

    /**
     * Returns true only when a resolution was found and unzipThemeResources succeeded.
     * systemResolution must have the form "WIDTHxHEIGHT": "1080x1920" gives width 1080. A missing
     * "x" or a non-number throws, and the catch turns that into false. Only the width takes part
     * in matching.
     */
    public static boolean extractSystemTheme(Context context, boolean extractSO, String systemResolution, String targetPath, boolean isPad, String assetSource, String prefix, boolean fromAssets, boolean extractLibs)
    {
        HitapLog.logInfo("ExtractTheme", "begin extract system theme");
        InputStream inputStream = null;
        boolean ret = true;
        String deviceDir = "phone/";
        if (isPad)
            deviceDir = "pad/";
        HitapLog.logInfo("ExtractTheme", "begin     targetPath = " + targetPath);
        HitapLog.logInfo("ExtractTheme", "begin assetSource = " + assetSource);
        try {
            HitapLog.logInfo("ExtractTheme", "prepare extract .....");
            String[] widthAndHeight = systemResolution.split("x");
            int width = Integer.parseInt(widthAndHeight[0]);
            int height = Integer.parseInt(widthAndHeight[1]);
            HitapLog.logInfo("ExtractTheme", "system resolution = x     width = " + width + "    height = " + height);
            HitapLog.logInfo("ExtractTheme", ">>>>>>> check TargetDir start<<<<<<<<<< ");

            // targetPath is joined to the subfolder names directly, so it must end with a
            // separator: "/data/theme/" gives "/data/theme/layout/".
            ZipUtil.createDirectory(targetPath);
            ZipUtil.createDirectory(targetPath + "layout/");
            ZipUtil.createDirectory(targetPath + "res/");
            ZipUtil.createDirectory(targetPath + "port/");
            ZipUtil.createDirectory(targetPath + "land/");
            HitapLog.logInfo("ExtractTheme", ">>>>>>> check TargetDir end<<<<<<<<<< ");

            HitapLog.logInfo("ExtractTheme", ">>>>>>> get resolution list start<<<<<<<<<< ret = " + ret);
            ArrayList<Integer> resolutions = new ArrayList<>();
            ArrayList<String> directories = new ArrayList<>();
            // This stream is read to the end, and closed, by listZipEntries, so every later pass
            // opens the source again.
            if (fromAssets) {
                inputStream = context.getAssets().open(assetSource);
            }
            else {
                inputStream = new FileInputStream(assetSource);
            }

            listZipEntries(directories, resolutions, inputStream, prefix, targetPath, extractLibs);
            // An empty list also comes back after a read error, because listZipEntries clears it
            // in that case. Returning here still runs the finally block, which closes the stream
            // and, for asset sources, removes the target directory.
            if (resolutions.size() == 0)
            {
                HitapLog.logInfo("ExtractTheme", "can not get resolution list");
                ret = false;
                return ret;
            }
            IoUtils.closeQuietly(inputStream);

            HitapLog.logInfo("ExtractTheme", ">>>>>>> get resolution list end<<<<<<<<<< ret = " + ret);
            // Matching uses only the width parsed above, and a pad can be raised to 480 inside
            // closestResolution.
            int resolution = closestResolution(resolutions, width, isPad);
            if (resolution == 0)
            {
                HitapLog.logInfo("ExtractTheme", "can not get fit resolution");
                ret = false;
                return ret;
            }
            HitapLog.logInfo("ExtractTheme", "get fit resolution = " + resolution);
            if (isPad) {
                if (resolution == 480)
                {
                    resolution = 480;

                } else if (resolution == 720)
                {
                    resolution = 720;
                } else if (resolution == 1080)
                {
                    resolution = 1080;
                }

            }
            // The value is saved in AppPrefs as well as in the static field, so
            // extractPhoneThemeFile can still find it once the field is back at zero.
            currentResolution = resolution;
            AppPrefs.getInstance().setResourceResolution(currentResolution);

            HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip layout and res start<<<<<<<<<< ret = " + ret);
            // The same resolution is passed as both the layout and the res resolution, so each
            // pair of folder paths built from it is the same.
            ret = unzipThemeResources(context, assetSource, directories, targetPath, prefix, deviceDir, resolution, resolution, extractSO, fromAssets);
            HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip layout and res end<<<<<<<<<< ret = " + ret);
        } catch (Exception e) {
            e.printStackTrace();
            saveExtractException(e);
            ret = false;
        } finally {
            IoUtils.closeQuietly(inputStream);
            if (fromAssets) {
                File targetDir = new File(targetPath);
                // Only asset-based extraction cleans up after a failure; extracting from a file
                // leaves whatever was written in place.
                if ((!ret) && (targetDir.exists())) {
                    HitapLog.logInfo("ExtractTheme", " ****** extract theme failed , remove theme files ******");
                    ZipUtil.deleteRecursively(targetDir);
                }
            }
        }
        HitapLog.logInfo("ExtractTheme", "extract system theme successfully ret = " + ret);
        return ret;
    }


    /**
     * Extracts a theme zip from the file system. extractSO is passed as false, so the layout, port
     * and land folders are written as well as res.
     */
    public static boolean extractThemeFile(Context context, String systemResolution, String fileName, String targetPath, boolean isPad, String prifix,boolean extractLibs)
    {
        HitapLog.logInfo("ExtractTheme", "----fileName--->" + fileName+"--prefix-->"+prifix);
        return extractSystemTheme(context, false, systemResolution, targetPath, isPad, fileName, prifix,false,extractLibs);
    }

    /**
     * Each folder needs a new stream, because ZipInputStream reads forward only and
     * extractLayoutAndRes closes it. With prefix "theme/", resolution 720 and deviceDir "pad/",
     * the folders are read in this order: theme/default/, theme/720/, theme/default/pad/, then
     * theme/720/pad/ together with theme/720/phone/. A folder is read only when its directory
     * entry was listed by listZipEntries. The method returns false only on an exception; a listed
     * folder with no matching files still gives true.
     */
    private static final boolean unzipThemeResources(Context context, String assetSource, ArrayList<String> directories, String targetPath, String prefix, String deviceDir,
                                                     int layoutResolution, int resResolution, boolean extractSO, boolean fromAssets) {
        InputStream inputStream = null;
        boolean ret = true;
        try {
            // unzip default
            String defaultResPath = prefix + "default/";
            String defaultResPath2 = prefix + "default/";
            if (directories.contains(defaultResPath) || directories.contains(defaultResPath2))
            {

                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + defaultResPath + " start<<<<<<<<<<");
                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + defaultResPath + " start<<<<<<<<<<");

                    if (fromAssets) {
                        inputStream = context.getAssets().open(assetSource);
                    } else {
                        inputStream = new FileInputStream(assetSource);
                    }
                extractZipEntries(inputStream, targetPath, defaultResPath, defaultResPath2, extractSO);
                IoUtils.closeQuietly(inputStream);
                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + defaultResPath + " end<<<<<<<<<<");
            }
            // unzip match resolution
            String strPath = prefix + layoutResolution + "/";
            String strPath2 = prefix + resResolution + "/";
            if (directories.contains(strPath) || directories.contains(strPath2))
                {

                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPath + " start<<<<<<<<<<");
                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPath2 + " start<<<<<<<<<<");

                    {
                        if (fromAssets) {
                            inputStream = context.getAssets().open(assetSource);
                        } else {
                            inputStream = new FileInputStream(assetSource);
                        }
                    }
                    extractZipEntries(inputStream, targetPath, strPath, strPath2, extractSO);
                    IoUtils.closeQuietly(inputStream);
                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPath + " end<<<<<<<<<<");
                }

            // unzip default phone or pad
            String strPathTemp = prefix + "default/" + deviceDir;
            if (directories.contains(strPathTemp) || directories.contains(strPathTemp))
                {

                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathTemp + " start<<<<<<<<<<");
                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathTemp + " start<<<<<<<<<<");
                    {
                        if (fromAssets) {
                            inputStream = context.getAssets().open(assetSource);
                        } else {
                            inputStream = new FileInputStream(assetSource);
                        }
                    }
                    extractZipEntries(inputStream, targetPath, strPathTemp, strPathTemp, extractSO);
                    IoUtils.closeQuietly(inputStream);
                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathTemp + " end<<<<<<<<<<");
                }

            // unzip match resolution phone or pad, falling back to phone
            String strPathPad = prefix + layoutResolution + "/" + deviceDir;
            // The pair goes to extractZipEntries as layout path and res path. For a pad, layouts
            // are therefore taken from theme/720/pad/layout/ and res files from
            // theme/720/phone/res/.
            String strPathPad2 = prefix + resResolution + "/phone/";
            if (directories.contains(strPathPad) || directories.contains(strPathPad2))
            {

                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathPad + " start<<<<<<<<<<");
                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathPad2 + " start<<<<<<<<<<");

                {
                    if (fromAssets) {
                        inputStream = context.getAssets().open(assetSource);
                    } else {
                        inputStream = new FileInputStream(assetSource);
                    }
                }
                extractZipEntries(inputStream, targetPath, strPathPad, strPathPad2, extractSO);
                IoUtils.closeQuietly(inputStream);
                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathPad2 + " end<<<<<<<<<<");
            }

            ret = true;
            return ret;
        } catch (Exception e) {
            saveExtractException(e);

            ret = false;
            return ret;
        } finally {
            IoUtils.closeQuietly(inputStream);
        }
    }

    /**
     * Scans the archive once. Each directory entry under prefix is added to directories. A
     * directory directly under prefix with a numeric name adds a resolution. With prefix "theme/",
     * "theme/720/" adds 720. "theme/720/phone/" is skipped because the rest of its name holds a
     * separator. "theme/default/" is skipped because parseInt fails.
     */
    private static final void listZipEntries(ArrayList<String> directories, ArrayList<Integer> resolutions, InputStream inputStream, String prefix, String targetPath,boolean extractLibs) {
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        try {
            for (; ; ) {
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    return;
                }

                if (entry.isDirectory() && entry.getName().startsWith(prefix)) {
                    HitapLog.logInfo("ExtractTheme", "find one isDirectory = " + entry.getName());
                    directories.add(entry.getName());
                } else {
                    if (entry.getName().endsWith("theme.ini")) {

                        String lastName = entry.getName();
                        String[] lastNamearr = lastName.split("/");
                        // The last path segment is the bare file name, so "theme/720/theme.ini" is
                        // written as targetPath + "theme.ini", whatever folder it came from.
                        String filename = lastNamearr[lastNamearr.length - 1];
                        String fullName = targetPath + filename;
                        ZipUtil.writeStream(zipInputStream, fullName);
                        HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + fullName);
                    }else if(entry.getName().endsWith(".so")&&extractLibs){

                        String lastName = entry.getName();
                        String[] lastNamearr = lastName.split("/");
                        String filename = lastNamearr[lastNamearr.length - 1];
                        String targetDir = HitapApp.getInstance().appPaths.libsDir;
                        ZipUtil.createDirectory(targetDir);
                        String fullName = targetDir + "/" + filename;
                        // A failed library write is only printed, so the scan goes on to the next
                        // entry.
                        try {
                            ZipUtil.writeStream(zipInputStream, fullName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + fullName);
                    }
                }

                // a direct sub-directory of the prefix is named after a resolution
                if ((prefix != null) && (entry.getName().startsWith(prefix)) && (entry.getName().endsWith(ThemeEnv.fileSeparator)) && (entry.getName().length() > prefix.length())) {
                    // Strips the prefix and the trailing separator: "theme/720/" with prefix
                    // "theme/" leaves "720".
                    String resolutionName = entry.getName().substring(prefix.length(), entry.getName().length() - 1);
                    if ((resolutionName != null) && (!resolutionName.contains(ThemeEnv.fileSeparator))) {
                        try {
                            resolutions.add(Integer.parseInt(resolutionName));
                            HitapLog.logInfo("ExtractTheme", "find one resolution = " + resolutionName);
                        } catch (Exception ignored) {
                        }
                    }
                }
                zipInputStream.closeEntry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // After any read error the resolution list is emptied, so the caller treats the
            // archive as unusable. The directories gathered so far are kept.
            resolutions.clear();
        } finally {
            IoUtils.closeQuietly(zipInputStream);


        }
    }

    // picks the resolution nearest to the given one; pads get at least 480
    private static final int closestResolution(ArrayList<Integer> resolutions, int resolution, boolean isPad) {
        // Zero stands for "nothing picked yet", so the first candidate always wins and an empty
        // list returns 0. Because the comparison is strict, ties keep the earlier entry. For width
        // 1000 and the list {720, 1080}: 1000 minus 720 is 280, and 1080 minus 1000 is 80, so 1080
        // is chosen. A pad offered only {320} gets 480.
        int closest = 0;
        Iterator iterator = resolutions.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                int ret = closest;
                if ((ret > 0) && (isPad) && (ret < 480)) {

                    ret = 480;
                }
                return ret;
            }
            int candidate = ((Integer) iterator.next()).intValue();
            if (closest == 0 || Math.abs(resolution - candidate) < Math.abs(resolution - closest)) {
                closest = candidate;
            }
        }
    }

    /**
     * Returns false without reading when any argument is null or empty. Otherwise it hands the
     * IOException on, so unzipThemeResources can record it.
     */
    private static boolean extractZipEntries(InputStream stream, String outputDirectory, String srcLayoutEntryPathName, String srcResEntryPathName, boolean extractSO) throws IOException
    {
        if (stream != null && outputDirectory != null && !outputDirectory.equals("") && srcLayoutEntryPathName != null && !srcLayoutEntryPathName.equals("") && srcResEntryPathName != null && !srcResEntryPathName.equals(""))
        {
            boolean isOk = false;
            try
            {
                isOk = extractLayoutAndRes(stream, outputDirectory, srcLayoutEntryPathName, srcResEntryPathName, extractSO);
            }
            catch (Exception e)
            {
                throw e;
            }
            return isOk;
        }
        return false;
    }

    /**
     * Maps archive folders to target folders: <layout path>layout/ to layout/, layout_port/ to
     * port/, layout_land/ to land/, and <res path>res/ to res/. With layout path "theme/720/", the
     * entry "theme/720/layout_port/main.xml" goes to outputParentDir + "port/main.xml". When
     * extractSO is true, only res entries are written. The method returns true once at least one
     * file has been written.
     */
    private static boolean extractLayoutAndRes(InputStream stream, String outputParentDir, String srcLayoutEntryPathName, String srcResEntryPathName, boolean extractSO) throws IOException
    {
        ZipInputStream zipInStream = new ZipInputStream(stream);
        boolean ret = false;
        String layoutPrefix = srcLayoutEntryPathName+"layout/";
        String resPrefix = srcResEntryPathName+"res/";
        String layoutPortPrefix =  srcLayoutEntryPathName+"layout_port/";
        String layoutLandPrefix =  srcLayoutEntryPathName+"layout_land/";
        try
        {
            ZipEntry zipEn;
            while((zipEn = zipInStream.getNextEntry()) != null)
            {
                // "layout_port/" and "layout_land/" do not start with "layout/", so checking the
                // plain layout prefix first takes nothing from the other branches.
                if(!extractSO && zipEn.getName().startsWith(layoutPrefix))
                {
                    if(zipEn.isDirectory())
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    String outFile = outputParentDir+"layout/"+zipEn.getName().substring(layoutPrefix.length());
                    // An entry whose name resolves outside the layout folder, for example through
                    // "..", is skipped instead of written.
                    if(!isWithinDir(outputParentDir+"layout/", outFile))
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    ZipUtil.writeStream(zipInStream, outFile);
                    HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + outFile);
                }
                else if(!extractSO && zipEn.getName().startsWith(layoutPortPrefix))
                {
                    if(zipEn.isDirectory())
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    String outFile = outputParentDir+"port/"+zipEn.getName().substring(layoutPortPrefix.length());
                    if(!isWithinDir(outputParentDir+"port/", outFile))
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    ZipUtil.writeStream(zipInStream, outFile);
                    HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + outFile);
                }
                else if(!extractSO && zipEn.getName().startsWith(layoutLandPrefix))
                {
                    if(zipEn.isDirectory())
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    String outFile = outputParentDir+"land/"+zipEn.getName().substring(layoutLandPrefix.length());
                    if(!isWithinDir(outputParentDir+"land/", outFile))
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    ZipUtil.writeStream(zipInStream, outFile);
                    HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + outFile);
                }
                else if(zipEn.getName().startsWith(resPrefix))
                {
                    if(zipEn.isDirectory())
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    String outFile = outputParentDir+"res/"+zipEn.getName().substring(resPrefix.length());
                    if(!isWithinDir(outputParentDir+"res/", outFile))
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    ZipUtil.writeStream(zipInStream, outFile);
                    HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + outFile) ;
                }
                else
                {
                    // Any other entry is skipped. continue also jumps past setting ret, so only
                    // written files count.
                    zipInStream.closeEntry();
                    continue;
                }

                zipInStream.closeEntry();
                ret = true;
            }
        }catch(IOException e)
        {
            throw e;
        }
        finally
        {
            IoUtils.closeQuietly(zipInStream);
        }

        return ret;
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. Adding the separator stops
     * a base of "/t/res" from matching "/t/res2/a". With base "/t/res/", the path "/t/res/../a"
     * becomes "/t/a" and is rejected.
     */
    private static boolean isWithinDir(String baseDir, String outFile) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(outFile).getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(basePrefix);
    }

    /**
     * Stores the whole stack trace under "pref_theme_extract_exception" in the default shared
     * preferences, replacing any earlier one. commit writes it synchronously.
     */
    private static void saveExtractException(Exception exception) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        exception.printStackTrace(printWriter);
        String message = "\n THEME EXTRACT FAIL : " + stringWriter.toString();
        printWriter.close();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(HitapApp.getInstance());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref_theme_extract_exception", message);
        editor.commit();

    }

    /**
     * prefixPath is a resolution number such as "720". An entry under it loses "720/" through the
     * substring(length + 1), so "720/res/a.png" goes to targetRoot + "res/a.png". Any
     * phoneTheme.ini goes to the root of targetRoot. The method returns true when at least one
     * resolution, default or sound file was written, and false on an exception.
     */
    private static final boolean extractPhoneTheme(String prefixPath, InputStream sourceFile, String targetRoot) {
        ZipInputStream zipInputStream = new ZipInputStream(sourceFile);
        String pref1 = "phoneTheme.ini";
        String pref2 = "default";
        String pref3 = "sound";
        try {
            boolean ret = false;
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                HitapLog.logInfo("ExtractTheme", "extThemeZipFile entry.getName() = " + entry.getName());

                if (!entry.isDirectory()) {
                    String lastName = entry.getName();

                    if (lastName.startsWith(prefixPath)
                            && lastName.length() > prefixPath.length()) {
                        String outFile = targetRoot
                                + entry.getName().substring(
                                prefixPath.length() + 1);
                        if (isWithinDir(targetRoot, outFile)) {
                            ZipUtil.writeStream(zipInputStream, outFile);
                            HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + outFile);
                            ret = true;
                        }
                    } else if (lastName.endsWith(pref1)) {
                        String outFile = targetRoot + pref1;
                        ZipUtil.writeStream(zipInputStream, outFile);
                        HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + outFile);
                    } else if (lastName.startsWith(pref2)) {
                        // 8 is the length of "default/", so "default/res/b.png" becomes targetRoot
                        // + "res/b.png".
                        String outFile = targetRoot + entry.getName().substring(8);
                        if (isWithinDir(targetRoot, outFile)) {
                            ZipUtil.writeStream(zipInputStream, outFile);
                            ret = true;
                        }
                    } else if ((lastName.startsWith(pref3))
                            && (lastName.length() > 5)) {
                        // 6 is the length of "sound/", so "sound/click.ogg" becomes targetRoot +
                        // "click.ogg".
                        String outFile = targetRoot + lastName.substring(6);
                        if (isWithinDir(targetRoot, outFile)) {
                            ZipUtil.writeStream(zipInputStream, outFile);
                            ret = true;
                        }
                    }
                }
                zipInputStream.closeEntry();
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(zipInputStream);

        }
        return false;
    }

    /**
     * Returns 0 on success, and 1 when the file is missing, cannot be read or yields no files. The
     * resolution comes from currentResolution, or else from AppPrefs, so extractSystemTheme needs
     * to have picked one first. The value found is cached back into currentResolution.
     */
    public static int extractPhoneThemeFile(String sourceFile, String targetRoot) {
        boolean result = false;
        InputStream inStream = null;
        File file = new File(sourceFile);
        if (file.exists()) {
            try {
                inStream = new FileInputStream(file);
                int resolution = (currentResolution != 0?currentResolution:AppPrefs.getInstance().getResourceResolution());
                currentResolution = resolution;
                result = extractPhoneTheme(String.valueOf(resolution), inStream, targetRoot);
            } catch (Exception ex) {
            } finally {
                IoUtils.closeQuietly(inStream);
            }
        }
        return !result ? 1 : 0;
    }
}
