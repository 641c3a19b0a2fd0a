/*
 * Binds FunctionBean items to rows with a name, an optional description and a checkbox showing
 * isSelected. The first row is its own view type: its checkbox is resized to half the arrow_right
 * image's size and uses that image as its background. Rows are reused through a FunctionViewHolder
 * kept as the view tag.
 */
package com.dalrizo.sdnewew.settings.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrizo.sdnewew.R;
import com.dalrizo.sdnewew.settings.ui.bean.FunctionBean;

import java.util.List;

public final class FunctionAdapter extends BaseAdapter {
	
	private Context context;
	
	private List<FunctionBean> functions;
	
	public FunctionAdapter(Context context, List<FunctionBean> functions){
		this.context = context;
		this.functions = functions;
	}
	
	@Override
	public int getCount() {
		return functions != null ? functions.size() : 0;
	}
	
	private FunctionBean getFunction(int position){
		return functions != null ? functions.get(position) : null;
	}

	@Override
	public Object getItem(int position) {
		return getFunction(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Row 0 is type 1 and every other row is type 0. The arrow styling on row 0 is never
		// undone, so keeping its view in a separate type stops it from being recycled into other
		// positions.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FunctionViewHolder holder = null;
		
		if(convertView == null){
			holder = new FunctionViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.setting_function_item, parent, false);
			
			holder.name = (TextView) convertView.findViewById(R.id.name);
			
			holder.description = (TextView) convertView.findViewById(R.id.description);
			
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
			
			holder.checkBox.setFocusable(false);
			holder.checkBox.setClickable(false);
			
			convertView.setTag(holder);
		}else{
			holder = (FunctionViewHolder)convertView.getTag();
		}
		
		FunctionBean function = getFunction(position);
		if(function != null){
			holder.name.setText(function.nameResId);
			
			// A description id equal to R.string.empty hides the description with GONE, so it
			// takes no space in the row.
			if(com.dalrizo.sdnewew.R.string.empty == function.descpResId){
				holder.description.setVisibility(View.GONE);
			}else{
				holder.description.setVisibility(View.VISIBLE);
				holder.description.setText(function.descpResId);
			}
			
			holder.checkBox.setChecked(function.isSelected);
			
			holder.checkBox.setVisibility(View.VISIBLE);
			
			if(position == 0) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.checkBox.getLayoutParams();
				
				// inJustDecodeBounds fills only outWidth and outHeight without allocating the
				// bitmap, so reading the size costs no image memory.
				BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(context.getResources(), com.dalrizo.sdnewew.R.drawable.arrow_right, opts);
				
				// Halves each side; for example, bounds of 48 by 40 give a checkbox of 24 by 20.
				lp.width = opts.outWidth/2;
				lp.height = opts.outHeight/2;
				holder.checkBox.setLayoutParams(lp);
				holder.checkBox.setBackgroundResource(com.dalrizo.sdnewew.R.drawable.arrow_right);
			}
		}
		
		return convertView;
	}
	
}
