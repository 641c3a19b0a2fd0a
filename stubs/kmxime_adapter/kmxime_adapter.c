/*
 * Stand-in for libkmxime_adapter.so, the native input engine that engine/IMECoreInterface loads.
 * The real engine cannot be had; this small JNI library does the same jobs plainly:
 * - a lexicon per language, read from the dictionary files that setInputMethod names (our own
 *   plain format: UTF-8 lines "word frequency", '#' starts a comment, "#version V" names the
 *   lexicon version), plus extra words (.iw) and the user's confirmed words;
 * - confirmed words persist in <dataDir>/urd/<lang>.w ("word count" lines) and are read again
 *   when the language is set after a new kernel init;
 * - a query returns the start of the word before the cursor (the cursor itself after a
 *   separator) and fills the slots with the typed word, then matching contact names (flag 2),
 *   then the lexicon's prefix matches by frequency (for Hindi typed on Latin letters, the words
 *   whose plain romanization begins with it come first); the correcting query (auto correct on) adds
 *   after them the lexicon's words one edit away from the typed word, by frequency;
 * - imported contacts; confirmContact fills name, company, phone, second phone and e-mail.
 * Words are kept as UTF-16 (jchar), the way Java hands them over.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define SLOTS 100
#define USER_BONUS 10000
#define MAX_WORD 64

typedef struct {
    jchar *text;
    int len;
    int freq;
    int user;   /* times the user confirmed it */
} Word;

typedef struct {
    int id;
    jchar *fields[5]; /* name, company, phone, second phone, e-mail */
    int lens[5];
} Contact;

static char dataDir[1024];
static char language[64];
static char lexVersion[64] = "0";
static Word *words;
static int wordCount, wordCap;
static Contact *contacts;
static int contactCount;
static int lastFlags[SLOTS];
static int options;

/* Lower case for the alphabets the keyboard types (Latin, Vietnamese, Greek, Cyrillic). */
static jchar fold(jchar c) {
    if (c >= 'A' && c <= 'Z') return c + 32;
    if (c >= 0xC0 && c <= 0xDE && c != 0xD7) return c + 32;
    if (c >= 0x391 && c <= 0x3A9) return c + 32;
    if (c >= 0x410 && c <= 0x42F) return c + 32;
    if (c >= 0x400 && c <= 0x40F) return c + 80;
    if (((c >= 0x100 && c <= 0x137) || (c >= 0x14A && c <= 0x177) || (c >= 0x1EA0 && c <= 0x1EFF)) && !(c & 1)) return c + 1;
    if (c == 0x1A0 || c == 0x1AF) return c + 1; /* O/U with horn */
    return c;
}

static int isWordChar(jchar c) {
    if (c < 0x80) return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '\'';
    return !(c >= 0x2000 && c <= 0x206F) && !(c >= 0x3000 && c <= 0x303F) && c != 0xA0 && c != 0xD7 && c != 0xF7;
}

static int startsWith(const jchar *s, int slen, const jchar *p, int plen) {
    int i;
    if (slen < plen) return 0;
    for (i = 0; i < plen; i++) {
        if (fold(s[i]) != fold(p[i])) return 0;
    }
    return 1;
}

static jchar *copyChars(const jchar *s, int len) {
    jchar *d = malloc(sizeof(jchar) * (len + 1));
    memcpy(d, s, sizeof(jchar) * len);
    d[len] = 0;
    return d;
}

