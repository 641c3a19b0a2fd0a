/*
 * Shows the user's selected languages as a header list above a list of server languages not yet
 * selected, and lets the user enable, disable or download them. onCreate loads the selected
 * languages from ThemeDatabase, queues them with LanguageManager and builds both adapters. It then
 * sends a languages-list GET through RequestQueues and at once passes any cached copy of that
 * response to the same callback. handleLoadedJson subtracts the selected languages to form the
 * downloadable list, sorts it and refreshes the adapters. selectedLans and downloadableLans are
 * shared by every click, download and refresh path; these change the lists in place and then ask
 * refreshUi to redraw on the UI thread.
 */
package com.dalrizo.sdnewew.settings.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.KeyboardConfig;
import com.dalrizo.sdnewew.LanguageList;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.ServerUrls;
import com.dalrizo.sdnewew.database.ThemeDatabase;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.settings.data.DataManager;
import com.dalrizo.sdnewew.settings.data.ErrorAdapter;
import com.dalrizo.sdnewew.settings.data.JsonParser;
import com.dalrizo.sdnewew.settings.data.JsonSuccessAdapter;
import com.dalrizo.sdnewew.settings.data.ResultCallback;
import com.dalrizo.sdnewew.settings.download.LanguageDownloader;
import com.dalrizo.sdnewew.settings.download.LanguageManager;
import com.dalrizo.sdnewew.settings.image.RequestQueues;
import com.dalrizo.sdnewew.settings.ui.adapter.LanAdapter;
import com.dalrizo.sdnewew.settings.ui.adapter.LanguageAdapter;
import com.dalrizo.sdnewew.settings.ui.bean.LanBean;
import com.dalrizo.sdnewew.settings.ui.bean.LanResult;
import com.dalrizo.sdnewew.settings.ui.widget.AlertDialogBuilder;
import com.dalrizo.sdnewew.settings.ui.widget.LinearListView;
import com.dalrizo.sdnewew.settings.ui.widget.OnItemClickCallback;
import com.dalrizo.sdnewew.settings.ui.widget.OnItemLongClickCallback;
import com.dalrizo.sdnewew.settings.ui.widget.ToastUtil;
import com.dalrizo.sdnewew.util.FileUtil;
import com.dalrizo.sdnewew.util2.AppUtils;
import com.dalrizo.sdnewew.util2.NetworkUtil;

