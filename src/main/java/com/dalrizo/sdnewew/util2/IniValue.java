package com.dalrizo.sdnewew.util2;

/**
 * One "key=value" line of an INI section: the text after the first '=', trimmed.
 */
public class IniValue {
    public String value;

    public IniValue(String value) {
        this.value = value;
    }
}