/* UTF-8 to UTF-16; returns the number of units written (at most max). */
static int utf8Decode(const unsigned char *s, int n, jchar *out, int max) {
    int i = 0, k = 0;
    while (i < n && k < max) {
        unsigned int c = s[i];
        if (c < 0x80) { i += 1; }
        else if ((c & 0xE0) == 0xC0 && i + 1 < n) { c = ((c & 0x1F) << 6) | (s[i + 1] & 0x3F); i += 2; }
        else if ((c & 0xF0) == 0xE0 && i + 2 < n) { c = ((c & 0x0F) << 12) | ((s[i + 1] & 0x3F) << 6) | (s[i + 2] & 0x3F); i += 3; }
        else if ((c & 0xF8) == 0xF0 && i + 3 < n && k + 1 < max) {
            c = ((c & 0x07) << 18) | ((s[i + 1] & 0x3F) << 12) | ((s[i + 2] & 0x3F) << 6) | (s[i + 3] & 0x3F);
            i += 4;
            c -= 0x10000;
            out[k++] = (jchar) (0xD800 + (c >> 10));
            c = 0xDC00 + (c & 0x3FF);
        } else { i += 1; continue; }
        out[k++] = (jchar) c;
    }
    return k;
}

static void utf8Write(FILE *f, const jchar *s, int len) {
    int i;
    for (i = 0; i < len; i++) {
        unsigned int c = s[i];
        if (c >= 0xD800 && c < 0xDC00 && i + 1 < len) {
            c = 0x10000 + ((c - 0xD800) << 10) + (s[++i] - 0xDC00);
        }
        if (c < 0x80) fputc(c, f);
        else if (c < 0x800) { fputc(0xC0 | (c >> 6), f); fputc(0x80 | (c & 0x3F), f); }
        else if (c < 0x10000) { fputc(0xE0 | (c >> 12), f); fputc(0x80 | ((c >> 6) & 0x3F), f); fputc(0x80 | (c & 0x3F), f); }
        else { fputc(0xF0 | (c >> 18), f); fputc(0x80 | ((c >> 12) & 0x3F), f); fputc(0x80 | ((c >> 6) & 0x3F), f); fputc(0x80 | (c & 0x3F), f); }
    }
}

static int findWord(const jchar *s, int len) {
    int i;
    for (i = 0; i < wordCount; i++) {
        if (words[i].len == len && memcmp(words[i].text, s, sizeof(jchar) * len) == 0) return i;
    }
    return -1;
}

/* Adds the word, or raises its frequency and user count when it is there. */
static int addWord(const jchar *s, int len, int freq, int user, int merge) {
    int i = merge ? findWord(s, len) : -1;
    if (len <= 0 || len > MAX_WORD) return -1;
    if (i < 0) {
        if (wordCount == wordCap) {
            wordCap = wordCap ? wordCap * 2 : 4096;
            words = realloc(words, sizeof(Word) * wordCap);
        }
        i = wordCount++;
        words[i].text = copyChars(s, len);
        words[i].len = len;
        words[i].freq = 0;
        words[i].user = 0;
    }
    if (freq > words[i].freq) words[i].freq = freq;
    words[i].user += user;
    return i;
}

static void clearWords(void) {
    int i;
    for (i = 0; i < wordCount; i++) free(words[i].text);
    wordCount = 0;
}

static void clearContacts(void) {
    int i, k;
    for (i = 0; i < contactCount; i++) {
        for (k = 0; k < 5; k++) free(contacts[i].fields[k]);
    }
    free(contacts);
    contacts = NULL;
    contactCount = 0;
}

/* Reads "word [number]" lines; user files merge into the lexicon as confirmations. */
static int loadWordFile(const char *path, int userFile) {
    char line[512];
    jchar buf[MAX_WORD + 1];
    int n = 0;
    FILE *f = fopen(path, "r");
    if (f == NULL) return 0;
    while (fgets(line, sizeof(line), f)) {
        char *end = line + strcspn(line, "\t \r\n");
        int len, num;
        if (line[0] == '#') {
            if (strncmp(line, "#version ", 9) == 0) {
                snprintf(lexVersion, sizeof(lexVersion), "%.60s", line + 9);
                lexVersion[strcspn(lexVersion, "\r\n")] = 0;
            }
            continue;
        }
        num = *end ? atoi(end + 1) : 0;
        len = utf8Decode((unsigned char *) line, end - line, buf, MAX_WORD + 1);
        if (len == 0 || len > MAX_WORD) continue;
        if (userFile) {
            addWord(buf, len, 0, num > 0 ? num : 1, 1);
        } else {
            addWord(buf, len, num, 0, 0);
        }
        n++;
    }
    fclose(f);
    return n;
}

