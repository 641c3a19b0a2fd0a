/*
 * Adds columns to an existing table for annotated fields of an entity class that the table lacks.
 * It first reads the current column names from a select-all cursor. It then walks the class's
 * declared fields, skipping serialVersionUID and Transient fields, and issues ALTER TABLE for each
 * Column-annotated field whose name is absent. Nothing happens if the table does not exist, and
 * any exception is logged and stops the remaining updates.
 */
package com.dalrizo.sdnewew.util2;

import android.database.Cursor;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class TableUpdater {
    private static final String logTag = TableUpdater.class.getSimpleName();

    public static void addMissingColumns(DbUtils db, Class<?> clazz, String tableName) {
        try {
            Class<?> myClass = Class.forName(clazz.getName());
            if (db.tableIsExist(myClass)) {
                ArrayList<String> currentColumnsList = new ArrayList<String>();
                // Column names come from the cursor's metadata, so even an empty table reports
                // them.
                Cursor c = db.execQuery("select * from " + tableName);
                int columnCount = c.getColumnCount();
                for (int columnCounter = 0; columnCounter < columnCount; columnCounter++) {
                    currentColumnsList.add(c.getColumnName(columnCounter));
                }
                c.close();
                Field[] fields = myClass.getDeclaredFields();
                for (int columnCounter = 0; columnCounter < fields.length; columnCounter++) {
                    if (fields[columnCounter].getName().equals("serialVersionUID")) {
                        continue;
                    }

                    Field field = fields[columnCounter];
                    Annotation annotation = field.getAnnotation(Transient.class);
                    if (annotation != null) {
                        continue;
                    }

                    annotation = field.getAnnotation(Column.class);
                    if (annotation != null) {
                        String columnName = ((Column) annotation).column();
                        // getType().toString() gives "class java.lang.String" for String and the
                        // bare name for primitives, which is what the checks below match. Boxed
                        // types such as Integer match neither branch and get no column.
                        String columnType = fields[columnCounter].getType().toString();
                        boolean newColumn = (columnName == null || currentColumnsList
                                .contains(columnName)) ? false : true;
                        if (newColumn) {
                            if (columnType.equals("class java.lang.String")) {
                                db.execNonQuery("alter table " + tableName
                                        + " add " + columnName + " TEXT ");
                            } else if (columnType.equals("int") || columnType.equals("long") || columnType.equals("boolean")) {
                                db.execNonQuery("alter table " + tableName
                                        + " add " + columnName + " INTEGER ");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            HitapLog.logInfo(logTag, "update database failure -> e : " + e.getLocalizedMessage());
        }
    }
}
