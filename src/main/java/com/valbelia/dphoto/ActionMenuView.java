/*
 * Horizontally scrolling tool strip that shows one group of radio-button actions at a time and
 * reports choices to an EventListener. After inflation each entry of the button table is bound to
 * its radio button, hidden and given a click handler; setMode then shows only the buttons whose
 * mode matches. Checking a button in the group sends its action code to the listener. Clicks on
 * the emoticon, stamp and callout buttons instead open a selection dialog, whose choice replaces
 * that button's icon and is passed on. onFinishInflate must have run before setMode or uncheckAll,
 * since both use the bound group and buttons.
 */
package com.valbelia.dphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class ActionMenuView extends HorizontalScrollView 
                     implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Mode codes compared against each button's availableInMode; no table entry uses MODE_NONE, so
     * setMode(MODE_NONE) hides every button.
     */
    public static final int 	MODE_NONE = 0;
    public static final int 	MODE_DRAWING = 1;
    public static final int 	MODE_TEXT = 2;
    public static final int 	MODE_EDIT_PHOTO = 3;
    public static final int 	MODE_PHOTO_FRAMES = 4;	
    public static final int 	MODE_PIP = 5;	
    
    /**
     * Action codes sent to onActionSelected, grouped by mode: drawing uses 1 to 11, text 21,
     * picture-in-picture 31 to 35, photo edits 41 to 45 and frames 51 to 55.
     */
    public static final int 	ACTION_RECT = 1;
    public static final int 	ACTION_OVAL = 2;	
    public static final int 	ACTION_LINE = 3;
    public static final int 	ACTION_SMOOTH_CURVE = 4;
    public static final int 	ACTION_FREEHAND_CURVE = 5;	
    public static final int 	ACTION_FILLED_RECT = 6;
    public static final int 	ACTION_FILLED_OVAL = 7;
    public static final int 	ACTION_ERASER = 8;
    public static final int 	ACTION_EMOTICONS = 9;
    public static final int 	ACTION_STAMP = 10;
    public static final int 	ACTION_CALLOUT = 11;
    public static final int 	ACTION_TEXT_ROTATE = 21;	
    public static final int 	ACTION_PIP_TRANSPARENCY = 31;
    public static final int 	ACTION_PIP_GRAY = 32;	
    public static final int 	ACTION_PIP_SKETCH = 33;
    public static final int 	ACTION_PIP_ORIGINAL = 34;	
    public static final int 	ACTION_PIP_ROTATE = 35;	
    public static final int 	ACTION_GRAY = 41;
    public static final int 	ACTION_SKETCH = 42;
    public static final int 	ACTION_ORIG_IMAGE = 43;
    public static final int 	ACTION_CROP = 44;
    public static final int 	ACTION_ROTATE = 45;
    public static final int 	ACTION_FRAME_RECT = 51;	
    public static final int 	ACTION_FRAME_OVAL = 52;
    public static final int 	ACTION_FRAME_STAR = 53;
    public static final int 	ACTION_FRAME_HEART = 54;
    public static final int 	ACTION_FRAME_CUT_RECT = 55;	
    
    /**
     * Last value given to setMode; visibility is driven by the argument of setMode, not by reading
     * this field.
     */
    private int					mMode;
    private RadioGroup          mMenuGroup;

    /**
     * Each row links a radio button id to the action it reports and the one mode in which it is
     * visible; its rb field stays null until onFinishInflate fills it.
     */
    private ButtonInfo[]		mButtons = new ButtonInfo[] {
    		new ButtonInfo(R.id.menu_rect, ACTION_RECT, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_oval, ACTION_OVAL, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_line, ACTION_LINE, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_strokes, ACTION_SMOOTH_CURVE, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_freehand, ACTION_FREEHAND_CURVE, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_filled_rect, ACTION_FILLED_RECT, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_filled_oval, ACTION_FILLED_OVAL, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_eraser, ACTION_ERASER, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_emoticons, ACTION_EMOTICONS, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_stamp, ACTION_STAMP, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_callout, ACTION_CALLOUT, MODE_DRAWING),
    		new ButtonInfo(R.id.menu_text_rotate, ACTION_TEXT_ROTATE, MODE_TEXT),
    		new ButtonInfo(R.id.menu_pip_transparency, ACTION_PIP_TRANSPARENCY, MODE_PIP),
    		new ButtonInfo(R.id.menu_pip_gray, ACTION_PIP_GRAY, MODE_PIP),
    		new ButtonInfo(R.id.menu_pip_sketch, ACTION_PIP_SKETCH, MODE_PIP),
    		new ButtonInfo(R.id.menu_pip_orig, ACTION_PIP_ORIGINAL, MODE_PIP),
    		new ButtonInfo(R.id.menu_pip_rotate, ACTION_PIP_ROTATE, MODE_PIP),
    		new ButtonInfo(R.id.menu_gray, ACTION_GRAY, MODE_EDIT_PHOTO),
    		new ButtonInfo(R.id.menu_sketch, ACTION_SKETCH, MODE_EDIT_PHOTO),
    		new ButtonInfo(R.id.menu_orig_image, ACTION_ORIG_IMAGE, MODE_EDIT_PHOTO),
    		new ButtonInfo(R.id.menu_crop, ACTION_CROP, MODE_EDIT_PHOTO),
    		new ButtonInfo(R.id.menu_rotate, ACTION_ROTATE, MODE_EDIT_PHOTO),
    		new ButtonInfo(R.id.menu_frame_rect, ACTION_FRAME_RECT, MODE_PHOTO_FRAMES),
    		new ButtonInfo(R.id.menu_frame_oval, ACTION_FRAME_OVAL, MODE_PHOTO_FRAMES),
    		new ButtonInfo(R.id.menu_frame_star, ACTION_FRAME_STAR, MODE_PHOTO_FRAMES),
    		new ButtonInfo(R.id.menu_frame_heart, ACTION_FRAME_HEART, MODE_PHOTO_FRAMES),
    		new ButtonInfo(R.id.menu_frame_cut_rect, ACTION_FRAME_CUT_RECT, MODE_PHOTO_FRAMES)
    };

    /**
     * May stay null, in which case checked changes are only logged.
     */
    private EventListener       mListener;


    public ActionMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionMenuView(Context context) {
        super(context);
        init();
    }

    /**
     * Shared by all three constructors; onFinishInflate sets the same starting mode again once the
     * children exist.
     */
    private void init() {
    	mMode = MODE_NONE;
    }

    public interface EventListener {
        public void onActionSelected(int action);
		public void onEmoticonsSelected(EmoticonsType type);
		public void onStampSelected(StampType type);
		public void onCalloutSelected(CalloutType type, CalloutDir dir, boolean filled);
    }

    public void setEventListener(EventListener listener) {
        mListener = listener;
    }

    /**
     * Children exist only after inflation finishes, which is why the group and buttons are looked
     * up here and not in the constructors. Every button starts hidden until setMode picks a group.
     * Each also gets this view as click listener, because onClick fires on every click, including
     * one on a button that is already checked, which leaves the group's checked state unchanged.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        mMenuGroup = (RadioGroup) findViewById(R.id.menu_group);
        mMenuGroup.setOnCheckedChangeListener(this);
        
        for(int i = 0; i < mButtons.length; ++i) {
        	mButtons[i].rb = (RadioButton) findViewById(mButtons[i].rbId);
        	mButtons[i].rb.setVisibility(View.GONE);
        	mButtons[i].rb.setOnClickListener(this);
        }
        
        mMode = MODE_NONE;
    }

    /**
     * Returns the stored mode; the argument is not read.
     */
    public int getMode(int mode) {
    	return mMode;
    }
    
    /**
     * Besides showing only the buttons of the given mode, this unchecks every button, so a switch
     * never leaves a hidden button checked. For example setMode(MODE_PIP) leaves exactly the five
     * picture-in-picture buttons visible.
     */
    public void setMode(int mode) {
    	
    	mMode = mode;
    	
    	for(int i = 0; i < mButtons.length; ++i) {
    		if(mButtons[i].availableInMode == mode)
    			mButtons[i].rb.setVisibility(View.VISIBLE);
    		else
    			mButtons[i].rb.setVisibility(View.GONE);

			mButtons[i].rb.setChecked(false);
    	}
    }
    
    /**
     * RadioGroup reports a cleared selection to onCheckedChanged with id -1, which matches no
     * table entry, so no action is sent.
     */
    public void uncheckAll() {
    	
        mMenuGroup.clearCheck();
    }
    
    /**
     * Scans the table for the entry whose id equals checkedId and reports its action only if that
     * button is actually checked and a listener is set; ids matching no entry, such as -1, fall
     * through with nothing sent.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    	
        Logger.d("Inside onCheckChanged");
    	for(int i = 0; i < mButtons.length; ++i) {
    		if(mButtons[i].rbId == checkedId) {
    	        Logger.d("Match found for %d", i);
    			if(mButtons[i].rb.isChecked() && mListener != null) {
    		        Logger.d("isChecked");
        			mListener.onActionSelected(mButtons[i].action);
    			}
    			else {
    		        Logger.d("not checkeD");
    			}
    			break;
    		}
    	}
    }

	/**
	 * Only the emoticon, stamp and callout buttons react here; other buttons are handled through
	 * onCheckedChanged. Each branch opens a selection dialog whose callback swaps the clicked
	 * button's icon for the chosen item, then forwards the choice to this view's listener.
	 */
	@Override
	public void onClick(final View view) {
		
		if(view.getId() == R.id.menu_emoticons) {
            EmoticonsSelectionDialog dialog = new EmoticonsSelectionDialog(getContext());
            dialog.setEventListener(new EmoticonsSelectionDialog.EventListener() {
				
				@Override
				public void onEmoticonsSelected(EmoticonsType type) {
					
					// The cast holds because only the table's radio buttons get this click
					// listener.
					RadioButton btn = (RadioButton)view;
					
					// A type with no case here keeps the current icon but is still forwarded.
					switch(type) {
					case SMILE:
						btn.setButtonDrawable(R.drawable.emoticons_smile);
						break;
					case SAD:
						btn.setButtonDrawable(R.drawable.emoticons_sad);
						break;
					case HAPPY:
						btn.setButtonDrawable(R.drawable.emoticons_happy);
						break;
					case ANGRY:
						btn.setButtonDrawable(R.drawable.emoticons_angry);
						break;
					}
					mListener.onEmoticonsSelected(type);
				}
			});
            dialog.show();
            // Sizes the shown dialog to three quarters of the screen width, e.g. 810 pixels on a
            // screen 1080 pixels wide.
            setDialogWidth(dialog, 0.75f);
		}
		else if(view.getId() == R.id.menu_stamp) {
	        StampSelectionDialog dialog = new StampSelectionDialog(getContext());
	        dialog.setEventListener(new StampSelectionDialog.EventListener() {
				
				@Override
				public void onStampSelected(StampType type) {
						
					RadioButton btn = (RadioButton)view;
					
					switch(type) {
					case STAR_FILLED:
						btn.setButtonDrawable(R.drawable.star_filled);
						break;
					case STAR_EMPTY:
						btn.setButtonDrawable(R.drawable.star_empty);
						break;
					case HEART:
						btn.setButtonDrawable(R.drawable.heart_white);
						break;
					case ROSE:
						btn.setButtonDrawable(R.drawable.rose);
						break;
					}
					mListener.onStampSelected(type);
				}
			});
			dialog.show();
			setDialogWidth(dialog, 0.75f);
		}
		else if(view.getId() == R.id.menu_callout) {
        	
            CalloutSelectionDialog dialog = new CalloutSelectionDialog(getContext());
            dialog.setEventListener(new CalloutSelectionDialog.EventListener() {
				
				@Override
				public void onCalloutSelected(CalloutType type, CalloutDir dir,
						boolean filled) {
						
					RadioButton btn = (RadioButton)view;
					btn.setButtonDrawable(getCalloutResource(type, dir, filled));
					
					mListener.onCalloutSelected(type, dir, filled);
				}
			});
            // The callout dialog keeps its default width; its icon is chosen by
            // getCalloutResource.
            dialog.show();
		}
	}
    
    /**
     * widthFraction is a fraction of the screen width. Current window attributes are copied first
     * so that only width and height change. The product is truncated to whole pixels.
     */
    private void setDialogWidth(AlertDialog dialog, float widthFraction) {
    	
		 android.view.WindowManager.LayoutParams lp = new android.view.WindowManager.LayoutParams();
		 Window window = dialog.getWindow();
		 lp.copyFrom(window.getAttributes());
		 DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		 lp.width = (int) (dm.widthPixels * widthFraction);
		 lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
		 window.setAttributes(lp);    	
    }

	/**
	 * Picks one of twelve icons from three choices: filled or empty, bubble or any other type, and
	 * bottom-left, bottom-right or any other direction, which falls back to the centered icon. For
	 * example an empty non-bubble callout at BOTTOM_RIGHT gives callout_empty_solid_right.
	 */
	private int getCalloutResource(CalloutType type, CalloutDir dir, boolean filled) {
		
		if(filled) {
			if(type == CalloutType.BUBBLE) {
				if(dir == CalloutDir.BOTTOM_LEFT)
					return R.drawable.callout_filled_bubble_left;
				else if(dir == CalloutDir.BOTTOM_RIGHT)
					return R.drawable.callout_filled_bubble_right;
				else
					return R.drawable.callout_filled_bubble_center;
			}
			else {
				if(dir == CalloutDir.BOTTOM_LEFT)
					return R.drawable.callout_filled_solid_left;
				else if(dir == CalloutDir.BOTTOM_RIGHT)
					return R.drawable.callout_filled_solid_right;
				else
					return R.drawable.callout_filled_solid_center;
			}
		}
		else {
			if(type == CalloutType.BUBBLE) {
				if(dir == CalloutDir.BOTTOM_LEFT)
					return R.drawable.callout_empty_bubble_left;
				else if(dir == CalloutDir.BOTTOM_RIGHT)
					return R.drawable.callout_empty_bubble_right;
				else
					return R.drawable.callout_empty_bubble_center;
			}
			else {
				if(dir == CalloutDir.BOTTOM_LEFT)
					return R.drawable.callout_empty_solid_left;
				else if(dir == CalloutDir.BOTTOM_RIGHT)
					return R.drawable.callout_empty_solid_right;
				else
					return R.drawable.callout_empty_solid_center;
			}
		}
	}
	
	/**
	 * rbId, action and availableInMode are fixed at construction, while rb is filled in by
	 * onFinishInflate.
	 */
	private static class ButtonInfo {
		
		public ButtonInfo(int id, int action, int mode) {
			rbId = id;
			this.action = action;
			availableInMode = mode;
		}
		
		public int rbId;
		public int action;
		public int availableInMode;
		public RadioButton rb;
	}
}
