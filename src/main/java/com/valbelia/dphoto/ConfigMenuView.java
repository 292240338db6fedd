/*
 * Provides the option bar for the current drawing tool: a row of buttons whose visible subset
 * depends on the mode, with each press forwarded to an EventListener. onFinishInflate looks up the
 * buttons, hides them all, builds a small color swatch bitmap and registers this view as the click
 * handler, so it must run before setMode, setColor or the other setters. setMode records the mode
 * and shows that mode's buttons. The setters update the swatch, the labels, the line style icon
 * and the font preview to match the caller's current settings.
 */
package com.valbelia.dphoto;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valbelia.baf.Font;
import com.valbelia.baf.FontManager;
import com.valbelia.baf.FontStyle;
import com.valbelia.baf.Utils;

/**
 
 * The configuration menu for a drawing operation
 */
class ConfigMenuView extends LinearLayout implements View.OnClickListener {
	/**
	 * Callbacks for the bar's buttons. The three cancel callbacks share one Cancel button, and the
	 * current mode decides which of them is called.
	 */
	public interface EventListener {
		public void onConfigColor();
		public void onConfigStrokeWidth();
		public void onConfigLineStyle(LineStyle style);
		public void onConfigFont();
        public void onConfigEraserSize();
        public void onCropImage();
        public void onCancelCrop();
        public void onPipDone();
        public void onCancelPipPlace();
        public void onTextDone();
        public void onCancelTextPlace();
	}

	/**
	 * Mode codes for setMode. MODE_NONE, or any value outside this set, leaves every button
	 * hidden.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_TEXT = 1;
	public static final int MODE_LINE = 2;
	public static final int MODE_STROKES = 3;
	public static final int MODE_SHAPE = 4;
	public static final int MODE_FILLED_SHAPE = 5;
	public static final int MODE_ERASER = 6;
	public static final int MODE_PHOTO_FRAME = 7;
	public static final int MODE_CROP = 8;
	public static final int MODE_PIP = 9;

	private ImageButton mBtnColor;
	private ImageButton mBtnLineStyle;
	private Button mBtnStrokeWidth;
	private Button mBtnEraserSize;
	private Button mBtnFont;
	private Button mBtnCrop;
	private Button mBtnPipDone;
	private Button mBtnTextDone;
	private Button mBtnCancel;
	
	private EventListener mListener;
	private int mMode;
	/**
	 * Swatch bitmap shown on the color button; setColor repaints it through mColorCanvas.
	 */
	private Bitmap mColorBitmap;
	private Canvas mColorCanvas;
	/**
	 * The line style last shown. It is null until setLineStyle is called, and the toggle in
	 * onClick treats null like DASH.
	 */
	private LineStyle mLineStyle;
	
	public ConfigMenuView(Context context) {
		super(context);
		
		init();
	}

