/*
 * Shows a list of strings, one row per string, and highlights one chosen row. The caller hands
 * over the list with setDataSetList and picks the highlighted index with setPort, and both calls
 * redraw the list. getView recycles rows by keeping a ViewHolder in each row's tag, so child views
 * are looked up only once per inflated row.
 */
package com.dratavo.cdp.hair.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.R;

import java.util.ArrayList;

public class SettingsReportEmailPortListAdapter extends BaseAdapter{
	private String TAG = SettingsReportEmailPortListAdapter.class.getSimpleName();
	
	private LayoutInflater inflater;
	
	private ArrayList<String> mDataSetList = null;
	
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is highlighted before setPort
	 * is called. There is no range check, so an index outside the list highlights no row.
	 */
	private int selectedPosition = 0;
	private Context context;
	private static class ViewHolder{
		private LinearLayout rowLayout;
		private TextView nameText;
	}
	
	public SettingsReportEmailPortListAdapter(Context context){
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	@Override
	public int getCount(){
		// A null list reports 0 rows, so the list never asks getView for a row before
		// setDataSetList supplies data.
		return mDataSetList!=null ? mDataSetList.size():0;
	}
	
	@Override
	public Object getItem(int position){
		return mDataSetList!=null ? mDataSetList.get(position):null;
	}
	
	@Override
	public long getItemId(int position){
		// The position doubles as the ID, so IDs follow row order and change when the list
		// changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parentGroup){
		ViewHolder holder = null;
		
		// Only a new row is inflated and has its children looked up. A recycled row gets back the
		// holder that was stored in its tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.layout_adapter_list_email_port_row, null);
			holder = new ViewHolder();
			
			holder.rowLayout = (LinearLayout)convertView.findViewById(R.id.layout_list_row);
			holder.nameText = (TextView)convertView.findViewById(R.id.txt_skintype_name);
			setupTextView(holder.nameText);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		holder.nameText.setText(mDataSetList.get(position));
		
		// highlight the selected port row
		if(this.selectedPosition == position){
			// Both branches must set the background, because a recycled row may still carry the
			// highlight from the position it showed before.
			holder.rowLayout.setBackgroundResource(R.drawable.bg_base_list_s_50dp);
		}else{
			holder.rowLayout.setBackgroundResource(R.color.WHITE);
		}
		
		return convertView;
	}
	
	private void setupTextView(View view){
	}
	
	/**
	 * The list is stored by reference, not copied, so later edits by the caller show up only on
	 * the next notifyDataSetChanged.
	 */
	public void setDataSetList(ArrayList<String> datasetlist){
		mDataSetList = datasetlist;
		notifyDataSetChanged();
	}
	
	public void setPort(int position){
		this.selectedPosition = position;
		notifyDataSetChanged();
	}
}
