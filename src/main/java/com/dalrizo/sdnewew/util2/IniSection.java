package com.dalrizo.sdnewew.util2;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One "[Name]" section of an INI file: its keys in file order.
 */
public class IniSection {
    public final String name;
    final Map<String, IniValue> values = new LinkedHashMap<String, IniValue>();

    public IniSection(String name) {
        this.name = name;
    }

    /** The value of key, or null when the section does not hold it. */
    public IniValue getValue(String key) {
        return values.get(key);
    }
}
