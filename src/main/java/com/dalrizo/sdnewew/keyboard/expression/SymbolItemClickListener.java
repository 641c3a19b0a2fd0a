/*
 * Handles a tap on a symbol cell. A symbol with display text is committed to the editor, counted
 * in the shared usage history and reported. A cell without text instead passes -5 to the input
 * method's onKeyText. The history is rebuilt from SymbolManager's symbolsByText map as a sorted
 * list of copies, then trimmed to fit 36 cells.
 */
package com.dalrizo.sdnewew.keyboard.expression;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;

import com.dalrizo.sdnewew.imecontrol.FunnyIME;
import com.dalrizo.sdnewew.keyboard.customtheme.customsound.SoundPlayer;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolAdapter;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolBean;
import com.dalrizo.sdnewew.keyboard.expression.symbol.SymbolManager;
import com.dalrizo.sdnewew.report.SymbolReport;

import java.util.Collections;

/** Symbol Item点击的回调方法 */
final class SymbolItemClickListener implements AdapterView.OnItemClickListener {
    final SymbolPagerAdapter adapter;
    final ExpressionSymbolAdapter symbolAdapter;

    SymbolItemClickListener(SymbolPagerAdapter adapter, ExpressionSymbolAdapter symbolAdapter) {
        this.adapter = adapter;
        this.symbolAdapter = symbolAdapter;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        int usedCells = 0;
        ExpressionSymbolBean data = symbolAdapter.getSymbol(position);
        // The click sound plays on every tap, including empty cells.
        SoundPlayer.getInstance().play(0, null);
        if(data != null && !TextUtils.isEmpty(data.getDisplayText())) {
            if (adapter.ime != null) {
                FunnyIME ime = adapter.ime;
                if (data != null) {
                    String text = data.getDisplayText();
                    InputConnection conn = ime.getCurrentInputConnection();
                    if (conn != null) {
                        // The batch edit lets the editor apply the commit as one change; with no
                        // connection the text is dropped, but the history still updates.
                        conn.beginBatchEdit();
                        conn.commitText(text, 1);
                        conn.endBatchEdit();
                    }
                }

                // Unicode symbols are not recorded in the history
                if (data.type != ExpressionSymbolBean.unicodeType) {
                    SymbolManager manager = SymbolManager.getInstance();
                    // The history list's monitor guards both the map and the list for the whole
                    // rebuild.
                    synchronized (manager.history) {
                        ExpressionSymbolBean saved = manager.symbolsByText.get(data.text);
                        // The first use stores the tapped bean itself with its count raised; later
                        // uses only raise the stored bean's count.
                        if (saved == null) {
                            data.sortOrder++;
                            manager.symbolsByText.put(data.text, data);
                        } else {
                            saved.sortOrder++;
                        }
                        // The list is rebuilt from clones, so the span changes below alter only
                        // the copies, not the beans kept in the map.
                        manager.history.clear();
                        for (ExpressionSymbolBean bean : manager.symbolsByText.values()) {
                            ExpressionSymbolBean copy = (ExpressionSymbolBean) bean.clone();
                            manager.history.add(copy);
                        }
                        Collections.sort(manager.history, manager.comparator);
                        // Keep the history within 36 cells, four cells to a row
                        for (int i = 0; i < manager.history.size(); i++) {
                            ExpressionSymbolBean item = manager.history.get(i);
                            // Spans are summed in sorted order. An item that would push the total
                            // past 36 is dropped from both the list and the map, and once 36 is
                            // reached every later item is dropped.
                            if (usedCells < 36) {
                                int span = item.colSpan;
                                usedCells += span;
                                if (usedCells > 36) {
                                    ExpressionSymbolBean removed = manager.history.remove(i);
                                    manager.symbolsByText.remove(removed.text);
                                    i--;
                                    continue;
                                }
                                // Example: spans 3 then 3 give usedCells 6 and rest 2; since 3 + 2
                                // > 4, the first item's span becomes 3 + 4 - 2 = 5 and usedCells
                                // becomes 8.
                                int rest = usedCells % 4;
                                if (span + rest > 4 && i != 0) {
                                    ExpressionSymbolBean previous = manager.history.get(i - 1);
                                    previous.colSpan = previous.colSpan + 4 - rest;
                                    usedCells = 4 - rest + usedCells;
                                }
                            } else {
                                ExpressionSymbolBean removed = manager.history.remove(i);
                                manager.symbolsByText.remove(removed.text);
                                i--;
                            }
                        }
                    }
                }

                // Sent after every committed symbol, whether or not it entered the history.
                SymbolReport.getInstance(adapter.ime).sendIfEnabled();
            }
        } else {
            if (adapter.ime != null) {
                adapter.ime.onKeyText(-5, null);
            }
        }

    }
}
