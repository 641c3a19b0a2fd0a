/*
 * Stand-in for xUtils 2's com.lidroid.xutils.task.Priority (the library is not served): the order
 * in which a PriorityExecutor starts waiting tasks.
 */
package com.lidroid.xutils.task;

/** Task priorities, most urgent first. */
public enum Priority {
    UI_TOP, DEFAULT
}
