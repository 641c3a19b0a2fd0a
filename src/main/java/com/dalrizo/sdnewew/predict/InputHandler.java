package com.dalrizo.sdnewew.predict;

/** Deal with the text input under different kinds of session.
 */
public abstract class InputHandler {
    /** Input a key

     @param index Index of the key pressed

     @param keyval Key value of the key pressed
     on the screen.
     **/
    public abstract void onInput(int index, CharSequence keyval);
    /** The delete key on the keyboard has been pressed.
    **/
	  public abstract void onDelete();


	  /** Finish session
	  **/
	  public abstract void onFinish();

	  /** Reset session
     * @note Does nothing by default
	  **/
	  public void onReset(){}
}
