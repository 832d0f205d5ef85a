/*
 * Lets the user pick the app's display language from ten rows and saves the choice. onInit reads
 * the stored language code from the database config and gives the matching row a blue background.
 * onClick passes a row's id to highlightLanguage, which moves the highlight, recolors row text
 * through updateTextColors and sets mLanguage; the Chinese row instead opens a dialog that picks
 * the simplified or traditional variant. Save writes mLanguage to the database config and to
 * SharedPreferences, calls setLanguage and opens MainActivity. The inherited PREVENT_MORE_CLICK
 * flag blocks repeated navigation clicks, and the dialog buttons clear it.
 */
package com.dratavo.cdp.hair.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratavo.cdp.hair.BaseActivity;
import com.dratavo.cdp.hair.MainActivity;
import com.dratavo.cdp.hair.R;
import com.dratavo.cdp.hair.handler.ConfigDataSet;
import com.dratavo.cdp.hair.handler.Constants;
import com.dratavo.cdp.hair.handler.DbAdapter;

public class SettingsLanguageActivity extends BaseActivity implements Constants {

	/**
	 * Set to this activity in onInit and used for the DbAdapter and the Chinese dialog, so it is
	 * null until onInit runs.
	 */
	public Context context = null;

	/**
	 * Current language code, such as "en", "pt" or "zh-rCN". It is loaded in onInit and changed by
	 * row taps, but it reaches the database and preferences only when Save is pressed.
	 */
	public String mLanguage = null;

	/**
	 * Colors a row's label blue while the row is pressed and white when it is released. The
	 * recolored label is the last direct TextView child of the touched group.
	 */
	public View.OnTouchListener languageTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			ViewGroup parent = (ViewGroup) v;

