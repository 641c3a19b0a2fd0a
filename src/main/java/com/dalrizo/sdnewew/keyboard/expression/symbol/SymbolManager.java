/*
 * Keeps app-wide symbol data in one lazily created instance. This data is the symbol categories
 * parsed from the symbols XML resource and the recently used symbols restored from a serialized
 * file in the app's files directory. When the resource parser is available, loadSymbols puts a
 * symbol_history category first, then appends one category for each Category element. loadHistory
 * replaces the history list and indexes its entries by text in symbolsByText, and getHistory hands
 * out copies of that list. The constructor reads the application context from HitapApp, so that
 * object must exist before getInstance is first called.
 */
package com.dalrizo.sdnewew.keyboard.expression.symbol;

import android.content.Context;

import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.keyboard.expression.ExpressionItem;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class SymbolManager {

    public Context context;
    public SymbolOrderComparator comparator;
    /**
     * Starts empty. Each loadSymbols call appends to it without clearing it.
     */
    public List<ExpressionItem> categories;
    /**
     * Keyed by symbol text. A later history entry with the same text replaces an earlier one.
     */
    public Map<String, ExpressionSymbolBean> symbolsByText;
    /**
     * Replaced wholesale by loadHistory with the deserialized list. getHistory returns copies of
     * it.
     */
    public List<ExpressionSymbolBean> history;
    public String historyFileName;

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    private static volatile SymbolManager instance;

    public SymbolManager() {
        historyFileName = "symbol_history.dat";
        categories = new ArrayList();
        symbolsByText = new HashMap();
        history = new ArrayList();
        context = HitapApp.a().getApplicationContext();
        comparator = new SymbolOrderComparator(this);
    }

    public static SymbolManager getInstance() {
        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads from both constructing one.
        if (instance == null) {
            synchronized (SymbolManager.class) {
                if (instance == null)
                    instance = new SymbolManager();
            }
        }
        return instance;
    }

    public final void loadSymbols() {
        android.content.res.XmlResourceParser xmlresourceparser = HitapApp.a().getResources().getXml(R.xml.symbols);
        if (xmlresourceparser != null) {
            SymbolCategory symbolcategory = null;
            ExpressionSymbolBean expressionsymbolbean = null;
            List<ExpressionSymbolBean> list;
            try {
                symbolcategory = new SymbolCategory();
                list = new ArrayList<>();
                // The history tab gets its own new empty list, not the history field, and is added
                // before any parsed category.
                symbolcategory.title = "symbol_history";
                symbolcategory.iconKey = "symbol_history";
                symbolcategory.symbols = list;
                categories.add(symbolcategory);
                // Event codes are XmlPullParser constants: 1 is END_DOCUMENT, 2 is START_TAG, 3 is
                // END_TAG and 4 is TEXT. The loop runs until the end of the document.
                int i = xmlresourceparser.getEventType();
                // j counts every parser event, not only symbols, so a symbol's position is the
                // event index of its start tag. Positions therefore rise in order but leave gaps.
                // For example, if a Symbol start tag is the third event counted from 0, its
                // position is 2.
                int j = 0;
                while (i != 1) {
                    String s = xmlresourceparser.getName();
                    switch (i) {
                        case 2:
                            if ("Category".equals(s)) {
                                symbolcategory = new SymbolCategory();
                                String s1 = xmlresourceparser.getAttributeValue(null, "name");
                                symbolcategory.title = s1;
                                String s2 = xmlresourceparser.getAttributeValue(null, "icon");
                                symbolcategory.iconKey = s2;
                                // Each category gets a new list. The previous list was already
                                // attached at that category's end tag.
                                list = new ArrayList<>();
                            } else if ("Symbol".equals(s)) {
                                String s3 = xmlresourceparser.getAttributeValue(null, "rowSpan");
                                String s4 = xmlresourceparser.getAttributeValue(null, "colSpan");
                                String s5 = xmlresourceparser.getAttributeValue(null, "lineNum");
                                String s6 = xmlresourceparser.getAttributeValue(null, "type");
                                // rowSpan and colSpan are required. A missing or non-numeric value
                                // makes parseInt throw NumberFormatException, which the catch
                                // clauses below don't handle, so it leaves loadSymbols after the
                                // finally block closes the parser. lineNum and type are optional
                                // and stay 0.
                                expressionsymbolbean = new ExpressionSymbolBean(Integer.parseInt(s4), Integer.parseInt(s3));
                                if (s5 != null) {
                                    int k = Integer.parseInt(s5);
                                    expressionsymbolbean.lineCount = k;
                                }
                                if (s6 != null) {
                                    int i2 = Integer.parseInt(s6);
                                    expressionsymbolbean.type = i2;
                                }
                                expressionsymbolbean.position = j;
                            }
                            break;

                        case 4:
                            String text = xmlresourceparser.getText();
                            // A leading @ is dropped, so "@abc" is stored as "abc". The text goes
                            // to the symbol whose start tag came most recently.
                            if (text.startsWith("@"))
                                text = text.substring(1);
                            expressionsymbolbean.text = text;
                            break;

                        case 3:
                            if ("Category".equals(s)) {
                                symbolcategory.symbols = list;
                                EmojiManager emojimanager = EmojiManager.getInstance();
                                // When emoji can be rendered, every category is kept. Otherwise
                                // the category whose iconKey is emoji_makeup is left out.
                                if (EmojiManager.canRenderEmoji())
                                    categories.add(symbolcategory);
                                else if (!"emoji_makeup".equals(symbolcategory.iconKey))
                                    categories.add(symbolcategory);
                            } else if ("Symbol".equals(s))
                                list.add(expressionsymbolbean);
                            break;
                    }
                    i = xmlresourceparser.next();
                    j++;
                }

            } catch (XmlPullParserException xmlpullparserexception) {
                xmlpullparserexception.printStackTrace();
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
            } finally {
                // The parser is closed whether parsing finishes or throws.
                xmlresourceparser.close();
            }
        }
    }

    public final List<ExpressionSymbolBean> getHistory() {
        // A new list on each call, so callers can reorder or trim it without changing history. The
        // bean objects themselves are shared.
        ArrayList<ExpressionSymbolBean> arraylist = new ArrayList();
        List<ExpressionSymbolBean> collection = history;
        arraylist.addAll(collection);
        return arraylist;
    }

    public final void loadHistory() {
        ObjectInputStream objectinputstream = null;
        File file = context.getFilesDir();
        File file1 = new File(file, historyFileName);
        try {
            // With no file, history and symbolsByText stay as they were. The finally block still
            // runs but has nothing to close.
            if (!file1.exists()) return;
            FileInputStream fileinputstream = new FileInputStream(file1);
            try {
                objectinputstream = new ObjectInputStream(fileinputstream);
            } catch (IOException ioexception) {
                fileinputstream.close();
                throw ioexception;
            }
            Object obj1 = objectinputstream.readObject();
            // Unchecked cast: a stored object of another type throws ClassCastException, which is
            // caught below. A non-bean element fails in the loop after history has already been
            // replaced.
            history = (List) obj1;
            Iterator<ExpressionSymbolBean> iterator = history.iterator();
            while (iterator.hasNext()) {
                ExpressionSymbolBean expressionsymbolbean = iterator.next();
                String s = expressionsymbolbean.text;
                symbolsByText.put(s, expressionsymbolbean);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            if (objectinputstream != null) {
                try {
                    // Closing the object stream also closes the file stream beneath it.
                    objectinputstream.close();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
