/*
 * Builds a single-page ViewPager screen that previews a hair diagnosis result for email. The
 * constructor copies every score, bar value, description and graph value from shared preferences
 * into fields. When the pager asks for the page, instantiateItem calls getMenuView, which inflates
 * the layout and reads the client name, config language and memo from DbAdapter. It then shows or
 * hides each measurement row, sizes and feeds the spider graph, and passes the graph values to
 * ChangeTextColorRed to colour labels. The inner ThumbnailAdapter only reports a count from its
 * map and builds no rows of its own.
 */
package com.dratavo.cdp.hair.email;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.diagnosis.ProgressBarView;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.PreferenceHandler;
import com.dratavo.cdp.hair.handler.ThumbnailLoader;
import com.dratavo.cdp.hair.register.RegisterCKBClient2DataSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * All displayed data is read once in the constructor, so preference changes made later only appear
 * after a new adapter is created.
 */
public class EmailViewPagerAdapter extends PagerAdapter implements Constants  {
	public String simpleClassName = EmailViewPagerAdapter.class.getSimpleName();
	public Context context;
    public int diagnosisSeq;
	public DbAdapter dbAdapter;
	
	/**
	 * For keratin, sensitivity and density a negative value means the measurement is absent and
	 * getMenuView hides its row; zero is still shown.
	 */
	public int keratinValue;
	public int keratinBarValue;
	public String keratinDescription;
	public int sensitivityValue;
	public int sensitivityBarValue;
	public String sensitivityDescription;
	public int densityValue;
	public int densityBarValue;
	public String densityDescription;
	/**
	 * Kept as text so it can be shown as stored; the constructor turns unparseable text into "-1",
	 * and only values above zero are displayed.
	 */
	public String thicknessValue;
	public int thicknessBarValue;
	public String thicknessDescription;
	public String hairlossValue;
	public String hairskinValue;
	/**
	 * These circle values are fed to the spider graph and then compared by ChangeTextColorRed, in
	 * the same argument order in both calls.
	 */
	public int hairlossCircleValue;
	public int hairskinCircleValue;
	public int densityCircleValue;
	public int thicknessCircleValue;
	public int sensitivityCircleValue;
	public int keratinCircleValue;
	
    public EmailViewPagerAdapter(Context context, int diagnosisSeq)
    {
    	this.context = context;
        this.diagnosisSeq = diagnosisSeq;
        
        // Every field is loaded here, so the constructor needs a context whose preferences already
        // hold the PREF_EMAIL_* keys for the current diagnosis.
        keratinValue = PreferenceHandler.getIntPreferences(context, "PREF_EMAIL_KERATIN_VALUE");
        keratinBarValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_KERATIN_BAR_VALUE");
    	keratinDescription = PreferenceHandler.getStrPreferences(this.context, "PREF_EMAIL_KERATIN_DESCRIPTION");
    	
    	sensitivityValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_SENSITIVITY_VALUE");
    	sensitivityBarValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_SENSITIVITY_BAR_VALUE");
    	sensitivityDescription = PreferenceHandler.getStrPreferences(this.context, "PREF_EMAIL_SENSITIVITY_DESCRIPTION");
    	
    	densityValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_DENSITY_VALUE");
    	densityBarValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_DENSITY_BAR_VALUE");
        densityDescription = PreferenceHandler.getStrPreferences(this.context, "PREF_EMAIL_DENSITY_DESCRIPTION");
    	
    	thicknessValue = PreferenceHandler.getStrPreferences(this.context, "PREF_EMAIL_THICKNESS_VALUE");
    	thicknessBarValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_THICKNESS_BAR_VALUE");

    	thicknessDescription = PreferenceHandler.getStrPreferences(this.context, "PREF_EMAIL_THICKNESS_DESCRIPTION");
    	
    	hairlossValue = PreferenceHandler.getStrPreferences(this.context, "PREF_EMAIL_HAIRLOSS_VALUE");
    	hairskinValue = PreferenceHandler.getStrPreferences(this.context, "PREF_EMAIL_HAIRSKIN_VALUE");
    	hairlossCircleValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_HAIRLOSS_CIRCLE_VALUE");
    	hairskinCircleValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_HAIRSKIN_CIRCLE_VALUE");
    	densityCircleValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_DENSITY_CIRCLE_VALUE");
    	thicknessCircleValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_THICKNESS_CIRCLE_VALUE");
    	sensitivityCircleValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_SENSITIVITY_CIRCLE_VALUE");
    	keratinCircleValue = PreferenceHandler.getIntPreferences(this.context, "PREF_EMAIL_KERATIN_CIRCLE_VALUE");

        // a thickness value that is not a number is treated as missing
        try {
            // The parsed number is thrown away and the call only tests the text: "12.5" is kept
            // unchanged, while "abc" becomes "-1", which fails the later "> 0" test and hides the
            // thickness row.
            Float.parseFloat(thicknessValue);
        } catch (NumberFormatException nfe) {
            thicknessValue = "-1";
            nfe.printStackTrace();
        }
    }