static void userFilePath(char *path, size_t size) {
    snprintf(path, size, "%s/urd/%s.w", dataDir, language);
}

static void saveUserWords(void) {
    char path[1200];
    int i;
    FILE *f;
    userFilePath(path, sizeof(path));
    f = fopen(path, "w");
    if (f == NULL) return;
    for (i = 0; i < wordCount; i++) {
        if (words[i].user > 0) {
            utf8Write(f, words[i].text, words[i].len);
            fprintf(f, "\t%d\n", words[i].user);
        }
    }
    fclose(f);
}

static int score(const Word *w) {
    return w->freq + w->user * USER_BONUS;
}

static int compareScore(const void *a, const void *b) {
    return score(&words[*(const int *) b]) - score(&words[*(const int *) a]);
}

/* 1 when b is one edit from a: a letter changed, added or dropped, or two neighbours swapped. */
static int oneEdit(const jchar *a, int alen, const jchar *b, int blen) {
    int i = 0;
    if (alen - blen > 1 || blen - alen > 1) return 0;
    while (i < alen && i < blen && fold(a[i]) == fold(b[i])) i++;
    if (alen > blen) return startsWith(a + i + 1, alen - i - 1, b + i, blen - i);
    if (alen < blen) return startsWith(a + i, alen - i, b + i + 1, blen - i - 1);
    if (i == alen) return 0;
    if (i + 1 < alen && fold(a[i]) == fold(b[i + 1]) && fold(a[i + 1]) == fold(b[i])) i++;
    return startsWith(a + i + 1, alen - i - 1, b + i + 1, blen - i - 1);
}

static jstring newString(JNIEnv *env, const jchar *s, int len) {
    return (*env)->NewString(env, s, len);
}

/* Plain romanization of Devanagari, for Hindi typed on Latin letters: each consonant with its
 * inherent "a", which a vowel sign takes the place of and the virama drops; the independent
 * vowels; candrabindu and anusvara "n", visarga "h". out holds at least 4 * len + 1 chars. */
static const char *const hiConsonants[] = {"k", "kh", "g", "gh", "ng", "ch", "chh", "j", "jh", "ny",
    "t", "th", "d", "dh", "n", "t", "th", "d", "dh", "n", "n", "p", "ph", "b", "bh", "m", "y", "r", "r",
    "l", "l", "l", "v", "sh", "sh", "s", "h"};                                   /* U+0915-U+0939 */
static const char *const hiVowels[] = {"a", "aa", "i", "ii", "u", "uu", "ri", "li", "e", "e", "e", "ai",
    "o", "o", "o", "au"};                                                        /* U+0905-U+0914 */
static const char *const hiSigns[] = {"aa", "i", "ii", "u", "uu", "ri", "rii", "e", "e", "e", "ai",
    "o", "o", "o", "au"};                                                        /* U+093E-U+094C */

static int romanize(const jchar *s, int len, char *out) {
    int i, k = 0, inherent = 0;
    for (i = 0; i < len; i++) {
        jchar c = s[i];
        const char *r = "";
        if (c == 0x93C) continue; /* the nukta keeps the consonant's letters */
        if (c >= 0x93E && c <= 0x94D && inherent) k--;
        if (c >= 0x915 && c <= 0x939) r = hiConsonants[c - 0x915];
        else if (c >= 0x905 && c <= 0x914) r = hiVowels[c - 0x905];
        else if (c >= 0x93E && c <= 0x94C) r = hiSigns[c - 0x93E];
        else if (c >= 0x901 && c <= 0x903) r = c == 0x903 ? "h" : "n";
        inherent = c >= 0x915 && c <= 0x939;
        while (*r) out[k++] = *r++;
        if (inherent) out[k++] = 'a';
    }
    out[k] = 0;
    return k;
}

