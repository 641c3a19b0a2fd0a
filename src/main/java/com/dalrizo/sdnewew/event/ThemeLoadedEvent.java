package com.dalrizo.sdnewew.event;

/**
 * Posted (sticky) on the EventBus when the bundled themes and sounds have been installed.
 */
public class ThemeLoadedEvent {
}
