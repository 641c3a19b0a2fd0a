package com.dalrizo.sdnewew.event;

/**
 * Posted (sticky) on the EventBus once the bundled themes and sounds are installed.
 */
public class ThemeLoadedEvent {
}
