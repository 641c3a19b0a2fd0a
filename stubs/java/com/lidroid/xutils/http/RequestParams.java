/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams (the library is not served): the
 * body fields and files that HttpUtils.send posts as multipart/form-data.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The named text fields and files of a form, in the order they were added. */
public class RequestParams {
    final List<String> names = new ArrayList<String>();
    final List<Object> values = new ArrayList<Object>();

    public void addBodyParameter(String name, String value) {
        names.add(name);
        values.add(value);
    }

    public void addBodyParameter(String name, File file) {
        names.add(name);
        values.add(file);
    }
}
