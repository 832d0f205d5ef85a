/*
 * Lists EmailDataSet rows, inflating each row view once and reusing it through the ViewHolder
 * stored in its tag. The list is held by reference, so toggling a check writes straight into the
 * caller's objects. A row tap flips the item's flag, reports the position and redraws;
 * setCheckList does the same for every row at once. The data and the listener must be set before
 * rows are bound or tapped.
 */
package com.dratavo.cdp.hair;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dratavo.cdp.hair.email.EmailDataSet;

import java.util.ArrayList;

/**
 * Lists the saved report e-mails with a check box each; the check state lives in
 * EmailDataSet.listChecked, and every change is reported to the EmailListListener.
 */
public class EmailListAdapter extends BaseAdapter {

    /**
     * Stays null until setDataSetList runs; getCount and getItem treat null as an empty list, but
     * getView does not.
     */
    public ArrayList<EmailDataSet> mDataSetList = null;
    public LayoutInflater inflater;
    public Context context;
    public EmailListListener listener = null;

    /**
     * Caching the row's views in the tag avoids a findViewById lookup each time a view is reused.
     */
    public static class ViewHolder {
        public CheckBox checkBox;
        public TextView dateText;
        public TextView nameText;
        public TextView receiverText;
    }

    public EmailListAdapter(Context _context) {
        inflater = LayoutInflater.from(_context);
        this.context = _context;
    }

    public void setListener(EmailListListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the list so it redraws with the new rows right away.
     */
    public void setDataSetList(ArrayList<EmailDataSet> mDataSetList) {
        this.mDataSetList = mDataSetList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDataSetList != null) {
            return mDataSetList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mDataSetList != null) {
            return mDataSetList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_adapter_list_email_row, null);

            holder = new ViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_item);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_date);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            holder.receiverText = (TextView) convertView.findViewById(R.id.txt_receiver);
            convertView.setTag(holder);
        } else {
            // A reused view already carries the holder that was set when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field is rebound here, so a reused view never keeps text from an earlier row.
        EmailDataSet item = mDataSetList.get(position);

        // emailSenderName holds the client's name (EmailActivity writes it so).
        holder.dateText.setText(item.getEmailDate());
        holder.nameText.setText(item.getEmailSenderName());
        holder.receiverText.setText(item.getEmailReceiver());

        // setChecked does not fire OnClickListener, and the listener is replaced on every bind, so
        // a reused box always toggles the item at its current position.
        holder.checkBox.setChecked(item.isListCheck());
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored flag rather than reading the box, so the data decides what the
                // redraw shows.
                mDataSetList.get(position).setListCheck(!mDataSetList.get(position).isListCheck());
                listener.onSelectCount(position);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Checks or unchecks every row and reports it with the last row's position, so the listener
     * rebuilds its selection.
     */
    public void setCheckList(boolean checked) {
        for (EmailDataSet item : mDataSetList) {
            item.setListCheck(checked);
        }

        // For an empty list this reports -1; for five rows it reports 4.
        listener.onSelectCount(mDataSetList.size() - 1);
        notifyDataSetChanged();
    }
}