			int childs = parent.getChildCount();
			View child = null;
			for (int i = 0; i < childs; i++) {
				View view = parent.getChildAt(i);
				if (view instanceof TextView) 
					child = view;
			}
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				((TextView)child).setTextColor(getResources().getColor(R.color.BLUE_TEXT));
			}
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// During a drag the view's pressed state decides the color, so sliding off the row
				// turns the label back to white before the finger lifts.
				if (v.isPressed())
					((TextView)child).setTextColor(getResources().getColor(R.color.BLUE_TEXT));
				else 
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
			}
			// Returning false leaves the event unconsumed, so the view's own click handling still
			// runs after the recolor.
			return false;

		}
	};

	@Override
	public int onGetContentViewResource() {
		return R.layout.activity_settings_language;
	}

	/**
	 * btn_to_main is also handled in onClick, where it navigates to MainActivity.
	 */
	@Override
	public int getButtonIdforLogo() {
		return R.id.btn_to_main;
	}

	@Override
	public int getLayoutIdforTextType() {
		return R.id.layout_settings_language;
	}

	@Override
	public void onInit() {
		
		context = this;
		View setTextContent = null;
		// The back and save buttons use the inherited onGreenTouch feedback, while every language
		// row uses languageTouchListener.
		findViewById(R.id.btn_to_back).setOnTouchListener(onGreenTouch);
		findViewById(R.id.btn_language_save).setOnTouchListener(onGreenTouch);
		findViewById(R.id.layout_en).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_zh).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_esp).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_ko).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_fr).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_it).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_ja).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_por).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_el).setOnTouchListener(languageTouchListener);
		findViewById(R.id.layout_ru).setOnTouchListener(languageTouchListener);

		// The config is read once here, and the adapter is opened just for the read and closed
		// straight after it.
		DbAdapter dbAdapter = DbAdapter.getInstance(context);
		dbAdapter.open();
		ConfigDataSet dataSet = dbAdapter.getConfig();
		mLanguage = dataSet.getLanguage();
		dbAdapter.close();
		
		Log.d("TEST", "mLanguage: " + mLanguage);
		Log.d("TEST", "mLanguage: " + mLanguage);
		Log.d("TEST", "mLanguage: " + mLanguage);
		
		// Maps the stored code to its row. For example, "pt" selects layout_por and "es" selects
		// layout_esp, and any code not listed falls back to the English row. All three Chinese
		// codes share layout_zh but rewrite its label; for example, "zh-rTW" becomes language_zh
		// followed by " 繁體".
		if (mLanguage.equals("en"))
			setTextContent = findViewById(R.id.layout_en);
		else if (mLanguage.equals("es"))
			setTextContent = findViewById(R.id.layout_esp);
		else if (mLanguage.equals("ko"))
			setTextContent = findViewById(R.id.layout_ko);
		else if (mLanguage.equals("fr"))
			setTextContent = findViewById(R.id.layout_fr);
		else if (mLanguage.equals("it"))
			setTextContent = findViewById(R.id.layout_it);
		else if (mLanguage.equals("ja"))
			setTextContent = findViewById(R.id.layout_ja);
		else if (mLanguage.equals("pt"))
			setTextContent = findViewById(R.id.layout_por);
		else if (mLanguage.equals("el"))
			setTextContent = findViewById(R.id.layout_el);
		else if (mLanguage.equals("zh")) {
			setTextContent = findViewById(R.id.layout_zh);
			int zhs = ((ViewGroup) setTextContent).getChildCount();
			for (int i = 0; i < zhs; i++) {
				View view = ((ViewGroup) setTextContent).getChildAt(i);
				if (view instanceof TextView) {
					((TextView)view).setText(getString(R.string.language_zh));
				}
			}
		}
		else if (mLanguage.equals("zh-rCN")) {
			setTextContent = findViewById(R.id.layout_zh);
			int zhs = ((ViewGroup) setTextContent).getChildCount();
			for (int i = 0; i < zhs; i++) {
				View view = ((ViewGroup) setTextContent).getChildAt(i);
				if (view instanceof TextView) {
					((TextView)view).setText(getString(R.string.language_zh) + " 简体");
				}
			}
		}
		else if (mLanguage.equals("zh-rTW")) {
			setTextContent = findViewById(R.id.layout_zh);
			int zhs = ((ViewGroup) setTextContent).getChildCount();
			for (int i = 0; i < zhs; i++) {
				View view = ((ViewGroup) setTextContent).getChildAt(i);
				if (view instanceof TextView) {
					((TextView)view).setText(getString(R.string.language_zh) + " 繁體");
				}
			}
		}
		else if (mLanguage.equals("ru"))
			setTextContent = findViewById(R.id.layout_ru);
		else
			setTextContent = findViewById(R.id.layout_en);
		// Only the background is set here. Label colors are not updated until a row is chosen
		// through highlightLanguage.
		setTextContent.setBackgroundResource(R.drawable.btn_base_blue_p);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Takes the id of the chosen row view. All ten rows must be reset to base_box before the
	 * chosen one is marked blue, or the previous selection would stay highlighted.
	 */
	private void highlightLanguage(int language) {
		View layout;

		layout = findViewById(R.id.layout_en);
		layout.setBackgroundResource(R.drawable.base_box);
		layout = findViewById(R.id.layout_zh);
		layout.setBackgroundResource(R.drawable.base_box);
		layout = findViewById(R.id.layout_ja);
		layout.setBackgroundResource(R.drawable.base_box);
		layout = findViewById(R.id.layout_ko);
		layout.setBackgroundResource(R.drawable.base_box);
		layout = findViewById(R.id.layout_esp);
		layout.setBackgroundResource(R.drawable.base_box);
		layout = findViewById(R.id.layout_fr);
		layout.setBackgroundResource(R.drawable.base_box);
		layout = findViewById(R.id.layout_it);
		layout.setBackgroundResource(R.drawable.base_box);
    	layout = findViewById(R.id.layout_por);
    	layout.setBackgroundResource(R.drawable.base_box);
    	layout = findViewById(R.id.layout_el);
    	layout.setBackgroundResource(R.drawable.base_box);
    	layout = findViewById(R.id.layout_ru);
    	layout.setBackgroundResource(R.drawable.base_box);
    	layout = findViewById(language);
    	layout.setBackgroundResource(R.drawable.btn_base_blue_p);
    	
		
		// The first pass uses -1, which matches no row id, so every row label is reset to white
		// and other TextViews become DIMGREY.
		ViewGroup parent = (ViewGroup) findViewById(R.id.layout_language);
		updateTextColors(parent, -1);
		
		switch (language) {
		case R.id.layout_en:
			mLanguage = "en";
			break;
		case R.id.layout_zh:
			// For Chinese, mLanguage is not set yet. It keeps its previous value until a dialog
			// button is tapped. The dialog reuses a two-button layout with relabeled buttons, and
			// touching outside does not cancel it.
			LayoutInflater layoutInflater = getLayoutInflater();
			LinearLayout popupLayout = (LinearLayout) layoutInflater.inflate(R.layout.layout_dialog_select_result_level, null);
			final Dialog dialog = new Dialog(this.context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(popupLayout);
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setGravity(Gravity.CENTER);
			dialog.show();
			((Button) dialog.findViewById(R.id.btn_dialog_domestic)).setText("简体");
			((Button) dialog.findViewById(R.id.btn_dialog_international)).setText("繁體");
			dialog.findViewById(R.id.btn_dialog_domestic).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v2) {
					mLanguage = "zh-rCN";
					// Clears the flag that onClick checks, so navigation and Save work again after
					// the choice.
					PREVENT_MORE_CLICK = false;
					dialog.dismiss();
				}
			});
			dialog.findViewById(R.id.btn_dialog_international).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v2) {
					mLanguage = "zh-rTW";
					PREVENT_MORE_CLICK = false;
					dialog.dismiss();
				}
			});
			break;
		case R.id.layout_ko:
			mLanguage = "ko";
			break;
		case R.id.layout_fr:
			mLanguage = "fr";
			break;
		case R.id.layout_it:
			mLanguage = "it";
			break;
		case R.id.layout_ja:
			mLanguage = "ja";
			break;
		case R.id.layout_esp:
			mLanguage = "es";
			break;
    	case R.id.layout_por:
    		mLanguage = "pt";
    		break;
    	case R.id.layout_el:
    		mLanguage = "el";
    		break;
    	case R.id.layout_ru:
    		mLanguage = "ru";
    		break;
		// Any id not listed falls back to English.
		default:
			mLanguage = "en";
			break;
		}
		
		// The second pass colors the chosen row's label blue. For example, with layout_fr the
		// recursion reaches that row, its TextView gets BLUE_TEXT, and the return stops the scan
		// of that row.
		updateTextColors(parent, language);
	}
	
	/**
	 * Walks the view tree recursively. A TextView's color depends on the id of its direct parent,
	 * not on its own id.
	 */
	private void updateTextColors(ViewGroup parent, int selection) {
		int childs = parent.getChildCount();
		for (int i = 0; i < childs; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof TextView) {
				// The return leaves only the current recursion level, and the caller's loop goes
				// on with its remaining children.
				if ((parent.getId()) == selection) {
					((TextView)child).setTextColor(getResources().getColor(R.color.BLUE_TEXT));
					return;
				}
				
				// Each of the ten row ids gives white text. TextViews under any other parent
				// become DIMGREY.
				if ((parent.getId()) == R.id.layout_ko) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_en)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_esp)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_por)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_ja)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_zh)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_it)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_ru)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_fr)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else if ((parent.getId() == R.id.layout_el)) {
					((TextView)child).setTextColor(getResources().getColor(R.color.WHITE));
				} else {
					((TextView)child).setTextColor(getResources().getColor(R.color.DIMGREY));
				}
			} else if (child instanceof ViewGroup) {
				// Nested groups are searched with the same selection, so rows inside sub-layouts
				// of layout_language are reached too.
				updateTextColors((ViewGroup)child, selection);
			}
		}	
	}

	/**
	 * Button onclick listener
	 * 
	 * @param v
	 *            clicked view
	 */
	public void onClick(View v) {
		DbAdapter dbAdapter;
		Intent intent;
		SharedPreferences.Editor editor;
		
		// Dispatches on the clicked view's id. The navigation cases share a single-use guard, but
		// the row cases do not.
		switch (v.getId()) {
		case R.id.btn_language_save:
			// The first click sets the flag, and later clicks return at once until the flag is
			// cleared again.
			if (PREVENT_MORE_CLICK) {
				return;
			} else {
				PREVENT_MORE_CLICK = true;
			}
			
			// The choice is saved in two places, the database config and the "LANGUAGE" preference
			// key, before setLanguage runs.
			dbAdapter = DbAdapter.getInstance(context);
			dbAdapter.open();
			ConfigDataSet dataSet = dbAdapter.getConfig();
			dataSet.setLanguage(mLanguage);
			dbAdapter.updateConfig(dataSet);
			dbAdapter.close();
			
			// Save it to the shared preference
			SharedPreferences preference = context.getSharedPreferences("LANGUAGE", MODE_PRIVATE);
			editor = preference.edit();
			editor.putString("LANGUAGE", mLanguage);
			editor.commit();

			// Called after both writes, so it runs with the new value already saved.
			setLanguage();

			intent = new Intent(SettingsLanguageActivity.this, MainActivity.class);
			startActivity(intent);
			// finish removes this screen after the next activity starts, and
			// overridePendingTransition right after it applies the fade to the switch.
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		case R.id.btn_to_back:
			if (PREVENT_MORE_CLICK) {
				return;
			} else {
				PREVENT_MORE_CLICK = true;
			}
			
			// Back returns to the main settings screen without saving the row chosen here.
			intent = new Intent(SettingsLanguageActivity.this, SettingsMainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;

		case R.id.btn_to_main:
			if (PREVENT_MORE_CLICK) {
				return;
			} else {
				PREVENT_MORE_CLICK = true;
			}
			
			intent = new Intent(SettingsLanguageActivity.this, MainActivity.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.fade, R.anim.hold);
			break;
			
		// Every language row goes through highlightLanguage, which only changes the on-screen
		// choice and mLanguage.
		case R.id.layout_zh:
		case R.id.layout_en:
		case R.id.layout_esp:
		case R.id.layout_fr:
		case R.id.layout_it:
		case R.id.layout_ja:
		case R.id.layout_ko:
		case R.id.layout_por:
		case R.id.layout_el:
		case R.id.layout_ru:
			highlightLanguage(v.getId());
			break;

		default:
			break;
		}
	}
}