    /**
     * Lets the inner ThumbnailAdapter reach the outer adapter's context through
     * EmailViewPagerAdapter.this.
     */
    public static Context contextOf(EmailViewPagerAdapter adapter) {
        return adapter.context;
    }

	@Override
	public void finishUpdate(View container) {
	}

    /**
     * The object handed back by instantiateItem is the page view itself, so it can be removed
     * directly; this pairs with the identity test in isViewFromObject.
     */
    @Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// Exactly one page exists, so only position 0 is ever requested from getMenuView.
		return 1;
	}

    /**
     * Only position 0 builds a view; any other position falls through the switch and returns null.
     * The context argument is used only for inflation, while the database and preferences go
     * through this.context.
     */
    public View getMenuView(final int position, final Context context){
        LayoutInflater lif = null;
        View v = null;

        switch (position){
            case 0 :
                // The cast requires the context to be an Activity; any other Context type throws
                // ClassCastException here.
                lif = ((Activity)context).getLayoutInflater();
                v = lif.inflate(R.layout.layout_email_value, null);
                TextView client = (TextView) v.findViewById(R.id.txt_email_client);

                final TextView date = (TextView) v.findViewById(R.id.txt_email_date);
                final EmailResultSpiderGraph spiderGraph = (EmailResultSpiderGraph) v.findViewById(R.id.graph);
                final TextView hairloss = (TextView)v.findViewById(R.id.txt_hairloss_value);
                final TextView hairskin = (TextView)v.findViewById(R.id.txt_hairskin_value);

                final TextView keratin = (TextView)v.findViewById(R.id.txt_value_keratin);
                final TextView density = (TextView)v.findViewById(R.id.txt_value_density);
                final TextView sensitivity = (TextView)v.findViewById(R.id.txt_value_sensitive);
                final TextView thickness = (TextView)v.findViewById(R.id.txt_value_thic);

                final TextView keratinDesc = (TextView)v.findViewById(R.id.txt_description_keratin);
                final TextView densityDesc = (TextView)v.findViewById(R.id.txt_description_density);
                final TextView sensitivityDesc = (TextView)v.findViewById(R.id.txt_description_sensitive);
                final TextView thicknessDesc = (TextView)v.findViewById(R.id.txt_description_thic);
                TextView txt_email_memo = (TextView)v.findViewById(R.id.txt_email_memo);

                // The config database is opened just for the language lookup and closed right
                // away, before the client data is read through a second open.
                DbAdapter configDbAdapter = DbAdapter.getInstance(this.context);
                configDbAdapter.open();

                String lang = configDbAdapter.getConfig().getLanguage();

                configDbAdapter.close();
                SimpleDateFormat simpleDateFormat;

                // Korean, Japanese and Chinese get a year-first format and every other language a
                // day-first one. The time shown is the moment the page is built, not a stored
                // diagnosis time.
                if (lang.equals("ko")||lang.equals("ja")||lang.equals("zh"))
                    simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                else
                    simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());

                Calendar cal = Calendar.getInstance();
                date.setText(simpleDateFormat.format(cal.getTime()));

                DbAdapter dbAdapter = DbAdapter.getInstance(this.context);
                dbAdapter.open();
                // A client sequence of -1 means no registered client, so the guest branch below is
                // taken.
                int client_id = PreferenceHandler.getIntPreferences(this.context, "PREF_CLIENT_SEQUENCE");

                Log.d("TSET", "client_id: " + client_id);
                Log.d("TSET", "mDiagnosisSeq: " + diagnosisSeq);

                String comments = "";

                if(client_id != -1){
                    RegisterCKBClient2DataSet client2DataSet = dbAdapter.getClient2(client_id);
                    Log.d("TEST", "getClient2SurName: " + (client2DataSet != null ? client2DataSet.getClient2SurName() : null));
                    Log.d("TEST", "getClient2Name: " + (client2DataSet != null ? client2DataSet.getClient2Name() : null));
                    // The full name is shown only when a record exists and its surname is not
                    // empty; surname and name are joined with a space and inserted into the title
                    // format string.
                    if(client2DataSet != null && !TextUtils.isEmpty(client2DataSet.getClient2SurName()))
                        client.setText(String.format(this.context.getResources().getString(R.string.email_title_name_format), client2DataSet.getClient2SurName() + " " + client2DataSet.getClient2Name()));
                    else
                        client.setText(this.context.getResources().getString(R.string.no_client_name));

                    // The memo comes from the analysis record for this diagnosis and client, which
                    // must exist because its comments are read without a null check. An empty memo
                    // falls back to the guest comments preference.
                    comments = dbAdapter.getAnalysis2Data(diagnosisSeq, PreferenceHandler.getIntPreferences(this.context, "PREF_CLIENT_SEQUENCE")).getAnalysis2Comments();

                    if(TextUtils.isEmpty(comments)){
                        comments = PreferenceHandler.getStrPreferences(this.context, "GUEST_COMMENTS");
                    }

                } else {
                    client.setText(this.context.getResources().getString(R.string.no_client_name));
                    comments = PreferenceHandler.getStrPreferences(this.context, "GUEST_COMMENTS");
                }
                // The database is closed before any further views are filled, because everything
                // below comes from fields already in memory.
                dbAdapter.close();
                // With no comments at all, the memo view keeps whatever text the layout gives it.
                if(!TextUtils.isEmpty(comments))
                    txt_email_memo.setText(comments);
                Log.d("TEST", "comment: " + comments);

                hairloss.setText(hairlossValue);
                hairskin.setText(hairskinValue);

                // Keratin and sensitivity bars use option false, while density and thickness below
                // use true.
                final ProgressBarView progress_keratin = (ProgressBarView)v.findViewById(R.id.progress_keratin);
                progress_keratin.setOption(false);

                RelativeLayout layout_keratin_level = (RelativeLayout) v.findViewById(R.id.layout_keratin_level);

                // A value of 0 still shows the row, because only negative values hide it.
                if( keratinValue >= 0 )
                {
                    keratin.setText("" + keratinValue);
                    keratinDesc.setText(keratinDescription);

                    progress_keratin.setProgress(keratinBarValue);
                    progress_keratin.setVisibility(View.VISIBLE);
                    layout_keratin_level.setVisibility(View.VISIBLE);
                }
                else
                {
                    // The hidden branch also resets the bar to 0 and disables it, so nothing from
                    // a shown state carries over in the collapsed row.
                    keratin.setVisibility(View.GONE);
                    keratinDesc.setVisibility(View.GONE);
                    progress_keratin.setProgress(0.0F);
                    progress_keratin.setEnabled(false);
                    progress_keratin.setVisibility(View.GONE);
                    layout_keratin_level.setVisibility(View.GONE);
                }


                final ProgressBarView progress_sensitive = (ProgressBarView)v.findViewById(R.id.progress_sensitive);
                progress_sensitive.setOption(false);

                RelativeLayout layout_sensitivity_level = (RelativeLayout) v.findViewById(R.id.layout_sensitivity_level);

                // Follows the same show or hide rule as keratin, applied to the sensitivity
                // fields.
                if( sensitivityValue >= 0 )
                {
                    sensitivity.setText("" + sensitivityValue);
                    sensitivityDesc.setText(sensitivityDescription);

                    progress_sensitive.setProgress(sensitivityBarValue);
                    progress_sensitive.setVisibility(View.VISIBLE);
                    layout_sensitivity_level.setVisibility(View.VISIBLE);
                }
                else
                {
                    sensitivity.setVisibility(View.GONE);
                    sensitivityDesc.setVisibility(View.GONE);
                    progress_sensitive.setProgress(0.0F);
                    progress_sensitive.setEnabled(false);
                    progress_sensitive.setVisibility(View.GONE);
                    layout_sensitivity_level.setVisibility(View.GONE);
                }


                final ProgressBarView progress_density = (ProgressBarView)v.findViewById(R.id.progress_density);
                progress_density.setOption(true);

                RelativeLayout layout_density_level = (RelativeLayout) v.findViewById(R.id.layout_density_level);

                // Follows the same show or hide rule as keratin, applied to the density fields.
                if( densityValue >= 0 )
                {
                    density.setText("" + densityValue);
                    densityDesc.setText(densityDescription);

                    progress_density.setProgress(densityBarValue);
                    progress_density.setVisibility(View.VISIBLE);
                    layout_density_level.setVisibility(View.VISIBLE);
                }
                else
                {
                    density.setVisibility(View.GONE);
                    densityDesc.setVisibility(View.GONE);
                    progress_density.setProgress(0.0F);
                    progress_density.setEnabled(false);
                    progress_density.setVisibility(View.GONE);
                    layout_density_level.setVisibility(View.GONE);
                }


                final ProgressBarView progress_thick = (ProgressBarView)v.findViewById(R.id.progress_thic);
                progress_thick.setOption(true);

                RelativeLayout layout_thickness_level = (RelativeLayout) v.findViewById(R.id.layout_thickness_level);

                // Unlike the other rows, thickness needs a value strictly above zero, so "0" is
                // hidden. The empty check comes first because parsing "" would throw
                // NumberFormatException.
                if(!thicknessValue.isEmpty() && Float.parseFloat(thicknessValue) > 0)
                {
                    thickness.setText(thicknessValue);
                    thicknessDesc.setText(thicknessDescription);

                    progress_thick.setProgress(thicknessBarValue);
                    progress_thick.setVisibility(View.VISIBLE);
                    layout_thickness_level.setVisibility(View.VISIBLE);
                }
                else
                {
                    thickness.setVisibility(View.GONE);
                    thicknessDesc.setVisibility(View.GONE);
                    progress_thick.setProgress(0.0F);
                    progress_thick.setEnabled(false);
                    progress_thick.setVisibility(View.GONE);
                    layout_thickness_level.setVisibility(View.GONE);
                }

                // The graph width must be a fixed pixel size in the layout, since MATCH_PARENT
                // (-1) or WRAP_CONTENT (-2) would give a radius of 0 or -1. For example, width 400
                // gives size 200, r_offset 2, rc 200 and r 198.
                int size = spiderGraph.getLayoutParams().width/2;
                float r = (float)size;
                float r_offset = r / 100;
                float rc = r;
                r = rc - r_offset;

                Log.d("TEST", "rc: " + rc);
                Log.d("TEST", "r: " + r);

                // The scale slot and the final slot receive -1 here and in the next call, while
                // the other six slots carry the circle values read from preferences.
                spiderGraph.setLevel((int)rc, (int)r, hairlossCircleValue, hairskinCircleValue, densityCircleValue, -1, thicknessCircleValue, sensitivityCircleValue, keratinCircleValue, -1);
                ChangeTextColorRed(v, hairlossCircleValue,hairskinCircleValue,densityCircleValue,-1,thicknessCircleValue,sensitivityCircleValue,keratinCircleValue,-1);
                break;
        }

        return v;
    }

    /**
     * An inner, non-static class, so it can only be created through an EmailViewPagerAdapter
     * instance, whose context it borrows for the thumbnail loader.
     */
    public class ThumbnailAdapter extends BaseAdapter
    {
        public LayoutInflater inflater = null;
        public ThumbnailLoader thumbnailLoader;
        public Map<String, String> entries;

        public class ThumbnailViewHolder
        {
            public ImageView thumbnail = null;
            public TextView label = null;
        }

        public ThumbnailAdapter(Context context, Map<String, String> entries)
        {
            inflater = LayoutInflater.from(context);

            // The loader uses the outer adapter's context rather than the constructor argument,
            // while the inflater uses the argument.
            thumbnailLoader = new ThumbnailLoader(contextOf(EmailViewPagerAdapter.this));
            this.entries = entries;
        }

        @Override
        public int getCount()
        {

            // A null map is treated as empty, so the list shows no rows instead of throwing.
            if (entries != null)
            {
                return entries.size();
            }

            return 0;
        }

        @Override
        public Object getItem(int position)
        {

            return null;
        }

        @Override
        public long getItemId(int position)
        {

            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // Returns the recycled view unchanged, so on the first call for a position this is
            // null.
            return convertView;
        }
    }

    /**
     * POSITION_NONE tells ViewPager that the page is never current after notifyDataSetChanged, so
     * it destroys the page and builds it again from the fields.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The inflated page is both added to the pager and returned as the key object that
        // destroyItem and isViewFromObject expect.
        View view = null;
        view = getMenuView(position, context);
        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, so after recreation the page is rebuilt from the preference
        // values.
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }

    // marks the highest score and every score above 75 in red
    public void ChangeTextColorRed(View v, int hairloss, int skin, int density, int scale, int thick, int sensitive, int keratin, int melanin)
    {
        // The scale and melanin arguments never take part in either test. Because max starts at 0,
        // a negative score can never be the maximum. Ties colour every label equal to max; for
        // example, hairloss 60, density 80, skin 80 and the rest 10 give max 80, which turns
        // density and skin red.
        int max = 0;
        if( hairloss > max )
            max = hairloss;
        if( density > max )
            max = density;
        if( thick > max )
            max = thick;
        if( sensitive > max )
            max = sensitive;
        if( keratin > max )
            max = keratin;
        if( skin > max )
            max = skin;
        // If no score is above zero, nothing is coloured, and the threshold pass below is skipped
        // as well, since no value can exceed 75.
        if( max == 0 )
            return;

        if( hairloss == max )
        {
            TextView txt_hairloss = (TextView) v.findViewById(R.id.txt_hairloss);
            txt_hairloss.setTextColor(Color.RED);
        }
        if( density == max )
        {
            TextView txt_hairdensity = (TextView) v.findViewById(R.id.txt_hairdensity);
            txt_hairdensity.setTextColor(Color.RED);
        }
        if( thick == max )
        {
            TextView txt_hairthick = (TextView) v.findViewById(R.id.txt_hairthick);
            txt_hairthick.setTextColor(Color.RED);
        }
        if( sensitive == max )
        {
            TextView txt_hairsensitive = (TextView) v.findViewById(R.id.txt_hairsensitive);
            txt_hairsensitive.setTextColor(Color.RED);
        }
        if( keratin == max )
        {
            TextView txt_hairkeratin = (TextView) v.findViewById(R.id.txt_hairkeratin);
            txt_hairkeratin.setTextColor(Color.RED);
        }
        if( skin == max )
        {
            TextView txt_hairskin = (TextView) v.findViewById(R.id.txt_hairskin);
            txt_hairskin.setTextColor(Color.RED);
        }


        // This second pass runs on its own, apart from the max pass, and never resets colours, so
        // a label turned red above stays red. The threshold is strict: a score of exactly 75 is
        // coloured only if it is also the maximum.
        if( hairloss > 75 )
        {
            TextView txt_hairloss = (TextView) v.findViewById(R.id.txt_hairloss);
            txt_hairloss.setTextColor(Color.RED);
        }
        if( density > 75 )
        {
            TextView txt_hairdensity = (TextView) v.findViewById(R.id.txt_hairdensity);
            txt_hairdensity.setTextColor(Color.RED);
        }
        if( thick > 75 )
        {
            TextView txt_hairthick = (TextView) v.findViewById(R.id.txt_hairthick);
            txt_hairthick.setTextColor(Color.RED);
        }
        if( sensitive > 75 )
        {
            TextView txt_hairsensitive = (TextView) v.findViewById(R.id.txt_hairsensitive);
            txt_hairsensitive.setTextColor(Color.RED);
        }
        if( keratin > 75 )
        {
            TextView txt_hairkeratin = (TextView) v.findViewById(R.id.txt_hairkeratin);
            txt_hairkeratin.setTextColor(Color.RED);
        }
        if( skin > 75 )
        {
            TextView txt_hairskin = (TextView) v.findViewById(R.id.txt_hairskin);
            txt_hairskin.setTextColor(Color.RED);
        }
    }
}
