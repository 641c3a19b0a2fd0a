/*
 * Builds the keyboard's custom key-sound panel. It has a header with a master sound switch and a
 * 0–8 volume slider, above a four-column grid of sound entries. The constructor wires shared
 * singletons: the sound player, the theme database and the download queue. It fills the grid from
 * locally stored sounds, then merges in the server list, first from the cached reply and later
 * from the live one, through SoundDataCallback. The tasks and listeners reach back into this
 * panel's package-private fields, and refreshAdapter must run once before sortAndNotify. The
 * on/off state lives in appConfig.soundEnabled and is mirrored into the header controls and grid
 * here, and again whenever a MathUtil event arrives.
 */
package com.dalrizo.sdnewew.keyboard.customtheme.customsound;

import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.SoundPool;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.util.MathUtil;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.data.ErrorAdapter;
import com.dalrizo.sdnewew.settings.data.JsonSuccessAdapter;
import com.dalrizo.sdnewew.settings.data.ResultCallback;
import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.ui.DrawableStates;
import com.dalrizo.sdnewew.ui.FunctionIconRegistry;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.util2.DrawableUtils;
import com.dalrizo.sdnewew.util2.IniFile;
import com.dalrizo.sdnewew.util2.IniParser;
import com.dalrizo.sdnewew.wallpaper.ColorAverager;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public final class CustomSoundPanel extends RelativeLayout implements CompoundButton.OnCheckedChangeListener {
    private int leftMargin = 0;
    private int rightMargin = 0;
    private FunctionIconRegistry skinManager;
    private UserColorCache colorManager;
    /**
     * 音效总开关
     */
    private CheckBox soundSwitch;
    private ImageView raiseIcon;
    private ImageView lowerIcon;
    private SeekBar volumeBar;
    private Drawable thumbDrawable;
    private HeaderGridView gridView;
    /**
     * Shared with the listeners and tasks, which read usedBean and selectedBean from it; null
     * until the first refreshAdapter call.
     */
    CustomSoundAdapter adapter;
    /**
     * List the adapter shows, sorted in place by soundComparator; each server reply rebuilds it
     * from allSounds plus the remaining server entries.
     */
    List<CustomSoundBean> sounds = new ArrayList<>();
    /**
     * Server entries from the latest reply, minus those already stored locally, plus any queued or
     * downloading beans.
     */
    List<CustomSoundBean> parsedSounds;
    /**
     * Sounds stored locally, read once in the constructor; every rebuild of sounds starts from
     * this list.
     */
    List<CustomSoundBean> allSounds;
    ThemeDatabase downloadManager;
    /**
     * 文件下载队列
     */
    CustomSoundDownloader downloadQueue;
    /**
     * 音频播放缓存池
     */
    SoundPlayer soundManager;
    /**
     * 音效调节滑块值改变监听器
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new VolumeSeekListener(this);
    private int screenWidth;
    private int gridHeight;
    private int headerHeight;
    private float scale;
    /**
     * Computed once when the class loads, since it is static, and shared by every panel instance.
     */
    private static int verticalSpacing = ScreenScale.getInstance().scaleHeight(40);
    FunnyIME ime;
    private InputState appConfig;
    AppPrefs preferences;
    /**
     * Bound to the thread that constructs the panel, so list tasks posted to it run there, where
     * the adapter and grid are touched.
     */
    Handler handler = new Handler();
    private SoundComparator soundComparator;
    /**
     * 声音选中事件监听器
     */
    private SoundLongClickListener itemSelectListener = new ItemSelectListener(this);
    /**
     * 声音单击事件监听器
     */
    private SoundClickListener itemClickListener = new ItemClickListener(this);
    /**
     * Source of the panel's measured size and of the grid height.
     */
    private BaseKeyboardView keyboardView;
    /**
     * 下载监听器
     */
    private DownloadListener downloadListener = new DownloadProgressListener(this);
    public Future<?> pendingTask;

    public CustomSoundPanel(FunnyIME ctx, BaseKeyboardView keyboardView) {
        super(ctx);
        ime = ctx;
        this.keyboardView = keyboardView;
        appConfig = HitapApp.getInstance().inputState;
        preferences = AppPrefs.getInstance();
        skinManager = CandidateManager.getInstance(ctx).getWordList();
        colorManager = UserColorCache.getInstance();
        soundManager = SoundPlayer.getInstance();
        downloadManager = ThemeDatabase.getInstance();
        downloadQueue = CustomSoundDownloader.getInstance();
        // The downloader is a shared instance, so its callbacks go to whichever panel assigned
        // this listener most recently.
        downloadQueue.listener = downloadListener;
        // Registered here and again in onAttachedToWindow if a detach had unregistered it.
        EventBus.getDefault().register(this);
        DisplayMetrics dm = ime.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        // getHeight is 0 until the keyboard view has been laid out, so the grid height depends on
        // that having happened.
        gridHeight = this.keyboardView.getHeight();

        if (HitapApp.getInstance().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scale = screenWidth / 1920.0f;
            scale = scale * (screenWidth - KeyboardSizeState.getLandscapeWidth() - KeyboardSizeState.getLandscapeHeight()) / screenWidth;

        } else {
            scale = screenWidth / 1080.0f;
            scale = scale * (screenWidth - KeyboardSizeState.getLandscapeWidth() - KeyboardSizeState.getLandscapeHeight()) / screenWidth;
        }
        headerHeight = (int) (40 * scale + 0.5);

        leftMargin = KeyboardSizeState.getLandscapeWidth();
        rightMargin = KeyboardSizeState.getLandscapeHeight();

        // With a wallpaper theme, the background is the wallpaper's average colour, cached in
        // preferences with -1 meaning not yet computed, so the bitmap is averaged once; the
        // drawable is expected to be a BitmapDrawable.
        if (FunnyIME.wallpaperThemeEnabled) {
            Drawable bgDrawable = WallpaperBackground.getInstance(ime).getBackgroundDrawable();
            int color = AppPrefs.getIntPref("wallpaper_theme_calculation_color");
            if (color != -1) {
                setBackgroundColor(color);
            } else if (bgDrawable != null) {
                int averageColor = ColorAverager.averageColor(((BitmapDrawable) bgDrawable).getBitmap());
                setBackgroundColor(averageColor);
                AppPrefs.putInt("wallpaper_theme_calculation_color", averageColor, true);
            }
        } else {
            // Otherwise the candidate bar's pressed background is used, falling back to its normal
            // one; if both are null the layout's own background stays.
            Drawable backgroundImage = CandidateManager.getInstance(ime).getPressedBackground();
            if (backgroundImage == null) {
                backgroundImage = CandidateManager.getInstance(ime).getNormalBackground();
            }
            if (backgroundImage != null) {
                setBackgroundDrawable(backgroundImage);
            }
        }

        //  将自定义音效面板中的不变的头部部分抽离出来加到Adapter的HeaderView中
        LayoutInflater inflater = LayoutInflater.from(ime);
        View container = inflater.inflate(R.layout.custom_sound_header, null);
        // Only the inner layout becomes the header; it is later placed inside a HeaderFrameLayout,
        // so the inflate passes no parent.
        View mHeader = container.findViewById(R.id.ll_custom_sound_layout);

        TextView title = container.findViewById(R.id.tv_sound_title);
        // getColor returns Integer.MIN_VALUE when the skin defines no such colour, leaving the
        // layout's default.
        int colorInt = colorManager.getColor("dialog_text_color");
        if (colorInt != Integer.MIN_VALUE) {
            title.setTextColor(colorInt);
        }
        soundSwitch = container.findViewById(R.id.cb_sound);
        // The switch, both volume icons, the slider and the grid all start enabled or disabled
        // from this one flag.
        boolean soundOn = appConfig.soundEnabled.get();
        // 音效总开关
        soundSwitch.setBackgroundDrawable(skinManager.getImage("Button_Switch"));
        soundSwitch.setChecked(soundOn);
        soundSwitch.setSelected(soundOn);
        soundSwitch.setOnCheckedChangeListener(this);
        // 音效降低按钮
        lowerIcon = container.findViewById(R.id.iv_sound_lower);
        lowerIcon.setBackgroundDrawable(skinManager.getImage("Icon_Voice_Lower"));
        lowerIcon.setEnabled(soundOn);
        // 音效提升按钮
        raiseIcon = container.findViewById(R.id.iv_sound_raise);
        raiseIcon.setBackgroundDrawable(skinManager.getImage("Icon_Voice_Raise"));
        raiseIcon.setEnabled(soundOn);
        // 音效调节滑竿
        volumeBar = container.findViewById(R.id.sb_sound);
        applyVolumeBarColors(volumeBar);
        updateThumb();
        volumeBar.setEnabled(soundOn);
        // Nine steps, 0 to 8; VolumeSeekListener divides by 8, so the default stored value 1 means
        // a volume of 0.125.
        volumeBar.setMax(8);
        volumeBar.setProgress(AppPrefs.getIntResPref(R.string.voice_volume, 1));
        // Attached after the initial setProgress, so that call does not reach VolumeSeekListener,
        // which reads panel.adapter, still null until refreshAdapter runs below.
        volumeBar.setOnSeekBarChangeListener(seekBarListener);

        // 自定义音效面板主体部分
        View content = inflater.inflate(R.layout.custom_sound_layout, this);
        gridView = content.findViewById(R.id.gv_custom_sound);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        // Grid width is the screen width minus both KeyboardSizeState insets, e.g. 1080 - 60 - 60
        // = 960 px; its height is the keyboard height read above.
        lp.width = screenWidth - leftMargin - rightMargin;
        lp.height = gridHeight;

        lp.leftMargin = leftMargin;
        lp.rightMargin = rightMargin;
        gridView.setGravity(Gravity.CENTER_VERTICAL);

        /**
         * 为GridView添加自定义头部
         */
        HeaderGridView headerGridView = gridView;

        // A header can only be registered while the grid has no plain adapter; refreshAdapter sets
        // the adapter later in this constructor, so the header must be added first.
        final ListAdapter adapter = headerGridView.getAdapter();
        if (adapter != null && !(adapter instanceof HeaderAdapter)) {
            throw new IllegalStateException(
                    "Cannot add header view to grid -- setAdapter has already been called.");
        }

        // Header record: view is the header row, container the frame that holds it in the grid,
        // and isHeader marks it as a header entry.
        final HeaderHolder info = new HeaderHolder();

        // inflated holder container
        FrameLayout hv = new HeaderFrameLayout(headerGridView, headerGridView.getContext());
        hv.addView(mHeader);

        info.view = mHeader;
        info.container = hv;
        info.tag = null;
        info.isHeader = true;
        // Added directly to the grid's headerViews list; an existing HeaderAdapter is told to
        // refresh so it counts the new header.
        headerGridView.headerViews.add(info);

        if (adapter != null) {
            ((HeaderAdapter) adapter).dataSetObservable.notifyChanged();
        }
        // 禁用过度滚动，也就是滚到到两头的时候显示一条灰色杠，然后跳回去的那个效果
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        gridView.setEnabled(soundOn);
        // Four sounds per row, separated by the static row gap.
        gridView.setNumColumns(4);
        gridView.setVerticalSpacing(verticalSpacing);

        // Local sounds show at once; server entries are merged in later by the posted tasks.
        allSounds = DataManager.loadCustomSounds();
        sounds.addAll(allSounds);
        refreshAdapter();

        // 读取本地缓存
        final ResultCallback<JSONObject> callback = new SoundDataCallback(this);
        com.android.volley.toolbox.JsonObjectRequest request = new com.android.volley.toolbox.JsonObjectRequest(0, ServerUrls.audioListUrl, (JSONObject) null, new JsonSuccessAdapter(callback), new ErrorAdapter(callback));
        RequestQueues.getInstance().enqueueRequest(request);

        // Read synchronously after the request is queued; a cached reply goes to onProgress right
        // away, which posts its list work to handler.
        final JSONObject result = DataManager.readCachedJson(request);
        if (result != null) {
            callback.onProgress(result);
        }
    }

    /**
     * Builds the slider thumb from the skin's Seek_Thumb_Small image, picking the enabled or
     * disabled state from appConfig.soundEnabled and scaling it to a square of 65 scaled-width
     * units. The skin image is copied once through its constant state, so state changes apply to
     * this copy. If the skin has no such image, the bar keeps its current thumb.
     */
    private void updateThumb() {
        if (thumbDrawable == null) {
            final Drawable thumbImage = skinManager.getImage("Seek_Thumb_Small");
            if (thumbImage == null) {
                return;
            }
            thumbDrawable = thumbImage.getConstantState().newDrawable();
        }
        final ScreenScale screenScale = ScreenScale.getInstance();
        final int thumbSize = screenScale.scaleWidth(65);
        final Drawable current;
        if (appConfig.soundEnabled.get()) {
            thumbDrawable.setState(DrawableStates.stateEnabled);
            current = thumbDrawable.getCurrent();
        } else {
            thumbDrawable.setState(DrawableStates.stateDisabled);
            current = thumbDrawable.getCurrent();
        }
        if (current != null) {
            Drawable drawable = DrawableUtils.resizeDrawable(current, thumbSize, thumbSize);
            volumeBar.setThumb(drawable);
        }
    }

    /**
     * Runs for each MathUtil event on the EventBus and re-reads the sound flag and the stored
     * volume, so changes made elsewhere show here. Each view is null-checked, and a changed
     * progress triggers VolumeSeekListener, which reapplies the volume to the player.
     */
    @Subscribe
    public final void onSoundChangeFromSettingEvent(MathUtil event) {
        final boolean soundOn = appConfig.soundEnabled.get();
        if (soundSwitch != null) {
            soundSwitch.setChecked(soundOn);
            soundSwitch.setSelected(soundOn);
        }
        if (lowerIcon != null) {
            lowerIcon.setEnabled(soundOn);
        }
        if (raiseIcon != null) {
            raiseIcon.setEnabled(soundOn);
        }
        if (volumeBar != null) {
            volumeBar.setEnabled(soundOn);
            volumeBar.setMax(8);
            int progress = AppPrefs.getIntResPref(R.string.voice_volume, 1);
            volumeBar.setProgress(progress);
            updateThumb();
        }
        if (gridView != null && adapter != null) {
            gridView.setEnabled(soundOn);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds the seek bar's layered progress drawable from two skin colours, only when both are
     * defined. Background and secondary progress use the press colour. The progress layer is a
     * state list: the normal colour when enabled and the press colour when disabled, so with sound
     * off the fill matches the track. ClipDrawable with LEFT and HORIZONTAL shows the fill only up
     * to the bar's current level.
     */
    private void applyVolumeBarColors(SeekBar seekBar) {
        int pressColor = colorManager.getColor("voice_switch_press_color");
        int normalColor = colorManager.getColor("voice_switch_normal_color");
        if (pressColor != Integer.MIN_VALUE && normalColor != Integer.MIN_VALUE) {
            Drawable bg = new ColorDrawable(pressColor);

            Drawable normal = new ClipDrawable(new ColorDrawable(normalColor)
                    , Gravity.LEFT, ClipDrawable.HORIZONTAL);
            Drawable press = new ClipDrawable(new ColorDrawable(pressColor)
                    , Gravity.LEFT, ClipDrawable.HORIZONTAL);

            StateListDrawable progress = new StateListDrawable();
            progress.addState(DrawableStates.stateEnabled, normal);
            progress.addState(DrawableStates.stateDisabled, press);

            // Expects the current progress drawable to be a LayerDrawable; layers are matched by
            // id, so the new drawable keeps the same layer order.
            LayerDrawable ld = (LayerDrawable) seekBar.getProgressDrawable();
            Drawable[] ds = new Drawable[ld.getNumberOfLayers()];
            for (int i = 0; i < ld.getNumberOfLayers(); i++) {
                switch (ld.getId(i)) {
                    case android.R.id.background:
                        ds[i] = bg;
                        break;
                    case android.R.id.secondaryProgress:
                        ds[i] = bg; // 二次进度使用与背景相同的颜色
                        break;
                    case android.R.id.progress:
                        ds[i] = progress;
                        break;
                    default:
                        break;
                }
            }
            seekBar.setProgressDrawable(new LayerDrawable(ds));
        }
    }

    /**
     * 音效开关事件处理
     */
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the master switch is handled; soundEnabled is written before updateThumb, which
        // reads it to choose the thumb state, and the adapter is notified so the items rebind for
        // the new state.
        switch (buttonView.getId()) {
            case R.id.cb_sound:
                appConfig.soundEnabled.set(isChecked);
                volumeBar.setEnabled(isChecked);
                raiseIcon.setEnabled(isChecked);
                lowerIcon.setEnabled(isChecked);
                updateThumb();
                gridView.setEnabled(isChecked);
                adapter.notifyDataSetChanged();
                break;
        }
        // Selected state follows checked state for any button, as it does when the switch is set
        // up.
        buttonView.setSelected(isChecked);
    }

    /**
     * Sorts sounds with a lazily created SoundComparator and shows them. The first call creates
     * the adapter, attaches both item listeners and sets it on the grid, after the header was
     * added. Later calls swap in the list and notify.
     */
    final void refreshAdapter() {
        if (soundComparator == null) {
            soundComparator = new SoundComparator(this);
        }
        Collections.sort(sounds, soundComparator);
        if (adapter == null) {
            adapter = new CustomSoundAdapter(ime, sounds);
            adapter.clickListener = itemClickListener;
            adapter.longClickListener = itemSelectListener;
            gridView.setAdapter(adapter);
        } else {
            adapter.sounds = sounds;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores the parent's constraints and always measures exactly to the keyboard view's current
     * width and height.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(keyboardView.getWidth(), MeasureSpec.EXACTLY)
                , MeasureSpec.makeMeasureSpec(keyboardView.getHeight(), MeasureSpec.EXACTLY));
    }

    /**
     * Re-registers only if a detach unregistered it; EventBus rejects a second register of the
     * same subscriber, and the constructor has already registered once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * A detached panel stops receiving events until it is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Re-sorts and refreshes without creating anything, so the adapter and comparator must already
     * exist, which holds once the constructor has run.
     */
    final void sortAndNotify() {
        Collections.sort(sounds, soundComparator);
        // 刷新DataSet
        adapter.sounds = sounds;
        adapter.notifyDataSetChanged();
    }

    /**
     * Drops the long-press selection; returns true only when something was cleared, and false with
     * no adapter or no selected bean.
     */
    public final boolean clearSelection() {
        boolean clear = false;
        if (adapter != null) {
            if (adapter.selectedBean != null) {
                adapter.selectedBean = null;
                adapter.notifyDataSetChanged();
                clear = true;
            }
        }
        return clear;
    }

    /**
     * 加载并试听选中的音效，再将其标记为当前音效
     */
    static void useSound(CustomSoundPanel panel, CustomSoundBean item, boolean sort) {
        boolean loaded = false;
        IniFile iniFile = IniParser.parse(item.configPath);
        SoundPlayer player = panel.soundManager;
        String soundDir = item.soundDir;
        boolean reload;
        // soundType 1 sounds are always reloaded, dropping any earlier pool id for the same
        // directory; others load only when their directory has no id yet.
        if (item.soundType == 1) {
            reload = true;
        } else {
            reload = false;
        }
        if (player.soundPool == null) {
            // Created on first use: up to 3 streams on stream type 1 (AudioManager.STREAM_SYSTEM).
            player.soundPool = new SoundPool(3, 1, 0);
        }
        if (reload || !player.soundIds.containsKey(soundDir)) {
            if (reload && player.soundIds.containsKey(soundDir)) {
                player.soundPool.unload(player.soundIds.remove(soundDir).intValue());
            }
            if (soundDir != null) {
                // The preview takes the V_VOICE_toolbar entry of Key_Voices, falling back to
                // V_VOICE_DEFAULT; nothing loads if the section, entry or file is missing.
                Map map = iniFile.getSection("Key_Voices");
                if (map != null) {
                    Object voice = map.get("V_VOICE_toolbar");
                    if (voice == null) {
                        voice = map.get("V_VOICE_DEFAULT");
                    }
                    if (voice != null) {
                        String fileName = SoundPlayer.parseSoundFile(voice.toString());
                        if (!TextUtils.isEmpty(fileName)) {
                            // Joined without a separator, so soundDir must end with one, e.g.
                            // "/sounds/a/" + "tap.ogg".
                            String path = soundDir + fileName.trim();
                            File file = new File(path);
                            if (file.exists() && file.isFile()) {
                                int soundId = player.soundPool.load(path, 1);
                                // Pool ids are kept per directory so later calls can reuse or
                                // unload them.
                                player.soundIds.put(soundDir, soundId);
                                loaded = true;
                            }
                        }
                    }
                }
            }
        }
        // SoundPool.load returns before decoding ends; the pause blocks whichever thread called
        // useSound.
        if (loaded) {
            // 等待刚加载的音效就绪
            SystemClock.sleep(200L);
        }
        SoundPlayer currentPlayer = panel.soundManager;
        // Applies the player's current volume to the chosen sound's directory.
        currentPlayer.setVolume(item.soundDir, currentPlayer.volume);
        // The chosen sound becomes usedBean and any selection is cleared; sort is true after a
        // finished download so the list reorders, and false for a plain tap.
        panel.adapter.selectedBean = null;
        panel.adapter.usedBean = item;
        if (sort) {
            panel.sortAndNotify();
        } else {
            panel.adapter.notifyDataSetChanged();
        }
    }
}
