/*
 * Backs the backup file list with a list of path strings and tracks one selected row index.
 * getView reuses row views through ViewHolder, highlights the selected row and stripes the rest,
 * and each row click toggles the selection and redraws the list. setDataSetList swaps in a new
 * list and clears the selection, so an index from the old list is not carried over.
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

public class SettingsBackupFileListAdapter extends BaseAdapter{
    public String tag = SettingsBackupFileListAdapter.class.getSimpleName();
    public LayoutInflater inflater = null;
    public Context context = null;
    public ArrayList<String> mDataSetList = null;
    /**
     * Index into mDataSetList of the selected row, or -1 when no row is selected.
     */
    public int selectedPosition = -1;

    public SettingsBackupFileListAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public int getCount(){
        // Reports zero rows until setDataSetList is called, so getView is not asked for rows while
        // mDataSetList is null.
        return (mDataSetList != null) ? mDataSetList.size() : 0 ;
    }

    @Override
    public Object getItem(int position){
        return (mDataSetList != null) ? mDataSetList.get(position) : null;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    private void setSelectedPosition(int pos){
        selectedPosition = pos;
    }

    public int getSelectPostion(){
        return selectedPosition;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder = null;

        // Inflates the row and looks up its child views only for new rows. Recycled rows get their
        // holder back from the view tag.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.layout_adapter_backupfile_list_row, null);
            holder = new ViewHolder();
            holder.layoutRow = (LinearLayout) convertView.findViewById(R.id.layout_list_row);
            holder.fileNameText = (TextView) convertView.findViewById(R.id.txt_file_name);
            clearRowState(holder.fileNameText);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.fileNameText.setSelected(true);
        
        // The selected row gets the highlight drawable, and the other rows alternate by parity.
        // For example, position 3 (3 % 2 = 1) is grey and position 4 is white.
        if (selectedPosition == position){
        	holder.layoutRow.setBackgroundResource(R.drawable.bg_base_list_s_50dp);
        }else{
            if(position%2 > 0){
            	holder.layoutRow.setBackgroundResource(R.color.WHITE_GREY);
            }else{
            	holder.layoutRow.setBackgroundResource(R.color.WHITE);
            }
        }

        holder.fileNameText.setText(mDataSetList.get(position));
        
        // The listener is set on every bind so it captures this call's position, not the position
        // a recycled view showed before.
        holder.layoutRow.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	// Clicking the selected row clears the selection. Clicking any other row, whether
	        	// or not something is selected, selects that row.
	        	if (selectedPosition == -1) {
	                setSelectedPosition(position);
	            }
	            else if (selectedPosition == position) {
	                setSelectedPosition(-1);
	            }
	            else {
	                setSelectedPosition(position);
	            }
	            // Redraws the visible rows so the old highlight is removed and the new one is
	            // drawn.
	            notifyDataSetChanged();
	        }
        });


        return convertView;
    }

    private void clearRowState(View convertView) {
	}
    
    public static class ViewHolder {
    	public LinearLayout layoutRow;
    	public TextView fileNameText;
    	
        public ViewHolder(){
        	
        }
    }

    public void setDataSetList(ArrayList<String> dataSetList){
    	// Resets the selection so an index from the previous list cannot point at a different
    	// file.
    	this.selectedPosition = -1;
        this.mDataSetList = dataSetList;
        notifyDataSetChanged();
    }
}
