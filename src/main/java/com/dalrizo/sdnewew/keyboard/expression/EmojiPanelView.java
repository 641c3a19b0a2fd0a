/*
 * Hosts the expression panel that stands in for the keyboard: a tab strip, a pager and a delete
 * button over a background taken from the wallpaper's average colour or the theme. One of three
 * refresh methods picks what the shared pager shows, sets MyViewPager.pageMode and swaps the
 * adapter: emoji categories, symbol categories, or a single page of third-party image files. When
 * emoji or third-party content is missing on disk, a download panel replaces the pager and wires
 * its button to the matching manager's download, with a frame animation while a download runs.
 * Holding the delete button drives the shared repeater through DeleteTouchListener.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.BaseKeyboardView;
import com.dalrizo.sdnewew.keyboard.KeyboardSizeState;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiManager;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiRepository;
import com.dalrizo.sdnewew.keyboard.expression.indicator.TabPageIndicator;
import com.dalrizo.sdnewew.keyboard.expression.symbol.SymbolCategory;
import com.dalrizo.sdnewew.keyboard.expression.symbol.SymbolManager;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.ui.UserColorCache;
import com.dalrizo.sdnewew.ui.candidate.CandidateManager;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.wallpaper.ColorAverager;
import com.dalrizo.sdnewew.wallpaper.WallpaperBackground;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 表情面板视图
 */
public final class EmojiPanelView extends RelativeLayout {
	/**
	 * Frame animation loaded fresh by each refresh that shows the download panel, and started
	 * while a download is in progress.
	 */
	AnimationDrawable downloadAnimation;
	/**功能按钮**/
	public ImageView deleteButton;//删除按钮
	public LinearLayout tabContainer;//装载TabPageIndicator的容器（线性布局）
	public TabPageIndicator tabIndicator;//分类标签指示器
	public MyViewPager pager;
	Handler mainHandler;
	public EmojiPagerAdapter emojiAdapter;
	public SymbolPagerAdapter symbolAdapter;
	private ThirdPagerAdapter thirdAdapter;
	public FunnyIME ime;
	private int buttonWidth;
	Context context;
	public BaseKeyboardView keyboardView;
	public int tabHeight;
	private int panelHeight;
	public RelativeLayout contentLayout;
	public View downloadPanel;
	private TextView tipText;
	private LayoutInflater inflater;
	private ImageView iconImage;
	Button downloadButton;

