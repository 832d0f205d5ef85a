/*
 * Shows a recommended product image for one category and lets the user pick another category from
 * a popup list. onInit reads eight category texts from DbAdapter.getRecommand, shows the intent's
 * "PRODUCT" image through ThumbnailLoader and sets the heading from the intent's "RECOMMAND"
 * index. It then builds parallel title and product lists from the non-empty texts and attaches
 * them to a popup ListView. The select button toggles the popup; tapping a row shows that row's
 * title and image, scrolls back to the top and closes the popup.
 */
package com.dratavo.cdp.hair.diagnosis;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;
import com.dratavo.cdp.hair.handler.RecommandDataSet;
import com.dratavo.cdp.hair.handler.ThumbnailLoader;

import java.util.ArrayList;

public class RecommandDialogActivity extends BaseActivity implements Constants {

	public String tag = RecommandDialogActivity.class.getSimpleName();

	public DbAdapter dbAdapter;
	public Context context = null;
	/**
	 * Each text is later passed to ThumbnailLoader.DisplayImage as the image source for its
	 * category.
	 */
	public String normalText = null, dryText = null, oilyText = null, sensitiveText = null, dandruffText = null, infectText = null, seborrheicText = null, lossText = null;
	public TextView selectedTextView;
	public ImageView pathImageView;
	public PopupWindow popupWindow;
	public ThumbnailLoader thumbnailLoader;

	public ScrollView scrollView;
	
