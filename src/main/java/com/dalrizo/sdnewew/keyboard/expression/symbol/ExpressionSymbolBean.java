/*
 * Carries one symbol's text, grid spans, line count, type, position and sort order, and turns the
 * text into display text. For type 2, getDisplayText replaces every bracketed hex code with its
 * Unicode character and turns literal backslash-n pairs into line breaks. Equality compares the
 * toString form, which holds the text and the spans. Instances are written to a Parcel in a fixed
 * field order, and ExpressionSymbolBeanCreator rebuilds them through the Parcel constructor.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrizo.sdnewew.keyboard.expression.symbol.view.AsymmetricItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionSymbolBean extends AsymmetricItem {

    public int colSpan;
    private int rowSpan;
    /**
     * The adapter reads this: a value above 1 selects multi-line text sizing. It stays 0 when the
     * XML gives no lineNum.
     */
    public int lineCount;
    public String text;
    public int type;
    /**
     * Set by SymbolManager while parsing. The adapter passes it to the IME's selectCandidate and
     * isCandidateFlagSet.
     */
    public int position;
    /**
     * SymbolOrderComparator ranks beans by this value, highest first.
     */
    public int sortOrder;

    public static final Parcelable.Creator<ExpressionSymbolBean> CREATOR = new ExpressionSymbolBeanCreator();
    public static int unicodeType = 2;

    public ExpressionSymbolBean() {
        this(1, 1);
    }

    /**
     * cols is the column span and rows is the row span.
     */
    public ExpressionSymbolBean(int cols, int rows) {
        colSpan = cols;
        rowSpan = rows;
    }

    @Override
    public final int getColumnSpan() {
        return colSpan;
    }

    @Override
    public final int getRowSpan() {
        return rowSpan;
    }

    public final String getDisplayText() {
        String displayText;
        if (type == 2) {
            String source = text;
            // Matches a bracket pair with no brackets inside. For example, "[41]" has hex 41,
            // which is parsed as code point 65 and becomes "A".
            Pattern pattern = Pattern.compile("\\[[^\\[\\]]*\\]");
            Matcher matcher = pattern.matcher(source);
            StringBuffer stringbuffer = new StringBuffer();
            boolean found = matcher.find();
            do {
                if (!found)
                    break;
                String bracketed = matcher.group();
                String hex = bracketed.substring(1, bracketed.length() - 1);
                // Contents that are not hex, such as "[zz]" or an empty "[]", make parseInt throw
                // NumberFormatException, and neither that nor a toChars failure is caught here.
                // quoteReplacement stops $ or \ in the result from being read as group references.
                matcher.appendReplacement(stringbuffer, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(hex, 16)))));
                found = matcher.find();
            } while (true);
            matcher.appendTail(stringbuffer);
            // Replaces the two stored characters, backslash and n, with a real line break.
            displayText = stringbuffer.toString().replace("\\n", "\n");
        } else {
            displayText = text;
        }
        return displayText;
    }

    public Object clone() {
        ExpressionSymbolBean symbolbean;
        try {
            // Shallow copy through Object.clone. Returns null if CloneNotSupportedException is
            // thrown.
            symbolbean = (ExpressionSymbolBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            symbolbean = null;
        }
        return symbolbean;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj != null) {
            // Two beans match when their text, rowSpan and colSpan match. Type, lineCount,
            // position and sortOrder are ignored.
            if (obj == this)
                equal = true;
            else if ((obj instanceof ExpressionSymbolBean) && ((ExpressionSymbolBean) obj).toString().equals(toString()))
                equal = true;
        }
        return equal;
    }

    public String toString() {
        // Formats as text, then rowSpan x colSpan. For example, text abc with rowSpan 1 and
        // colSpan 2 gives "abc, 1x2".
        return String.format("%s, %sx%s", new Object[]{text, Integer.valueOf(rowSpan), Integer.valueOf(colSpan)});
    }

    /**
     * This order must match the Parcel constructor exactly, or values land in the wrong fields on
     * read.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(colSpan);
        parcel.writeInt(rowSpan);
        parcel.writeInt(type);
        parcel.writeInt(lineCount);
        parcel.writeInt(sortOrder);
        parcel.writeString(text);
        parcel.writeInt(position);
    }

    public ExpressionSymbolBean(Parcel parcel) {
        colSpan = parcel.readInt();
        rowSpan = parcel.readInt();
        type = parcel.readInt();
        lineCount = parcel.readInt();
        sortOrder = parcel.readInt();
        text = parcel.readString();
        position = parcel.readInt();
    }

}
