package com.dalrizo.sdnewew.ui;

/**
 * Keys of the candidate bar buttons in ButtonIcons: CLOSE hides the keyboard, LOGO opens the
 * settings panel, LEFT/RIGHT page the bar, FADING is the overlay edge of the word strip.
 */
public final class ButtonIds
{
    public static final int CLOSE = 0;
    public static final int LOGO = 1;
    public static final int BACK = 2;
    public static final int LEFT = 3;
    public static final int RIGHT = 4;
    public static final int FADING = 5;

    public static final Integer candidateIcon = CLOSE;
    public static final Integer settingsIcon = LOGO;
    public static final Integer rightIcon = RIGHT;
    public static final Integer moreIcon = LEFT;
    public static final Integer extraIcon = BACK;
    public static final Integer backgroundIndex = FADING;

    private ButtonIds()
    {
    }
}
