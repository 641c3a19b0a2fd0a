/*
 * Reads theme settings from IniFile objects kept in static fields and turns them into numbers,
 * rects, typefaces, colors and drawables for the keyboard and candidate UI. Callers install the
 * skin directory and ini files through the setters before any lookup. Several getters fall back to
 * defaultIni when handed a null file, and a SCREEN_STYLE key in a section redirects scaled values
 * and rects to the screen, phone or common ini. Image strings are split by one shared
 * CommaTokenizer into a PNG path plus optional stretch fields, then decoded into plain bitmaps,
 * nine-patches with chunks built in memory, or StateListDrawables assembled from up to ten state
 * images, all kept in the ImageCache singleton. The parser, decode options and stretch arrays are
 * static and reused by every call, so each call overwrites what the previous one left in them.
 */
package com.dalrizo.sdnewew.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;

import com.dalrizo.sdnewew.config.ThemeEnv;
import com.dalrizo.sdnewew.keyboard.KeyMetrics;
import com.dalrizo.sdnewew.keyboard.TextStyle;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.ThemeConfig;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.ui.candidate.ThemeLoader;
import com.dalrizo.sdnewew.ui.candidate.ThemeManager;
import com.dalrizo.sdnewew.util2.CommaTokenizer;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniSection;
import com.dalrizo.sdnewew.util2.IniValue;

import java.io.File;

final public class ThemeUtils
{       
    /**
     * Copied by getRect as the starting value of a parsed rect, and passed as zero padding to
     * every nine-patch this class creates.
     */
    public static final Rect EMPTY_RECT = new Rect(0, 0, 0, 0);
	/**
	 * Source for the all-zero RectF that getRectF returns when a value is present but does not
	 * have four fields.
	 */
	public static final Rect ZERO_RECT = new Rect(0, 0, 0, 0);
	
    /**
     * Created lazily by loadBitmap with a 16 KB temporary buffer, then reused for every later
     * decode.
     */
    static private BitmapFactory.Options decodeOptions = null;
    /**
     * Image paths are built as skinDir + path with no separator added, so the directory string
     * needs its trailing separator. Decoding methods return null while it is null.
     */
    static private String skinDir = null;
   
    /**
     * Shared by getRect, getRectF, decodeDrawable, getDrawableArray and getPageStyle. setInput
     * restarts it, so a caller must take all the fields it needs before another of these methods
     * runs.
     */
    static private final CommaTokenizer configParser = new CommaTokenizer();
    
    /**
     * Fallback for getString, getInteger and getColorDrawable when they are passed a null file. It
     * is also the main source for getPageStyle, loadStateDrawable and getSkinStateDrawable.
     */
    static private IniFile defaultIni = null;
    
    /**
     * Holds sections named by the image-set string from a BG_IMAGES-style key. Each such section
     * lists per-state image strings under keys such as NORMAL and PRESSED, read by
     * getStateDrawable.
     */
    static private IniFile stateIni = null;
    /**
     * Target of the SCREEN_STYLE redirect for files that are not phone-skin files in getScaledInt,
     * and for non-typewriter themes in getRect.
     */
    static private IniFile commonIni = null;
    
    /**
     * Used for the SCREEN_STYLE redirect of phoneSkin.ini files and for resolving NINE_PATCH_STYLE
     * in two-field image strings.
     */
    static private IniFile phoneSkinIni = null;
    
    /**
     * Read for the language- and theme-specific typewriter phone-skin file when a section names a
     * SCREEN_STYLE. decodeDrawable also checks it as a second source for NINE_PATCH_STYLE.
     */
    static private IniFile screenSkinIni = null;
    
    /**
     * Used by getSkinStateDrawable in place of defaultIni when the given file's path contains the
     * current language and skin prefix.
     */
    static private IniFile alternateIni = null;

    /**
     * Scratch arrays holding the start and end of one stretch band per axis. decodeDrawable and
     * createStretchedDrawable overwrite them on each call, and buildNinePatchChunk reads them
     * straight away.
     */
    static private final int[] stretchX = new int[2];
    static private final int[] stretchY = new int[2];
    /**
     * Four div positions per axis for the nine-field image form. A blank field leaves the value
     * from an earlier call in place.
     */
    static private final int[] fixedX = new int[4];
    static private final int[] fixedY = new int[4];
    /**
     * Per-region color entries for chunks: 9 entries for two divs per axis (3×3 regions), 25
     * entries for four divs per axis (5×5 regions).
     */
    static private final int[] defaultDivs9 = new int[9];
    static private final int[] defaultDivs25 = new int[25];
    
    static
    {
        // Every region entry is set to 1 once at class load. buildNinePatchChunk copies only the
        // low byte of each entry.
        for (int i = 0; i < defaultDivs9.length; ++i) defaultDivs9[i] = 1;
        for (int i = 0; i < defaultDivs25.length; ++i) defaultDivs25[i] = 1;
    }
    
    //structure of nine_patch
	//first is 32 bytes for chunk information
	//then number of xdivs * 4 bytes
	//then number of yDivs * 4 bytes
	//then number of colors * 4 bytes
    
    public static void setPhoneSkinIni(IniFile phoneINI)
    {
    	phoneSkinIni = phoneINI;
    }
    
	/**
	 * Returns 0 for null, empty, unparseable or negative text. For example, "-2.5" gives 0 and
	 * "0.75" gives 0.75.
	 */
	private static final double parseNonNegativeDouble(String s)
	{
		double result = 0;

		if (!TextUtils.isEmpty(s))
		{
			try
			{
				result = Double.parseDouble(s);
			}
			catch(NumberFormatException nfe) 
			{
			}
			catch (Exception e)
			{
			}

			if (result < 0) result = 0;
		}
		return result;
	}
	
	/**
	 * There is no empty check here: null makes parseFloat throw NullPointerException, which the
	 * general catch absorbs, so the result is still 0.
	 */
	private static final float parseNonNegativeFloat(String s)
	{
		float result = 0;
		try
		{
			result = Float.parseFloat(s);
		}
		catch (NumberFormatException nfe)
		{
		}
		catch (Exception e)
		{
		}
		if (result < 0) 
			result = 0;
		return result;
	}
    
    /**
     * True only for an existing regular file, so a directory gives false. An exception, such as
     * the NullPointerException from new File(null), also gives false.
     */
    private static final boolean isExistingFile(String path)
    {
        File f = null;
        try
        { 
            f = new File(path);
            return f.exists() && f.isFile();                
        }
        catch (Exception e)
        {
        }
        finally
        {
            f = null;
        }
        return false;
    }
    
    /**
     * The cache key is the relative path alone, so the same relative path under another skinDir
     * returns the bitmap already cached. A failed decode is not cached and is retried on the next
     * call.
     */
    private static final Bitmap loadBitmap(String skinDir, String path)
    {
        Bitmap bitmap = ImageCache.getInstance().getBitmap(path);
        if (bitmap == null)
        {
            if (decodeOptions == null)
            {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inTempStorage = new byte[16 * 1024];
                decodeOptions = options;
            }
            // A zero inDensity with scaling off keeps the decoded bitmap at the file's pixel size.
            decodeOptions.inDensity = 0;            
            decodeOptions.inScaled = false;
            bitmap = BitmapFactory.decodeFile(skinDir + path, decodeOptions);
            if (bitmap != null) ImageCache.getInstance().putBitmap(path, bitmap);
        }
        return bitmap;
    }
    
