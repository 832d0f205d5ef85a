/*
 * Binds a list of hair analysis records to rows that show a date, each measurement as text, a
 * compare check box and result, comment and delete icons. The caller supplies the records through
 * setDataSetList and the click callbacks through setListener. A tap on a row toggles
 * selectedPosition, the one shared selection. The icon handlers forward the record's sequence
 * number only while their row is selected. Measurement codes become display text through the
 * ValueToText helpers and intToDashText, which show missing values as a no-data string or "-".
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.register.RegisterCKBAnalysis2DataSet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Every getView call rebinds all listeners and visual state, because rows are recycled and would
 * otherwise keep the values of an earlier position.
 */
public class DiagnosisCompareListAdapter extends BaseAdapter {

    public String TAG = DiagnosisCompareListAdapter.class.getSimpleName();

    /**
     * Holds the caller's list directly rather than a copy. While it is null the adapter reports no
     * rows.
     */
    public ArrayList<RegisterCKBAnalysis2DataSet> mDataSetList = null;
    public LayoutInflater inflater;
    public Context context;
    /**
     * Must be set before any check box or icon click, since those handlers call it without a null
     * check.
     */
    public DiagnosisComapreListener listener = null;

    /**
     * Index of the highlighted row, or -1 when no row is selected. Only this row's icons react to
     * clicks.
     */
    public int selectedPosition = -1;

    public DiagnosisCompareListAdapter(Context _context) {
        inflater = LayoutInflater.from(_context);
        this.context = _context;
    }

    /**
     * True only when every measurement is in its no-data state. For hair loss that is null, a
     * length other than two or "-1". For skin it is a negative value, for thickness null, "-1" or
     * "0", for density and keratin 0 or -1, and for sensitivity -1.
     */
    private boolean isEmptyAnalysis(RegisterCKBAnalysis2DataSet dataSet) {
        return (dataSet.getAnalysis2HairLoss() == null || dataSet.getAnalysis2HairLoss().length() != 2
                || dataSet.getAnalysis2HairLoss().equals("-1")) && (dataSet.getAnalysis2HairSkin() < 0)
                && (dataSet.getAnalysis2HairThic() == null || dataSet.getAnalysis2HairThic().equals("-1") || dataSet.getAnalysis2HairThic().equals("0"))
                && (dataSet.getAnalysis2HairDensity() == 0 || dataSet.getAnalysis2HairDensity() == -1)
                && (dataSet.getAnalysis2HairKeratin() == 0 || dataSet.getAnalysis2HairKeratin() == -1)
                && (dataSet.getAnalysis2HairSensitivity() == -1);
    }

    /**
     * The input is in seconds, so it is multiplied by 1000 to get the milliseconds Date expects.
     * Formatting uses the device's default time zone, so the same value can give a different day
     * on another device.
     */
    public String UnixTimeToYYYYMMDD(long UnixTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        return formatter.format(new Date(UnixTime * 1000));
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
        return position;
    }

    /**
     * Caches the row's child views in the row's tag so recycled rows skip repeated findViewById
     * lookups.
     */
    public static class ViewHolder {
        public LinearLayout rowLayout;
        public CheckBox checkBox;
        public TextView dateText;
        public TextView hairLossText;
        public TextView hairSkinText;
        public TextView thicText;
        public TextView sensitivityText;
        public TextView densityText;
        public TextView keratinText;
        public ImageView resultImage;
        public ImageView commentImage;
        public ImageView deleteImage;
    }

