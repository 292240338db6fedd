/*
 * Builds a dialog with a row of colour swatches and an opacity seek bar. On OK it combines the
 * chosen swatch's RGB with the seek bar's 0 to 255 value as alpha. Swatch taps go through onClick
 * to selectRgb, which stores the RGB and dims the other swatches. setColor loads a starting colour
 * into both parts, and the listener hears nothing until OK is pressed.
 */
package com.valbelia.baf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks a colour from a palette and its opacity; OK reports the colour with that alpha.
 */
public class ColorPickerDialog extends AlertDialog
	implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	public interface EventListener
	{
		public void onColorChanged(int color);
	}

	/**
	 * Full ARGB colours; only their low 24 bits are used when matching or reporting.
	 */
	private static final int[] PALETTE = {
		Color.WHITE, Color.LTGRAY, Color.GRAY, Color.BLACK,
		Color.RED, 0xFFFF8000, Color.YELLOW, Color.GREEN,
		Color.CYAN, Color.BLUE, 0xFF8000FF, Color.MAGENTA
	};

	private ViewGroup mPicker;
	private SeekBar mOpacitySeek;
	private TextView mOpacityValue;
	/**
	 * The selected colour without alpha; it stays 0 until a swatch is tapped or setColor is
	 * called.
	 */
	private int mRgb;
	private EventListener mListener;

	public ColorPickerDialog(Context context)
	{
		super(context);

		View view = getLayoutInflater().inflate(R.layout.color_picker_dialog, null);
		mPicker = (ViewGroup) view.findViewById(R.id.color_picker);
		mOpacitySeek = (SeekBar) view.findViewById(R.id.opacity_seek);
		mOpacityValue = (TextView) view.findViewById(R.id.opacity_value);

		int size = Utils.getXPX(context, 24);
		for (int color : PALETTE)
		{
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			// The tag carries the swatch's colour back to onClick and selectRgb.
			swatch.setTag(color);
			swatch.setOnClickListener(this);
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
			lp.setMargins(2, 2, 2, 2);
			mPicker.addView(swatch, lp);
		}
		// The progress is the alpha byte itself, hence 0 to 255.
		mOpacitySeek.setMax(255);
		mOpacitySeek.setOnSeekBarChangeListener(this);
		setView(view);
		setTitle(R.string.color_picker_title);

		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Alpha goes into the top byte: progress 128 with RGB 0xFF0000 gives
						// 0x80FF0000.
						if (mListener != null)
							mListener.onColorChanged((mOpacitySeek.getProgress() << 24) | mRgb);
					}
				});
	}

	public void setEventListener(EventListener listener)
	{
		mListener = listener;
	}

	public void setColor(int color)
	{
		selectRgb(color & 0x00FFFFFF);
		mOpacitySeek.setProgress(Color.alpha(color));
		// The label is set here as well, so it matches even when the progress doesn't change and
		// no callback follows.
		mOpacityValue.setText(String.valueOf(Color.alpha(color)));
	}

	/**
	 * The chosen swatch shows fully, the others dimmed.
	 */
	private void selectRgb(int rgb)
	{
		mRgb = rgb;
		for (int i = 0; i < mPicker.getChildCount(); i++)
		{
			View swatch = mPicker.getChildAt(i);
			int color = (Integer) swatch.getTag();
			// Matching is on RGB only, so a colour that isn't in the palette leaves every swatch
			// dimmed.
			swatch.setAlpha((color & 0x00FFFFFF) == rgb ? 1.0f : 0.4f);
		}
	}

	@Override
	public void onClick(View view)
	{
		selectRgb((Integer) view.getTag() & 0x00FFFFFF);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		mOpacityValue.setText(String.valueOf(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