    /**
     * Writes a chunk with a 32-byte header, whose first four bytes hold a flag and the three
     * counts, followed by one 4-byte slot per x div, y div and color in that order. Bytes that are
     * not written stay 0 from the array allocation. The counts are cast to byte.
     */
    private static byte[] buildNinePatchChunk(int[] xdivs, int[] ydivs, int[] colors)
    {
    	byte numsXDivs = (byte)xdivs.length; 
    	byte numsYDivs = (byte)ydivs.length; 
    	byte numsColors = (byte)colors.length; 
    	
		// Example: two x divs, two y divs and nine colors give 32 + (2 + 2 + 9) × 4 = 84 bytes.
		// The x divs go at offsets 32 and 36, the y divs at 40 and 44, and the colors start at 48.
		byte[] chunk = new byte[32 + (numsXDivs + numsYDivs + numsColors) * 4];
		chunk[0] = 0x01;//is nine patched
		chunk[1] = numsXDivs;//num of xDivs
		chunk[2] = numsYDivs;//num of yDivs
		chunk[3] = numsColors;//num of colors
		//assign xdiv to chunk at offset 32
		for (int i = 0; i < numsXDivs; i++)
		{
			// Values from 0 to 254 fit in the slot's first byte. Any other value is split into
			// value % 256 and value / 256, so 300 is stored as 44 then 1.
			if (xdivs[i] >= 0 && xdivs[i] < 255)
				chunk[32 + i * 4] = (byte)xdivs[i];
			else
			{
				chunk[32 + i * 4] = (byte)(xdivs[i] % 256);
				chunk[32 + i * 4 + 1] = (byte)(xdivs[i] / 256);				
			}
		}
		//assign ydiv to chunk
		for (int i = 0; i < numsYDivs; i++)
		{
			if (ydivs[i] >= 0 && ydivs[i] < 255)
				chunk[32 + (numsXDivs + i) * 4] = (byte)ydivs[i];
			else
			{
				chunk[32 + (numsXDivs + i) * 4] = (byte)(ydivs[i] % 256);
				chunk[32 + (numsXDivs + i) * 4 + 1] = (byte)(ydivs[i] / 256);				
			}
		}
		//assign colors to chunk
		for (int i = 0; i < numsColors; i++)
			chunk[32 + (numsXDivs + numsYDivs + i) * 4] = (byte)colors[i];
		return chunk;
    }

    public static void setSkinDir(String dir)
    {
        skinDir = dir;
    }

    public static void setDefaultIni(IniFile ini)
    {
        defaultIni = ini;
    }
    
     /**
      * Returns defValue when the file is null or the key is missing. Unlike getString, there is no
      * defaultIni fallback.
      */
     public static final float getFloat(IniFile iniFile, String section, String key, float defValue)
    {
    	float result = defValue;
    	
        if (iniFile != null)
        {
            Float f = iniFile.getFloat(section, key);
            if (f != null) result = f.floatValue();
        }
           
        return result;        
    }   

    /**
     * Multiplies the stored fraction by scale and rounds it. For example, 0.25 with scale 480
     * gives 120. When the section carries a SCREEN_STYLE value, the key is read from the section
     * of that name in another ini instead of from the given section.
     */
    public static final int getScaledInt(IniFile iniFile, String section, String key, int scale, int defValue)
    {
    	int result = defValue;
    	
        if (iniFile != null)
        {
            Double f = null;
            
            // An empty or absent SCREEN_STYLE value keeps the lookup in the given section.
            String hard_screentype = getString(iniFile, section, "SCREEN_STYLE", "");
            if (TextUtils.isEmpty(hard_screentype))
            {
            	f  = iniFile.getDouble(section, key);
            }
            else
            {            	
				String mLangPrefix = ThemeManager.getLanguagePrefix();
				String mThemeType = AppPrefs.getInstance().getThemeType();
				
				// For a typewriter theme's own language phone-skin file, screenSkinIni alone is
				// consulted. The method returns at once, so a missing key yields defValue with no
				// further fallback.
				if (ThemeConfig.isTypeWriter(mThemeType)
				&& iniFile.path.endsWith(mLangPrefix + mThemeType + "_phoneSkin.ini") && ThemeUtils.screenSkinIni != null)					
				{
//					update the screen style
					Double ff = screenSkinIni.getDouble(hard_screentype, key);
					if (ff != null)
					{
						result = (int)Math.round(ff.doubleValue() * scale);
					}
					return result;
				}
				
           	
                // Any other phone-skin file reads the style section from phoneSkinIni when one is
                // set, otherwise from the same file. Other files use commonIni, and when commonIni
                // is null, f stays null and defValue is returned.
                if (iniFile.path.endsWith("phoneSkin.ini"))
                {
					if (ThemeUtils.phoneSkinIni != null)
					{
						f = ThemeUtils.phoneSkinIni.getDouble(hard_screentype, key);
					}
					else
					{
						f  = iniFile.getDouble(hard_screentype, key);
					}
                }
				else if (ThemeUtils.commonIni != null)
				{
					f = ThemeUtils.commonIni.getDouble(hard_screentype, key);
				}
            	
            }
                        
            if (f != null)
            {
                result = (int)Math.round(f.doubleValue() * scale);  
            }
        }

        return result;        
    }
    

    /**
     * A null file or a missing key counts as 0.125 of scale. For example, scale 400 gives 50.
     */
    public static final int getScaledPercent(IniFile iniFile, String section, String key, int scale)
    {
        if (iniFile == null) return Math.round(0.125f * scale);
        
        Float f = iniFile.getFloat(section, key);
        return Math.round((f != null ? f.floatValue() : 0.125f) * scale);
    }    

    /**
     * iniFile has to be non-null here, since there is no defaultIni fallback. The Long is narrowed
     * to its low 32 bits.
     */
    public static final int getIntValue(IniFile iniFile, String section, String key, int defValue)
	{
        Long v = iniFile.getLong(section, key);
        return (v != null) ? v.intValue() : defValue;
	}

    /**
     * Behaves the same as getIntValue. Narrowing turns a color read as 4294901760 into the int
     * -65536, which is 0xFFFF0000.
     */
    public static final int getColorValue(IniFile iniFile, String section, String key, int defValue)
	{
        Long v = iniFile.getLong(section, key);
		return ((v != null) ? v.intValue() : defValue);
	}
       
    /**
     * An empty string counts as missing and yields defValue. With both the given file and
     * defaultIni null, defValue comes back without any lookup.
     */
    public static final String getString(IniFile iniFile, String section, String key, String defValue)
    {
    	if ( iniFile == null )
    	{
			if ( defaultIni == null )
			{
				return defValue;
			}
			iniFile = defaultIni;
    	}

		String result = defValue;
		String s = iniFile.getString(section, key);
		if (s != null && s.length() != 0)
		{
			result = s;
		}
		return result;
    }
    
    /**
     * Unlike getString, a null file gives defValue directly, with no defaultIni fallback.
     */
    public static final CharSequence getText(IniFile iniFile, String section, String key, CharSequence defValue)
    {
    	String result = null;
        if (iniFile != null) result = iniFile.getString(section, key);
        if (result == null || result.length() == 0) return defValue;
        return result;
    }    
    
