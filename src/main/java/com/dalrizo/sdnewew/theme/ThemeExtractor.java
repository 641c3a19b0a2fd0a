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

    public static int                currentResolution      = 0;

    public static boolean extractSystemTheme(Context paramContext, boolean paramBoolean1, String paramString1, String paramString2, boolean paramBoolean2, String paramString3, String paramString4, boolean paramBoolean3, boolean paramBoolean4)
    {
        HitapLog.logInfo("ExtractTheme", "begin extract system theme");
        InputStream localInputStream = null;
        boolean ret = true;
        String str1 = "phone/";
        if (paramBoolean2)
            str1 = "pad/";
        HitapLog.logInfo("ExtractTheme", "begin     targetPath = " + paramString2);
        HitapLog.logInfo("ExtractTheme", "begin assetSource = " + paramString3);
        try {
            HitapLog.logInfo("ExtractTheme", "prepare extract .....");
            String[] arrayOfString = paramString1.split("x");
            int i = Integer.parseInt(arrayOfString[0]);
            int j = Integer.parseInt(arrayOfString[1]);
            HitapLog.logInfo("ExtractTheme", "system resolution = x     width = " + i + "    height = " + j);
            HitapLog.logInfo("ExtractTheme", ">>>>>>> check TargetDir start<<<<<<<<<< ");

            ZipUtil.createDirectory(paramString2);
            ZipUtil.createDirectory(paramString2 + "layout/");
            ZipUtil.createDirectory(paramString2 + "res/");
            ZipUtil.createDirectory(paramString2 + "port/");
            ZipUtil.createDirectory(paramString2 + "land/");
            HitapLog.logInfo("ExtractTheme", ">>>>>>> check TargetDir end<<<<<<<<<< ");

            HitapLog.logInfo("ExtractTheme", ">>>>>>> get resolution list start<<<<<<<<<< ret = " + ret);
            ArrayList<Integer> localArrayList1 = new ArrayList<>();
            ArrayList<String> localArrayList3 = new ArrayList<>();
            if (paramBoolean3) {
                localInputStream = paramContext.getAssets().open(paramString3);
            }
            else {
                localInputStream = new FileInputStream(paramString3);
            }

            listZipEntries(localArrayList3, localArrayList1, localInputStream, paramString4, paramString2, paramBoolean4);
            if (localArrayList1.size() == 0)
            {
                HitapLog.logInfo("ExtractTheme", "can not get resolution list");
                ret = false;
                return ret;
            }
            IoUtils.closeQuietly(localInputStream);

            HitapLog.logInfo("ExtractTheme", ">>>>>>> get resolution list end<<<<<<<<<< ret = " + ret);
            int i2 = closestResolution(localArrayList1, i, paramBoolean2);
            if (i2 == 0)
            {
                HitapLog.logInfo("ExtractTheme", "can not get fit resolution");
                ret = false;
                return ret;
            }
            HitapLog.logInfo("ExtractTheme", "get fit resolution = " + i2);
            if (paramBoolean2) {
                if (i2 == 480)
                {
                    i2 = 480;

                } else if (i2 == 720)
                {
                    i2 = 720;
                } else if (i2 == 1080)
                {
                    i2 = 1080;
                }

            }
            currentResolution = i2;
            AppPrefs.getInstance().setResourceResolution(currentResolution);

            HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip layout and res start<<<<<<<<<< ret = " + ret);
            ret = unzipThemeResources(paramContext, paramString3, localArrayList3, paramString2, paramString4, str1, i2, i2, paramBoolean1, paramBoolean3);
            HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip layout and res end<<<<<<<<<< ret = " + ret);
        } catch (Exception localException1) {
            localException1.printStackTrace();
            saveExtractException(localException1);
            ret = false;
        } finally {
            IoUtils.closeQuietly(localInputStream);
            if (paramBoolean3) {
                File localFile = new File(paramString2);
                if ((!ret) && (localFile.exists())) {
                    HitapLog.logInfo("ExtractTheme", " ****** extract theme failed , remove theme files ******");
                    ZipUtil.deleteRecursively(localFile);
                }
            }
        }
        HitapLog.logInfo("ExtractTheme", "extract system theme successfully ret = " + ret);
        return ret;
    }


    public static boolean extractThemeFile(Context paramContext, String paramString1, String paramString2, String paramString3, boolean paramBoolean1, String prifix,boolean paramBoolean2)
    {
        HitapLog.logInfo("ExtractTheme", "----fileName--->" + paramString2+"--prefix-->"+prifix);
        return extractSystemTheme(paramContext, false, paramString1, paramString3, paramBoolean1, paramString2, prifix,false,paramBoolean2);
    }

    private static final boolean unzipThemeResources(Context paramContext, String paramString1, ArrayList<String> paramArrayList, String paramString2, String paramString3, String paramString4,
                                                     int paramInt1, int paramInt2, boolean paramBoolean1, boolean paramBoolean2) {
        InputStream localInputStream = null;
        boolean ret = true;
        try {
            // unzip default
            String defaultResPath = paramString3 + "default/";
            String defaultResPath2 = paramString3 + "default/";
            if (paramArrayList.contains(defaultResPath) || paramArrayList.contains(defaultResPath2))
            {

                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + defaultResPath + " start<<<<<<<<<<");
                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + defaultResPath + " start<<<<<<<<<<");

                    if (paramBoolean2) {
                        localInputStream = paramContext.getAssets().open(paramString1);
                    } else {
                        localInputStream = new FileInputStream(paramString1);
                    }
                extractZipEntries(localInputStream, paramString2, defaultResPath, defaultResPath2, paramBoolean1);
                IoUtils.closeQuietly(localInputStream);
                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + defaultResPath + " end<<<<<<<<<<");
            }
            // unzip match resolution
            String strPath = paramString3 + paramInt1 + "/";
            String strPath2 = paramString3 + paramInt2 + "/";
            if (paramArrayList.contains(strPath) || paramArrayList.contains(strPath2))
                {

                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPath + " start<<<<<<<<<<");
                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPath2 + " start<<<<<<<<<<");

                    {
                        if (paramBoolean2) {
                            localInputStream = paramContext.getAssets().open(paramString1);
                        } else {
                            localInputStream = new FileInputStream(paramString1);
                        }
                    }
                    extractZipEntries(localInputStream, paramString2, strPath, strPath2, paramBoolean1);
                    IoUtils.closeQuietly(localInputStream);
                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPath + " end<<<<<<<<<<");
                }

            // unzip default phone or pad
            String strPathTemp = paramString3 + "default/" + paramString4;
            if (paramArrayList.contains(strPathTemp) || paramArrayList.contains(strPathTemp))
                {

                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathTemp + " start<<<<<<<<<<");
                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathTemp + " start<<<<<<<<<<");
                    {
                        if (paramBoolean2) {
                            localInputStream = paramContext.getAssets().open(paramString1);
                        } else {
                            localInputStream = new FileInputStream(paramString1);
                        }
                    }
                    extractZipEntries(localInputStream, paramString2, strPathTemp, strPathTemp, paramBoolean1);
                    IoUtils.closeQuietly(localInputStream);
                    HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathTemp + " end<<<<<<<<<<");
                }

            // unzip match resolution phone or pad, falling back to phone
            String strPathPad = paramString3 + paramInt1 + "/" + paramString4;
            String strPathPad2 = paramString3 + paramInt2 + "/phone/";
            if (paramArrayList.contains(strPathPad) || paramArrayList.contains(strPathPad2))
            {

                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathPad + " start<<<<<<<<<<");
                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathPad2 + " start<<<<<<<<<<");

                {
                    if (paramBoolean2) {
                        localInputStream = paramContext.getAssets().open(paramString1);
                    } else {
                        localInputStream = new FileInputStream(paramString1);
                    }
                }
                extractZipEntries(localInputStream, paramString2, strPathPad, strPathPad2, paramBoolean1);
                IoUtils.closeQuietly(localInputStream);
                HitapLog.logInfo("ExtractTheme", ">>>>>>> unzip " + strPathPad2 + " end<<<<<<<<<<");
            }

            ret = true;
            return ret;
        } catch (Exception localException) {
            saveExtractException(localException);

            ret = false;
            return ret;
        } finally {
            IoUtils.closeQuietly(localInputStream);
        }
    }

    private static final void listZipEntries(ArrayList<String> paramArrayList1, ArrayList<Integer> paramArrayList2, InputStream paramInputStream, String paramString1, String targetPath,boolean extractLibs) {
        ZipInputStream localZipInputStream = new ZipInputStream(paramInputStream);
        try {
            for (; ; ) {
                ZipEntry localZipEntry = localZipInputStream.getNextEntry();
                if (localZipEntry == null) {
                    return;
                }

                if (localZipEntry.isDirectory() && localZipEntry.getName().startsWith(paramString1)) {
                    HitapLog.logInfo("ExtractTheme", "find one isDirectory = " + localZipEntry.getName());
                    paramArrayList1.add(localZipEntry.getName());
                } else {
                    if (localZipEntry.getName().endsWith("theme.ini")) {

                        String lastName = localZipEntry.getName();
                        String[] lastNamearr = lastName.split("/");
                        String filename = lastNamearr[lastNamearr.length - 1];
                        String fullName = targetPath + filename;
                        ZipUtil.writeStream(localZipInputStream, fullName);
                        HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + fullName);
                    }else if(localZipEntry.getName().endsWith(".so")&&extractLibs){

                        String lastName = localZipEntry.getName();
                        String[] lastNamearr = lastName.split("/");
                        String filename = lastNamearr[lastNamearr.length - 1];
                        String targetDir = HitapApp.getInstance().appPaths.libsDir;
                        ZipUtil.createDirectory(targetDir);
                        String fullName = targetDir + "/" + filename;
                        try {
                            ZipUtil.writeStream(localZipInputStream, fullName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + fullName);
                    }
                }

                // a direct sub-directory of the prefix is named after a resolution
                if ((paramString1 != null) && (localZipEntry.getName().startsWith(paramString1)) && (localZipEntry.getName().endsWith(ThemeEnv.fileSeparator)) && (localZipEntry.getName().length() > paramString1.length())) {
                    String str = localZipEntry.getName().substring(paramString1.length(), localZipEntry.getName().length() - 1);
                    if ((str != null) && (!str.contains(ThemeEnv.fileSeparator))) {
                        try {
                            paramArrayList2.add(Integer.parseInt(str));
                            HitapLog.logInfo("ExtractTheme", "find one resolution = " + str);
                        } catch (Exception localException) {
                        }
                    }
                }
                localZipInputStream.closeEntry();
            }
        } catch (Exception e) {
            e.printStackTrace();
            paramArrayList2.clear();
        } finally {
            IoUtils.closeQuietly(localZipInputStream);


        }
    }

    // picks the resolution nearest to the given one; pads get at least 480
    private static final int closestResolution(ArrayList<Integer> paramArrayList, int paramInt, boolean paramBoolean) {
        int i = 0;
        Iterator localIterator = paramArrayList.iterator();
        while (true) {
            if (!localIterator.hasNext()) {
                int ret = i;
                if ((ret > 0) && (paramBoolean) && (ret < 480)) {

                    ret = 480;
                }
                return ret;
            }
            int j = ((Integer) localIterator.next()).intValue();
            if (i == 0 || Math.abs(paramInt - j) < Math.abs(paramInt - i)) {
                i = j;
            }
        }
    }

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
                if(!extractSO && zipEn.getName().startsWith(layoutPrefix))
                {
                    if(zipEn.isDirectory())
                    {
                        zipInStream.closeEntry();
                        continue;
                    }
                    String outFile = outputParentDir+"layout/"+zipEn.getName().substring(layoutPrefix.length());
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

    private static boolean isWithinDir(String baseDir, String outFile) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(outFile).getCanonicalPath();
        String basePrefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(basePrefix);
    }

    private static void saveExtractException(Exception paramException) {
        StringWriter localStringWriter = new StringWriter();
        PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
        paramException.printStackTrace(localPrintWriter);
        String str = "\n THEME EXTRACT FAIL : " + localStringWriter.toString();
        localPrintWriter.close();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(HitapApp.getInstance());
        SharedPreferences.Editor localEditor = preferences.edit();
        localEditor.putString("pref_theme_extract_exception", str);
        localEditor.commit();

    }

    private static final boolean extractPhoneTheme(String prefixPath, InputStream sourceFile, String targetRoot) {
        ZipInputStream localZipInputStream = new ZipInputStream(sourceFile);
        String pref1 = "phoneTheme.ini";
        String pref2 = "default";
        String pref3 = "sound";
        try {
            boolean ret = false;
            ZipEntry localZipEntry = null;
            while ((localZipEntry = localZipInputStream.getNextEntry()) != null) {
                HitapLog.logInfo("ExtractTheme", "extThemeZipFile entry.getName() = " + localZipEntry.getName());

                if (!localZipEntry.isDirectory()) {
                    String lastName = localZipEntry.getName();

                    if (lastName.startsWith(prefixPath)
                            && lastName.length() > prefixPath.length()) {
                        String localObject = targetRoot
                                + localZipEntry.getName().substring(
                                prefixPath.length() + 1);
                        if (isWithinDir(targetRoot, localObject)) {
                            ZipUtil.writeStream(localZipInputStream, localObject);
                            HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + localObject);
                            ret = true;
                        }
                    } else if (lastName.endsWith(pref1)) {
                        String localObject = targetRoot + pref1;
                        ZipUtil.writeStream(localZipInputStream, localObject);
                        HitapLog.logInfo("ExtractTheme", "extThemeZipFile output fullName = " + localObject);
                    } else if (lastName.startsWith(pref2)) {
                        String localObject = targetRoot + localZipEntry.getName().substring(8);
                        if (isWithinDir(targetRoot, localObject)) {
                            ZipUtil.writeStream(localZipInputStream, localObject);
                            ret = true;
                        }
                    } else if ((lastName.startsWith(pref3))
                            && (lastName.length() > 5)) {
                        String localObject = targetRoot + lastName.substring(6);
                        if (isWithinDir(targetRoot, localObject)) {
                            ZipUtil.writeStream(localZipInputStream, localObject);
                            ret = true;
                        }
                    }
                }
                localZipInputStream.closeEntry();
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(localZipInputStream);

        }
        return false;
    }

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
