/*
 * Stand-in for xUtils 2's com.lidroid.xutils.db.annotation.Transient (the library is not served):
 * marks a bean field that DbUtils does not store.
 */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** A field that has no column. */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Transient {
}
