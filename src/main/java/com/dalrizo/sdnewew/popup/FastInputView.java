/*
 * Inflates the fast-input dialog into the popup. In portrait, when a navigation bar exists, it
 * moves the dialog's button up by the bar's height. Both buttons set the shared fast-input flag,
 * tell the keyboard view to show or hide fast input, and close the popup. Drawing darkens the
 * whole view, clears a rectangle from hPos down by clipHeight and across keyboardWidth so the
 * keyboard shows through, and then draws the children.
 */
package com.dalrizo.sdnewew.popup;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.util2.HitapLog;
import com.dalrizo.sdnewew.util2.NavigationBarUtils;

final class FastInputView extends FrameLayout implements View.OnClickListener{

final FastInputPopup popup;
	
	
  public FastInputView(FastInputPopup fastInputPopup,Context context) {
		super(context);
		this.popup=fastInputPopup;
		HitapLog.logInfo(FastInputPopup.TAG, "ContentView -> init()");
		View view = LayoutInflater.from(context).inflate(R.layout.fast_input_dialog,this);
		
		switch (context.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_LANDSCAPE:
            break;
        case Configuration.ORIENTATION_PORTRAIT: {
            if (NavigationBarUtils.hasNavigationBar(context)) {
                // keep the buttons above the navigation bar
                Resources resources = context.getResources();
                // Looks up the platform's navigation_bar_height dimension by name and adds it to
                // the existing bottom margin, so the margin grows rather than being replaced.
                int navigationBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("navigation_bar_height", "dimen", "android"));
                RelativeLayout.LayoutParams fastInputLayoutParams = (RelativeLayout.LayoutParams) view.findViewById(R.id.fast_input_bt).getLayoutParams();
                fastInputLayoutParams.bottomMargin = navigationBarHeight + fastInputLayoutParams.bottomMargin;
            }
            break;
        }
        default:
            break;
        }
        
        view.findViewById(R.id.add_later).setOnClickListener(this);
		view.findViewById(R.id.fast_input_add).setOnClickListener(this);
	}

@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_later:
			// Each button sets the shared flag before calling the keyboard and closing the popup.
			popup.dataModel.fastInput.set(false);
			popup.keyboard.hideFastInput();
			popup.dismiss();
			break;
		case R.id.fast_input_add:
			popup.dataModel.fastInput.set(true);
			popup.keyboard.showFastInput();
			popup.dismiss();
			break;
		}
	}

  @Override
  protected final void dispatchDraw(Canvas canvas) {
      HitapLog.logDebug(FastInputPopup.TAG, "dispatchDraw Width = " + getWidth() + " , Height = " + getHeight());
      // dim everything, then cut a transparent strip below the candidate view
      canvas.drawColor(0xCC000000);
      // save and restore confine the clip to the CLEAR fill, so the children drawn afterwards are
      // not limited to the strip.
      canvas.save();
      canvas.clipRect(0,this.popup.hPos,popup.keyboardWidth,popup.hPos+popup.clipHeight);
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      canvas.restore();
      // Children are drawn last so they sit above the dark layer, including inside the cleared
      // strip.
      super.dispatchDraw(canvas);
  }
}