/* Hindi typed on Latin letters: the lexicon's words whose romanization begins with the typed
 * word, by frequency, go in the slots from the first; returns the next free slot. */
static int romanMatches(JNIEnv *env, const jchar *typed, int len, jobjectArray out, int total) {
    char roman[MAX_WORD * 4 + 1];
    int *matches, n = 0, slot = 0, i, k;
    if (strncmp(language, "hi", 2) != 0) return 0;
    for (k = 0; k < len; k++) {
        if (typed[k] >= 0x80 || !isWordChar(typed[k])) return 0;
    }
    matches = malloc(sizeof(int) * (wordCount + 1));
    for (i = 0; i < wordCount; i++) {
        int rlen = romanize(words[i].text, words[i].len, roman);
        for (k = 0; k < len && k < rlen && fold(typed[k]) == (jchar) roman[k]; k++) {}
        if (k == len) matches[n++] = i;
    }
    qsort(matches, n, sizeof(int), compareScore);
    for (i = 0; i < n && slot < total && slot < SLOTS; i++) {
        (*env)->SetObjectArrayElement(env, out, slot++, newString(env, words[matches[i]].text, words[matches[i]].len));
    }
    free(matches);
    return slot;
}

/* Fills slots and lastFlags for the word before the cursor; returns its start. */
static jint predict(JNIEnv *env, jstring input, jint cursor, jobjectArray out, int correct) {
    jsize total = (*env)->GetArrayLength(env, out);
    jsize length = (*env)->GetStringLength(env, input);
    jchar *text, *cand;
    int *matches;
    int start, wordLen, slot = 0, nmatch = 0, nplain, i, k;
    memset(lastFlags, 0, sizeof(lastFlags));
    if (cursor < 0 || cursor > length) return -1;
    text = malloc(sizeof(jchar) * (cursor + 1));
    (*env)->GetStringRegion(env, input, 0, cursor, text);
    start = cursor;
    while (start > 0 && isWordChar(text[start - 1])) start--;
    wordLen = cursor - start;
    if (wordLen == 0 || total == 0) {
        free(text);
        return start;
    }
    slot = romanMatches(env, text + start, wordLen, out, total);
    if (slot < total) (*env)->SetObjectArrayElement(env, out, slot++, newString(env, text + start, wordLen));
    /* contacts whose name, or a word of it, starts with the typed word */
    for (i = 0; i < contactCount && slot < total && slot < SLOTS; i++) {
        const jchar *name = contacts[i].fields[0];
        int nlen = contacts[i].lens[0];
        for (k = 0; k < nlen; k++) {
            if ((k == 0 || name[k - 1] == ' ') && startsWith(name + k, nlen - k, text + start, wordLen)) {
                lastFlags[slot] = 2 | ((i + 1) << 8);
                (*env)->SetObjectArrayElement(env, out, slot++, newString(env, name, nlen));
                break;
            }
        }
    }
    matches = malloc(sizeof(int) * (wordCount + 1));
    for (i = 0; i < wordCount; i++) {
        if (words[i].len > wordLen && startsWith(words[i].text, words[i].len, text + start, wordLen)) {
            matches[nmatch++] = i;
        }
    }
    qsort(matches, nmatch, sizeof(int), compareScore);
    nplain = nmatch;
    for (i = 0; correct && i < wordCount; i++) {
        if (!(words[i].len > wordLen && startsWith(words[i].text, words[i].len, text + start, wordLen))
                && oneEdit(text + start, wordLen, words[i].text, words[i].len)) {
            matches[nmatch++] = i;
        }
    }
    qsort(matches + nplain, nmatch - nplain, sizeof(int), compareScore);
    /* the typed letters keep their case; the rest comes from the lexicon (a correction is its word) */
    cand = malloc(sizeof(jchar) * (MAX_WORD + 1));
    for (i = 0; i < nmatch && slot < total && slot < SLOTS; i++) {
        Word *w = &words[matches[i]];
        if (i >= nplain) {
            (*env)->SetObjectArrayElement(env, out, slot++, newString(env, w->text, w->len));
            continue;
        }
        memcpy(cand, text + start, sizeof(jchar) * wordLen);
        memcpy(cand + wordLen, w->text + wordLen, sizeof(jchar) * (w->len - wordLen));
        (*env)->SetObjectArrayElement(env, out, slot++, newString(env, cand, w->len));
    }
    free(cand);
    free(matches);
    free(text);
    return start;
}