import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SettingLanActivity extends BaseActivity {
    private static final String TAG = SettingLanActivity.class.getSimpleName();
    /**
     * Set from the lanSetting intent extra. When true, the header shows a next button instead of a
     * back handler, and both default-language download paths are allowed to run.
     */
    boolean fromLanSetting;
    Context context;

    AppPrefs settingsManager;
    ThemeDatabase lanManager;
    LanguageManager lexiconManager;
    ProgressBar progressBar;
    private LinearListView selectLanguagesView;
    private OnItemLongClickCallback itemLongClickListener = new LanItemLongClickListener(this);
    private OnItemClickCallback itemClickListener = new LanItemClickHandler(this);
    ListView downloadListView;
    /**
     * selectedLans comes from the database and downloadableLans is derived from serverLans. Both
     * are handed to the adapters by reference, so changing them and then calling refreshAdapters
     * or refreshUi changes what is shown.
     */
    List<LanBean> selectedLans, downloadableLans, serverLans;
    View networkTipsView;
    protected LanguageAdapter downloadListAdapter;
    protected LanAdapter selectedListAdapter;
    LanComparator sortComparator;

    private LanComparator2 lanComparator;
    LanResult lanResult;
    /**
     * Abbreviation from the downloadlexicon extra. checkPendingDownload clears it once handled or
     * once the language is found not to be a lexicon. A missing network or record leaves it set,
     * so a later call retries.
     */
    private String downloadLexicon;
    View footerView;
    /**
     * Read once from KeyboardConfig when the class loads; every activation path compares the
     * enabled count against it.
     */
    private static final int maxSelectedLanguages = KeyboardConfig.getInstance().maxActivate;
    private InputState appState;
    /**
     * Receives message 1 with a delay from onCreate; onDestroy removes any pending messages.
     */
    private Handler handler = new LanHandler(this);

    /**
     * 处理服务器返回的语言列表
     */
    final void handleLoadedJson(JSONObject object) {
        // The raw JSON is stored in AppPrefs before parsing, so it is saved even when the parsed
        // code is nonzero.
        SettingLanActivity activity = this;
        if (object != null) {
            AppPrefs.setAllLanguages(object.toString());
            activity.lanResult = JsonParser.parseLanResult(object);
            // Only code 0 updates the lists; any other code leaves the previous lists and adapters
            // as they were.
            if (activity.lanResult.code == 0) {
                activity.serverLans = activity.lanResult.lanList;
                // The result may be null or empty; the sort below is skipped in that case, while
                // the adapters are still refreshed.
                activity.downloadableLans = DataManager.removeLanguages(activity.selectedLans, activity.serverLans);
                if (activity.downloadableLans != null && activity.downloadableLans.size() > 0) {
                    // Created on the first successful load and reused on later loads.
                    if (activity.sortComparator == null) {
                        activity.sortComparator = new LanComparator(activity);
                    }
                    Collections.sort(activity.downloadableLans, activity.sortComparator);
                }
                activity.refreshAdapters();
                // Only in the setting flow are the configured default languages started from the
                // freshly computed downloadable list.
                if (activity.fromLanSetting) {
                    activity.autoDownloadLans(activity.downloadableLans);
                }
                activity.checkPendingDownload();
            }
        }
    }

    /**
     * Entry for helper classes; refreshUi posts to the UI thread.
     */
    final void exec(boolean needRefreshDownloadableList) {
        // Lets helper classes request a redraw through the private refreshUi, passing the flag
        // through unchanged.
        refreshUi(needRefreshDownloadableList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_lan_activity);
        context = this;
        lanManager = ThemeDatabase.getInstance();
        settingsManager = AppPrefs.getInstance();
        lexiconManager = LanguageManager.getInstance();
        appState = HitapApp.getInstance().inputState;
        Intent intent = getIntent();
        fromLanSetting = intent.getBooleanExtra("lanSetting", false);
        downloadLexicon = intent.getStringExtra("downloadlexicon");
        View headView = findViewById(R.id.headview);
        TextView nextTextView = (TextView) headView.findViewById(R.id.complete);
        LinearLayout bcakLayout = (LinearLayout) headView.findViewById(R.id.ll_back);
        View btView = headView.findViewById(R.id.bt);
        // In the setting flow the back layout gets no listener, and the next text leads on through
        // LanThemeChooseListener. Otherwise only the back layout gets a listener.
        if (fromLanSetting) {
            btView.setVisibility(View.GONE);
            nextTextView.setVisibility(View.VISIBLE);
            nextTextView.setText(R.string.next);
            nextTextView.setOnClickListener(new LanThemeChooseListener(this));
        } else {
            bcakLayout.setOnClickListener(new LanFinishListener(this));
        }

        TextView titleView = (TextView) headView.findViewById(R.id.title);
        titleView.setText(R.string.setting_name_choose_lan);
        // The selected-language list is inflated as a header of the download ListView, so both
        // lists scroll together as one.
        View selectHeaderView = getLayoutInflater().inflate(R.layout.setting_lan_listview_header_layout, null);
        selectLanguagesView = (LinearListView) selectHeaderView.findViewById(R.id.select_languages);
        downloadListView = (ListView) findViewById(R.id.download_languages);
        downloadListView.addHeaderView(selectHeaderView);
        downloadListView.setSelected(true);
        // The footer holds the network tip and the progress bar, which is made visible below while
        // the list loads.
        footerView = getLayoutInflater().inflate(R.layout.network_tips, null);
        downloadListView.addFooterView(footerView);
        networkTipsView = footerView.findViewById(R.id.network_tips);
        progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
        // Selected languages are queued with the lexicon manager before sorting and before any
        // adapter exists.
        selectedLans = lanManager.getLanguages();
        lexiconManager.enqueueAll(selectedLans);
        // India builds skip the LanComparator2 sort and keep the database order.
        if (!AppUtils.isIndiaBuild()) {
            if (lanComparator == null) {
                lanComparator = new LanComparator2();
            }
            Collections.sort(selectedLans, lanComparator);
        }
        // On this first call downloadableLans is still null, so the download adapter is created
        // without server data.
        refreshAdapters();
        // onDestroy clears this reference again.
        lexiconManager.listener = new LanDownloadListenerImpl(this);
        //自动下载默认语言词库
        downloadDefaultLans(selectedLans);
        progressBar.setVisibility(View.VISIBLE);
        ResultCallback<JSONObject> loadCallback = new LanLoadCallback(this);
        // 0: GET
        com.android.volley.toolbox.JsonObjectRequest cacheRequest = new com.android.volley.toolbox.JsonObjectRequest(0, ServerUrls.languagesListUrl, (JSONObject) null, new JsonSuccessAdapter(loadCallback), new ErrorAdapter(loadCallback));
        // The network request is queued first, and then the cached copy for the same request is
        // read. Stored data can therefore fill the list before the response arrives; with no cache
        // the list waits for the network.
        RequestQueues.getInstance().enqueueRequest(cacheRequest);
        JSONObject result = DataManager.readCachedJson(cacheRequest);
        if (result != null) {
            loadCallback.onProgress(result);
        }
        handler.sendEmptyMessageDelayed(1, 300);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Only the pending abbreviation is replaced; the rest of the screen keeps its state, and
        // the request is tried at once.
        downloadLexicon = intent.getStringExtra("downloadlexicon");
        checkPendingDownload();
    }

    /**
     * 检查是否有需要下载的词库
     */
    final void checkPendingDownload() {
        // The early returns for missing network, no abbreviation or an unknown language leave
        // downloadLexicon untouched. A non-lexicon language clears it, since it would never pass
        // this check.
        if (!NetworkUtil.isNetworkAvailable())
            return;
        if (downloadLexicon == null)
            return;
        final LanBean lan = lanManager.findLanguage(downloadLexicon);
        if (lan == null)
            return;
        if (!lan.getIsLexicon()) {
            downloadLexicon = null;
            return;
        }
        // States 1 and 3 keep the request pending; handleLanClick would only show a toast for
        // them.
        switch (lan.state) {
            case 1:
            case 3:
                break;
            default:
                if (selectedLans == null)
                    selectedLans = lanManager.getLanguages();
                lexiconManager.enqueueAll(selectedLans);
                // Removing and then adding places the language at the end of selectedLans and
                // keeps at most one copy under LanBean equality.
                selectedLans.remove(lan);
                selectedLans.add(lan);
                handleLanClick(lan);
                downloadLexicon = null;
        }
    }

    /**
     * 根据默认词库配置，自动下载默认词库
     */
    private synchronized void autoDownloadLans(List<LanBean> lans) {
        // Runs only with languages enabled in KeyboardConfig, a non-empty list and the setting
        // flow. Each configured abbreviation found in the list is started, but only on Wi-Fi and
        // outside India builds.
        if (KeyboardConfig.isLanguageEnabled && lans != null && lans.size() != 0 && fromLanSetting) {
            List<String> hope = LanguageList.getInstance().languages;
            if (hope != null) {
                for (String lanStr : hope) {
                    final LanBean selectLan = findLanByAbbreviation(lanStr, lans);
                    if (selectLan != null) {
                        if (NetworkUtil.isOnWifi(context) && !AppUtils.isIndiaBuild()) {
                            startDownload(selectLan);
                            DataManager.requestLanguageUpdate(selectLan);
                            // A redraw is posted once for each language started.
                            refreshUi(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * 根据默认词库配置，开始下载默认词库
     */
    private synchronized void downloadDefaultLans(List<LanBean> lans) {
        // Works on the selected list. The cap check repeats for each configured match and nothing
        // here raises the enabled count, so at the cap every match shows the toast again.
        // Non-lexicon entries are skipped, and lexicons not in state 1 are enqueued only on Wi-Fi.
        if (KeyboardConfig.isLanguageEnabled && lans != null && lans.size() != 0 && fromLanSetting) {
            List<String> hope = LanguageList.getInstance().languages;
            if (hope != null) {
                for (String lan : hope) {
                    final LanBean selectLan = findLanByAbbreviation(lan, lans);
                    if (selectLan != null) {
                        if (AppPrefs.getInstance().getLanEnabled() >= maxSelectedLanguages) {
                            String info = String.format(getResources().getString(R.string.setting_lan_limit_up), maxSelectedLanguages);
                            ToastUtil.show(context, info);
                            continue;
                        }
                        if (!selectLan.getIsLexicon()) {
                            continue;
                        }
                        if (selectLan.state != 1 && NetworkUtil.isOnWifi(context)) {
                            lexiconManager.enqueue(selectLan);
                        }
                    }
                }
            }
        }
    }

    private static LanBean findLanByAbbreviation(String abbreviation, List<LanBean> lans) {
        // Returns the first exact, case-sensitive match. An empty abbreviation, a null or empty
        // list, or no match gives null.
        if (!TextUtils.isEmpty(abbreviation) && lans != null && lans.size() != 0) {
            for (LanBean lan : lans) {
                if (abbreviation.equals(lan.abbreviation)) {
                    return lan;
                }
            }
        }
        return null;
    }


    final void refreshAdapters() {
        // Adapters are created on the first call. Later calls only hand over the current list
        // references and notify, so a list replaced in handleLoadedJson takes effect here.
        if (downloadListAdapter == null) {
            downloadListAdapter = new LanguageAdapter(this, downloadableLans);
            downloadListView.setAdapter(downloadListAdapter);
            downloadListView.setOnItemClickListener(new LanItemClickListener(this));
        } else {
            downloadListAdapter.lans = downloadableLans;
            downloadListAdapter.notifyDataSetChanged();
        }

        if (selectedListAdapter == null) {
            selectedListAdapter = new LanAdapter(this, selectedLans);
            selectLanguagesView.setAdapter(selectedListAdapter);
            selectLanguagesView.setOnItemClickListener(itemClickListener);
            selectLanguagesView.setOnItemLongClickListener(itemLongClickListener);

        } else {
            selectedListAdapter.lans = selectedLans;
            selectedListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 开始下载所选语言
     */
    final void startDownload(LanBean selectLan) {
        // A null language and states 1, 3 and 5 only show a toast and return; the remaining paths
        // depend on source.
        if (selectLan == null) {
            ToastUtil.show(this, R.string.setting_lan_download_failure);
            return;
        }
        if (selectLan.state == 1) {
            ToastUtil.show(this, R.string.setting_lan_downloading_toast);
            return;
        }
        if (selectLan.state == 3) {
            ToastUtil.show(this, R.string.setting_lan_inqueueing_no_click);
            return;
        }
        if (selectLan.state == 5) {
            ToastUtil.show(this, R.string.setting_lan_downloaded_toast);
            return;
        }
        // Source 2 is handled without enqueueing. The language is set to state 5, moved from the
        // downloadable to the selected list and saved, and it is made active only while under the
        // cap.
        if (selectLan.source == 2) {
            if (AppPrefs.getLanEnabled() < maxSelectedLanguages) {
                if (settingsManager.addActiveLanguage(selectLan.abbreviation)) {
                    selectLan.isUsed = true;
                }
            }
            selectLan.state = 5;
            selectedLans.add(selectLan);
            downloadableLans.remove(selectLan);
            lanManager.saveLanguage(selectLan);
            return;
        }

        // A stored source-3 record with the same abbreviation is reused. It becomes state 5 and
        // source 2 and is activated while under the cap. Its fields are then copied onto
        // selectLan, so the clicked item shows the same values.
        if ((selectLan.source == 3) || !TextUtils.isEmpty(selectLan.downloadUrl)) {
            LanBean local = lanManager.findLanguage(selectLan.abbreviation);
            if (local != null && local.source == 3) {
                downloadableLans.remove(local);
                selectedLans.add(local);
                local.state = 5;
                local.source = 2;
                if (AppPrefs.getLanEnabled() < maxSelectedLanguages) {
                    if (settingsManager.addActiveLanguage(local.abbreviation)) {
                        local.isUsed = true;
                    }
                }
                if (local.getIsLexicon()) {
                    // For a lexicon language, the forecasting preference keyed by its abbreviation
                    // is set to false.
                    AppPrefs.putBoolean(context.getString(R.string.pref_forecasting_lan, local.abbreviation), false, true);
                }
                lanManager.saveLanguage(local);

                selectLan.state = local.state;
                selectLan.source = local.source;
                selectLan.isUsed = local.isUsed;
                selectLan.isLexicon = local.isLexicon;
                selectLan.isLexiconX86 = local.isLexiconX86;
                // With network, a lexicon on Wi-Fi is set to state 3, saved again and enqueued,
                // and selectLan then mirrors that state. Without network, both stay at state 5.
                if (NetworkUtil.isNetworkAvailable()) {
                    if (local.getIsLexicon() && NetworkUtil.isOnWifi(context)) {
                        local.state = 3;
                        lanManager.saveLanguage(local);
                        lexiconManager.enqueue(local);
                    }
                    selectLan.state = local.state;
                }
                return;
            } else {
                // With no stored source-3 record, network is required. The language is set to
                // state 3, moved to the end of selectedLans without a duplicate, saved and
                // enqueued.
                if (!NetworkUtil.isNetworkAvailable()) {
                    ToastUtil.show(this, R.string.settings_net_unavailable);
                    return;
                } else {
                    selectLan.state = 3;
                    downloadableLans.remove(selectLan);
                    if (selectedLans.contains(selectLan)) {
                        selectedLans.remove(selectLan);
                    }
                    selectedLans.add(selectLan);
                    lanManager.saveLanguage(selectLan);
                    lexiconManager.enqueue(selectLan);
                }
            }
            return;
        }
        // Reached only when the language is neither source 2 nor source 3 and has no download URL.
        ToastUtil.show(this, R.string.setting_lan_download_failure);
    }


    public final void handleLanClick(final LanBean selectLan) {
        // States 1 and 3 only show a toast. A lexicon or state 4 is requeued as state 3 and an
        // update is requested. Otherwise LanguageDownloader runs when a newer version is known,
        // e.g. lexiconNewVersion 3 over lexiconVersion 2, but only for a language the database
        // holds.
        if (selectLan.state == 1) {
            ToastUtil.show(this, R.string.setting_lan_downloading_toast);
        } else if (selectLan.state == 3) {
            ToastUtil.show(this, R.string.setting_lan_inqueueing_no_click);
        } else if (selectLan.getIsLexicon() || selectLan.state == 4) {
            selectLan.state = 3;
            lanManager.saveLanguage(selectLan);
            lexiconManager.enqueue(selectLan);
            DataManager.requestLanguageUpdate(selectLan);
            refreshUi(false);
        } else if (selectLan.lexiconNewVersion > selectLan.lexiconVersion || selectLan.emojiNewVersion > selectLan.emojiVersion) {
            LanguageDownloader languageDownloader = new LanguageDownloader(new LanDownloadCallback(this, selectLan));
            if (lanManager.hasLanguage(selectLan)) {
                languageDownloader.download(selectLan);
            }
        }
    }

    public final void toggleLan(LanBean selectLan) {
        // States 1 and 3 are ignored. Any other state switches the language between active and
        // inactive unless a limit stops it; a stopped switch skips the save and the refresh.
        switch (selectLan.state) {
            case 1:
            case 3:
                break;
            default:
                // The downloadIncrementSuccess flag is cleared before any limit check, so it is
                // reset even when the toggle is refused.
                if (selectLan.downloadIncrementSuccess)
                    selectLan.downloadIncrementSuccess = false;
                if (selectLan.isUsed) {
                    // At least one language must stay active, so with one or fewer enabled the
                    // switch stops after a toast.
                    if (AppPrefs.getLanEnabled() <= 1) {
                        ToastUtil.show(context, R.string.setting_lan_limit_down);
                        break;
                    }
                    // 从已启用语言中移除该语言
                    String abbreviation = selectLan.abbreviation;
                    String[] activeLans = settingsManager.getActiveLanguages().split(",");
                    boolean removed;
                    // A one-entry active list is never changed here, even if that entry matches.
                    if (activeLans.length == 1) {
                        removed = false;
                    } else {
                        StringBuffer buffer = new StringBuffer();
                        removed = false;
                        // Rebuilds the comma list without the matching entry. For example,
                        // removing de from "en,fr,de" builds "en,fr,", and the trailing comma is
                        // trimmed below.
                        for (int i = 0; i < activeLans.length; i++) {
                            if (activeLans[i].trim().equals(abbreviation)) {
                                removed = true;
                            } else {
                                buffer.append(activeLans[i].trim());
                                if (i != activeLans.length - 1) {
                                    buffer.append(",");
                                }
                            }
                        }
                        if (removed) {
                            String joined = buffer.toString();
                            if (joined.endsWith(",")) {
                                buffer.delete(joined.length() - 1, joined.length());
                            }
                            // The new list and the enabled count minus one are written together.
                            // removed becomes the commit result, so a failed write leaves isUsed
                            // unchanged.
                            AppPrefs.editor.putString(AppPrefs.context.getString(R.string.pref_activelanguage),
                                    buffer.toString());
                            AppPrefs.editor.putInt(AppPrefs.context.getString(R.string.pref_lanenabed),
                                    AppPrefs.getLanEnabled() - 1);
                            removed = AppPrefs.editor.commit();
                        }
                    }
                    if (removed) {
                        selectLan.isUsed = false;
                        ToastUtil.show(this, R.string.setting_lan_download_no_selected);
                        // If the removed language was current, input switches to the first
                        // remaining active language and a sticky FileUtil event is posted. An
                        // empty first entry skips the switch.
                        if (appState.currentLanguage.get().equals(selectLan.abbreviation)) {
                            String[] lanEnables = settingsManager.getActiveLanguages().split(",");
                            if (!lanEnables[0].equals("")) {
                                appState.currentLanguage.set(lanEnables[0]);
                                EventBus.getDefault().postSticky(new FileUtil());
                            }
                        }
                    }
                } else {
                    // A non-lexicon language in state 4 cannot be activated.
                    if (selectLan.state == 4 && !selectLan.getIsLexicon()) {
                        break;
                    }
                    if (AppPrefs.getLanEnabled() >= maxSelectedLanguages) {
                        ToastUtil.show(context, getString(R.string.setting_lan_limit_up, new Object[]{maxSelectedLanguages}));
                        break;
                    }
                    if (selectLan.getIsLexicon()) {
                        LanguageManager languageManager = LanguageManager.getInstance();
                        // The download prompt is skipped when LanguageManager is busy with this
                        // same language, or when not on Wi-Fi. The language is activated below
                        // however the dialog is answered.
                        boolean isDownloadThis = selectLan != null && languageManager.busy && LanguageManager.current != null && LanguageManager.current.equals(selectLan);
                        if (!isDownloadThis && NetworkUtil.isOnWifi(context)) {
                            new AlertDialogBuilder(context).setMessage(R.string.lexicon_download_tip).setPositiveButton(R.string.download, new LanBeanUpdateRunnable(this, selectLan)).setNegativeButton(R.string.cancel, new LanNoopRunnable(this)).show();
                        }
                    }
                    if (settingsManager.addActiveLanguage(selectLan.abbreviation)) {
                        selectLan.isUsed = true;
                        ToastUtil.show(this, R.string.setting_lan_download_selected);
                    }
                }
                lanManager.saveLanguage(selectLan);
                refreshUi(false);
        }
    }


    private void refreshUi(boolean needRefreshDownloadableList) {
        // runOnUiThread runs the runnable at once when already on the UI thread, and otherwise
        // posts it there.
        runOnUiThread(new LanRefreshRunnable(this, needRefreshDownloadableList));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the listener and the handler's messages keeps later download callbacks and
        // delayed messages from reaching this activity.
        if (lexiconManager != null) {
            lexiconManager.listener = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

}
