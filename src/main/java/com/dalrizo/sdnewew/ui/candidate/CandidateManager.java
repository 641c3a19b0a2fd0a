/*
 * Singleton that loads candidate-bar and keyboard theme pieces from the current theme's cands.ini
 * and template.ini, caches them and notifies registered observers on request. Each lazy getter
 * finds cands.ini through the static ThemeManager, loads the static KeyStyleManager template, then
 * builds and keeps its object. getCandidateView keeps one ThemeStyle per view index. clearCaches
 * empties these caches, and reset clears the static references so that the next getInstance builds
 * a fresh manager. KeyboardBuilder reads the static context, theme manager and gap table directly.
 */
package com.dalrizo.sdnewew.ui.candidate;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.KeyStyleManager;
import com.dalrizo.sdnewew.keyboard.KeyboardLayout;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.ButtonIcons;
import com.dalrizo.sdnewew.ui.FunctionIconRegistry;
import com.dalrizo.sdnewew.ui.SettingsImages;
import com.dalrizo.sdnewew.ui.ThemeScale;
import com.dalrizo.sdnewew.ui.ThemeStyle;
import com.dalrizo.sdnewew.ui.ThemeUtils;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public final class CandidateManager extends Observable {
  public static final double[] smallShifts = new double[]{-0.006, -0.003, 0.0, 0.003, 0.006};
  public static final double[] leftShifts = new double[]{-0.05, -0.025, 0.0, 0.015, 0.03};
  public static final double[] rightShifts = new double[]{0.03, 0.015, 0.0, -0.025, -0.05};
  public static final double[] centerShifts = new double[]{-0.03, -0.015, 0.0, 0.015, 0.03};
  static final double[] gapShifts = new double[]{-0.1, 0.0, 0.1, 0.2, 0.3};
  /**
   * Indexed by the word text size preference in getCandidateView, so that preference must lie
   * between 0 and 7.
   */
  public static final double[] scales = new double[]{0.64, 0.67, 0.7, 0.73, 0.76, 0.81, 0.86, 0.91};

  /**
   * Set by the constructor from the context given to the first getInstance call, and null after
   * reset.
   */
  public static Context appContext;

  private static CandidateManager instance;

  public KeyboardLayout currentKeyboard;
  public BaseKeyboardView keyboardView;
  public boolean changed = false;

  static ThemeManager themeManager;
  private static KeyStyleManager keyStyleManager;
  public Map<CharSequence, KeyboardLayout> keyboardsByName;

  public KeyboardBuilder keyboardBuilder;
  private CandidateState stateHolder;

  private ThemeStyle[] candidateViews;
  ButtonIcons candidateCache;

  FunctionIconRegistry wordList;
  SettingsImages dataHolder;

  /**
   * Style names passed to {@link ThemeStyle}.
   * Element order matches the candidate view type index.
   */
  private static final String[] viewNames = {
    "CandidateWordView",
    "CandidateGridView",
    "CandidateTabView",
    "CandidateWordView",
    "CandidateView",
    "CandidateGridViewContainer",
    "KeyboardSwitchContainer",
    "CandidateViewLand",
    "CandidateViewDefault",
    "SettingContainer",
    "FloatCandidateViewContainer",
    "CandidateCodeView",
    "CandidateIMEFunctionView"
  };

  private static final int viewCount = viewNames.length;

  /**
   * Creates the helpers that point back to this manager and gives candidateViews one empty slot
   * per viewNames entry.
   */
  private CandidateManager(Context context) {
    appContext = context;
    keyboardBuilder = new KeyboardBuilder(this, (byte) 0);
    stateHolder = new CandidateState(this, (byte) 0);
    themeManager = ThemeManager.getInstance();
    keyboardsByName = new HashMap<>();
    candidateViews = new ThemeStyle[viewCount];
  }

  /**
   * Only the first call's context is used; later calls return the existing instance and ignore
   * their argument.
   */
  public static CandidateManager getInstance(Context context) {
    if (instance == null) {
      instance = new CandidateManager(context);
    }
    return instance;
  }

  /**
   * Resets the singleton and the static state.
   */
  public static void reset() {
    // Clear singleton instance
    instance = null;
    // Only static fields are cleared. The old object's cached views and keyboards are left
    // untouched, but getInstance no longer returns that object.
    appContext = null;
    instance = null;
    themeManager = null;
    keyStyleManager = null;
  }

  // ========== Background drawable accessors ==========

    /**
     * Copy of the current keyboard's background drawable, or null.
     */
    public final Drawable getNormalBackground() {
		android.graphics.drawable.Drawable originalDrawable = null;
		if (currentKeyboard != null) {
			originalDrawable = currentKeyboard.backgroundImage;
		}
		if (originalDrawable != null) {
			// newDrawable builds a separate Drawable from the shared constant state, so callers
			// can change its bounds or alpha without affecting the keyboard's own drawable.
			return originalDrawable.getConstantState().newDrawable();
		}
		return null;
    }

    /**
     * Copy of the current keyboard's extended background drawable, or null.
     */
    public final Drawable getPressedBackground() {
		android.graphics.drawable.Drawable originalDrawable = null;
		if (currentKeyboard != null) {
			originalDrawable = currentKeyboard.extBackgroundImage;
		}
		if (originalDrawable != null) {
			return originalDrawable.getConstantState().newDrawable();
		}
		return null;
    }

  // ========== ThemeStyle (candidate view) getter ==========

    /**
     * Create or retrieve a candidate view style container.
     *
     * @param viewIndex index into the ordered view name list (0..12)
     * @return {@link ThemeStyle}, or null if loading fails
     */
    public final ThemeStyle getCandidateView(int viewIndex) {
        // A cached style is returned at once, so cands.ini is parsed at most once per index until
        // clearCaches empties the slots.
        ThemeStyle result = candidateViews[viewIndex];
        if (result != null) return result;

        if (stateHolder == null) {
            result = null;
            return result;
        }

        stateHolder.viewIndex = viewIndex;
        boolean ok = false;

        IniFile candsConf = themeManager.findConfig("cands.ini");
        if (candsConf != null) {
            ThemeScale scale = new ThemeScale();
            // Only view 0 scales with the word text size setting: a stored size of 2 gives scale
            // 0.7, and every other view gets 0.0.
            switch (stateHolder.viewIndex) {
                case 0: {
                    AppPrefs.getInstance();
                    int wordsizeValue = AppPrefs.getWordTextSize();
                    scale.scale = scales[wordsizeValue];
                    break;
                }
                default:
                    scale.scale = 0.0;
                    break;
            }
            String tname = viewNames[stateHolder.viewIndex];
            // The template's return value is ignored, so a missing template.ini does not stop the
            // style from being built.
            loadTemplate();
            stateHolder.view = new ThemeStyle(candsConf, tname, scale);
            ok = true;
        }
        // With no cands.ini, ok stays false, null is returned and nothing is cached, so the next
        // call tries again.
        int res = ok ? 1 : 0;

        result = null;
        if (res == 1) {
            candidateViews[viewIndex] = stateHolder.view;
            result = candidateViews[viewIndex];
        }
        return result;
    }

    /**
     * Lazily creates the {@link ButtonIcons} from cands.ini.
     */
	 public final ButtonIcons getCandidateCache() {
		// If cands.ini is absent, the field stays null and every call repeats the lookup.
		if (candidateCache == null) {
			IniFile candsConf = themeManager.findConfig("cands.ini");
			if (candsConf != null) {
				loadTemplate();
				candidateCache = new ButtonIcons(candsConf);
			}
		}
		return candidateCache; 
	}
  // ========== Observer / cleanup ==========

  public final void registerObserver(Observer observer) {
    super.addObserver(observer);
  }

  /**
   * Always empties the keyboard map and the view slots, and always sets every WallpaperBackground
   * field and its static instance to null. With full=true it also empties and drops the lazily
   * built holders, releases the KeyStyleManager and clears ThemeUtils' cache, so the getters
   * rebuild these on next use. The final releaseTemplate acts only while a template is loaded, so
   * after a full clear it does nothing.
   */
  public final void clearCaches(boolean full) {
    for (KeyboardLayout layout : keyboardsByName.values()) {
    }

    keyboardsByName.clear();

    if (candidateViews != null) {
		Arrays.fill(candidateViews, null);
    }

		if (full) {
			if (candidateCache != null) {
				ButtonIcons i = candidateCache;
				// The maps are cleared before the reference is dropped, so any other holder of the
				// same ButtonIcons also sees them empty.
				if (i.icons != null) { i.icons.clear(); i.icons = null; }
				if (i.backgrounds != null) { i.backgrounds.clear(); i.backgrounds = null; }
				if (i.labels != null) { i.labels.clear(); i.labels = null; }
				candidateCache = null;
			}

			if (wordList != null) {
				FunctionIconRegistry l = wordList;
				l.functionIcons = null;
				l.functionIconsAlt = null;
				l.ready = true;
				wordList = null;
			}

			if (dataHolder != null) {
				SettingsImages d = dataHolder;
				d.images = null;
				d.pressedImages = null;
				d.labels = null;
				d.enabled = true;
				dataHolder = null;
			}

			if (keyStyleManager != null) {
				KeyStyleManager.release();
				keyStyleManager = null;
			}
		}

		if (full) {
			ThemeUtils.clearCache();
		}

		WallpaperBackground w = WallpaperBackground.getInstance(appContext);
		if (w.bitmaps != null) {
			if (w.bitmaps[0] != null && !w.bitmaps[0].isRecycled()) {
				w.bitmaps[0] = null;
			}
			if (w.bitmaps[1] != null && !w.bitmaps[1].isRecycled()) {
				w.bitmaps[1] = null;
			}
			w.bitmaps = null;
		}

		if (w.drawables != null) {
			// The cast requires these entries to be BitmapDrawable; any other Drawable type throws
			// ClassCastException here.
			if (w.drawables[0] != null && !((android.graphics.drawable.BitmapDrawable) w.drawables[0]).getBitmap().isRecycled()) {
				w.drawables[0] = null;
			}
			if (w.drawables[1] != null && !((android.graphics.drawable.BitmapDrawable) w.drawables[1]).getBitmap().isRecycled()) {
				w.drawables[1] = null;
			}
		}
		w.drawables = null;

		w.cropRects = null;

		if (w.previewDrawables != null) {
			if (w.previewDrawables[0] != null && !((android.graphics.drawable.BitmapDrawable) w.previewDrawables[0]).getBitmap().isRecycled()) {
				w.previewDrawables[0] = null;
			}
			if (w.previewDrawables[1] != null && !((android.graphics.drawable.BitmapDrawable) w.previewDrawables[1]).getBitmap().isRecycled()) {
				w.previewDrawables[1] = null;
			}
		}
		w.previewDrawables = null;

		w.drawRects = null;

		w.alphas = null;

		w.resIds = null;

		if (w.frameDrawables != null) {
			if (w.frameDrawables[0] != null) {
				((android.graphics.drawable.BitmapDrawable) w.frameDrawables[0]).getBitmap().isRecycled();
			}
			w.frameDrawables[0] = null;
			if (w.frameDrawables[1] != null) {
				((android.graphics.drawable.BitmapDrawable) w.frameDrawables[1]).getBitmap().isRecycled();
			}
			w.frameDrawables[1] = null;
		}
		w.frameDrawables = null;

		w.sourceRects = null;

		w.offsetsX = null;

		if (w.overlayDrawables != null) {
			if (w.overlayDrawables[0] != null) {
				((android.graphics.drawable.BitmapDrawable) w.overlayDrawables[0]).getBitmap().isRecycled();
			}
			w.overlayDrawables[0] = null;
			if (w.overlayDrawables[1] != null) {
				((android.graphics.drawable.BitmapDrawable) w.overlayDrawables[1]).getBitmap().isRecycled();
			}
			w.overlayDrawables[1] = null;
		}
		w.overlayDrawables = null;

		w.targetRects = null;

		w.offsetsY = null;

		WallpaperBackground.instance = null;

		releaseTemplate();
  }

  /**
   * Resets only the KeyStyleManager foreground state while a template is loaded; the template
   * itself is kept.
   */
  public static void releaseTemplate() {
    if (keyStyleManager != null) {
      KeyStyleManager.resetFgState();
    }
  }

    /**
     * Resets the keyboard view, if any, then notifies observers.
     */
    public final void notifyChanged() {
        if (keyboardView != null) {
            keyboardView.resetKeyboard();
        }

        setChanged();
        notifyObservers();
    }

  /**
   * Lazily creates the {@link FunctionIconRegistry} from cands.ini.
   */
  public final FunctionIconRegistry getWordList() {
    if (wordList == null) {
      IniFile candsConf = themeManager.findConfig("cands.ini");
      if (candsConf != null) {
        loadTemplate();
        wordList = new FunctionIconRegistry(candsConf);
      }
    }
    return wordList;
  }

  // ========== Template/helper methods ==========

  static KeyStyleManager loadTemplate() {
    // Builds the KeyStyleManager at most once, from layout path + language prefix +
    // "template.ini". When that file is not found it returns null without caching anything, so
    // later calls retry.
    if (keyStyleManager == null) {
      String lanPrefix = ThemeManager.getLanguagePrefix();
      String layoutPath = themeManager.getLayoutPath();
      String tpl = layoutPath + lanPrefix + "template.ini";

      IniFile template = themeManager.findConfigByName(tpl);
      if (template == null) {
        return null;
      }
      keyStyleManager = KeyStyleManager.getInstance(template);
    }
    return keyStyleManager;
  }

  public static final CharSequence orientedName(CharSequence base) {
    StringBuilder sb = new StringBuilder();
    // Configuration.ORIENTATION_LANDSCAPE is 2, so in landscape base "qwerty.ini" becomes
    // "land/qwerty.ini", and any other orientation gives "port/qwerty.ini". Throws
    // NullPointerException if appContext is null.
    int orientationOffset = appContext.getResources().getConfiguration().orientation;
    String subfolder = orientationOffset == 2 ? "land/" : "port/";
    sb.append(subfolder);
    sb.append(base);
    return sb.toString();
  }

public static Context getAppContext() {
    Context context = null;
    if (appContext != null) {
      context = appContext;
    }
    return context;
  }
  /**
   * Reloads the template into the existing key style manager,
   * keeping candidateCache, wordList and dataHolder.
   */
	 public static void reloadTemplate() {
		// Unlike loadTemplate, this never creates a KeyStyleManager: when none is loaded, a found
		// template.ini is ignored.
		String langPrefix = ThemeManager.getLanguagePrefix();
		String location = themeManager.getLayoutPath();
		String path = location + langPrefix + "template.ini";
		IniFile localIniFile = themeManager.findConfigByName(path);
		if (localIniFile != null) {
			if (keyStyleManager != null) {
				KeyStyleManager.setSkinSource(localIniFile);
			}
		}
	}

	/** Releases and clears the template reference. */
	public static void clearTemplate() {
		// The reference is cleared even when nothing was released, so the next loadTemplate builds
		// a new manager.
		if (keyStyleManager != null) {
			KeyStyleManager.release();
		}
		keyStyleManager = null;
	}

}
