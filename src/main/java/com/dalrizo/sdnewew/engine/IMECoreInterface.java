/*
 * Wraps a native input-method engine as a process-wide singleton. The adapter library is loaded
 * when the class loads, the engine is started against the app data directory, and Java lists and
 * strings are turned into the arrays the native calls take. A caller first gets the instance and
 * then calls setInputMethod to load a language. After that, getCandidates fills a candidate list
 * and stores per-candidate flags in candidateFlags, which isFlagged, addPrefixSymbol and
 * getContactSuggestions read back by index. release shuts the engine down and drops the instance,
 * so the next getInstance builds and initialises a new one.
 */
package com.dalrizo.sdnewew.engine;

import android.content.Context;
import android.text.TextUtils;

import com.funny.dlibrary.ui.android.library.InputState;
import com.dalrizo.sdnewew.AppPaths;
import com.dalrizo.sdnewew.HitapApp;
import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.AppPrefs;
import com.dalrizo.sdnewew.util2.HitapLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class IMECoreInterface {
    /**
     * Fixed at 100 by the constructor; it sizes both the result array each query hands to the
     * engine and candidateFlags, so a query yields at most this many engine candidates.
     */
    private final int candidateLimit;
    /**
     * Set to 0 at construction or on a failed language load, and to 1 after a successful load;
     * getCandidates then sets 1, 2 or 3 depending on the start index the engine returns.
     */
    public int state;
    /**
     * Compared case-insensitively with the last eight or fewer characters before the cursor, and
     * with each candidate, in getCandidates.
     */
    private String contextMarker;
    public static final CharSequence[] MODE_NAMES = {"AB", "12", "SYM", "EXPRESSION"};
    private AppPaths pathConfig;
    private Context context;
    private static IMECoreInterface instance;
	/**
	 * Fixed 32-byte buffer passed with typedBuffer to the correcting candidate query; this class
	 * only allocates it and passes it on.
	 */
	public byte[] typedFlags;
	public StringBuilder typedBuffer;
	/**
	 * One int per candidate slot, refilled by the engine after every query; bit value 2 is what
	 * isFlagged tests, and the slot value is what getContactSuggestions hands to the contact
	 * lookup.
	 */
	public int[] candidateFlags;
	/**
	 * Shared input state; getCandidates reads the current language from it on every call.
	 */
	private InputState dataModel;

	static {
        // Runs once, when the class first loads and before any instance exists, so the application
        // object must already be available. The library is first loaded from the system path; if
        // linking fails, a copy stored in app storage is loaded instead.
        Context context = HitapApp.getInstance().getApplicationContext();
        if (context == null) {
            throw new IllegalArgumentException("Given context is null");
        } else if (TextUtils.isEmpty("kmxime_adapter")) {
            throw new IllegalArgumentException("Given library is either null or empty");
        } else {
            try {
                System.loadLibrary("kmxime_adapter");
            } catch (UnsatisfiedLinkError e) {
                // An extracted file already on disk is reused and extraction runs only when it is
                // missing; System.load needs the absolute path.
                File f = LibraryExtractor.getLibraryFile(context, "kmxime_adapter");
                if (!f.exists()) {
                    LibraryExtractor.extractLibrary(context, "kmxime_adapter");
                }

                System.load(f.getAbsolutePath());
            }
        }
    }

    /**
     * Private so that only getInstance constructs it. It creates the urd subdirectory under the
     * app data directory if absent, then initialises the native kernel with the data directory
     * itself rather than that subdirectory.
     */
    private IMECoreInterface(Context context) {
    	candidateLimit=100;
        this.state = 0;
        this.contextMarker = "OXOXOOXX";
		this.typedFlags = new byte[32];
        this.typedBuffer = new StringBuilder();
        this.candidateFlags = new int[this.candidateLimit];
        this.separators = new String[]{".", ":"};
        this.debugMode = false;
        this.dataModel = HitapApp.getInstance().inputState;
        this.pathConfig = HitapApp.getInstance().appPaths;
        String dataDirectory = this.pathConfig.appDataDir;
        File dataDir = new File(dataDirectory + "/urd");
        if (!dataDir.exists()) {
            dataDir.mkdir();
        }

        this.context = context;
        this.nativeInitKernel(dataDirectory);
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance; the context
     * passed on any later call is ignored.
     */
    public static synchronized IMECoreInterface getInstance(Context context) {
        if (instance == null) {
            instance = new IMECoreInterface(context);
        }

        return instance;
    }

    /**
     * Because the reference is cleared after the kernel is shut down, the next getInstance
     * constructs and initialises a fresh engine.
     */
    public static synchronized void release() {
        if (instance != null) {
            instance.nativeDeInitKernel();
        }

        instance = null;
    }

    private synchronized native void nativeInitKernel(String dataDir);

    public synchronized native void nativeDeInitKernel();

    /**
     * Receives the dictionary names packed by setInputMethod into one 0-separated char array.
     */
    private synchronized native boolean nativeSetInputMethod(String language, char[] dictionaries);

    public synchronized native void nativeEmptyContacts();

    public synchronized native int nativeConfirmWord(String word);

    private synchronized native int nativeGetPredictiveCandidates(String input, int cursor, int mode, int options, String[] candidates);

    private synchronized native int nativeGetPredictiveCandidatesWithCorrection(String input, String pending, byte[] correction, int cursor, int mode, int options, String[] candidates);

    private synchronized native void nativeImportContacts(int[] ids, String[] names, String[] companys, String[] jobs, String[] mobiles, String[] emails, int count);

    private synchronized native int nativeConfirmContact(int flag, String[] fields);

    /**
     * Called right after each candidate query so that the flags line up with that query's results.
     */
    private synchronized native int nativeGetCandidateFlags(int[] flags);

    public synchronized native int nativeAddExtraWord(String word);

    private synchronized native boolean nativeIsBreakBySpace();

    private synchronized native boolean nativeSetOptions(int options);
    
    private synchronized native String nativeGetVersions();

    /**
     * Loads a language into the engine. On success it stores the library version in preferences,
     * loads the language's extra words and sets state to 1; on failure it sets state to 0. Null
     * entries are replaced with empty strings in the caller's own array.
     */
    public final boolean setInputMethod(String language,String[] dictionaries){
        int totalLength = 0;

        for(int index = 0; index < dictionaries.length; ++index) {
            if (dictionaries[index] == null) {
                dictionaries[index] = "";
            }

            // Each name needs its length plus one slot for its 0 terminator.
            totalLength += dictionaries[index].length() + 1;
        }

        // entries are separated by '\0' and the list ends with an extra '\0'
        ++totalLength;
        // For the names "a" and "bc", totalLength is 2+3+1 = 6 and the array becomes a,0,b,c,0,0;
        // with no names it is a single 0.
        char[] chars = new char[totalLength];
        int position = 0;

        for(int index = 0; index < dictionaries.length; ++index) {
            if (dictionaries[index] == null) {
                dictionaries[index] = "";
            }

            int charPosition = position;
            for(int charIndex = 0; charIndex < dictionaries[index].length(); ++charIndex) {
                chars[charPosition] = dictionaries[index].charAt(charIndex);
                ++charPosition;
            }

            // position steps past the terminator written at charPosition, so the next name starts
            // right after it.
            position = charPosition + 1;
            chars[charPosition] = 0;
        }

        // After the loop, position equals totalLength - 1, the last slot, which takes the closing
        // 0.
        chars[position] = 0;
        boolean success = this.nativeSetInputMethod(language, chars);
        if(!success){
        	state=0;
        }else{
        	// The version is logged before the empty check. Only the piece after the last '/' is
        	// stored, under a key built from the language, so "x/y/1.2" stores "1.2".
        	String version=this.nativeGetVersions();
        	HitapLog.logInfo("IMECoreInterface", language+":"+version);
        	if(!TextUtils.isEmpty(version)){
        		String [] tempVersion=version.split("/");
        		AppPrefs.getInstance().putString(context.getString(R.string.lan_lib_version, language), tempVersion[tempVersion.length-1],true);
        	}
        	this.loadExtraWords(language);
        	state=1;
        }
        return success;
    }
    
    /**
     * Reads libsDir/<language>.iw as UTF-16 text and adds each line to the engine as one extra
     * word. A missing file is skipped without error, and an IOException stops reading at the
     * failing line while keeping the words already added.
     */
    private void loadExtraWords(String language){
    	HitapLog.logInfo("IMECoreInterface.readToNativeAddExtraWor", "language:"+language+"-----------------------------");
		String lexiconDestDir = HitapApp.getInstance().appPaths.libsDir;
		String libName=lexiconDestDir+"/"+language+".iw";
		File lexiconLib=new File(libName);
		if(lexiconLib.exists()){
			HitapLog.logInfo("IMECoreInterface.readToNativeAddExtraWor", "filePath:"+lexiconLib.getAbsolutePath()+"-----------------------------");
			FileInputStream fInputStream=null;
			InputStreamReader inputStreamReader=null;
			BufferedReader reader=null;
			String line="";
			try {
				fInputStream=new FileInputStream(lexiconLib);
				inputStreamReader=new InputStreamReader(fInputStream,"UTF-16");
				reader=new BufferedReader(inputStreamReader);
				while ((line = reader.readLine()) != null) {
					HitapLog.logInfo("IMECoreInterface.readToNativeAddExtraWor", "word:"+line+"-----------------------------");
					IMECoreInterface.this.nativeAddExtraWord(line);
					line = null;
				}
			}catch (IOException e) {
				e.printStackTrace();
			}finally {
				// Closing the BufferedReader also closes the InputStreamReader and FileInputStream
				// it wraps.
				if(reader!=null){
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
    }
    
    public String[] separators;
    /**
     * When true, getContactSuggestions returns fixed sample entries instead of querying the
     * engine.
     */
    public boolean debugMode;
    /**
     * Returns -1 without touching the list when input is empty or the cursor lies past its end. If
     * no library file exists for the current language, it clears the list and returns the cursor.
     * Otherwise it returns the engine's start index and, for a non-negative start, appends to
     * candidates without clearing what is already there.
     */
    public final synchronized int getCandidates(String input, int cursor, int mode, int options, List<String> candidates) {
        if (!TextUtils.isEmpty(input) && cursor <= input.length()) {
        	if(!IMECoreInterface.hasLanguageLib(dataModel.currentLanguage.get())){
        		candidates.clear();
        		return cursor;
        	}else{
		        // A fresh array on each call; slots the engine leaves null are skipped below.
		        String[] results = new String[candidateLimit];
		        int start;
		        // typedBuffer and typedFlags are passed only when typedBuffer is
		        // non-empty.
		        if (this.typedBuffer.length() > 0) {
		            start = this.nativeGetPredictiveCandidatesWithCorrection(input, this.typedBuffer.toString(), this.typedFlags, cursor, mode, options, results);
		            this.nativeGetCandidateFlags(this.candidateFlags);
		        } else {
		            start = this.nativeGetPredictiveCandidates(input, cursor, mode, options, results);
		            this.nativeGetCandidateFlags(this.candidateFlags);
		        }
		
		        // With cursor 5, a start of 5 gives state 3, a start of 2 gives state 2, and a
		        // start of -1 gives state 1.
		        if (start == cursor) {
		            this.state = 3;
		        } else if (start >= 0) {
		            this.state = 2;
		        } else {
		            this.state = 1;
		        }
		
		        if (start >= 0) {
		            // When more than 32 characters lie between start and cursor, only that raw
		            // span is added and the engine's results are dropped; start 0 with cursor 40
		            // adds input[0..40).
		            if (cursor - start > 32) {
		                candidates.add(input.substring(start, cursor));
		            } else {
		                String tail;
		                // Takes at most the last 8 characters before the cursor, the marker's
		                // length, so cursor 12 compares input[4..12).
		                if (cursor > 8) {
		                    tail = input.substring(cursor - 8, cursor);
		                } else {
		                    tail = input.substring(0, cursor);
		                }
		
		                if (tail.equalsIgnoreCase(this.contextMarker)) {
		                    // typing the marker word also shows the engine version
		                    for(int index = 0; index < candidateLimit; ++index) {
		                        if (results[index] != null) {
		                            if (results[index].equalsIgnoreCase(this.contextMarker)) {
		                                candidates.add(results[index]);
		                                candidates.add(nativeGetVersions());
		                            } else {
		                                candidates.add(results[index]);
		                            }
		                        }
		                    }
		                } else {
		                    for(int index = 0; index < candidateLimit; ++index) {
		                        if (results[index] != null) {
		                            candidates.add(results[index]);
		                        }
		                    }
		                }
		            }
		        }
	        return start;
        }
        }else{
        	return -1;
        }
    }

    /**
     * For key b, h or w in any case, puts a fixed prefix at the front of candidates and shifts
     * candidateFlags right by one with slot 0 set to 0, so flag indexes keep matching list
     * positions. The flag at index 99 falls off, and any other key changes nothing.
     */
    public final synchronized void addPrefixSymbol(String key, List<String> candidates) {
        String prefix = null;
        if ("b".equalsIgnoreCase(key)) {
            prefix = "bbs.";
        } else if ("h".equalsIgnoreCase(key)) {
            prefix = "http://";
        } else if ("w".equalsIgnoreCase(key)) {
            prefix = "www.";
        }

        if (!TextUtils.isEmpty(prefix)) {
            candidates.add(0, prefix);
            // A new array replaces candidateFlags rather than shifting in place, so slot i reads
            // the old slot i-1 before anything is overwritten.
            int[] flags = new int[candidateLimit];
            flags[0] = 0;

            for(int index = 1; index < candidateLimit; ++index) {
                flags[index] = this.candidateFlags[index - 1];
            }

            this.candidateFlags = flags;
        }

    }

    public final synchronized boolean isBreakBySpace() {
        return this.nativeIsBreakBySpace();
    }

    public final synchronized void setOptions(int options) {
        this.nativeSetOptions(options);
    }

    /**
     * Static, so it needs no engine. It maps "en" to "en_US" and only checks whether
     * libldb_<language>.so exists in the libs directory; for example, "fr" checks
     * libsDir/libldb_fr.so.
     */
    public static boolean hasLanguageLib(String language) {
        if ("en".equals(language)) {
            language = "en_US";
        }
        String path=HitapApp.getInstance().appPaths.libsDir;
        File file = new File(path + "/libldb_" + language + ".so");
        return file.exists();
    }

    /**
     * Negative or out-of-range indexes give false instead of throwing; a flag of 6 (binary 110)
     * counts as flagged, while 5 (binary 101) does not.
     */
    public final boolean isFlagged(int index) {
		return this.candidateFlags.length > 0 && index >= 0 && index < candidateFlags.length && (this.candidateFlags[index] & 2) == 2;
    }

    /**
     * Looks up the contact tied to the candidate at index through its flag value and appends
     * non-empty fields 2, 3 and 4 as phone, phone2 and email entries. It returns false only when
     * the lookup returns 0 or less. index must lie inside candidateFlags, otherwise
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public final synchronized boolean getContactSuggestions(int index, List<String> suggestions) {
    	boolean found = true;
        if (this.debugMode) {
            suggestions.add("phone:12312312312");
            suggestions.add("phone2:4231123123");
            suggestions.add("email:test@mail.example");
            suggestions.add("phone3:test@12312dfsdf");
            suggestions.add("email2:sdfasdf");
            suggestions.add("email3:test@bngmfgdh");
            suggestions.add("phone4:test@bngmfgdh");
        } else {
            // Five slots for the engine to fill; only slots 2 to 4 are read here.
            String[] fields = new String[5];
            if (this.confirmContact(this.candidateFlags[index], fields) > 0) {
                if(!TextUtils.isEmpty(fields[2])){
                	suggestions.add("phone:"+fields[2]);
                }
                if(!TextUtils.isEmpty(fields[3])){
                	suggestions.add("phone2:"+fields[3]);
                }
                if(!TextUtils.isEmpty(fields[4])){
                	suggestions.add("email:"+fields[4]);
                }
            } else {
                found = false;
            }
        }

        return found;
    }

    private synchronized int confirmContact(int flag, String[] fields) {
        return this.nativeConfirmContact(flag, fields);
    }

    /**
     * Turns the first count contacts into six parallel arrays, replacing null text with empty
     * strings, and passes them to the engine in one call; contacts must hold at least count
     * entries.
     */
    public final synchronized void importContacts(Contact[] contacts, int count) {
        int[] ids=new int[count];
        String[] names=new String[count];
        String[] companys=new String[count];
        String[] jobs=new String[count];
        String[] mobiles=new String[count];
        String[] emails=new String[count];
        String[] name;
        for(int i=0;i<count;i++){
        	ids[i]=contacts[i].id;
        	if(contacts[i].name==null){
        		names[i]="";
        	}else if(contacts[i].name.length()>32){
        		// shorten long names to their first and last part
        		name=null;
        		// Applies only when the first space comes after position 0. "Anna Maria Lopez
        		// Garcia Fernandez Ruiz" (38 characters) becomes "Anna Ruiz"; a name whose first
        		// space is at position 0 moves on to the dot rule.
        		if(contacts[i].name.indexOf(' ')>0){
        			name=contacts[i].name.split(" ");
                	if(name.length==0){
                		names[i]="";
                	}else if(name.length==1){
                		names[i]=name[0];
                	}else{
                		names[i]=name[0]+" "+name[name.length-1];
                	}
        		}else if(contacts[i].name.indexOf('.')>0){
        			// The dot is escaped because split takes a regular expression; the first and
        			// last pieces are joined back with a dot.
        			name=contacts[i].name.split("\\.");
                	if(name.length==0){
                		names[i]="";
                	}else if(name.length==1){
                		names[i]=name[0];
                	}else{
                		names[i]=name[0]+"."+name[name.length-1];
                	}
        		}else{
        			// Long names with neither separator pass through whole, so they can stay over
        			// 32 characters.
        			names[i]=contacts[i].name;
        		}
        	}else{
        		names[i]=contacts[i].name;
        	}
        	
        	if(contacts[i].company==null){
        		companys[i]="";
        	}else{
        		companys[i]=contacts[i].company;
        	}
        	
        	if(contacts[i].job==null){
        		jobs[i]="";
        	}else{
        		jobs[i]=contacts[i].job;
        	}
        	
        	// the engine takes both phones in one field: "phone[,second phone]"
        	if(contacts[i].phone==null){
        		mobiles[i]="";
        	}else{
        		mobiles[i]=contacts[i].phone;
        	}
        	// Phone "123" with second phone "456" gives "123,456"; a null first phone with second
        	// phone "456" gives ",456".
        	if(!TextUtils.isEmpty(contacts[i].secondPhone)){
        		mobiles[i]=mobiles[i]+","+contacts[i].secondPhone;
        	}
        	
        	if(contacts[i].email==null){
        		emails[i]="";
        	}else{
        		emails[i]=contacts[i].email;
        	}
        }
        
        this.nativeImportContacts(ids, names, companys, jobs, mobiles, emails, count);
    }
}
