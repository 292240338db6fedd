/*
 * A LinearLayout that drives the photo-editing screen. After inflation, onFinishInflate looks up
 * the child widgets, loads the current drawing settings from the shared DrawingContext into the
 * config menu, and registers this view as listener for both menus, the pan/zoom checkbox and the
 * undo/redo buttons. Menu events come in from ActionMenuView and ConfigMenuView, set the paired
 * action/config modes and the pan/zoom lock, and are then passed on to the EventListener.
 * setEventListener must be called before any menu or button event arrives, because the forwarding
 * methods call mListener directly.
 */
package com.valbelia.dphoto;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valbelia.baf.ColorPickerDialog;
import com.valbelia.baf.Font;
import com.valbelia.baf.FontSelectionDialog;
import com.valbelia.baf.FontStyle;
import com.valbelia.baf.SizeSelectionDialog;
import com.valbelia.widget.ImageViewTouchBase;

class PhotoDrawView extends LinearLayout 
	implements 	CompoundButton.OnCheckedChangeListener, 
				ActionMenuView.EventListener,
				ConfigMenuView.EventListener,
				View.OnClickListener {
	
	/**
	 * Replaced by resetImageView, so callers should fetch it again through getImageView after a
	 * reset instead of keeping an old reference.
	 */
	private ImageViewTouchDraw mImage;
	/**
	 * The container that holds mImage; resetImageView removes and re-adds the image view here.
	 */
	private ViewGroup mImageVG;
	private ConfigMenuView mConfigMenu;
	private ActionMenuView mActionMenu;
	private CheckBox mPanZoomLock;
	private Button mUndo, mRedo;
	
	/**
	 * Receives every forwarded menu, dialog and button event; null until setEventListener is
	 * called.
	 */
	private EventListener mListener;

	/**
	 * Created once in onFinishInflate and reused by showProgress and hideProgress.
	 */
	private ProgressDialog mProgress;

	public PhotoDrawView(Context context) {
		super(context);
		init();
	}

	public PhotoDrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PhotoDrawView(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
		init();
	}
	
	/**
	 * set the event listener
	 * 
	 * @param listener EventListener
	 */
	public void setEventListener(PhotoDrawView.EventListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Empty; child views exist only after inflation, so all lookup and wiring is done in
	 * onFinishInflate.
	 */
	private void init()
	{
		
	}
	/**
	 * resets the image view
	 * 
	 */
    public void resetImageView() {

    	// recreate the ImageView so that internal settings are reset
    	mImageVG.removeView(mImage);
    	// The old instance is discarded with its bitmap and touch operation, so setImage and
    	// setTouchOperation must be called again for the new view.
    	mImage = new ImageViewTouchDraw(getContext());
        mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	mImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // Runs after mImage is reassigned, so enablePanZoom reaches the new view and the checkbox
        // is re-checked.
        lockPanZoom(false);
        RelativeLayout.LayoutParams rlParam = new 
        	RelativeLayout.LayoutParams(
        			RelativeLayout.LayoutParams.MATCH_PARENT, 
        			RelativeLayout.LayoutParams.MATCH_PARENT);
        mImageVG.addView(mImage, rlParam);
    }
    
    public ImageViewTouchDraw getImageView()
    {
    	return mImage;
    }
		
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// get references to buttons
		mConfigMenu = (ConfigMenuView)findViewById(R.id.config_menu);
		mActionMenu = (ActionMenuView)findViewById(R.id.action_menu);

		mImage = (ImageViewTouchDraw)findViewById(R.id.img);
		mImageVG = (ViewGroup)findViewById(R.id.img_vg);
		mPanZoomLock = (CheckBox)findViewById(R.id.pan_zoom_lock);
		mUndo = (Button)findViewById(R.id.undo);
		mRedo = (Button)findViewById(R.id.redo);

		mProgress = new ProgressDialog(getContext(),R.style.NoBackgroundProgress);
		mProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgress.setIndeterminate(true);
		// Neither the back key nor an outside touch can close the spinner, so it stays up until
		// hideProgress is called.
		mProgress.setCancelable(false);
		mProgress.setCanceledOnTouchOutside(false);

		mActionMenu.setEventListener(this);

    	mImage.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);

        // Runs before the checked-change listener is registered below, so onCheckedChanged does
        // not fire here; lockPanZoom enables pan/zoom directly.
        lockPanZoom(false);
        
        // add event listener
		mPanZoomLock.setOnCheckedChangeListener(this);
		
		// load the singleton drawing context
		DrawingContext dc = DrawingContext.getInstance(getContext());
		// Seeds the config menu from DrawingContext; the dialog callbacks below write later
		// changes to both, keeping them in step.
		mConfigMenu.setColor(dc.getColor());
		mConfigMenu.setStrokeWidth(dc.getStrokeWidth());
		mConfigMenu.setLineStyle(dc.getLineStyle());
		mConfigMenu.setEraserSize(dc.getEraserSize());
		mConfigMenu.setFont(dc.getFont(), dc.getTextSize(), dc.getFontStyle());
		mConfigMenu.setEventListener(this);
		
		// Undo and redo start disabled; the owner turns them on through enableUndo and enableRedo
		// as history builds up.
		enableUndo(false);
		enableRedo(false);
		mUndo.setOnClickListener(this);
		mRedo.setOnClickListener(this);
		
	}
	
	/**
	 * Reset UI for a new image being opened
	 * 
	 */
	public void reset()
	{
		lockPanZoom(false);
		
		enableUndo(false);
		enableRedo(false);

		showNoMenu();
	}
	
	
	
	/**
	 * Show the progress screen 
	 * 
	 */
	public void showProgress()
	{
		mProgress.show();
	}
	
	/**
	 * Hide the progress screen 
	 * 
	 */
	public void hideProgress()
	{
		// hide keeps the dialog instance, so the same object can be shown again by showProgress.
		mProgress.hide();
	}
	
	/**
	 * Always targets the current mImage, so it must be called again after resetImageView.
	 */
	public void setImage(Bitmap bmp)
	{
		// set image data
		mImage.setImageBitmap(bmp);		
	}
	
	/**
	 * Display the drawing tool menu. User can perform freehand drawing
	 * 
	 */
	public void showDrawingMenu() {
		// activate drawing menu
		mActionMenu.setMode(ActionMenuView.MODE_DRAWING);		
		// Each show*Menu sets the action and config modes together. showNoMenu puts both back to
		// MODE_NONE.
		mConfigMenu.setMode(ConfigMenuView.MODE_NONE);		
		
		// unlock pan zoom
		lockPanZoom(false);
	}
	
	/**
	 * Shows the menu to add text to image.
	 * 
	 */
	public void showTextMenu() {
		// activate text menu
		mActionMenu.setMode(ActionMenuView.MODE_TEXT);
		// Text and pip are the only show*Menu modes that lock pan/zoom; the others unlock it.
		mConfigMenu.setMode(ConfigMenuView.MODE_TEXT);
		
		// lock pan zoom
		lockPanZoom(true);

	}	
	
	
	/**
	 * Display the edit photo menu. User can select the autofix and 
	 * auto correction functions
	 * 
	 */
	public void showEditPhotoMenu() {
		mActionMenu.setMode(ActionMenuView.MODE_EDIT_PHOTO);		
		mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
		
		// unlock pan zoom
		lockPanZoom(false);		
	}
	
	public void showPhotoFramesMenu()
	{
		mActionMenu.setMode(ActionMenuView.MODE_PHOTO_FRAMES);
		// Unlike the drawing and edit menus, the frame config panel appears as soon as this menu
		// opens.
		mConfigMenu.setMode(ConfigMenuView.MODE_PHOTO_FRAME);
		
		// unlock pan zoom
		lockPanZoom(false);			
	}
	
	/**
	 * Shows the menu to place a picture-in-picture image.
	 * 
	 */
	public void showPipMenu() {
		// activate pip menu
		mActionMenu.setMode(ActionMenuView.MODE_PIP);
		mConfigMenu.setMode(ConfigMenuView.MODE_PIP);
		
		// lock pan zoom
		lockPanZoom(true);
	}		

		
	/**
	 * Hide the action and config menus
	 * 
	 */
	public void showNoMenu() {
		mActionMenu.setMode(ActionMenuView.MODE_NONE);		
		mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
		
		// unlock pan zoom
		lockPanZoom(false);		
	}
	
	/**
	 * lock the pan/zoom function of the image
	 * 
	 * @param lockIfTrue lock the pan zoom if true, else unlock
	 */
	public void lockPanZoom(boolean lockIfTrue) 
	{
		// lock/unlock pan zoom here
		mPanZoomLock.setChecked(!lockIfTrue);
		// A checked box means pan/zoom is enabled, so lockPanZoom(true) unchecks it and passes
		// false here. If the checked state changes, onCheckedChanged also calls enablePanZoom with
		// the same value; this direct call covers a box that already had that state.
		enablePanZoom(!lockIfTrue);
	}
	
	public void enableUndo(boolean enable)
	{
		mUndo.setEnabled(enable);
	}
	
	public void enableRedo(boolean enable)
	{
		mRedo.setEnabled(enable);
	}
	
	public void setTouchOperation(ITouchOperation op)
	{
		mImage.setTouchOperation(op);
	}

	/**
	 * GONE also drops the buttons from layout, which INVISIBLE would not.
	 */
	public void hideUndoRedo()
	{
		mUndo.setVisibility(View.GONE);
		mRedo.setVisibility(View.GONE);
	}
	
	public void showUndoRedo()
	{
		mUndo.setVisibility(View.VISIBLE);
		mRedo.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
		// Only the pan/zoom checkbox registers this listener; the id check ignores any other
		// source.
		if(btn.getId() == mPanZoomLock.getId())
		{
			enablePanZoom(isChecked);
		}
	}

	/**
	 * Applies to whatever mImage currently is, including one created by resetImageView.
	 */
	private void enablePanZoom(boolean enable)
	{
		mImage.enablePanZoom(enable);

	}
	
	/**
	 * Every action locks pan/zoom first, including unknown ones. The config mode is then switched,
	 * and the listener is notified last, so it sees the menus already in their new state.
	 */
	@Override
	public void onActionSelected(int action)
	{
		// perform pan/zoom lock
		lockPanZoom(true);
		
		// switch the config menu to match the selected action
		switch(action)
		{
		case ActionMenuView.ACTION_RECT:
		// Rectangle and oval share one shape config panel.
		case ActionMenuView.ACTION_OVAL:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_SHAPE);
			break;
		}
		case ActionMenuView.ACTION_LINE:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_LINE);
			break;
		}
		case ActionMenuView.ACTION_SMOOTH_CURVE:
		case ActionMenuView.ACTION_FREEHAND_CURVE:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_STROKES);
			break;
		}
		case ActionMenuView.ACTION_FILLED_RECT:
		case ActionMenuView.ACTION_FILLED_OVAL:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_FILLED_SHAPE);
			break;
		}
		
		case ActionMenuView.ACTION_ERASER:
		{
			Logger.d("Inside ActionMenuView.ACTION_ERASER");
			mConfigMenu.setMode(ConfigMenuView.MODE_ERASER);
			break;
		}
		case ActionMenuView.ACTION_EMOTICONS:
		case ActionMenuView.ACTION_STAMP:
		case ActionMenuView.ACTION_CALLOUT:
		{
			Logger.d("For actions emoticons/stamp/callout set mode for %d",ConfigMenuView.MODE_FILLED_SHAPE);
			// Emoticons, stamps and callouts reuse the filled-shape config panel.
			mConfigMenu.setMode(ConfigMenuView.MODE_FILLED_SHAPE);
			break;
		}
		case ActionMenuView.ACTION_TEXT_ROTATE:
		{
			//force close action menu
			mActionMenu.uncheckAll();
			// Text rotation leaves the config mode unchanged and only unchecks the action menu.
			break;
		}
		case ActionMenuView.ACTION_PIP_TRANSPARENCY:
		case ActionMenuView.ACTION_PIP_GRAY:
		case ActionMenuView.ACTION_PIP_SKETCH:
		case ActionMenuView.ACTION_PIP_ORIGINAL:
		case ActionMenuView.ACTION_PIP_ROTATE:
		{
			//force close action menu
			mActionMenu.uncheckAll();
			break;
		}
		case ActionMenuView.ACTION_GRAY:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
			// Gray and rotate also uncheck the action menu; sketch and original only clear the
			// config panel.
			mActionMenu.uncheckAll();
			break;
		}
		case ActionMenuView.ACTION_SKETCH:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
			break;
		}
		case ActionMenuView.ACTION_ORIG_IMAGE:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
			break;
		}
		case ActionMenuView.ACTION_CROP:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_CROP);
			break;
		}
		case ActionMenuView.ACTION_ROTATE:
		{
			mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
			mActionMenu.uncheckAll();
			break;
		}
		case ActionMenuView.ACTION_FRAME_RECT:
		case ActionMenuView.ACTION_FRAME_OVAL:
		case ActionMenuView.ACTION_FRAME_STAR:
		case ActionMenuView.ACTION_FRAME_HEART:
		case ActionMenuView.ACTION_FRAME_CUT_RECT:
		{
			// All five frame shapes share one frame config panel.
			mConfigMenu.setMode(ConfigMenuView.MODE_PHOTO_FRAME);
			break;
		}
		
		default:
			// Unknown actions keep the current config mode but are still locked and forwarded.
			break;
		}

		mListener.onActionSelected(action);
	}
	
	@Override
	public void onEmoticonsSelected(EmoticonsType type) {
		mListener.onEmoticonsSelected(type);
	}
	
	@Override
	public void onStampSelected(StampType type) {
		mListener.onStampSelected(type);
	}
	
	@Override
	public void onCalloutSelected(CalloutType type, CalloutDir dir, boolean hasText) {
		mListener.onCalloutSelected(type, dir, hasText);
	}
	
	@Override
	public void onConfigColor() {

		final DrawingContext dc = DrawingContext.getInstance(getContext());
		ColorPickerDialog dialog = new ColorPickerDialog(getContext());
		// The dialog opens at the stored color. A change updates DrawingContext and the menu
		// swatch and notifies the listener; the stroke and eraser dialogs below notify no one.
		dialog.setColor(dc.getColor());
		dialog.setEventListener(new ColorPickerDialog.EventListener() {
			
			@Override
			public void onColorChanged(int color) {
				dc.setColor(color);
				mConfigMenu.setColor(color);
				mListener.onColorChanged();
			}
		});
		dialog.show();
	}

	@Override
	public void onConfigStrokeWidth() {
		
		final DrawingContext dc = DrawingContext.getInstance(getContext());
		SizeSelectionDialog dialog = new SizeSelectionDialog(getContext());
		// Stroke width can be chosen from 2 to 64; the eraser dialog uses 4 to 128.
		dialog.setRange(2, 64);
		dialog.setSize(dc.getStrokeWidth());
		dialog.setEventListener(new SizeSelectionDialog.EventListener() {			
			@Override
			public void onSizeSelected(int size) {
				dc.setStrokeWidth(size);
				mConfigMenu.setStrokeWidth(size);
			}
		});
		dialog.show();
	}

	@Override
	public void onConfigLineStyle(LineStyle style) {
		// set the line style in the drawing context
		DrawingContext dc = DrawingContext.getInstance(getContext());
		// Only the DrawingContext is updated; the config menu is not touched and the listener is
		// not notified.
		dc.setLineStyle(style);
	}

	@Override
	public void onConfigEraserSize() {
		final DrawingContext dc = DrawingContext.getInstance(getContext());
		SizeSelectionDialog dialog = new SizeSelectionDialog(getContext());
		dialog.setRange(4, 128);
		dialog.setSize(dc.getEraserSize());
		dialog.setEventListener(new SizeSelectionDialog.EventListener() {			
			@Override
			public void onSizeSelected(int size) {
				dc.setEraserSize(size);
				mConfigMenu.setEraserSize(size);
			}
		});
		dialog.show();
	}

	@Override
	public void onConfigFont() {
		final DrawingContext dc = DrawingContext.getInstance(getContext());
		FontSelectionDialog dialog = new FontSelectionDialog(getContext());
		// Font, size and style are set together and saved together in onFontSelected, then the
		// listener is notified through onFontChanged.
		dialog.setFont(dc.getFont(), dc.getTextSize(), dc.getFontStyle());
		dialog.setEventListener(new FontSelectionDialog.EventListener() {

			@Override
			public void onFontSelected(Font font, int size, FontStyle style) {
				dc.setFont(font, size, style);
				mConfigMenu.setFont(font, size, style);
				mListener.onFontChanged();
			}
		});
		dialog.show();
	}
	
	/**
	 * Implemented by the screen's owner; PhotoDrawView calls each method after updating its own
	 * menus, except crop, pip, text and undo/redo, which are passed on first.
	 */
	public interface EventListener {
		public void onActionSelected(int action);

		public void onEmoticonsSelected(EmoticonsType type);
		
		public void onStampSelected(StampType type);
		
		public void onCalloutSelected(CalloutType type, CalloutDir dir, boolean hasText);
		
		public void onColorChanged();
		
		public void onFontChanged();

		public void onCropImage();
		
		public void onCancelCrop();
		
		public void onPipDone();
		
		public void onCancelPipPlace();
		
		public void onTextDone();
		
		public void onCancelTextPlace();
		
		public void onUndo();
		
		public void onRedo();
	}
	
	public RectF getBitmapRect()
	{
		return mImage.getBitmapRect();
	}
	
	public float getScale()
	{
		// Combined on-screen scale: the user zoom multiplied by the base scale that fits the
		// bitmap to the view, e.g. base 0.5 and zoom 2 give 1.0, as PipImageActivity also
		// computes.
		return mImage.getScale() * mImage.getBaseScale();  
	}

	@Override
	public void onCropImage() {
		// The listener runs before the menus are cleared; crop and pip done/cancel hide the config
		// panel, while text done/cancel only uncheck the action menu.
		mListener.onCropImage();
		
		// go to no config menu mode
		mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
		
		mActionMenu.uncheckAll();
	}
	
	@Override
	public void onCancelCrop() {
		mListener.onCancelCrop();
		
		// go to no config menu mode
		mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
		
		mActionMenu.uncheckAll();
	}
	
	@Override
	public void onPipDone() {
		mListener.onPipDone();
		
		// go to no config menu mode
		mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
		
		mActionMenu.uncheckAll();
	}
	
	@Override
	public void onCancelPipPlace() {
		mListener.onCancelPipPlace();
		
		// go to no config menu mode
		mConfigMenu.setMode(ConfigMenuView.MODE_NONE);
		
		mActionMenu.uncheckAll();
	}
	
	
	@Override
	public void onTextDone() {
		mListener.onTextDone();

		// The config mode is left as it was, unlike onCropImage and onPipDone.
		mActionMenu.uncheckAll();
	}
	
	@Override
	public void onCancelTextPlace() {
		mListener.onCancelTextPlace();
		
		mActionMenu.uncheckAll();
	}

	@Override
	public void onClick(View v) {
		// Button ids tell undo from redo; whether they can be pressed is set through enableUndo
		// and enableRedo.
		if(v.getId() == mUndo.getId())
		{
			mListener.onUndo();
		}
		else if(v.getId() == mRedo.getId())
		{
			mListener.onRedo();
		}
	}


}