	/**
	 * titles and products are parallel: index i in both lists refers to the same category, and
	 * list positions index both.
	 */
	public ArrayList<String> titles	= new ArrayList<String>();
	public ArrayList<String> products	= new ArrayList<String>();

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_dialog_recommand_product;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_recommand;
	}

	@Override
	public int getButtonIdforLogo() {
		return -1;
	}

	@Override
	public void onInit() {
		context = this;
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Thumbnails are sized to the full screen width in pixels.
		int thumbWidth = dm.widthPixels;
		
		thumbnailLoader = new ThumbnailLoader(context, thumbWidth);
		selectedTextView = (TextView) findViewById(R.id.txt_select_recommand);
		pathImageView = (ImageView) findViewById(R.id.img_path);
		scrollView	= (ScrollView) findViewById(R.id.scrollView1);
		
		dbAdapter = DbAdapter.getInstance(this);
		dbAdapter.open();

		// RECOMMAND LIST
		DbAdapter dbAdapter = DbAdapter.getInstance(this);
		dbAdapter.open();
		RecommandDataSet recommandDataSet = dbAdapter.getRecommand();
		normalText = recommandDataSet.getNormal();
		dryText = recommandDataSet.getDry();
		oilyText = recommandDataSet.getOily();
		sensitiveText = recommandDataSet.getSensitive();
		dandruffText = recommandDataSet.getDandruff();
		infectText = recommandDataSet.getInfect();
		seborrheicText = recommandDataSet.getSeborrheic();
		lossText = recommandDataSet.getLoss();
		
		dbAdapter.close();
		
		// A missing "RECOMMAND" extra defaults to 0, the first category. "PRODUCT" is passed to
		// DisplayImage unchanged, even if it is absent.
		int recommand	= getIntent().getIntExtra("RECOMMAND", 0);
		String product	= getIntent().getStringExtra("PRODUCT");
		
		thumbnailLoader.DisplayImage(product, pathImageView);
		setRecommandText(recommand);
		
		/** ADD TITLE AND LINK **/
		if(!normalText.isEmpty()){		// title list
			titles.add(getString(R.string.productsActivity_line_1));
			products.add(normalText);
		}
		if(!dryText.isEmpty()){		// title list
			titles.add(getString(R.string.productsActivity_line_3));
			products.add(dryText);
		}
		if(!oilyText.isEmpty()){		// title list
			titles.add(getString(R.string.productsActivity_line_2));
			products.add(oilyText);
		}
		if(!sensitiveText.isEmpty()){		// title list
			titles.add(getString(R.string.productsActivity_line_4));
			products.add(sensitiveText);
		}
		if(!dandruffText.isEmpty()){		// title list
			titles.add(getString(R.string.productsActivity_line_5));
			products.add(dandruffText);
		}
		if(!infectText.isEmpty()){		// title list
			titles.add(getString(R.string.productsActivity_line_6));
			products.add(infectText);
		}
		if(!seborrheicText.isEmpty()){		// title list
			titles.add(getString(R.string.productsActivity_line_7));
			products.add(seborrheicText);
		}
		if(!lossText.isEmpty()){		// title list
			titles.add(getString(R.string.productsActivity_line_8));
			products.add(lossText);
		}
		/** END **/
		
		/** VIEW SETTING **/
		View view = getLayoutInflater().inflate(R.layout.layout_popup_select_diagnosis_mode, null);
		// The popup wraps its content and stays hidden until the select button shows it under
		// selectedTextView.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(-1);
		
		// List view
		ListView listView = (ListView) view.findViewById(R.id.list);
		
		// The adapter keeps no state of its own and reads the outer titles and products lists on
		// each call.
		RecommandListAdapter adapter = new RecommandListAdapter();
		listView.setAdapter(adapter);
		listView.setSelection(0);
		
	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btn_back:
			finish();
			break;
		// The same button both opens and closes the popup, depending on whether it is already
		// showing.
		case R.id.btn_select_recommand_list:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				if (popupWindow != null) {
					popupWindow.showAsDropDown(selectedTextView, 0, 0); 	// (View anchor, int xoff, int yoff)
				}
			}
			break;
		}
	}

	// Shows the title matching the recommendation type passed in the intent
	private void setRecommandText(int value) {

		// Values 0 to 7 map to the titles in the same order as the lists; any other value leaves
		// the heading unchanged.
		if (value == 0)
			selectedTextView.setText(getString(R.string.productsActivity_line_1));
		else if (value == 1)
			selectedTextView.setText(getString(R.string.productsActivity_line_3));
		else if (value == 2)
			selectedTextView.setText(getString(R.string.productsActivity_line_2));
		else if (value == 3)
			selectedTextView.setText(getString(R.string.productsActivity_line_4));
		else if (value == 4)
			selectedTextView.setText(getString(R.string.productsActivity_line_5));
		else if (value == 5)
			selectedTextView.setText(getString(R.string.productsActivity_line_6));
		else if (value == 6)
			selectedTextView.setText(getString(R.string.productsActivity_line_7));
		else if (value == 7)
			selectedTextView.setText(getString(R.string.productsActivity_line_8));
			
	}
	
	class RecommandListAdapter extends BaseAdapter{
		
		class ViewHolder{
			 LinearLayout rowLayout;
			 TextView titleText;
		}

		public RecommandListAdapter(){
			
		}
		
		@Override
		public int getCount() {
			// Returns 0 when titles is null; here titles is always created at construction, so the
			// count is the number of non-empty texts.
			if(titles != null)
				return titles.size();
			else
				return 0;
		}

		@Override
		public Object getItem(int position) {
			if(titles != null)
				return titles.get(position);
			else
				return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// views are cached in a ViewHolder tag for reuse.
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.layout_popup_select_diagnosis_mode_row, null);
				holder	= new ViewHolder();
				holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.layout_select_diagnosis);
				holder.titleText	= (TextView) convertView.findViewById(R.id.txt_diagnosis);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.titleText.setText((String) getItem(position));
			
			// Odd positions get WHITE_GREY and even ones WHITE, giving alternating stripes.
			if (position % 2 > 0) {
				holder.rowLayout.setBackgroundResource(R.color.WHITE_GREY);
			}else{
				holder.rowLayout.setBackgroundResource(R.color.WHITE);
			}
			
			// The listener is set again on every bind so that a recycled row captures its current
			// position, not the one it was first bound to.
			holder.titleText.setOnClickListener(new View.OnClickListener() {  // set row clickable
				@Override
				public void onClick(View v) {
					selectedTextView.setText((String) getItem(position));
					// products.get(position) matches the tapped title because the two lists are
					// built together.
					thumbnailLoader.DisplayImage(products.get(position), pathImageView);
					scrollView.scrollTo(0, 0);
					
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
				}
			});
			
			return convertView;
		}
		
	}

}