	@SuppressLint ("NewApi")
	public EmojiPanelView( Context context, final BaseKeyboardView keyboardView, FunnyIME ime ) {
		super( context );
		this.ime = ime;
		mainHandler = new Handler( context.getMainLooper() );
		//如果设置为壁纸主题，用壁纸的平均色作背景，否则使用主题背景图
		if(FunnyIME.wallpaperThemeEnabled){//选择了壁纸主题
			//获取主题色
			int theme_Calculation_Color = AppPrefs.getInstance().getIntPref( "wallpaper_theme_calculation_color" ) ;
			// -1 means no colour has been stored yet, so the wallpaper is averaged once and the
			// result saved. If there is no wallpaper drawable, -1 is used as is, which as an ARGB
			// int is opaque white.
			if(theme_Calculation_Color==-1){//第一次，还没存储过颜色值
				Drawable drawable = WallpaperBackground.getInstance(ime).getBackgroundDrawable();
				if (drawable != null) {//对于contentLayout背景计算下颜色
					// The cast needs the wallpaper drawable to be a BitmapDrawable.
					int ret = ColorAverager.averageColor(((BitmapDrawable) drawable).getBitmap());
					theme_Calculation_Color = ret ;
					//保存下颜色值
					AppPrefs.getInstance().putInt("wallpaper_theme_calculation_color", ret, true) ;
				}

			}
			setBackgroundColor(theme_Calculation_Color);
		}else{//不是壁纸主题（采用普通主题值设置背景图）
			// The pressed background is tried first and the normal one is the fallback; with
			// neither, no background is set.
			Drawable drawable = CandidateManager.getInstance(ime).getPressedBackground();
			if (drawable == null) {//没取出来，就获取普通的背景图
				drawable = CandidateManager.getInstance(ime).getNormalBackground();
			}

			if (drawable != null){
				setBackgroundDrawable(drawable);
			}
		}

		// Tab height and button width both scale from 130 design units, so the delete button is as
		// wide as the tab strip is high.
		buttonWidth = ScreenScale.getInstance( context ).scaleWidth( 130 );
		panelHeight = ScreenScale.getInstance( context ).scaleWidth( 190 );
		tabHeight = ScreenScale.getInstance( context ).scaleWidth( 130 );


		inflater = LayoutInflater.from( context );

		this.context = context;
		this.keyboardView = keyboardView;
		// Inflating with this as root attaches the layout to the panel, so v is the panel itself.
		View v = inflater.inflate( R.layout.expression_emoji_layout, this );
		contentLayout = (RelativeLayout) v.findViewById( R.id.layout );
		// The keyboard view must already be laid out here; before layout, getWidth and getHeight
		// return 0 and the content area is sized 0 by 0.
		int keyboardWidth = this.keyboardView.getWidth();
		int keyboardHeight = this.keyboardView.getHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( keyboardWidth, keyboardHeight );
		// The left margin takes getLandscapeWidth and the right margin getLandscapeHeight, the
		// same two values ThirdPagerAdapter subtracts from the screen width.
		params.leftMargin = KeyboardSizeState.getLandscapeWidth();
		params.rightMargin = KeyboardSizeState.getLandscapeHeight();
		//将适配过左右边的contentLayout放在EmojiPanelView上
		contentLayout.setLayoutParams( params );
		//依次获取其中关键的组件

		downloadPanel = v.findViewById( R.id.emoji_download_panel );
		downloadPanel.setVisibility( GONE );
		iconImage = (ImageView) v.findViewById( R.id.emoji_icon );
		tipText = (TextView) v.findViewById( R.id.emoji_tip );
		downloadButton = (Button) v.findViewById( R.id.emoji_download_bt );

		tabContainer = (LinearLayout) v.findViewById( R.id.tab );
		ViewGroup.LayoutParams indicatorParams = tabContainer.getLayoutParams();
		indicatorParams.height = tabHeight;

		Resources res = this.context.getResources();
		int indicatorColor = res.getColor( R.color.indicator_bg );
		tabIndicator = (TabPageIndicator) v.findViewById( R.id.indicator );
		tabIndicator.setBackgroundColor( indicatorColor );
		pager = (MyViewPager) v.findViewById( R.id.pager );

		tabIndicator.setOnPageChangeListener( new PageChangeListener( this ) );
		// The pager fills the keyboard height less the tab strip, e.g. an 800-pixel keyboard with
		// a 130-pixel strip leaves 670.
		pager.getLayoutParams().height = keyboardHeight - tabHeight;
		// Starts with no pages; refreshEmojiPanel later gives it the categories.
		emojiAdapter = new EmojiPagerAdapter( ime, new ArrayList<ExpressionItem>() );

		pager.setAdapter( emojiAdapter );
		tabIndicator.setViewPager( pager );
		deleteButton = (ImageView) v.findViewById( R.id.delete_btn );
		ViewGroup.LayoutParams deleteParams = deleteButton.getLayoutParams();
		deleteParams.height = tabHeight;
		deleteParams.width = buttonWidth;
		deleteButton.setBackgroundColor( indicatorColor );
		// A failed icon lookup is only logged, leaving the button without an image.
		try {
			Drawable drawable = CandidateManager.getInstance( this.context ).getWordList().getImage( "Emoji_Symbol_Del" );
			deleteButton.setImageDrawable( drawable );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		deleteButton.setOnTouchListener( new DeleteTouchListener( this ) );
	}


	/**
	 * Field initialisers run before the constructor body, so the repeater exists when the delete
	 * listener is attached. DeleteTouchListener and each LongPressRepeatThread share this one
	 * task.
	 */
	final ThrottledTask repeater = new ThrottledTask(new BackspaceRunnable(this));

	@Override
	protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Parent constraints are ignored; the panel always measures exactly to the keyboard view's
		// current size.
		super.onMeasure(MeasureSpec.makeMeasureSpec(keyboardView.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(keyboardView.getHeight(), MeasureSpec.EXACTLY));
	}

	/**
	 * 刷新加载表情
	 */
	public final void refreshEmojiPanel() {
		MyViewPager.pageMode = 0;
		EmojiManager manager = EmojiManager.getInstance();
		// When the system cannot draw emoji, a non-empty picture directory is enough to show the
		// pages; an empty, missing or unlistable one leads to the download panel.
		if ( !EmojiManager.canRenderEmoji() ) {
			File picturePath = new File( manager.getPictureDir() );
			boolean pictureAvailable = false;
			if ( picturePath.exists() ) {
				String[] names = picturePath.list();
				if ( names != null && names.length > 0 ) {
					pictureAvailable = true;
				}
			}
			if ( !pictureAvailable ) {
				// This branch shows only the message, with no download button, and returns before
				// any download wiring.
				if( AppUtils.isMiBuild() ){
					deleteButton.setVisibility( GONE );
					pager.setVisibility( GONE );
					downloadPanel.setVisibility(VISIBLE);
					downloadButton.setVisibility( GONE );
					tabContainer.setVisibility( GONE );
					iconImage.setImageResource( R.drawable.emoji_icon );
					int textColor = UserColorCache.getInstance().getColor("symbol_text_color");
					tipText.setTextColor(textColor);
					tipText.setText( R.string.no_emoji_package );
					return;

				}else{
					deleteButton.setVisibility( GONE );
					pager.setVisibility( GONE );
					downloadPanel.setVisibility(VISIBLE);
					tabContainer.setVisibility( GONE );
					iconImage.setImageResource( R.drawable.emoji_icon );
					int textColor = UserColorCache.getInstance().getColor("dialog_text_color");
					tipText.setTextColor(textColor);
					tipText.setText( R.string.no_emoji_tips );
				}

				downloadAnimation = (AnimationDrawable) getResources().getDrawable( R.drawable.emoji_downloading );
				final SymbolDownloadCallback callback = new SymbolDownloadCallback( this );
				// While a download runs, the button shows the animation and the callback is handed
				// to the manager; otherwise a click starts the download.
				if ( EmojiManager.getInstance().isDownloading() ) {
					downloadButton.setBackgroundDrawable( downloadAnimation );
					downloadAnimation.start();
					EmojiManager.getInstance().downloadCallback = callback;
				} else {
					downloadButton.setOnClickListener( new SymbolDownloadClickListener( this, callback ) );
				}
				return;
			}
		}
		// Restores the views a previous refresh may have hidden.
		downloadPanel.setVisibility( GONE );
		deleteButton.setVisibility( VISIBLE );
		tabContainer.setVisibility( VISIBLE );
		pager.setVisibility( VISIBLE );
		pager.getLayoutParams().height = this.keyboardView.getHeight() - tabHeight;
		List<ExpressionItem> pages = EmojiRepository.getInstance().getCategories();

		// The existing adapter is kept and given the new list, then set on the pager again so the
		// pager rebuilds from it.
		if ( emojiAdapter != null ) {
			emojiAdapter.pages = pages;
		} else {
			emojiAdapter = new EmojiPagerAdapter( this.ime, pages );
		}

		pager.setAdapter( emojiAdapter );
		tabIndicator.setViewPager( pager );
		tabIndicator.setCurrentItem( 0 );
		tabIndicator.refreshTabs();
	}

	/**
	 * Shows the symbol pages: the categories of R.xml.symbols, loaded on first use, with the
	 * history page first.
	 */
	public final void refreshSymbolPanel() {
		MyViewPager.pageMode = 1;
		SymbolManager manager = SymbolManager.getInstance();
		// Symbols are parsed only on first use; later calls reuse manager.categories.
		if ( manager.categories.isEmpty() ) {
			manager.loadSymbols();
		}
		// Index 0 is the history category, as for the emoji pages.
		( (SymbolCategory) manager.categories.get( 0 ) ).symbols = manager.getHistory();
		// The adapter is built once over manager.categories, so later refreshes reach it through
		// that same list.
		if ( symbolAdapter == null ) {
			symbolAdapter = new SymbolPagerAdapter( ime, manager.categories );
		}
		downloadPanel.setVisibility( GONE );
		deleteButton.setVisibility( VISIBLE );
		tabContainer.setVisibility( VISIBLE );
		pager.setVisibility( VISIBLE );
		pager.getLayoutParams().height = this.keyboardView.getHeight() - tabHeight;
		pager.setAdapter( symbolAdapter );
		tabIndicator.setViewPager( pager );
		tabIndicator.setCurrentItem( 0 );
		tabIndicator.refreshTabs();
	}

	/**
	 * Shows third-party images on one page with no tabs. If neither the show directory nor the
	 * send directory has any entry, it shows the download panel instead.
	 */
	public final void refreshThirdPanel() {
		MyViewPager.pageMode = 2;
		tabContainer.setVisibility( GONE );

		ThirdManager thirdManager = ThirdManager.getInstance();
		boolean canRender = false;
		File showFile = new File( thirdManager.getShowDir() );
		if ( showFile.exists() ) {
			String[] names = showFile.list();
			if ( names != null && names.length > 0 ) {
				canRender = true;
			}
		}
		if ( !canRender ) {
			File sendFile = new File( thirdManager.getSendDir() );
			if ( sendFile.exists() ) {
				String[] names = sendFile.list();
				if ( names != null && names.length > 0 ) {
					canRender = true;
				}
			}
		}
		if ( !canRender ) {
			downloadPanel.setVisibility( VISIBLE );
			downloadButton.setVisibility(VISIBLE);
			pager.setVisibility(GONE);
			iconImage.setImageResource( R.drawable.icon_third );
			tipText.setText( R.string.no_third_tips );
			int textColor = UserColorCache.getInstance().getColor("dialog_text_color");
			tipText.setTextColor(textColor);

			// As for emoji, the callback is registered and the animation runs while ThirdManager
			// is downloading; otherwise a click starts the download.
			downloadAnimation = (AnimationDrawable) getResources().getDrawable( R.drawable.emoji_downloading );
			final EmojiDownloadCallback callback = new EmojiDownloadCallback( this );
			if ( ThirdManager.getInstance().downloading ) {
				downloadButton.setBackgroundDrawable( downloadAnimation );
				downloadAnimation.start();
				ThirdManager.getInstance().callback = callback;
			} else {
				downloadButton.setOnClickListener( new EmojiDownloadClickListener( this, callback ) );
			}

		} else {
			downloadPanel.setVisibility( GONE );
			pager.setVisibility( VISIBLE );
			// With the tab strip hidden, the pager takes the whole keyboard height.
			pager.getLayoutParams().height = this.keyboardView.getHeight();

			if ( thirdAdapter == null ) {
				thirdAdapter = new ThirdPagerAdapter( ime );
			}
			ThirdPagerAdapter adapter = thirdAdapter;

			thirdManager = ThirdManager.getInstance();

			// The show directory is used when non-empty, otherwise the send directory; an empty
			// send directory is dropped.
			File showDir = new File( thirdManager.getShowDir() );
			String[] showItems = showDir.list();
			if ( !showDir.exists() || showItems == null || showItems.length <= 0 ) {
				showDir = null;
			}
			File sendDir = new File( thirdManager.getSendDir() );
			String[] sendItems = sendDir.list();
			if ( sendDir.exists() && sendItems != null && sendItems.length > 0 ) {
				// 没有展示目录时，用发送目录展示
				if ( showDir == null ) {
					showDir = sendDir;
				}
			} else {
				sendDir = null;
			}

			if ( showDir != null ) {
				List<File> files = listSortedFiles( showDir );

				if ( files != null && files.size() != 0 ) {
					adapter.primaryFiles = files;
					// The first file's bounds set the cell size for every item, so all images are
					// laid out with its proportions.
					adapter.decodeOptions = new BitmapFactory.Options();
					adapter.decodeOptions.inJustDecodeBounds = true;
					BitmapFactory.decodeFile( files.get( 0 ).getAbsolutePath(), adapter.decodeOptions );
					float r = adapter.decodeOptions.outWidth * 1.0f;
					float itemWidth = adapter.itemWidth;
					// Height keeps the first image's aspect ratio, e.g. a 240x180 image in a
					// 200-pixel cell gives 200 / 240 * 180 = 150.
					float itemHeight = itemWidth / r * adapter.decodeOptions.outHeight;
					adapter.itemHeight = (int) (itemHeight + 0.5f);
					adapter.itemLayoutParams = new AbsListView.LayoutParams( adapter.itemWidth, adapter.itemHeight );
					// Sample factors are rounded ratios of image size to cell size, e.g. 800x600
					// into 200x150 gives (int)(4.0 + 0.5) = 4 for both, so inSampleSize is 4. The
					// larger factor wins, and the value never drops below 1.
					int widthSample = (int) (adapter.decodeOptions.outWidth / (adapter.itemWidth * 1.0f) + 0.5f);
					int heightSample = (int) (adapter.decodeOptions.outHeight / (adapter.itemHeight * 1.0f) + 0.5f);
					if ( widthSample >= heightSample && widthSample > 1 ) {
						adapter.decodeOptions.inSampleSize = widthSample;
					} else if ( widthSample < heightSample && heightSample > 1 ) {
						adapter.decodeOptions.inSampleSize = heightSample;
					} else {
						adapter.decodeOptions.inSampleSize = 1;
					}
					// Later decodes through these options load pixels at the chosen sample size.
					adapter.decodeOptions.inJustDecodeBounds = false;
				}

				// 没有发送目录时，发送展示的文件
				if ( sendDir != null ) {
					files = listSortedFiles( sendDir );
				}

				// A null list leaves any earlier secondaryFiles in place.
				if ( files != null && files.size() != 0 ) {
					adapter.secondaryFiles = files;
				}
			}

			pager.setAdapter( thirdAdapter );
		}
	}

	/**
	 * Returns the image files that pass the filter, sorted by FileNameComparator and backed by the
	 * listed array. It returns null rather than an empty list when there are none or listing
	 * fails.
	 */
	private List<File> listSortedFiles( File target ) {
		File[] files = target.listFiles( new ImageFileFilter( this ) );

		List<File> result = null;
		if ( files != null && files.length != 0 ) {
			List<File> filelist = Arrays.asList( files );
			Collections.sort( filelist, new FileNameComparator( this ) );
			result = filelist;
		}
		return result;
	}
}
