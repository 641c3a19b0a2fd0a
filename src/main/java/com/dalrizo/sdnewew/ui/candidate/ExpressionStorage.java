/*
 * Persists recent-emoji and symbol history across sessions in the app's private files directory,
 * using Java object serialization. loadExpressions reads the EmojiRepository history file back
 * into recentEmojis and indexes each restored item in emojiMap. It then hands symbol history to
 * SymbolManager.loadHistory. saveExpressions writes recentEmojis and SymbolManager's history list
 * to two separate files, each in its own try block, so a failure on the emoji file does not stop
 * the symbol write. Both methods print errors and continue, so callers get no failure signal.
 */
package com.dalrizo.sdnewew.ui.candidate;

import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiItem;
import com.dalrizo.sdnewew.keyboard.expression.emoji.EmojiRepository;
import com.dalrizo.sdnewew.keyboard.expression.symbol.SymbolManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.List;

public class ExpressionStorage
{
    private static ExpressionStorage instance;
    
    /**
     * Creates the shared instance lazily. The second null check inside the class lock stops two
     * racing threads from each building one.
     */
    public static ExpressionStorage getInstance()
    {
        if (instance == null)
        {
            synchronized (ExpressionStorage.class)
            {
                if (instance == null)
                    instance = new ExpressionStorage();
            }
        }
        
        return instance;
    }
    
    public static void loadExpressions()
    {
        EmojiRepository rep = EmojiRepository.getInstance();
        //load history from file.
        {
        
            File rootDir = rep.app.getFilesDir();
            File destFile = new File(rootDir, rep.historyFileName);
            
            // With no history file yet, as on first run, recentEmojis and emojiMap are left as
            // they were.
            if (destFile.exists())
            {
                InputStream in = null;
                ObjectInputStream oin = null;
                try
                {
                    in = new FileInputStream(destFile);
                    oin = new ObjectInputStream(in);
                    // The cast matches the single List written by saveExpressions. A corrupt or
                    // incompatible file throws here and is caught below, so the assignment never
                    // happens and the previous list stays.
                    rep.recentEmojis = (List<EmojiItem>)oin.readObject();
                    //refresh map
                    for (EmojiItem item : rep.recentEmojis)
                    {
                        // Each restored entry becomes findable by its unified key; when two
                        // entries share a key, the later one wins.
                        rep.emojiMap.put(item.unified, item);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                } finally
                {
                    // Closing the ObjectInputStream also closes the FileInputStream it wraps. The
                    // raw stream is closed directly only when the object stream was never built.
                    if (oin != null || in != null)
                    {
                        try
                        {
                            if (oin != null)
                                oin.close();
                            else
                                in.close();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                
                
            }
        }
        
        SymbolManager sbmmanager = SymbolManager.getInstance();
        // Symbol history loads after the emoji block, whether or not the emoji file existed or
        // could be read.
        sbmmanager.loadHistory();
        
        
    }
    
    public static void saveExpressions()
    {
        EmojiRepository rep = EmojiRepository.getInstance();
        {
        
            ObjectOutputStream oos = null;
            File rootDir = rep.app.getFilesDir();
            File destFile = new File(rootDir, rep.historyFileName);
            try
            {
                if (!destFile.exists())
                {
                    destFile.createNewFile();
                }
                OutputStream out = new FileOutputStream(destFile);
                oos = new ObjectOutputStream(out);
                // The whole list is written as one object, which is the form loadExpressions reads
                // back with a single readObject.
                oos.writeObject(rep.recentEmojis);
                
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                if (oos != null)
                {
                    
                    try
                    {
                        // Flushing pushes the buffered serialized data to the file before closing,
                        // and closing oos also closes the FileOutputStream beneath it.
                        oos.flush();
                        oos.close();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
        //write symbol history
        SymbolManager symhistory = SymbolManager.getInstance();
        {
        
            ObjectOutputStream oosSym = null;
            // Symbol history uses SymbolManager's own context and file name, kept apart from the
            // emoji history file.
            File rootDir = symhistory.context.getFilesDir();
            File destFile = new File(rootDir, symhistory.historyFileName);
            try
            {
                if (!destFile.exists())
                {
                    destFile.createNewFile();
                }
                OutputStream out = new FileOutputStream(destFile);
                oosSym = new ObjectOutputStream(out);
                oosSym.writeObject(symhistory.history);
                
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                if (oosSym != null)
                {
                    
                    try
                    {
                        oosSym.flush();
                        oosSym.close();
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    
    
}
