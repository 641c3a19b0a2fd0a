package com.dalrizo.sdnewew.wallpaper;

/**
 * What a drag on the crop highlight does: nothing, move the crop box, or resize it.
 */
final class HandleState {
    static final int NONE = 0;
    static final int MOVE = 1;
    static final int GROW = 2;

    private HandleState() {
    }
}