	public ConfigMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}

	public ConfigMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init();
	}

	
	public void setEventListener(EventListener listener) {
		mListener = listener;
	}
	
	private void init() {
		mMode = MODE_NONE;
	}
	
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		
		// Get references to the buttons.
		mBtnColor = (ImageButton) findViewById(R.id.menu_color);
		mBtnStrokeWidth = (Button) findViewById(R.id.menu_stroke_width);
		mBtnLineStyle = (ImageButton) findViewById(R.id.menu_line_style);
		mBtnEraserSize = (Button) findViewById(R.id.menu_eraser_size);
		mBtnFont = (Button) findViewById(R.id.menu_font);
		mBtnCrop = (Button) findViewById(R.id.menu_do_crop);
        mBtnPipDone = (Button) findViewById(R.id.menu_done_pip);
        mBtnTextDone = (Button) findViewById(R.id.menu_done_text);
        mBtnCancel = (Button) findViewById(R.id.menu_cancel);
		
		// By default hide all buttons
		mBtnColor.setVisibility(View.GONE);
		mBtnStrokeWidth.setVisibility(View.GONE);
		mBtnLineStyle.setVisibility(View.GONE);
		mBtnEraserSize.setVisibility(View.GONE);
		mBtnFont.setVisibility(View.GONE);
		mBtnCrop.setVisibility(View.GONE);
        mBtnPipDone.setVisibility(View.GONE);
        mBtnTextDone.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
		
		// The swatch is 32 units converted to pixels per axis by Utils, and it stays white until
		// setColor is called.
		int width = Utils.getXPX(getContext(), 32);
		int height = Utils.getYPX(getContext(), 32);
		mColorBitmap = Bitmap.createBitmap(width, height, 
				Config.ARGB_8888);
		
		mColorCanvas = new Canvas(mColorBitmap);
		mColorCanvas.drawColor(Color.WHITE);
		
		mBtnColor.setImageBitmap(mColorBitmap);

		
		mBtnColor.setOnClickListener(this);
		mBtnStrokeWidth.setOnClickListener(this);
		mBtnLineStyle.setOnClickListener(this);
		mBtnEraserSize.setOnClickListener(this);
		mBtnFont.setOnClickListener(this);
		mBtnCrop.setOnClickListener(this);
        mBtnPipDone.setOnClickListener(this);
        mBtnTextDone.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
	}
	
	/**
	 * Ids are compared in a fixed order and the first match wins, so each button needs its own id.
	 * A listener must be set before any press.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == mBtnColor.getId()) {
			mListener.onConfigColor();
		} else if (v.getId() == mBtnStrokeWidth.getId()) {
			mListener.onConfigStrokeWidth();
		} else if (v.getId() == mBtnLineStyle.getId()) {
		    // Toggles between SOLID and DASH, updating the icon before telling the listener.
		    if (mLineStyle == LineStyle.SOLID) {
		        setLineStyle(LineStyle.DASH);
		        mListener.onConfigLineStyle(LineStyle.DASH);
		    } else {
		        setLineStyle(LineStyle.SOLID);
                mListener.onConfigLineStyle(LineStyle.SOLID);
		    }
		} else if (v.getId() == mBtnEraserSize.getId()) {
		    mListener.onConfigEraserSize();
		} else if (v.getId() == mBtnFont.getId()) {
		    mListener.onConfigFont();
		} else if (v.getId() == mBtnCrop.getId()) {
		    mListener.onCropImage();
		} else if (v.getId() == mBtnPipDone.getId()) {
		    mListener.onPipDone();
		} else if (v.getId() == mBtnTextDone.getId()) {
		    mListener.onTextDone();
		} else if (v.getId() == mBtnCancel.getId()) {
		    // Cancel only has an effect in crop, PIP and text modes; in any other mode the press
		    // is ignored.
		    if (mMode == MODE_CROP) { 
	            mListener.onCancelCrop();
		    } else if (mMode == MODE_PIP) {
		        mListener.onCancelPipPlace();
		    } else if (mMode == MODE_TEXT) {
		        mListener.onCancelTextPlace();
		    }
		}
	}
	
	public int getMode() {
	    return mMode;
	}
	
	/**
	 * Hides every button first so nothing from the previous mode stays visible, then shows this
	 * mode's set. Text gets color, font, done and cancel; line and shape get color, stroke width
	 * and line style; strokes get color and stroke width. Filled shape and photo frame get color
	 * only, eraser gets its size, and crop and PIP get their action plus cancel.
	 */
	public void setMode(int mode) {
	    Logger.d("Inside setMode with mode = %d", mode);
	    mMode = mode;
		mBtnColor.setVisibility(View.GONE);
		mBtnStrokeWidth.setVisibility(View.GONE);
		mBtnLineStyle.setVisibility(View.GONE);
		mBtnEraserSize.setVisibility(View.GONE);
		mBtnFont.setVisibility(View.GONE);
		mBtnCrop.setVisibility(View.GONE);
        mBtnPipDone.setVisibility(View.GONE); 
        mBtnTextDone.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
		
		if (mode == MODE_TEXT) {
		    mBtnColor.setVisibility(View.VISIBLE);
            mBtnFont.setVisibility(View.VISIBLE);
            mBtnTextDone.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
		} else if (mode == MODE_LINE) {
			mBtnColor.setVisibility(View.VISIBLE);
			mBtnStrokeWidth.setVisibility(View.VISIBLE);
			mBtnLineStyle.setVisibility(View.VISIBLE);
		} else if (mode == MODE_STROKES) {
			mBtnColor.setVisibility(View.VISIBLE);
			mBtnStrokeWidth.setVisibility(View.VISIBLE);
		} else if (mode == MODE_SHAPE) {
			mBtnColor.setVisibility(View.VISIBLE);
			mBtnStrokeWidth.setVisibility(View.VISIBLE);
			mBtnLineStyle.setVisibility(View.VISIBLE);
		} else if (mode == MODE_FILLED_SHAPE) {
			mBtnColor.setVisibility(View.VISIBLE);
		} else if (mode == MODE_ERASER) {
		    mBtnEraserSize.setVisibility(View.VISIBLE);
        } else if (mode == MODE_PHOTO_FRAME) {
			mBtnColor.setVisibility(View.VISIBLE);
		} else if (mode == MODE_CROP) {
			mBtnCrop.setVisibility(View.VISIBLE);
	        mBtnCancel.setVisibility(View.VISIBLE);
		} else if (mode == MODE_PIP) {
		    mBtnPipDone.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * drawColor fills the whole swatch with source-over blending, so an opaque color replaces the
	 * old one while a translucent one mixes with it. The bitmap is then assigned to the button
	 * again.
	 */
	public void setColor(int color) {
		mColorCanvas.drawColor(color); 
		mBtnColor.setImageBitmap(mColorBitmap);
	}
	
	/**
	 * Shows the label and the value on two lines, for example the stroke-width string above 5.
	 */
	public void setStrokeWidth(int width) {
		Resources res = getContext().getResources();
		String label = res.getString(R.string.stroke_width);

		mBtnStrokeWidth.setText(String.format("%s\n%d", 
                        label, width));
	}
	
	public void setLineStyle(LineStyle style) {
	    mLineStyle = style;
		if (style == LineStyle.DASH) {
			mBtnLineStyle.setImageResource(R.drawable.menu_line_style_dash);
		} else {
			mBtnLineStyle.setImageResource(R.drawable.menu_line_style_solid);
		}
	}
	
	/**
	 * Uses the same two-line layout as setStrokeWidth, with the eraser-size string as the label.
	 */
	public void setEraserSize(final int size) {
        Resources res = getContext().getResources();
        String label = res.getString(R.string.eraser_size);

        mBtnEraserSize.setText(String.format("%s\n%d", 
                label, size));
	}
	
	/**
	 * The button previews the font. Its typeface changes only when FontManager returns one,
	 * otherwise the previous typeface stays. The text reads the label, a dash and the size, for
	 * example label - 24.
	 */
	public void setFont(final Font font, final int size, 
	        final FontStyle style) {
        FontManager fontMgr = FontManager.getInstance();
        
        Typeface tf = fontMgr.getTypeface(font, style);
        if (tf != null) {
            mBtnFont.setTypeface(tf);
        }
        
        Resources res = getContext().getResources();
        String label = res.getString(R.string.font_letters);

        String description = String.format("%s - %d", label, size);
        mBtnFont.setText(description);
	}
}
