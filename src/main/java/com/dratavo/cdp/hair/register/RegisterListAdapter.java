/*
 * Backs a list of RegisterCKBClient2DataSet clients, showing each row's sequence, name and mobile,
 * and tracks at most one selected row. Tapping a row selects or deselects it. Every selection
 * change stores the client's sequence in preferences under PREF_CLIENT_SEQUENCE and calls
 * onEnableButton on the owning RegisterMainActivity. The history and delete icons call the
 * activity only for the row that is already selected. setDataSetList replaces the data and clears
 * the selection.
 */
package com.dratavo.cdp.hair.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.PreferenceHandler;

import java.util.ArrayList;

public class RegisterListAdapter extends BaseAdapter {
    public String simpleName = RegisterListAdapter.class.getSimpleName();

    public ArrayList<RegisterCKBClient2DataSet> mDataSetList = null;
    public Context ctx;
    public RegisterMainActivity mRegisterMainActivity = null;
    /**
     * -1 means no row is selected; any other value is an index into mDataSetList.
     */
    public int selectedPosition = -1;

    public LayoutInflater inflater = null;

    public static class ViewHolder {
        public LinearLayout rowLayout;
        public TextView fullNameText;
        public TextView customerIdText;
        public TextView mobileText;
        public ImageView diagnosisImage;
        public ImageView deleteImage;
    }

    public RegisterListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.ctx = context;
        // This cast throws ClassCastException unless the context is a RegisterMainActivity.
        this.mRegisterMainActivity = (RegisterMainActivity) context;
    }

    public void setDataSetList(ArrayList<RegisterCKBClient2DataSet> mDataSetList) {
        // The selection is cleared because the old index could name a different client, or lie
        // past the end, in the new list.
        this.selectedPosition = -1;
        this.mDataSetList = mDataSetList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mDataSetList != null) {
            return mDataSetList.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        if (mDataSetList != null) {
            // There is no bounds check, so an out-of-range position throws from ArrayList.get.
            return mDataSetList.get(position);
        } else {
            return null;
        }

    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the client.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Rows are inflated only when no recycled view is offered. The ViewHolder stored as the
        // view's tag lets a reused view skip findViewById.
        if (convertView == null) {
            // With a null parent, the row root's layout_ attributes are not applied against the
            // list.
            view = inflater.inflate(R.layout.layout_adapter_list_register_row, null);
            holder = new ViewHolder();

            holder.rowLayout = (LinearLayout) view.findViewById(R.id.layout_list_row);
            holder.fullNameText = (TextView) view.findViewById(R.id.txt_full_name);
            holder.customerIdText = (TextView) view.findViewById(R.id.txt_customer_id);
            holder.mobileText = (TextView) view.findViewById(R.id.txt_mobile);
            holder.diagnosisImage = (ImageView) view.findViewById(R.id.img_list_diagnosis);
            holder.deleteImage = (ImageView) view.findViewById(R.id.img_list_delete);

            prepareTextView(holder.customerIdText);
            prepareTextView(holder.fullNameText);
            prepareTextView(holder.mobileText);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Every bind resets all row visuals, because a recycled view still shows the previous
        // row's state. The selected row gets the highlight, active icons and a scale animation;
        // other rows get inactive icons, no animation and alternating backgrounds.
        if (selectedPosition == position) {
            holder.rowLayout.setBackgroundResource(R.drawable.bg_base_list_s_50dp);
            holder.diagnosisImage.setBackgroundResource(R.drawable.ic_history_n);
            Animation anim = AnimationUtils.loadAnimation(ctx, R.anim.scale_up_list_image);
            holder.diagnosisImage.startAnimation(anim);
            holder.deleteImage.setBackgroundResource(R.drawable.ic_delete_n);
            holder.deleteImage.startAnimation(anim);
        } else {
            holder.diagnosisImage.setBackgroundResource(R.drawable.ic_history_d);
            holder.deleteImage.setBackgroundResource(R.drawable.ic_delete_d);
            holder.diagnosisImage.clearAnimation();
            holder.deleteImage.clearAnimation();
            // Position 3 gives 3 % 2 = 1, a grey background; position 4 gives 0, white.
            if (position % 2 > 0) {
                holder.rowLayout.setBackgroundResource(R.color.WHITE_GREY);
            } else {
                holder.rowLayout.setBackgroundResource(R.color.WHITE);
            }
        }

        // Concatenating with "" turns the int into text; setText(int) would treat the number as a
        // string resource id.
        holder.customerIdText.setText("" + mDataSetList.get(position).getClient2Seq());
        holder.fullNameText.setText(mDataSetList.get(position).getClient2SurName() + " " + mDataSetList.get(position).getClient2Name());

        // A null or empty mobile number is shown as "---".
        if (!TextUtils.isEmpty(mDataSetList.get(position).getClient2Mobile())) {
            holder.mobileText.setText(String.valueOf(mDataSetList.get(position).getClient2Mobile()));
        } else {
            holder.mobileText.setText("---");
        }

        holder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The first and last branches both select this row and enable the buttons. The
                // middle branch deselects the already selected row, stores -1 and disables the
                // buttons.
                if (selectedPosition == -1) {
                    assignSelectedPosition(position);
                    persistClientSequence(mDataSetList.get(position).getClient2Seq());
                    mRegisterMainActivity.onEnableButton(true);
                } else if (selectedPosition == position) {
                    // Assigned directly, without assignSelectedPosition; the notifyDataSetChanged
                    // below still redraws the list.
                    selectedPosition = -1;
                    persistClientSequence(-1);
                    mRegisterMainActivity.onEnableButton(false);
                } else {
                    assignSelectedPosition(position);
                    persistClientSequence(mDataSetList.get(position).getClient2Seq());
                    mRegisterMainActivity.onEnableButton(true);
                }

                notifyDataSetChanged();
            }
        });

        // The history and delete icons act only on the selected row; on any other row the first
        // tap just selects it, storing its sequence and enabling buttons.
        holder.diagnosisImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedPosition == position) {
                    mRegisterMainActivity.goActivityHistory(mDataSetList.get(position).getClient2Seq());
                } else {
                    assignSelectedPosition(position);
                    persistClientSequence(mDataSetList.get(position).getClient2Seq());
                    mRegisterMainActivity.onEnableButton(true);
                }
            }
        });

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedPosition == position) {
                    // The name passed for deletion joins surname and name with no space, unlike
                    // the row text, which inserts one.
                    String cname = mDataSetList.get(position).getClient2SurName() + mDataSetList.get(position).getClient2Name();
                    mRegisterMainActivity.deleteCustomerInRegisterMain(mDataSetList.get(position).getClient2Seq(), cname);
                } else {
                    assignSelectedPosition(position);
                    persistClientSequence(mDataSetList.get(position).getClient2Seq());
                    mRegisterMainActivity.onEnableButton(true);
                }
            }
        });

        return view;
    }

    /**
     * The body is empty, so the three calls in getView change nothing.
     */
    private void prepareTextView(View v) {
    }

    private void assignSelectedPosition(int posi) {
        this.selectedPosition = posi;
        // The list is redrawn at once, so the highlight moves to the new row.
        notifyDataSetChanged();
    }

    /**
     * Writes under "PREF_CLIENT_SEQUENCE"; the deselect branch in getView stores -1 here.
     */
    private void persistClientSequence(int clientSeq) {
        PreferenceHandler.setIntPreferences(ctx, "PREF_CLIENT_SEQUENCE", clientSeq);
    }
}