static int wordFromJava(JNIEnv *env, jstring s, jchar *buf) {
    jsize len;
    if (s == NULL) return 0;
    len = (*env)->GetStringLength(env, s);
    if (len > MAX_WORD) return 0;
    (*env)->GetStringRegion(env, s, 0, len, buf);
    return len;
}

static jchar *fieldFromJava(JNIEnv *env, jobjectArray arr, int i, int *len) {
    jstring s = (jstring) (*env)->GetObjectArrayElement(env, arr, i);
    jchar *d;
    *len = s ? (*env)->GetStringLength(env, s) : 0;
    d = malloc(sizeof(jchar) * (*len + 1));
    if (s) (*env)->GetStringRegion(env, s, 0, *len, d);
    return d;
}

JNIEXPORT void JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeInitKernel(JNIEnv *env, jobject self, jstring dir) {
    const char *s = (*env)->GetStringUTFChars(env, dir, NULL);
    snprintf(dataDir, sizeof(dataDir), "%s", s);
    (*env)->ReleaseStringUTFChars(env, dir, s);
    clearWords();
    clearContacts();
    language[0] = 0;
}

JNIEXPORT void JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeDeInitKernel(JNIEnv *env, jobject self) {
    clearWords();
    free(words);
    words = NULL;
    wordCap = 0;
    clearContacts();
    language[0] = 0;
}