    /**
     * Chooses the date order in getView. True gives year/month/day, false gives day/month/year.
     */
    public boolean yearFirst;
    public void setLanguageType(boolean yearFirst) {
        this.yearFirst = yearFirst;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // holder is built and attached once.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_adapter_list_diagnosis_compare_row, null);

            holder = new ViewHolder();
            holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_list_row);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.chk_item);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_date);
            holder.hairLossText = (TextView) convertView.findViewById(R.id.txt_hairloss);
            holder.hairSkinText = (TextView) convertView.findViewById(R.id.txt_hairskin);
            holder.thicText = (TextView) convertView.findViewById(R.id.txt_thic);
            holder.sensitivityText = (TextView) convertView.findViewById(R.id.txt_sensitivity);
            holder.densityText = (TextView) convertView.findViewById(R.id.txt_density);
            holder.keratinText = (TextView) convertView.findViewById(R.id.txt_keratin);
            holder.resultImage = (ImageView) convertView.findViewById(R.id.img_result);
            holder.commentImage = (ImageView) convertView.findViewById(R.id.img_comment);
            holder.deleteImage = (ImageView) convertView.findViewById(R.id.img_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        /* Check Box */
        holder.checkBox.setChecked(mDataSetList.get(position).isListCheck());

        // The handler flips the stored flag rather than reading the box, so the record stays the
        // source of truth. It reports the clicked position to onCompareCount, then redraws so
        // every row reflects the change.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataSetList.get(position).setListCheck(!mDataSetList.get(position).isListCheck());
                listener.onCompareCount(position);

                notifyDataSetChanged();
            }
        });

        // The selected row gets the highlighted background and the "_n" icons, each scaled up by
        // one shared animation instance. Other rows get "_d" icons and an alternating background.
        if (selectedPosition == position) {
            holder.rowLayout.setBackgroundResource(R.drawable.bg_base_list_s_50dp);
            Animation aniScaleUp = AnimationUtils.loadAnimation(context, R.anim.scale_up_list_image);

            /* Comment Image */
            if (!TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2Comments())) {
                holder.commentImage.setBackgroundResource(R.drawable.ic_comment_n);
                holder.commentImage.startAnimation(aniScaleUp);
            } else {
                holder.commentImage.setBackgroundResource(R.drawable.ic_comment_off_n);
                holder.commentImage.startAnimation(aniScaleUp);
            }

            /* Result Image */
            holder.resultImage.setBackgroundResource(R.drawable.ic_result_n);
            holder.resultImage.startAnimation(aniScaleUp);

            /* Delete Image */
            holder.deleteImage.setBackgroundResource(R.drawable.ic_delete_n);
            holder.deleteImage.startAnimation(aniScaleUp);

        } else {
            /* Comment Image */
            if (!TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2Comments())) {
                holder.commentImage.setBackgroundResource(R.drawable.ic_comment_d);
                holder.commentImage.clearAnimation();

            } else {
                holder.commentImage.setBackgroundResource(R.drawable.ic_comment_off_d);
                holder.commentImage.clearAnimation();
            }

            /* Result Image */
            holder.resultImage.setBackgroundResource(R.drawable.ic_result_d);

            /* Delete Image */
            holder.deleteImage.setBackgroundResource(R.drawable.ic_delete_d);
            // Clearing matters for recycled rows, which may still run the scale-up animation from
            // when they showed the selected position.
            holder.resultImage.clearAnimation();
            holder.deleteImage.clearAnimation();

            // Odd positions get the grey shade and even positions white, giving striped rows when
            // nothing is highlighted.
            if ((position % 2) > 0) {
                holder.rowLayout.setBackgroundResource(R.color.WHITE_GREY);
            } else {
                holder.rowLayout.setBackgroundResource(R.color.WHITE);
            }
        }

        // Tapping the selected row clears the selection. Tapping any other row moves the selection
        // to it. Both paths redraw the list so backgrounds and icons update.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedPosition == position) {
                    selectedPosition = -1;
                    notifyDataSetChanged();
                } else {
                    updateSelection(position);
                }
            }
        });


        RegisterCKBAnalysis2DataSet tDataSet = mDataSetList.get(position);

        /* Get data */
        String tDate = UnixTimeToYYYYMMDD(tDataSet.getAnalysis2Date());
        String newDate;
        if(yearFirst) {
            // Slices the "yyyy-MM-dd" string by fixed indexes: characters 0–3 are the year, 5–6
            // the month and 8–9 the day. The slices are then joined with slashes in the chosen
            // order.
            newDate = tDate.substring(0, 4) + "/" + tDate.substring(5, 7) + "/" + tDate.substring(8, 10);
        } else {
            newDate = tDate.substring(8, 10) + "/" + tDate.substring(5, 7) + "/" + tDate.substring(0, 4);
        }

        holder.dateText.setText(newDate);

        // INVISIBLE rather than GONE keeps the row's column layout aligned when a record has
        // nothing to compare or show.
        if (isEmptyAnalysis(tDataSet)) {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.resultImage.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.resultImage.setVisibility(View.VISIBLE);
        }

        holder.hairLossText.setText(HairLossValueToText(tDataSet.getAnalysis2HairLoss()));
        holder.hairSkinText.setText(HairSkinValueToText(tDataSet.getAnalysis2HairSkin()));
        Log.d("devtrace","tDataSetList.getAnalysis2HairSkin(): "+tDataSet.getAnalysis2HairSkin());
        Log.d("devtrace","HairLossValueToText( tDataSetList.getAnalysis2HairLoss(): "+HairSkinValueToText( tDataSet.getAnalysis2HairSkin()));
        String tThic = tDataSet.getAnalysis2HairThic();
        Log.d("devtrace","tThic :"+tThic);
    Log.d("devtrace","tThic :"+tThic);
    Log.d("devtrace","tThic :"+tThic);
        // A null thickness passes through unchanged. "-1" and "0" become "-", and any other value
        // is truncated, not rounded, to three decimals. For example, "0.07689" becomes 76.89, then
        // int 76, then 0.076. A non-numeric string makes Float.parseFloat throw
        // NumberFormatException.
        if (tThic != null) {
            if (tThic.equals("-1") || tThic.equals("0")) {
                tThic = "-";
            } else {
                float tTemp = Float.parseFloat(tThic);
                tTemp = (int)(tTemp * 1000) / 1000.0f;

                tThic = String.valueOf(tTemp);
            }
        }

        int tDensity = tDataSet.getAnalysis2HairDensity();
        if (tDensity != -1) {
            // The compound assignment multiplies as a float and then truncates back to int. For
            // example, 3 gives 13.5, which is stored as 13. The value -1 is left alone so it still
            // means missing.
            tDensity *= 4.5f;
        }

        // A density of zero is turned into -1 so intToDashText shows "-" instead of "0".
        if (tDensity == 0) {
            tDensity = -1;
        }

        int tKeratin = tDataSet.getAnalysis2HairKeratin();
        // As with density, a keratin value of zero is shown as "-".
        if (tKeratin == 0) {
            tKeratin = -1;
        }

        holder.thicText.setText(tThic);
        holder.sensitivityText.setText(intToDashText(tDataSet.getAnalysis2HairSensitivity()));
        holder.densityText.setText(intToDashText(tDensity));
        holder.keratinText.setText(intToDashText(tKeratin));

        // The result, comment and delete icons pass the record's sequence number to the listener.
        // They act only when their row is the selected one, so a first tap must select the row.
        holder.resultImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == selectedPosition) {
                    listener.onResult(mDataSetList.get(position).getAnalysis2Seq());
                }
            }
        });

        holder.commentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == selectedPosition) {
                    listener.onComment(mDataSetList.get(position).getAnalysis2Seq());
                }
            }
        });

        holder.deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == selectedPosition) {
                    listener.onDelete(mDataSetList.get(position).getAnalysis2Seq());
                }
            }
        });

        return convertView;
    }

    private void releaseView(View v) {

    }

    /**
     * Sets the flag on every record, so mDataSetList must be non-null. It then reports the full
     * list size to onCompareCount and redraws.
     */
    public void setCheckList(boolean checked) {
        for (RegisterCKBAnalysis2DataSet item : mDataSetList) {
            item.setListCheck(checked);
        }

        listener.onCompareCount(mDataSetList.size());
        notifyDataSetChanged();
    }

    /**
     * Treats -1 as the missing marker and shows "-". Any other value, including other negatives,
     * is shown as its decimal text.
     */
    private String intToDashText(int input) {
        if (input == -1) {
            return "-";
        }

        return input + "";
    }

    /* Hair Status */
    public String HairStatusValueToText(int s) {
        String tmp = "";

        switch (s) {
            case 1:
                tmp = context.getString(R.string.txtlevel11);
                break;
            case 2:
                tmp = context.getString(R.string.txtlevel12);
                break;
            case 3:
                tmp = context.getString(R.string.txtlevel13);
                break;
            case 4:
                tmp = context.getString(R.string.txtlevel14);
                break;
            case 5:
                tmp = context.getString(R.string.txtlevel15);
                break;
            case 6:
                tmp = context.getString(R.string.txtlevel16);
                break;
            case 7:
                tmp = context.getString(R.string.txtlevel17);
                break;
            case 8:
                tmp = context.getString(R.string.txtlevel18);
                break;

            default:
                Log.v(TAG, "DefinesInfo.DiagnosisCompareListAdapter.HairStatusValueToText().switch.default: _dbHairStatus:" + s + " Strange.");
                tmp = context.getString(R.string.txtNoData);
                break;
        }

        return tmp;
    }

    /* Hair Loss */
    public String HairLossValueToText(String input) {
        String ret = "";

        if (input != null) {
            // Both the length check and the explicit "-1" test are needed: "-1" has length two but
            // marks a missing value.
            if (input.length() == 2 && !input.equals("-1")) {
                String tType = input.substring(0, 1);
                String tLevel = input.substring(1, 2);

                if (tType.equals("W"))
                    ret = context.getString(R.string.txthairtype1);
                if (tType.equals("M"))
                    ret = context.getString(R.string.txthairtype2);
                if (tType.equals("O"))
                    ret = context.getString(R.string.txthairtype3);
                if (tType.equals("U"))
                    ret = context.getString(R.string.txthairtype4);
                if (tType.equals("X"))
                    ret = context.getString(R.string.txthairtype5);
                if (tType.equals("C"))
                    ret = context.getString(R.string.txthairtype6);

                if (tLevel.equals("1")) {
                    ret = ret + " " + context.getString(R.string.txthairlevel1);
                }

                if (tLevel.equals("2")) {
                    ret = ret + " " + context.getString(R.string.txthairlevel2);
                }

                if (tLevel.equals("3")) {
                    ret = ret + " " + context.getString(R.string.txthairlevel3);
                }

                if (tLevel.equals("4")) {
                    ret = ret + " " + context.getString(R.string.txthairlevel4);
                }
            } else {
                ret = context.getString(R.string.txtNoData);
            }
        } else {
            ret = context.getString(R.string.txtNoData);
        }

        return ret;
    }

    /* Skin Status: every 8 raw steps map to one level */
    public String HairSkinValueToText(int input) {
        // Integer division by 8 picks the level. For example, 20 / 8 = 2 selects txtlevel13 plus
        // the shared suffix. Values of 64 or more hit the default case and keep the no-data text
        // set here.
        String tmp = context.getString(R.string.txtNoData);
        if (input < 0) {
            tmp = context.getString(R.string.txtNoData);
        } else {
            switch (input / 8) {
                case 0:
                    tmp = context.getString(R.string.txtlevel11) +
                            " " +
                            context.getString(R.string.txtlevel1118end);
                    break;
                case 1:
                    tmp = context.getString(R.string.txtlevel12) +
                            " " +
                            context.getString(R.string.txtlevel1118end);
                    break;
                case 2:
                    tmp = context.getString(R.string.txtlevel13) +
                            " " +
                            context.getString(R.string.txtlevel1118end);
                    break;
                case 3:
                    tmp = context.getString(R.string.txtlevel14) +
                            " " +
                            context.getString(R.string.txtlevel1118end);
                    break;
                case 4:
                    tmp = context.getString(R.string.txtlevel15) +
                            " " +
                            context.getString(R.string.txtlevel1118end);
                    break;
                case 5:
                    tmp = context.getString(R.string.txtlevel16) +
                            " " +
                            context.getString(R.string.txtlevel1118end);
                    break;
                case 6:
                    tmp = context.getString(R.string.txtlevel17) +
                            " " +
                            context.getString(R.string.txtlevel1118end);
                    break;
                case 7:
                    tmp = context.getString(R.string.txtlevel18) +
                            " " +
                            context.getString(R.string.txtlevel1118end);
                    break;
                default:
                    break;
            }
        }
        return tmp;
    }

    /* Pore */
    public String HairPoreValueToText(int s) {
        String tmp = "";
        switch (s) {
            case 1:
                tmp = context.getString(R.string.txtlevel11);
                break;
            case 2:
                tmp = context.getString(R.string.txtlevel12);
                break;
            case 3:
                tmp = context.getString(R.string.txtlevel13);
                break;
            case 4:
                tmp = context.getString(R.string.txtlevel14);
                break;
            case 5:
                tmp = context.getString(R.string.txtlevel15);
                break;
            case 6:
                tmp = context.getString(R.string.txtlevel16);
                break;
            case 7:
                tmp = context.getString(R.string.txtlevel17);
                break;
            case 8:
                tmp = context.getString(R.string.txtlevel18);
                break;

            default:
                Log.v(TAG, "DefinesInfo.DiagnosisCompareListAdapter.HairPoreValueToText().switch.default: _dbHairPore:" + s + " Strange.");
                tmp = context.getString(R.string.txtNoData);
                break;
        }
        return tmp;
    }

    /**
     * Redrawing is required so the previously selected row loses its highlight and animation.
     */
    private void updateSelection(int _position) {
        selectedPosition = _position;
        notifyDataSetChanged();
    }

    /**
     * The selection is reset because positions in the old list do not refer to the same records in
     * the new one.
     */
    public void setDataSetList(ArrayList<RegisterCKBAnalysis2DataSet> dataSetList) {
        selectedPosition = -1;
        mDataSetList = dataSetList;
        notifyDataSetChanged();
    }

    /**
     * True when at least one of the record's seven image paths is non-empty. Null and empty paths
     * both count as absent.
     */
    public boolean IsExistPic(int position) {
        return (!TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2HairDensityPath()) || !TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2HairKeratinPath()) || !TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2HairLossPath()) ||
                !TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2HairPorePath()) || !TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2HairSensitivityPath()) || !TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2HairStatusPath()) ||
                !TextUtils.isEmpty(mDataSetList.get(position).getAnalysis2HairThicPath())) ? true : false;
    }

    public void setListener(DiagnosisComapreListener listener) {
        this.listener = listener;
    }
}