    /**
     * Reads the sections map directly. "1", "yes" and "true" in any letter case give true. Any
     * other value that is present, such as "0" or "on", gives false rather than defValue. Only a
     * missing file, section or key keeps defValue.
     */
    public static final boolean getBoolean(IniFile iniFile, String section, String key, boolean defValue)
    {
    	Boolean flag = null;
    	
		if ( iniFile != null )
		{
			if ( iniFile.sections == null)
			{
				flag = null;
			}
			else
			{
				IniSection iniSection = iniFile.sections.get(section);
				if (iniSection != null)
				{
					IniValue iniValue = iniSection.getValue(key);
					if (iniValue != null)
					{
						String s = iniValue.value.toUpperCase();
						flag = s.equals("1") || s.equals("YES") || s.equals("TRUE");
					}
					else
						flag = null;
				}
				else
					flag = null;
			}
			if (flag != null) defValue = flag.booleanValue();
		}
		return defValue;
    }
    
    public static final int getInteger(IniFile iniFile, String section, String key, int defValue)
    {
    	if ( iniFile == null )
    	{
			if ( defaultIni == null )
			{
				return defValue;
			}
			iniFile = defaultIni;
    	}
    	
		int result = defValue;
		Integer temp = iniFile.getInt(section, key);
		if (temp != null)
		{
			result = temp.intValue();
		}
		return result;
    }
    
    /**
     * Only the exact uppercase words match. Anything else, including "center" in lowercase, keeps
     * defValue.
     */
    public static final Paint.Align getAlign(IniFile iniFile, String section, String key, Paint.Align defValue)
	{
    	Paint.Align result = defValue;
    	if ( iniFile != null )
    	{
			String s = iniFile.getString(section, key);		
			if (s != null)
			{
				if (s.equals("CENTER")) result = Paint.Align.CENTER;
				else if (s.equals("LEFT")) result = Paint.Align.LEFT;
				else if (s.equals("RIGHT")) result = Paint.Align.RIGHT;
			}		
    	}
		return result;
	}
    