/* dicts holds '\0'-terminated file names, ending with an empty one. */
JNIEXPORT jboolean JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeSetInputMethod(JNIEnv *env, jobject self, jstring lang, jcharArray dicts) {
    jsize n = (*env)->GetArrayLength(env, dicts);
    jchar *names = (*env)->GetCharArrayElements(env, dicts, NULL);
    const char *l = (*env)->GetStringUTFChars(env, lang, NULL);
    char path[1200];
    int loaded = 0, i = 0;
    snprintf(language, sizeof(language), "%s", l);
    (*env)->ReleaseStringUTFChars(env, lang, l);
    clearWords();
    strcpy(lexVersion, "0");
    while (i < n && names[i] != 0) {
        int k = 0;
        while (i < n && names[i] != 0 && k < (int) sizeof(path) - 1) path[k++] = (char) names[i++];
        path[k] = 0;
        while (i < n && names[i] != 0) i++;
        i++;
        loaded += loadWordFile(path, 0) > 0;
    }
    (*env)->ReleaseCharArrayElements(env, dicts, names, JNI_ABORT);
    userFilePath(path, sizeof(path));
    loadWordFile(path, 1);
    return loaded > 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeEmptyContacts(JNIEnv *env, jobject self) {
    clearContacts();
}

JNIEXPORT jint JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeConfirmWord(JNIEnv *env, jobject self, jstring word) {
    jchar buf[MAX_WORD];
    int len = wordFromJava(env, word, buf);
    if (len == 0 || addWord(buf, len, 0, 1, 1) < 0) return 0;
    saveUserWords();
    return 1;
}

JNIEXPORT jint JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeAddExtraWord(JNIEnv *env, jobject self, jstring word) {
    jchar buf[MAX_WORD];
    int len = wordFromJava(env, word, buf);
    return len > 0 && addWord(buf, len, 1, 0, 1) >= 0;
}

JNIEXPORT jint JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeGetPredictiveCandidates(JNIEnv *env, jobject self, jstring input, jint cursor, jint mode, jint opts, jobjectArray out) {
    return predict(env, input, cursor, out, 0);
}

/* The touch-zone profile (pending, correction) is not used by this stand-in; the words one edit
 * away are. */
JNIEXPORT jint JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeGetPredictiveCandidatesWithCorrection(JNIEnv *env, jobject self, jstring input, jstring pending, jbyteArray correction, jint cursor, jint mode, jint opts, jobjectArray out) {
    return predict(env, input, cursor, out, 1);
}

JNIEXPORT void JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeImportContacts(JNIEnv *env, jobject self, jintArray ids, jobjectArray names, jobjectArray companys, jobjectArray jobs, jobjectArray mobiles, jobjectArray emails, jint count) {
    jint *idv = (*env)->GetIntArrayElements(env, ids, NULL);
    int i;
    (void) jobs; /* the job title plays no part in the suggestions */
    clearContacts();
    contacts = calloc(count > 0 ? count : 1, sizeof(Contact));
    for (i = 0; i < count; i++) {
        Contact *c = &contacts[i];
        int k, len;
        jchar *phones = fieldFromJava(env, mobiles, i, &len);
        c->id = idv[i];
        c->fields[0] = fieldFromJava(env, names, i, &c->lens[0]);
        c->fields[1] = fieldFromJava(env, companys, i, &c->lens[1]);
        c->fields[4] = fieldFromJava(env, emails, i, &c->lens[4]);
        /* the phones come as "phone[,second phone]" */
        for (k = 0; k < len && phones[k] != ','; k++) {}
        c->fields[2] = copyChars(phones, k);
        c->lens[2] = k;
        c->fields[3] = copyChars(k < len ? phones + k + 1 : phones, k < len ? len - k - 1 : 0);
        c->lens[3] = k < len ? len - k - 1 : 0;
        free(phones);
    }
    contactCount = count;
    (*env)->ReleaseIntArrayElements(env, ids, idv, JNI_ABORT);
}

/* flag is a candidate flag from the last query: 2 | (contact index + 1) << 8 (the low byte holds the kind bits). */
JNIEXPORT jint JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeConfirmContact(JNIEnv *env, jobject self, jint flag, jobjectArray fields) {
    int i = (flag >> 8) - 1, k;
    if ((flag & 2) == 0 || i < 0 || i >= contactCount) return 0;
    for (k = 0; k < 5 && k < (*env)->GetArrayLength(env, fields); k++) {
        (*env)->SetObjectArrayElement(env, fields, k, newString(env, contacts[i].fields[k], contacts[i].lens[k]));
    }
    return 1;
}

JNIEXPORT jint JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeGetCandidateFlags(JNIEnv *env, jobject self, jintArray flags) {
    jsize n = (*env)->GetArrayLength(env, flags);
    (*env)->SetIntArrayRegion(env, flags, 0, n < SLOTS ? n : SLOTS, lastFlags);
    return n < SLOTS ? n : SLOTS;
}

/* Languages written without spaces between words. */
JNIEXPORT jboolean JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeIsBreakBySpace(JNIEnv *env, jobject self) {
    static const char *unspaced[] = {"th", "lo", "km", "my", "zh", "ja", NULL};
    int i;
    for (i = 0; unspaced[i]; i++) {
        if (strncmp(language, unspaced[i], 2) == 0) return JNI_FALSE;
    }
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeSetOptions(JNIEnv *env, jobject self, jint opts) {
    options = opts;
    return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_dalrizo_sdnewew_engine_IMECoreInterface_nativeGetVersions(JNIEnv *env, jobject self) {
    char version[160];
    snprintf(version, sizeof(version), "kmxime-standin/1.0/%s/%s", language, lexVersion);
    return (*env)->NewStringUTF(env, version);
}
