/*
 * Shows a dialog of twelve callout buttons, one for each combination of two types, three
 * directions and filled or outline, and reports the chosen combination to a listener. The table
 * pairs each layout id with its options. init binds every button with this dialog as the click
 * handler, and onClick finds the matching row, dismisses the dialog and calls back.
 */
package com.valbelia.dphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

public class CalloutSelectionDialog extends AlertDialog 
implements View.OnClickListener {

	/**
	 * Instance field initializers run before the constructor body, so the table is filled by the
	 * time init walks it. The btn slot of each row stays null until init runs.
	 */
	private CalloutInfo mInfoList[] = new CalloutInfo[] {
	new CalloutInfo(R.id.callout_filled_solid_left, 
	        CalloutType.SOLID, CalloutDir.BOTTOM_LEFT, true),
	new CalloutInfo(R.id.callout_filled_solid_right, 
	        CalloutType.SOLID, CalloutDir.BOTTOM_RIGHT, true),
	new CalloutInfo(R.id.callout_filled_solid_center, 
	        CalloutType.SOLID, CalloutDir.BOTTOM, true),
	new CalloutInfo(R.id.callout_empty_solid_left, 
	        CalloutType.SOLID, CalloutDir.BOTTOM_LEFT, false),
	new CalloutInfo(R.id.callout_empty_solid_right, 
	        CalloutType.SOLID, CalloutDir.BOTTOM_RIGHT, false),
	new CalloutInfo(R.id.callout_empty_solid_center, 
	        CalloutType.SOLID, CalloutDir.BOTTOM, false),
    new CalloutInfo(R.id.callout_filled_bubble_left, 
	            CalloutType.BUBBLE, CalloutDir.BOTTOM_LEFT, true),
    new CalloutInfo(R.id.callout_filled_bubble_right, 
	            CalloutType.BUBBLE, CalloutDir.BOTTOM_RIGHT, true),
    new CalloutInfo(R.id.callout_filled_bubble_center, 
	            CalloutType.BUBBLE, CalloutDir.BOTTOM, true),
    new CalloutInfo(R.id.callout_empty_bubble_left, 
	            CalloutType.BUBBLE, CalloutDir.BOTTOM_LEFT, false),
    new CalloutInfo(R.id.callout_empty_bubble_right, 
	            CalloutType.BUBBLE, CalloutDir.BOTTOM_RIGHT, false),
    new CalloutInfo(R.id.callout_empty_bubble_center, 
	            CalloutType.BUBBLE, CalloutDir.BOTTOM, false) };
			
	
	private EventListener mListener;
	
	public interface EventListener {
		public void onCalloutSelected(CalloutType type, CalloutDir dir, boolean filled);
	}
	
    public CalloutSelectionDialog(Context context) {
		super(context);

		init();
	}

	public CalloutSelectionDialog(Context context, int theme) {
		super(context, theme);
		
		init();
	}

	
	public void setEventListener(EventListener listener) {
		mListener = listener;
	}

	
    private void init() {
	    LayoutInflater inflater = getLayoutInflater();
	    View view = inflater.inflate(R.layout.callout_sel_dialog, null);

	    for (int i = 0; i < mInfoList.length; ++i) {
            mInfoList[i].btn = (ImageButton) view.findViewById(mInfoList[i].res);
	        
	        mInfoList[i].btn.setOnClickListener(this);
	    }
	    
	    setView(view);
	    setTitle(R.string.sel_callout);
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false);
    }
    
	/**
	 * Matches the clicked view by id against each row. A listener must be set before the first
	 * click, since onClick calls it directly. The dialog is dismissed before the callback runs.
	 */
	@Override
	public void onClick(View v) {
		for (int i = 0; i < mInfoList.length; ++i) {
			if (v.getId() == mInfoList[i].btn.getId()) {
				dismiss();
				
				mListener.onCalloutSelected(mInfoList[i].type, mInfoList[i].dir, mInfoList[i].filled);
				break;
			}
		}
	}

	
	/**
	 * One button's row: res is the layout id, and btn is the view that init finds for that id.
	 */
	private static class CalloutInfo {
		public int res;
		public CalloutType type;
		public CalloutDir dir;
		public ImageButton btn;
		public boolean filled;
		
		public CalloutInfo(int r, CalloutType t, CalloutDir d, boolean f) {
			res = r;
			type = t;
			dir = d;
			filled = f;
		}
	}
}