    /**
     * A single digit from 0 to 3 selects a built-in style. Digits 4 to 9 keep defValue. Longer
     * text, including "12", is treated as a font file relative to skinDir, and an absent or
     * unloadable file keeps defValue.
     */
    public static final Typeface getTypeface(IniFile iniFile, String section, String key, Typeface defValue)
    {    
    	Typeface result = defValue;
    	if ( iniFile != null )
    	{
	        String s = iniFile.getString(section, key);
	        if (s != null)
	        {
	            if (s.length() == 1 && Character.isDigit(s.codePointAt(0)))
	            {
	                switch(Integer.parseInt(s))
	                {
	                case 0: result = Typeface.DEFAULT; break;
	                case 1: result = Typeface.DEFAULT_BOLD; break;
	                case 2: result = Typeface.defaultFromStyle(Typeface.ITALIC); break;
	                case 3: result = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC); break;
	                }
	            }
	            else if (isExistingFile(skinDir + s))
	            {
	                try
	                {
	                	result = Typeface.createFromFile(skinDir + s);
	                }
	                catch (Exception e) 
	                {
	                }
	            } 
	        }
    	}
        return result;
    }
    
	public static IniFile getDefaultIni()
	{
		return defaultIni;
	}
	
	/**
	 * Uses the same scale on both axes.
	 */
	public static final Rect getRect(final IniFile iniFile, final String section, final String key, int scale, final Rect defValue)
	{
		return getRect(iniFile, section, key, scale, scale, defValue);
	}
    
	/**
	 * The value has four comma-separated numbers. If any one of them exceeds 1, all four are taken
	 * as pixels and rounded. Otherwise all four are fractions scaled by hscale and vscale. For
	 * example, "0.1,0.2,0.9,0.8" with 200 and 100 gives 20,20,180,80, while "0,0,2,1" gives
	 * 0,0,2,1.
	 */
	public static final Rect getRect(final IniFile iniFile, final String section, final String key, int hscale, int vscale,  final Rect defValue)
    {
		Rect rect = defValue;
		
		if (iniFile != null)
		{			
			    String hard_screentype = getString(iniFile, section, "SCREEN_STYLE", "");				
				String value = getString(iniFile, section, key, (String)null);
				// When the redirect target is set, its result replaces the section's own value
				// even when the result is null. When the target is null, the value read from the
				// given section stays.
				if (!TextUtils.isEmpty(hard_screentype))
				{
					// a SCREEN_STYLE entry redirects the lookup to the matching screen ini
					String mLangPrefix = ThemeManager.getLanguagePrefix();
		    		String mThemeType = AppPrefs.getInstance().getThemeType();
					
					if (ThemeConfig.isTypeWriter(mThemeType))
					{
						// Only the typewriter theme's own language file goes to screenSkinIni.
						// Other phone-skin files go to phoneSkinIni, and any other file keeps its
						// own value.
						if (iniFile.path.endsWith(mLangPrefix + mThemeType + "_phoneSkin.ini"))
						{
							if (ThemeUtils.screenSkinIni != null)
								value = getString(ThemeUtils.screenSkinIni, hard_screentype, key, (String)null);
							
						}
						else if (iniFile.path.endsWith("phoneSkin.ini"))
						{
							if (ThemeUtils.phoneSkinIni != null)
							{
								value = getString(ThemeUtils.phoneSkinIni, hard_screentype, key, (String)null);
							}
						}
					}
					else
					{
						if(ThemeUtils.commonIni != null)
							value = getString(ThemeUtils.commonIni, hard_screentype, key, (String)null);
					}				
				}
				else
				{
					value = getString(iniFile, section, key, (String)null);
				}

				if (value != null)
				{
					CommaTokenizer parser = ThemeUtils.configParser.setInput(value);
					// Once a value is present, a new rect is returned instead of defValue. A value
					// with a field count other than four therefore yields 0,0,0,0.
					rect = new Rect(ThemeUtils.EMPTY_RECT);
					if (parser.countFields() == 4)
					{
		                // Negative or unparseable fields become 0 before the pixel-or-fraction
		                // test.
		                double L = parseNonNegativeDouble(parser.nextField());
		                double T = parseNonNegativeDouble(parser.nextField());
		                double R = parseNonNegativeDouble(parser.nextField());
		                double B = parseNonNegativeDouble(parser.nextField());
		                
		                if (L > 1 || T > 1 || R > 1 || B > 1)
		                {
		                	rect.left = (int)Math.round(L);
		                	rect.top = (int)Math.round(T);
		                	rect.right = (int)Math.round(R);
		                	rect.bottom = (int)Math.round(B);			            	
		                }
		                else 
		                {
				            rect.left = (int)Math.round(L *  hscale);
				            rect.top = (int)Math.round(T  * vscale);
				            rect.right = (int)Math.round(R  * hscale);
				            rect.bottom = (int)Math.round(B * vscale);
		                }				
					}				
				}
		}		
						
		return rect;
    }


    /**
     * Reads the BG_IMAGES key as the name of a state section and uses the cache.
     */
    public static final Drawable getBackgroundDrawable(IniFile iniFile, String section, Drawable defDrawable)
    {        
        Drawable d = getStateDrawable(iniFile, section, "BG_IMAGES", true);        
        return (d != null ? d : defDrawable);
    }
    
    public static final Drawable getBackgroundDrawable(IniFile iniFile, String section)
    {        
        return getStateDrawable(iniFile, section, "BG_IMAGES", true);    
    }

    /**
     * Passes false as the cache flag to every ImageCache lookup and store made while building the
     * drawable.
     */
    public static final Drawable getBackgroundDrawableNoCache(IniFile iniFile, String section)
    {        
        return getStateDrawable(iniFile, section, "BG_IMAGES", false);    
    }
 
    public static final Drawable getStateDrawable(final IniFile iniFile, String section, String key)
    {
        return getStateDrawable(iniFile, section, key, true);
    }
    
    /**
     * The key's value names a section in stateIni whose state keys hold image strings, each
     * decoded through getDrawable. The finished StateListDrawable is cached under that section
     * name. At least one of eight states must resolve, so a set containing only SELECTED images
     * yields null.
     */
    public static final Drawable getStateDrawable(IniFile iniFile, String section, String key, boolean cache)
    {
    	Drawable d = null;
    	
    	String path = getString(iniFile, section, key, (String)null);
    	if ( path == null )
    	{
    		d = null;
    	}
    	else
    	{
		    d = (StateListDrawable)ImageCache.getInstance().getDrawable(path, cache);
		    if (d == null)
		    {
				// When stateIni is null, getString falls back to defaultIni for these lookups.
				IniFile n = ThemeUtils.stateIni;
				Drawable pressedOff = getDrawable(n, path, "PRESSED_OFF", cache);
				Drawable pressedOn = getDrawable(n, path, "PRESSED_ON", cache);
				Drawable normalOff = getDrawable(n, path, "NORMAL_OFF", cache);
				Drawable normalOn = getDrawable(n, path, "NORMAL_ON", cache);
				Drawable selected = getDrawable(n, path, "SELECTED", cache);
				Drawable selectedPressed = getDrawable(n, path, "SELECTED_PRESSED", cache);
				Drawable pressed = getDrawable(n, path, "PRESSED", cache);
				Drawable focused = getDrawable(n, path, "FOCUSED", cache);
				Drawable normal = getDrawable(n, path, "NORMAL", cache);				
				Drawable disabled = getDrawable(n, path, "DISABLED", cache);		
				
				if (pressedOff != null || pressedOn != null 
						|| normalOff != null || normalOn != null || pressed != null
						|| normal != null || focused != null 					
						|| disabled != null)
				{
							StateListDrawable sd = new StateListDrawable();
							
							// A StateListDrawable uses the first entry whose states match, so the
							// pressed-and-checked combinations come before plain pressed, and the
							// enabled normal image comes before disabled.
							sd.addState(DrawableStates.statePressedCheckableChecked, pressedOn);
							sd.addState(DrawableStates.stateCheckableChecked, normalOn);
							sd.addState(DrawableStates.statePressedCheckable, pressedOff);
							sd.addState(DrawableStates.stateCheckable, normalOff);
							sd.addState(DrawableStates.stateSelectedPressed, selectedPressed);
							sd.addState(DrawableStates.stateSelected, selected);
							sd.addState(DrawableStates.statePressed, pressed);				
							sd.addState(DrawableStates.stateFocused, focused);				
							sd.addState(DrawableStates.stateEnabled, normal);				
							sd.addState(DrawableStates.stateDisabled, disabled);
							d = sd;
							sd = null;
							 
				     ImageCache.getInstance().cacheDrawable(path, d, cache);
				}       
		        
		    }
    	}
    	path = null;
    	return d;
    	
    }
	
	/**
	 * Reads state images from defaultIni, or from alternateIni when the file's path contains the
	 * current language, skin and phone-skin names. It returns null if that alternate ini is
	 * missing or if defaultIni is null. The image-set name is looked up first in the chosen ini,
	 * then in the given file.
	 */
	public static final Drawable getSkinStateDrawable(final IniFile iniFile, final String section, final String key, boolean cache)
	{
        Drawable d = null;
        
        if (iniFile == null) return null;
        
        String mSkinPrefix = ThemeManager.getSkinPrefix();
        String mLangPrefix = ThemeManager.getLanguagePrefix();    
        mSkinPrefix = mLangPrefix + mSkinPrefix + "phoneSkin.ini";
        
        IniFile nIniFile = ThemeUtils.defaultIni;
        
        // skins of the current language are looked up in the alternate ini
        if (iniFile.path != null 
        	&& (iniFile.path.contains(mSkinPrefix)))
        {
        	if (ThemeUtils.alternateIni == null)
	        {
	        	return null;
	        }
        	
        	nIniFile = ThemeUtils.alternateIni;
        }
		
        if (ThemeUtils.defaultIni == null) return null;        
		String path = getString(nIniFile, section, key, (String)null);
		if ( path == null )
		{
			path = getString(iniFile, section, key, (String)null);
		}
		if ( path == null )
		{
			d = null;
		}
		else
		{
	        d = (StateListDrawable)ImageCache.getInstance().getDrawable(path, cache);
	        if (d == null)
	        {
				Drawable pressedOff = getDrawable(nIniFile, path, "PRESSED_OFF", cache);
				Drawable pressedOn = getDrawable(nIniFile, path, "PRESSED_ON", cache);
				Drawable normalOff = getDrawable(nIniFile, path, "NORMAL_OFF", cache);
				Drawable normalOn = getDrawable(nIniFile, path, "NORMAL_ON", cache);
				Drawable selected = getDrawable(nIniFile, path, "SELECTED", cache);
				Drawable selectedPressed = getDrawable(nIniFile, path, "SELECTED_PRESSED", cache);
				Drawable pressed = getDrawable(nIniFile, path, "PRESSED", cache);
				Drawable focused = getDrawable(nIniFile, path, "FOCUSED", cache);
				Drawable normal = getDrawable(nIniFile, path, "NORMAL", cache);				
				Drawable disabled = getDrawable(nIniFile, path, "DISABLED", cache);		
				
				if (pressedOff != null || pressedOn != null 
						|| normalOff != null || normalOn != null || pressed != null
						|| normal != null || focused != null 					
						|| disabled != null)
				{
							StateListDrawable sd = new StateListDrawable();
							
							sd.addState(DrawableStates.statePressedCheckableChecked, pressedOn);
							sd.addState(DrawableStates.stateCheckableChecked, normalOn);
							sd.addState(DrawableStates.statePressedCheckable, pressedOff);
							sd.addState(DrawableStates.stateCheckable, normalOff);
							sd.addState(DrawableStates.stateSelectedPressed, selectedPressed);
							sd.addState(DrawableStates.stateSelected, selected);
							sd.addState(DrawableStates.statePressed, pressed);				
							sd.addState(DrawableStates.stateFocused, focused);				
							sd.addState(DrawableStates.stateEnabled, normal);				
							sd.addState(DrawableStates.stateDisabled, disabled);
							d = sd;
							sd = null;
							 
				     ImageCache.getInstance().cacheDrawable(path, d, cache);
				}
			}
		}

        return d;
	}
	
	
	
	
	
	/**
	 * path is used directly as a section name in defaultIni. Every lookup and store passes false
	 * as the cache flag.
	 */
	public static final Drawable loadStateDrawable(String path)
	{
		Drawable d = null;
				
	    String mSkinPrefix = ThemeManager.getSkinPrefix();
	    String mLangPrefix = ThemeManager.getLanguagePrefix();
	    IniFile n = ThemeUtils.defaultIni;
	    if (n == null ) return null;
	    
		d = (StateListDrawable)ImageCache.getInstance().getDrawable(path, false);
		if (d == null)
		{
			Drawable pressedOff = getDrawable(n, path, "PRESSED_OFF", false);
			Drawable pressedOn = getDrawable(n, path, "PRESSED_ON", false);
			Drawable normalOff = getDrawable(n, path, "NORMAL_OFF", false);
			Drawable normalOn = getDrawable(n, path, "NORMAL_ON", false);
			Drawable selected = getDrawable(n, path, "SELECTED", false);
			Drawable selectedPressed = getDrawable(n, path, "SELECTED_PRESSED", false);
			Drawable pressed = getDrawable(n, path, "PRESSED", false);
			Drawable focused = getDrawable(n, path, "FOCUSED", false);
			Drawable normal = getDrawable(n, path, "NORMAL", false);				
			Drawable disabled = getDrawable(n, path, "DISABLED", false);
			
			if (pressedOff != null || pressedOn != null 
					|| normalOff != null || normalOn != null || pressed != null
					|| normal != null || focused != null 					
					|| disabled != null)
			{
						StateListDrawable sd = new StateListDrawable();
						
						sd.addState(DrawableStates.statePressedCheckableChecked, pressedOn);
						sd.addState(DrawableStates.stateCheckableChecked, normalOn);
						sd.addState(DrawableStates.statePressedCheckable, pressedOff);
						sd.addState(DrawableStates.stateCheckable, normalOff);
						sd.addState(DrawableStates.stateSelectedPressed, selectedPressed);
						sd.addState(DrawableStates.stateSelected, selected);
						sd.addState(DrawableStates.statePressed, pressed);				
						sd.addState(DrawableStates.stateFocused, focused);				
						sd.addState(DrawableStates.stateEnabled, normal);				
						sd.addState(DrawableStates.stateDisabled, disabled);
						d = sd;
						sd = null;
						 
			     ImageCache.getInstance().cacheDrawable(path, d, false);
			}
		}
		    	    	

		return d;	
	}
	    
    /**
     * A valid chunk gives a NinePatchDrawable with the given padding and source name. A null or
     * invalid chunk gives a plain BitmapDrawable, and a null bitmap gives null.
     */
    private static final Drawable createNinePatch(byte[] chunk, Rect padding, Bitmap bitmap, String srcName)
    {
		if (bitmap == null)    
			return null;
		Drawable drawable = null;	
		if (chunk != null && NinePatch.isNinePatchChunk(chunk))
			drawable = new NinePatchDrawable(CandidateManager.getAppContext().getResources(), bitmap, chunk, padding, srcName);
		else
			drawable = new BitmapDrawable(CandidateManager.getAppContext().getResources(), bitmap);
		return drawable;
    }
    
    
    /**
     * Decodes the string through decodeDrawable, so stretch fields and .9.png files become
     * nine-patches.
     */
    public static final Drawable getDrawable(IniFile iniFile, String section, String key, boolean cache)
    {    	
    	return loadDrawableCached(getString(iniFile, section, key, (String)null), cache);
    }
    
    /**
     * Uses the whole value as a file name with no field parsing, so only plain bitmaps result.
     */
    public static final Drawable getSkinDrawable(IniFile iniFile, String section, String key)
    {
    	String value = getString(iniFile, section, key, (String)null);
    	return loadBitmapDrawable(ThemeUtils.skinDir, value);
    }
    public static final Drawable getDrawableSection(IniFile iniFile, String section, String key)
    {
    	String value = getString(iniFile, section, key, (String)null);
    	return loadDrawable(value);
    }
    
    
    private static Drawable loadDrawableCached(String value, boolean cache)
    {
        return decodeDrawable(value, ThemeUtils.skinDir, cache);
    }
    public static final Drawable loadDrawable(String value)
    {
        return decodeDrawable(value, ThemeUtils.skinDir, true);
    }   
    
    /**
     * Splits the value into a PNG path and extra fields. One field gives a plain bitmap. Two
     * fields mean path plus a section whose NINE_PATCH_STYLE supplies stretch fields. Five fields
     * give two stretch bounds per axis, seven give edge offsets, and nine give four fixed divs per
     * axis. A path ending in ".9.png" uses the chunk stored in the bitmap. The result is cached
     * under the whole value string.
     */
    private static final Drawable decodeDrawable(String value, String skinDir, boolean cache)
    {    	
    	Drawable drawable = null;
        if (value != null &&  skinDir != null)
        {
        	drawable = ImageCache.getInstance().getDrawable(value, cache);
	        if ( drawable == null )
	        { 	        
	            CommaTokenizer parser = ThemeUtils.configParser.setInput(value);
	            int numDivs = parser.countFields();
				String pngPath = parser.nextField();
				
				
				// In the two-field form, the second field is looked up as a section in
				// phoneSkinIni first, then in screenSkinIni.
				if (2 == numDivs)
				{
					if (ThemeUtils.phoneSkinIni != null) //need query the string by section
					{
						String section = parser.nextField();
						if (ThemeUtils.phoneSkinIni.hasSection(section))
						{
							String style = ThemeUtils.phoneSkinIni.getString(section, "NINE_PATCH_STYLE");
							// The path is re-joined with the style's fields. nextField then
							// consumes the path again, leaving the parser on the first stretch
							// field for the parsing below.
							parser = ThemeUtils.configParser.setInput(pngPath + "," + style);
							numDivs = parser.countFields();
							String styleName = parser.nextField();
						}
						else if (ThemeUtils.screenSkinIni != null && ThemeUtils.screenSkinIni.hasSection(section))
						{
							String style = ThemeUtils.screenSkinIni.getString(section, "NINE_PATCH_STYLE");
							parser = ThemeUtils.configParser.setInput(pngPath + "," + style);
							numDivs = parser.countFields();
							String styleName = parser.nextField();													
						}
					}
				}				
				
	            boolean nPatch = pngPath.endsWith(".9.png");
	            // Two to four fields on a path that is not .9.png are logged as a config error and
	            // shown as a plain bitmap.
	            if (numDivs < 5 && !nPatch)
	            {
	                if ( numDivs > 1 )
	                    Log.e("ThemeUtils", "Error NinePatch PNG config string - " + value);
	                drawable = loadBitmapDrawable(skinDir, pngPath);
	            }
	            else
	            {
	                // Every nine-patch form needs a decoded bitmap. If decoding fails, the result
	                // is null and nothing is cached.
	                Bitmap bitmap = loadBitmap(skinDir, pngPath);
	                if (bitmap == null)
	                {
	                	drawable = null;
	                }
	                else
	                {
		                byte[] chunk = null;
		                if (!nPatch)
		                {
			                // Integer.decode accepts both decimal and 0x-prefixed values. A
			                // malformed field in this form or the five-field form throws
			                // NumberFormatException out of this method.
			                if (numDivs == 9)
			                {
			                	for (int i = 0; i < 4; i++)
			                	{
			                		String tmp = parser.nextField();
			                		if (!TextUtils.isEmpty(tmp))
			                			fixedX[i] = Integer.decode(tmp);
			                	}
			                	for (int i = 0; i< 4; i++)
			                	{
			                		String tmp = parser.nextField();
			                		if (!TextUtils.isEmpty(tmp))
			                			fixedY[i] = Integer.decode(tmp);
			                	}
								chunk = buildNinePatchChunk(fixedX, fixedY, defaultDivs25);
			                }
			                else if (numDivs == 7)
			                {
			                	int w = bitmap.getWidth();
			                	int h = bitmap.getHeight();

	                        	try
	                        	{
	                        	// The seven-field form is left offset, stretch start, right
	                        	// offset, top offset, stretch start, bottom offset. The stretch
	                        	// end is the size minus the far offset. For example, a 100×60
	                        	// image with "bg.png,0,10,12,0,8,8" gives x 10..88 and y 8..52.
	                        	Integer dummyRect_L = Integer.decode(parser.nextField());
	                        	stretchX[0] = Integer.decode(parser.nextField());
	                        	Integer maxX_Start_R = Integer.decode(parser.nextField());
	                        	stretchX[1] = w - maxX_Start_R;
	                        	Integer dummyRect_T = Integer.decode(parser.nextField());
	                        	stretchY[0] = Integer.decode(parser.nextField());
	                        	Integer maxY_Start_B = Integer.decode(parser.nextField());
	                        	stretchY[1] = h - maxY_Start_B;
								chunk = buildNinePatchChunk(stretchX, stretchY, defaultDivs9);
	                        	}
	                        	catch (NumberFormatException nfe)
	                        	{
	                        		// An unparseable field leaves no chunk, so the image is shown unstretched.
	                        		chunk = null;
	                        	}
			                }
			                else
			                {
			                	for (int i = 0; i < 2; i++)
			                	{
			                		String tmp = parser.nextField();
			                		if (!TextUtils.isEmpty(tmp))
			                			stretchX[i] = Integer.decode(tmp);
			                	}
			                	for (int i = 0; i < 2; i++)
			                	{
			                		String tmp = parser.nextField();
			                		if (!TextUtils.isEmpty(tmp))
			                			stretchY[i] = Integer.decode(tmp);
			                	}				                	
								chunk = buildNinePatchChunk(stretchX, stretchY, defaultDivs9);
			                }
		                }
		                	
		                else
		                {
		                	// A .9.png path uses the chunk stored in the decoded bitmap and
		                	// ignores any extra fields.
		                	chunk = bitmap.getNinePatchChunk();
		                }
		                
		                drawable = createNinePatch(chunk, EMPTY_RECT, bitmap, skinDir + pngPath);
	                }
	            }
	            
	            if (drawable != null)	            
	                ImageCache.getInstance().cacheDrawable(value, drawable, cache);
	        }
        }
        return drawable;
    }
    
    /**
     * Copies the two bounds per axis into the shared stretch arrays and builds a chunk with one
     * stretch band on each axis. For example, {0,100} and {8,52} stretch the full width and the
     * rows from 8 to 52.
     */
    private static Drawable createStretchedDrawable(Bitmap bitmap, int[] hStretch, int[] vStretch)
    {
    	if (bitmap == null || bitmap == null) return null;
    	Drawable d = null;
    	
    	stretchX[0] = hStretch[0];
    	stretchX[1] = hStretch[1];
    	stretchY[0] = vStretch[0];
    	stretchY[1] = vStretch[1];
    	byte[] chunk = buildNinePatchChunk(stretchX, stretchY, defaultDivs9);
    	
    	d = createNinePatch(chunk, EMPTY_RECT, bitmap, null);
    	return d;
    }
    
    /**
     * Cache keys are relative paths, so entries decoded from an earlier skinDir remain reachable
     * until this clears them.
     */
    public static void clearCache()
    {
        ImageCache.getInstance().clearCache();
    }

    /**
     * Values are taken as raw floats with no scaling, and negatives are clamped to 0. A present
     * value without four fields gives a zero RectF, not defValue.
     */
    public static final RectF getRectF(IniFile iniFile, String section, String key, RectF defValue)
    {
		RectF rect = defValue;
		String value = getString(iniFile, section, key, (String)null);
		if (value != null)
		{
			CommaTokenizer parser = ThemeUtils.configParser.setInput(value);
			rect = new RectF(ThemeUtils.ZERO_RECT);
			if (parser.countFields() == 4)
			{
				rect.left = parseNonNegativeFloat(parser.nextField());
	            rect.top  = parseNonNegativeFloat(parser.nextField());
	            rect.right = parseNonNegativeFloat(parser.nextField());
	            rect.bottom = parseNonNegativeFloat(parser.nextField());
			}
		}		    
		return rect;
    }
    
    /**
     * A null file falls back to defaultIni. The Long is narrowed to an ARGB int, and a missing key
     * gives null.
     */
    public static final ColorDrawable getColorDrawable(IniFile iniFile, String section, String key)
    {
    	ColorDrawable d = null;
    	
    	if ( iniFile == null )
    	{
			if ( defaultIni == null )
			{
				return d;
			}
			iniFile = defaultIni;
    	}
        
        Long color = iniFile.getLong(section, key);
        if ( color != null )
        	d = new ColorDrawable(color.intValue());
        
		return d;
	}

    
    /**
     * Loads a plain bitmap only. Unlike the overload with a cache flag, stretch fields in the
     * string are not parsed.
     */
    public static final Drawable getDrawable(IniFile iniFile, String section, String key, Drawable defValue)
    {    	
        Drawable d = loadBitmapDrawable(ThemeUtils.skinDir, getString(iniFile, section, key, (String)null));
        return (d != null ? d : defValue); 	
    }
    
    
    /**
     * Each comma field is loaded as a separate image. For example, "a.png,b.png" gives two
     * entries, and an image that fails to load leaves a null entry. An empty or missing value
     * returns defValue.
     */
    public static final Drawable[] getDrawableArray(IniFile iniFile, String section, String key, Drawable[] defValue)
    {
        Drawable[] d = null;
    	String s = getString(iniFile, section, key, (String)null);
    	
    	if (!TextUtils.isEmpty(s))
         {
             CommaTokenizer parser = ThemeUtils.configParser.setInput(s);
             int numDivs = parser.countFields();

             d = new  Drawable[numDivs];
             int i = 0;
             while (parser.hasMore())
             {
                 String images = parser.nextField();
                 Log.i("testt", "images = " + images);
                 d[i++] = loadBitmapDrawable(ThemeUtils.skinDir, images);
             }
         }    	
    	return (d != null ? d : defValue);
    }
    
    
    /**
     * Reads the cache's drawables map directly and stores the result with putDrawable, so no cache
     * flag applies. A missing file or a null skinDir gives null.
     */
    private static Drawable loadBitmapDrawable(String skinDir, String imgFile)
    {
        Drawable d = null;
        if (imgFile != null &&  skinDir != null)
        {
	        d = ImageCache.getInstance().drawables.get(imgFile);
	        if (d == null)
	        {
		        Bitmap bm = loadBitmap(skinDir, imgFile);         
		        if (bm != null)            
		            d = new BitmapDrawable(CandidateManager.getAppContext().getResources(), bm);
		        
		        if (d != null)
		        {
                    ImageCache.getInstance().putDrawable(imgFile, d);
		        }
	        }     
        }
        return d;  
    }

    public static void setStateIni(IniFile n)
    {
    	ThemeUtils.stateIni = n;
    }

    /**
     * Requires defaultIni to hold the section with a BG_STYLE key, otherwise returns null. A style
     * of 2 fills drawable and pressedDrawable from BG_COLOR. A style of 1 loads them from the
     * BG_IMAGE and BG_CLOUDSEARCH image strings. Any other style returns a SkinSpec carrying only
     * resourceId.
     */
    public static SkinSpec getPageStyle(String section, boolean cache)
	{
		IniFile phoneINIParse = ThemeUtils.defaultIni;
		
		if (phoneINIParse != null)
		{
	 	SkinSpec bi = null;

		if (phoneINIParse.hasSection(section) && phoneINIParse.hasKey(section,"BG_STYLE"))
		{
			bi = new SkinSpec();
		}
		else
		{
			return null;
		}
		
		
		// getInteger with a null file reads defaultIni, which is the same file as phoneINIParse.
		bi.resourceId = ThemeUtils.getInteger(null, section, "BG_STYLE", 0);
		if (bi.resourceId == 2)
		{
			bi.drawable = ThemeUtils.getColorDrawable(null, section, "BG_COLOR");
		}
		else if(bi.resourceId == 1)
		{
			String backgroundSection = phoneINIParse.getString(section, "BG_IMAGE");
			// BG_IMAGE can name a section, in which case that section's NORMAL key holds the image
			// string.
			if (phoneINIParse.hasSection(backgroundSection))
			{
				backgroundSection = phoneINIParse.getString(backgroundSection, "NORMAL");
			}
			
			if (backgroundSection != null && !backgroundSection.trim().equals(""))
			{
				CommaTokenizer parser = ThemeUtils.configParser.setInput(backgroundSection);
				int numDivs = parser.countFields();				
				
				String candsBg = parser.nextField();
				bi.name = candsBg;
				// Seven fields give six integers in the layout that createBackgroundDrawable
				// reads, with the horizontal mode at index 0 and the vertical mode at index 3.
				// parseInt throws on blank or 0x-prefixed fields.
				if(numDivs == 7)
				{
					
					bi.pressedStates = new int[6];
					
					bi.pressedStates[0] = Integer.parseInt(parser.nextField());
					bi.pressedStates[1] = Integer.parseInt(parser.nextField());
					bi.pressedStates[2] = Integer.parseInt(parser.nextField());
					
					bi.pressedStates[3] = Integer.parseInt(parser.nextField());
					bi.pressedStates[4] = Integer.parseInt(parser.nextField());
					bi.pressedStates[5] = Integer.parseInt(parser.nextField());
				}
				
				// If either mode is 1, or the vertical mode is 2, no drawable is loaded. Other
				// non-zero modes load only the path as an image. With both modes 0, the whole
				// string is decoded, so "bg.png,0,10,12,0,8,8" becomes a seven-field nine-patch.
				if (bi.pressedStates != null && (bi.pressedStates[0] != 0 || bi.pressedStates[3] != 0 ))
				{
				    if(bi.pressedStates[0] == 1 || bi.pressedStates[3] == 1)
				    	bi.drawable = null;
				    else if(bi.pressedStates[3] == 2)
				    	bi.drawable = null;
				    else
				    	bi.drawable = loadDrawableCached(bi.name, cache);	
				}	
				else
				{
					bi.drawable = loadDrawableCached(backgroundSection, cache);					
				}
		    }
		}

		
		// Repeats the same parsing for BG_CLOUDSEARCH, filling pressedName, selectedStates and
		// pressedDrawable.
		if (bi.resourceId == 2)
		{
			bi.pressedDrawable = ThemeUtils.getColorDrawable(null, section, "BG_COLOR");
		}
		else if(bi.resourceId == 1)
		{
			String cloudBgSection = phoneINIParse.getString(section, "BG_CLOUDSEARCH");
			if (phoneINIParse.hasSection(cloudBgSection))
			{
				cloudBgSection = phoneINIParse.getString(cloudBgSection, "NORMAL");
			}
			
			if (cloudBgSection != null && !cloudBgSection.trim().equals(""))
			{
				CommaTokenizer parser = ThemeUtils.configParser.setInput(cloudBgSection);
				int numDivs = parser.countFields();				
				
				String candsCloudBg = parser.nextField();
				bi.pressedName = candsCloudBg;
				if(numDivs == 7)
				{					
					bi.selectedStates = new int[6];							
					bi.selectedStates[0] = Integer.parseInt(parser.nextField());
					bi.selectedStates[1] = Integer.parseInt(parser.nextField());
					bi.selectedStates[2] = Integer.parseInt(parser.nextField());
					
					bi.selectedStates[3] = Integer.parseInt(parser.nextField());
					bi.selectedStates[4] = Integer.parseInt(parser.nextField());
					bi.selectedStates[5] = Integer.parseInt(parser.nextField());
				}
				if (bi.selectedStates != null && (bi.selectedStates[0] != 0 || bi.selectedStates[3] != 0 ))
				{
				    if(bi.selectedStates[0] == 1 || bi.selectedStates[3] == 1)
				    	bi.pressedDrawable = null;
				    else if(bi.selectedStates[3] == 2)
				    	bi.pressedDrawable = null;
				    else
				    	bi.pressedDrawable = loadDrawableCached(bi.pressedName, cache);	
				    
				}				
				else
				{            
					bi.pressedDrawable = loadDrawableCached(cloudBgSection, cache);
				}
			}
		}
		return bi;
		}
		
		return null;
	}
	
	public static String getSkinDir()
	{
		return skinDir;
	}
	
	 /**
	  * mStretchInfo holds the horizontal mode, left inset, right inset, vertical mode, top inset
	  * and bottom inset. It returns null when the image is missing, the array does not have six
	  * entries, both modes are 0, or the combination matches no branch, for example horizontal 2
	  * with vertical 0.
	  */
	 public static Drawable createBackgroundDrawable(String keyboardBgImage,  int mStretchInfo[] ,  float alpha, int mWidth, int mHeight)
	    {
		   Drawable d = null;
		   if ( keyboardBgImage != null && mStretchInfo != null && mStretchInfo.length == 6)
	       {
	           int hStretch = mStretchInfo[0];
	           int vStretch = mStretchInfo[3];
	           if (!(hStretch == 0 && vStretch == 0))
	           {
	               String keyboardBgImagePath = (ThemeUtils.skinDir + keyboardBgImage);
	               File ff = new File(keyboardBgImagePath);
	               
	               
	               if (ff.exists())
	               {

	                   //stretch height
                       if (vStretch == 2)
                       {
                           // This branch decodes the file directly, bypassing loadBitmap and the
                           // cache.
                           Bitmap mBitmap = BitmapFactory.decodeFile(keyboardBgImagePath);

                           if (mBitmap != null)
                           {
                           		
                               float i = 0;
                               
                               // An alpha of -1 derives the scale from mHeight divided by the
                               // bitmap height, plus 0.5. For example, 300 / 200 gives 2.0.
                               if (alpha == -1)
                               {
                            	  i = ((float)(mHeight) / (float)mBitmap.getHeight()) + 0.5f;
                                  alpha = i;
                               }   
                           	
                               // scale with 1.0 when the scaled bitmap would be empty
                               float scale = alpha;
                               // If the scaled width or height would truncate to zero pixels, the
                               // bitmap is scaled by 1.0 instead. The insets below still use
                               // alpha.
                               if (((int)(mBitmap.getWidth()*alpha) <= 0) || ((int)(mBitmap.getHeight()*alpha) <= 0))
                               {
                           	   scale = 1.0f;                           	
                              }   
                               
                              Matrix matrix = new Matrix();
                              matrix.postScale(scale, scale);							

                              Bitmap mScaleBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(),
                              mBitmap.getHeight(), matrix, true);

                              if (hStretch == 0)
                              {
                           	   int[] hStretch_2 = new int[2];
                           	   // The insets are scaled by alpha and rounded. For example, a 100 px
                           	   // wide image with insets 10 and 20 and alpha 2 gives a stretch band
                           	   // from 20 to 160 across the full scaled height.
                           	   hStretch_2[0] = (int)((mStretchInfo[1] * alpha) + 0.5f) ;
                           	   hStretch_2[1] = (int)(((mBitmap.getWidth()-mStretchInfo[2])*alpha) +0.5f);
                           	                          	   
                           	   int[] vStretch_2 = new int[2];
                           	   vStretch_2[0] = 0;
                           	   vStretch_2[1] = mScaleBitmap.getHeight(); 
                           	   d = createStretchedDrawable(mScaleBitmap, hStretch_2, vStretch_2);
                              }
                              else if (hStretch == 1)
                              {
                           	   //tile width
                                  mScaleBitmap = ThemeLoader.createTiledBitmap(mScaleBitmap,(int) ((mStretchInfo[1] * alpha) + 0.5f), (int) ((mBitmap.getWidth() - mStretchInfo[2]) * alpha + 0.5f), mWidth,  true);
                           	   d = new BitmapDrawable(CandidateManager.getAppContext().getResources(), mScaleBitmap);
                              }
                           }
						}
	                   else if(hStretch == 1 || vStretch == 1)
	                   {
	                       // With both modes set to 1, the cached bitmap repeats along both axes
	                       // and the insets are ignored.
	                       if (hStretch == 1 && vStretch == 1)
	                       {
	                    	   Bitmap tileBitmap = null;
	                    	   if (ThemeUtils.skinDir != null)
	                    		   tileBitmap = loadBitmap(ThemeUtils.skinDir, keyboardBgImage);
	                           if (tileBitmap != null) //tile the bitmap in both x and y direction
	                           {
	                        	   BitmapDrawable tileDrawable = new BitmapDrawable(CandidateManager.getAppContext().getResources(), tileBitmap);
	                               tileDrawable.setTileModeX(Shader.TileMode.REPEAT);
	                               tileDrawable.setTileModeY(Shader.TileMode.REPEAT);
	                               d = tileDrawable;
	                           }
	                        }
	                       else //tile the bitmap in one direction and stretch in the other direction
	                       {
	                           
	                       	Bitmap mBitmap = BitmapFactory.decodeFile(keyboardBgImagePath);

	                           if (mBitmap != null)
	                           {
	                               if (hStretch == 1)
	                               {
	                                   //tile the bitmap in x-direction
	                                   int mStartX = mStretchInfo[1];
	                                   // The tiled band runs from the left inset to the width
	                                   // minus the right inset. For example, 100 px with insets 10
	                                   // and 20 gives 10..80.
	                                   int mEndX = mBitmap.getWidth() - mStretchInfo[2];
	                                   Bitmap tiled = ThemeLoader.createTiledBitmap(mBitmap, mStartX, mEndX, mWidth, true);
	                                    
	                               	// After tiling to mWidth, the whole width is marked
	                               	// stretchable, and the vertical band runs between the top and
	                               	// bottom insets of the tiled bitmap.
	                               	int hBackStretch[] = new int[2];
	                               	hBackStretch[0] = 0;
	                               	hBackStretch[1] = mWidth;
	                               			
	                               	int vBackStretch[] = new int[2];
	                               	vBackStretch[0] = mStretchInfo[4];
	                               	vBackStretch[1] = tiled.getHeight() - mStretchInfo[5];
	                               		
	                               	d = createStretchedDrawable(tiled, hBackStretch, vBackStretch);
	                               }
	                               else if (vStretch == 1)
	                               {
	                                   
	                               	//tile the bitmap in y-direction
	                                   int mStartY = mStretchInfo[4];
	                                   int mEndY = mBitmap.getHeight() - mStretchInfo[5];
	                                   Bitmap tiled = ThemeLoader.createTiledBitmap(mBitmap, mStartY, mEndY, mHeight, false);
	                               	
	                               	// This mirrors the horizontal case: after tiling to mHeight,
	                               	// the horizontal band comes from the insets and the whole
	                               	// height is stretchable.
	                               	int hBackStretch[] = new int[2];
	                               	hBackStretch[0] = mStretchInfo[1];
	                               	hBackStretch[1] = tiled.getWidth() - mStretchInfo[2];
	                               			
	                               	int vBackStretch[] = new int[2];
	                               	vBackStretch[0] = 0;
	                               	vBackStretch[1] = mHeight;
	                               		
	                               	d = createStretchedDrawable(tiled, hBackStretch, vBackStretch);
	                               }
	                           }
	                       }
	                   }
	               }
	           }
	       }
		   return d;
	   }

	  
	 /**
	  * Searches in one-point steps from labelStyle.size for the largest size whose measured text
	  * width and font height stay strictly inside the label box, then writes the result to both
	  * labelPadding and labelStyle.size. A null labelPosition leaves km unchanged.
	  */
	 public static void fitTextSize(KeyMetrics km, int keyWidth, int keyHeight, String text)
		{
			RectF dst = km.labelPosition;
			if (dst != null)
			{
				// labelPosition holds fractions of the key, so it is scaled to pixels first. Example:
				// left 0.1 and right 0.9 on a 100 px key → 10..90, a target width of 80.
				RectF rf = new RectF(dst.left * keyWidth,
						dst.top * keyHeight,
						dst.right * keyWidth,
						dst.bottom * keyHeight);
				
				

				float targetWidth = rf.width();
				float targetHeight = rf.height();
				
				TextStyle tTstyle = km.labelStyle;
				
				Paint paint = new Paint();
				// The label typeface is applied only on compatible models. Elsewhere, measuring
				// uses the Paint's default typeface.
				if (ThemeEnv.isCompatibleModel )
				{
					paint.setTypeface(tTstyle.typeface);
				}
				paint.setTextAlign(tTstyle.align);
				paint.setTextSize(tTstyle.size);

				// The measured width of the text is stored here, and it is compared with the
				// target width throughout.
				int ascent = (int) paint.measureText(text);
				Paint.FontMetricsInt fm = paint.getFontMetricsInt();
				int charH = fm.bottom - fm.top;
				
				// grow while the text fits, shrink while it does not
				int stepSign = (ascent < targetWidth && charH < targetHeight) ? 1 : -1;
				// Keeps the old labelPadding if the loop ends before a size is chosen, which
				// happens when the box has zero width or height.
				int charSize = km.labelPadding;
				
				while (true)
				{
					
				
					// stepSign is the offset from the starting size, growing by one each pass in
					// whichever direction was chosen.
					paint.setTextSize(tTstyle.size + stepSign);
					ascent = (int) paint.measureText(text);
					fm = paint.getFontMetricsInt();
					charH = fm.bottom - fm.top;
					if(targetWidth <= 0 || targetHeight <= 0 )
						break;
					if (stepSign > 0)
					{
						if (ascent < targetWidth && charH < targetHeight)
						{
							++stepSign;
						}
						else
						{
							// The chosen size is the one just below the first size that fails. For
							// example, from 20 in an 80×40 box, if 27 is the first misfit, the
							// result is 26.
							charSize = tTstyle.size + stepSign - 1;
							paint.setTextSize(charSize);
							break;
						}
							
					}
					else
					{
						if (ascent < targetWidth && charH < targetHeight)
						{
							// When shrinking, the first size that fits is used. For example, from
							// 20, if 19 and 18 are too big and 17 fits, the result is 17.
							charSize = tTstyle.size + stepSign;
							paint.setTextSize(charSize);
							break;
						}
						else
						{
							--stepSign;
						}
					}
				}
				
				
				// labelPadding receives the chosen font size, the same value written to
				// labelStyle.size.
				km.labelPadding = charSize;
				km.labelStyle.size = charSize;
			}
		
			
		}

		public static void setCommonIni(IniFile n) {
			
			ThemeUtils.commonIni = n;
		}

		public static void setScreenSkinIni(IniFile n) {
			
			ThemeUtils.screenSkinIni = n;
		}

		public static IniFile getAlternateIni()
		{
			return alternateIni;
		}

		public static void setAlternateIni(IniFile n) {
		
			ThemeUtils.alternateIni = n;
		}
}
