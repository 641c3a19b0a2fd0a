/*
 * Hosts a six-column asymmetric grid of expression symbols inside a layout inflated from
 * candidate_list_layout, and always measures to the keyboard switcher's exact size. createBeans
 * turns a list of strings into beans that carry a global position (indexOffset plus list index)
 * and a column span based on measured text width. rebalanceRows then widens items so rows end
 * flush at six columns. The constructor fixes the paint size once through computeTextSize, and
 * callers must set cellWidth and indexOffset before calling createBeans. Item clicks go to an
 * ExpressionItemClickListener bound to this view.
 */
package com.dalrizo.sdnewew.keyboard;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.config.ScreenScale;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolAdapter;
import com.dalrizo.sdnewew.keyboard.expression.symbol.ExpressionSymbolBean;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.AsymmetricGridView;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.AsymmetricItem;
import com.dalrizo.sdnewew.keyboard.expression.symbol.view.SymbolGridAdapter;
import com.dalrizo.sdnewew.ui.UserColorCache;

import java.util.ArrayList;
import java.util.List;

public final class CandidateListView extends RelativeLayout {

    public ExpressionSymbolAdapter symbolAdapter;
    public SymbolGridAdapter<AsymmetricItem> gridAdapter;
    public Context context;

    public AsymmetricGridView gridView;
    public LinearLayout container;

    public UserColorCache themeHelper;

    int extraWidth; //动态加宽的尺寸变量
    public int cellWidth;
    public int cellHeight;

    public int innerPadding;
    private LayoutInflater inflater;
    public int indexOffset;

    Paint textPaint;
    public final KeyboardViewManager host;
    public AdapterView.OnItemClickListener itemClickListener = new ExpressionItemClickListener(this);

    public CandidateListView(KeyboardViewManager host, Context context_) {
        super(context_);
        this.host = host;
        this.context = context_;
        this.innerPadding = ScreenScale.getInstance().scaleWidth(12);
        this.extraWidth = ScreenScale.getInstance().scaleWidth(24);
        this.inflater = LayoutInflater.from(context);
        themeHelper = UserColorCache.getInstance();
        final View view = inflater.inflate(R.layout.candidate_list_layout, this);
        container = (LinearLayout) view.findViewById(R.id.layout);
        gridView = (AsymmetricGridView) view.findViewById(R.id.candidate_listview);
        gridView.setRequestedColumnCount(6);
        textPaint = new Paint();
        float tmp = computeTextSize(context);
        textPaint.setTextSize(tmp);
    }

    /**
     * Ignores the parent's specs and takes the keyboard switcher's current width and height
     * exactly.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = KeyboardViewManager.getKeyboardSwitcher(host).getWidth();
        int height = KeyboardViewManager.getKeyboardSwitcher(host).getHeight();
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

    }

    /**
     * Returns the smallest whole size, from 2 up, at which eight 'a' glyphs measure at least a
     * quarter of the screen width. Example: if 'a' is half as wide as the size, the row is 4 ×
     * size, so on a 1080 screen 68 is returned (272 ≥ 270).
     */
    private static float computeTextSize(Context context_) {

        int minCandidateTextSize = ScreenScale.getInstance(context_).screenWidth / 4;

        // 用8个字符'a'的宽度来确定字号
        StringBuilder bigTmp1 = new StringBuilder();
        for (int i = 0; i < 8; ++i) {
            bigTmp1.append('a');
        }
        String bigTmp1Str = bigTmp1.toString();

        Paint tmpPaint = new Paint();
        int ius = 1;
        while (true) {
            ++ius;
            tmpPaint.setTextSize(ius);
            if (tmpPaint.measureText(bigTmp1Str) >= minCandidateTextSize) {
                break;
            }
        }
        return ius;
    }

    public final List<ExpressionSymbolBean> createBeans(List<String> list) {
        List<ExpressionSymbolBean> beans = new ArrayList<>();
        int itemWidth = extraWidth;
        for (int index = 0; index < list.size(); index++) {

            ExpressionSymbolBean bean = new ExpressionSymbolBean();
            bean.position = indexOffset + index;
            bean.text = list.get(index).toString();
            float calcText = textPaint.measureText(bean.text);
            // Span is text width plus extraWidth, divided by cellWidth and rounded up: text 100,
            // extra 24 and cell 60 give ceil(2.07) = 3. cellWidth must be positive before this
            // runs.
            bean.colSpan = (int) Math.ceil((calcText + itemWidth) / cellWidth);
            beans.add(bean);
        }
        rebalanceRows(beans);
        return beans;
    }

    private static void rebalanceRows(List<ExpressionSymbolBean> list) {
        int rowWidth = 0;
        for (int index = 0; index < list.size(); index++) {
            int columnSpan = list.get(index).colSpan;
            rowWidth += columnSpan;
            // 确保不超过可用列数
            if (rowWidth > 6) {
                if (index != 0) {
                    ExpressionSymbolBean pre = list.get(index - 1);
                    // When a row passes six columns, the previous item is stretched to fill its
                    // row and the current item starts the next one. For spans 2, 3, 2 the third
                    // makes 7, so the second becomes 6 - 5 + 3 = 4 and the new row total is 2. An
                    // oversized first item is left unchanged.
                    pre.colSpan = 6 - (rowWidth - columnSpan) + pre.colSpan;
                    rowWidth = columnSpan;
                }
            }
        }
    }
}
