/*
 * Feeds a list view with one row per string in the held list, highlighting the row at
 * selectedPosition and painting the others white. Callers supply the strings through
 * setDataSetList and move the highlight with setObtainSkinType, which stores the index and asks
 * for a redraw. Each row's child views are looked up once and kept in a ViewHolder stored as the
 * row's tag.
 */
package com.dratavo.cdp.hair.setting;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.R;

import java.util.ArrayList;

public class OptionObtainOpticModeListAdapter extends BaseAdapter {
    public String                TAG            = OptionObtainOpticModeListAdapter.class.getSimpleName();
    public Context               context        = null;
    public LayoutInflater        inflater;
    public ArrayList<String>     mDataSetList   = null;
    public int                   selectedPosition = 0;

    public OptionObtainOpticModeListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    private void applyFont(View view) {
        Typeface myfont = Typeface.createFromAsset(context.getAssets(), "fonts/MyriadPro-Regular.otf");
        ((TextView) view).setTypeface(myfont);
    }

    @Override
    public int getCount() {

        // A null list counts as empty, so the list view asks for no rows.
        if (mDataSetList != null) {
            return mDataSetList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if (mDataSetList != null) {
            return mDataSetList.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means no recycled row is available, so one is inflated and its holder
        // attached.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_adapter_list_obtain_mode_row, null);

            holder = new ViewHolder();
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_list_row);
            holder.modeLabel = (TextView) convertView.findViewById(R.id.txt_mode);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        holder.modeLabel.setText(mDataSetList.get(position));

        // Both branches set a background on every bind, because a recycled view may still carry
        // the highlight of the row it showed before.
        if (selectedPosition == position) {
            holder.rowLayout.setBackgroundResource(R.drawable.bg_base_list_s_50dp);
        } else {
            holder.rowLayout.setBackgroundResource(R.color.WHITE);
        }

        return convertView;

    }

    /**
     * Keeps the caller's list object itself and does not request a redraw.
     */
    public void setDataSetList(ArrayList<String> mDataSetList) {
        this.mDataSetList = mDataSetList;
    }
    
    public void setObtainSkinType(int index){
        // Example: index 2 highlights the third string, and an index outside the list highlights
        // no row.
        selectedPosition = index;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        public LinearLayout rowLayout;
        public TextView     modeLabel;
    }

}
