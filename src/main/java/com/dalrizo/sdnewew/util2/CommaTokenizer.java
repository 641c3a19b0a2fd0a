package com.dalrizo.sdnewew.util2;

/**
 * Splits an INI value into its comma-separated fields, trimmed; empty fields are kept
 * ("a,,b" has three fields), an empty value has none.
 */
public class CommaTokenizer {
    private String input;
    private int pos;

    public CommaTokenizer() {
        setInput(null);
    }

    public CommaTokenizer(String input) {
        setInput(input);
    }

    /** Starts over on a new value and returns this tokenizer. */
    public CommaTokenizer setInput(String input) {
        this.input = input == null ? "" : input;
        this.pos = this.input.length() == 0 ? -1 : 0;
        return this;
    }

    public boolean hasMore() {
        return pos >= 0;
    }

    /** The next field, or null when all were read. */
    public String nextField() {
        if (pos < 0) {
            return null;
        }
        int comma = input.indexOf(',', pos);
        String field;
        if (comma < 0) {
            field = input.substring(pos);
            pos = -1;
        } else {
            field = input.substring(pos, comma);
            pos = comma + 1;
        }
        return field.trim();
    }

    /** The number of fields in the whole value. */
    public int countFields() {
        if (input.length() == 0) {
            return 0;
        }
        int count = 1;
        for (int i = 0; i < input.length(); i++) {
            if (input.charAt(i) == ',') {
                count++;
            }
        }
        return count;
    }
}
