/*
 * Parses the file once, in the constructor, into an ordered map of IniSection objects, each
 * holding its keys' IniValue entries; no later call reads the file again. Every typed getter goes
 * through getString, so all of them share the same section-then-key lookup and the same null on a
 * miss. getDouble falls back to getLong for hex text, and getInteger and getFloat narrow the wider
 * results.
 */
package com.dalrizo.sdnewew.util2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An INI file of a theme, read whole: "[Section]" lines open a section, "key=value" lines fill
 * it, lines starting with ';' or '#' are comments. A missing file reads as an empty one. The
 * getters return null for an absent section, key or unparsable number.
 */
public class IniFile {
    public String path;
    public Map<String, IniSection> sections = new LinkedHashMap<String, IniSection>();

    public IniFile(String path) {
        this.path = path;
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
            IniSection section = null;
            String line;
            while ((line = reader.readLine()) != null) {
                // Every byte-order mark character is removed before trimming, so the first line of
                // a file saved with a BOM still reads as a header or key.
                line = line.replace("\uFEFF", "").trim();
                if (line.length() == 0 || line.charAt(0) == ';' || line.charAt(0) == '#') {
                    continue;
                }
                // A header needs ']' after position 0; "[A]x" opens section "A" and ignores the
                // rest, and a repeated header reuses the earlier section object rather than making
                // a second one.
                if (line.charAt(0) == '[' && line.indexOf(']') > 0) {
                    String name = line.substring(1, line.indexOf(']')).trim();
                    section = sections.get(name);
                    if (section == null) {
                        section = new IniSection(name);
                        sections.put(name, section);
                    }
                    continue;
                }
                int eq = line.indexOf('=');
                // Lines before any header, lines without '=' and lines starting with '=' are
                // dropped; splitting at the first '=' keeps the rest, so "a=b=c" gives key "a" and
                // value "b=c".
                if (section != null && eq > 0) {
                    section.values.put(line.substring(0, eq).trim(),
                            new IniValue(line.substring(eq + 1).trim()));
                }
            }
        } catch (IOException e) {
            // Any read error, a missing file included, is logged and leaves the sections parsed
            // before it.
            HitapLog.logException("IniFile", "can't read " + path, e);
        } finally {
            IoUtils.closeQuietly(reader);
        }
    }

    public boolean hasSection(String section) {
        return sections.containsKey(section);
    }

    public boolean hasKey(String section, String key) {
        return getString(section, key) != null;
    }

    /** The keys and values of a section in file order, or null when it is absent. */
    public Map<String, String> getSection(String section) {
        IniSection s = sections.get(section);
        if (s == null) {
            return null;
        }
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Map.Entry<String, IniValue> e : s.values.entrySet()) {
            map.put(e.getKey(), e.getValue().value);
        }
        return map;
    }

    public String getString(String section, String key) {
        IniSection s = sections.get(section);
        IniValue v = s == null ? null : s.getValue(key);
        return v == null ? null : v.value;
    }

    public String getValue(String section, String key) {
        return getString(section, key);
    }

    /** Decimal, "0x" hex or "#" hex; a colour such as 0xFFFF0000 fits. */
    public Long getLong(String section, String key) {
        String s = getString(section, key);
        if (s == null) {
            return null;
        }
        try {
            // Long.decode accepts "-12", "0x1F" and "#FF", and reads a leading zero as octal
            // ("010" is 8); text such as "12px" fails.
            return Long.decode(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** As getLong, narrowed to 32 bits. */
    public Integer getInteger(String section, String key) {
        Long v = getLong(section, key);
        // intValue keeps the low 32 bits: 0xFFFF0000 (4294901760 as a Long) becomes -65536, the
        // ARGB int Android colours use.
        return v == null ? null : Integer.valueOf(v.intValue());
    }

    public Integer getInt(String section, String key) {
        return getInteger(section, key);
    }

    public Double getDouble(String section, String key) {
        String s = getString(section, key);
        if (s == null) {
            return null;
        }
        try {
            // Double.valueOf rejects "0x10" and "#FF", so those fall back to getLong: "0x10" gives
            // 16.0.
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            Long v = getLong(section, key);
            return v == null ? null : Double.valueOf(v.doubleValue());
        }
    }

    public Float getFloat(String section, String key) {
        Double v = getDouble(section, key);
        return v == null ? null : Float.valueOf(v.floatValue());
    }
}
