/*
 * Shows a number from mMin upward on a seek bar whose progress is the offset from mMin, keeps it
 * in mSize and reports it on OK. setRange and setSize both go through the seek bar, and
 * onProgressChanged turns the user's moves back into mSize.
 */
package com.valbelia.baf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Picks a whole number within a range with a seek bar; OK reports it.
 */
public class SizeSelectionDialog extends AlertDialog implements SeekBar.OnSeekBarChangeListener
{
	public interface EventListener
	{
		public void onSizeSelected(int size);
	}

	private SeekBar mSeek;
	private TextView mValue;
	private int mMin;
	private int mSize;
	private EventListener mListener;

	public SizeSelectionDialog(Context context)
	{
		super(context);

		View view = getLayoutInflater().inflate(R.layout.size_sel_dialog, null);
		mSeek = (SeekBar) view.findViewById(R.id.seek);
		mValue = (TextView) view.findViewById(R.id.value);
		mSeek.setOnSeekBarChangeListener(this);
		setView(view);
		setTitle(R.string.size_sel_title);

		setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mListener != null)
							mListener.onSizeSelected(mSize);
					}
				});
	}

	public void setEventListener(EventListener listener)
	{
		mListener = listener;
	}

	/**
	 * The size already set is kept, so the range and the size can be set in either order.
	 */
	public void setRange(int min, int max)
	{
		// Saved first because setMax can clamp the progress and fire onProgressChanged, which
		// would overwrite mSize.
		int size = mSize;
		mMin = min;
		mSeek.setMax(max - min);
		setSize(size);
	}

	public void setSize(int size)
	{
		// With a min of 5 and a size of 20, the progress is 15.
		mSeek.setProgress(size - mMin);
		mSize = size;
		mValue.setText(String.valueOf(size));
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress 0 maps to mMin, so the largest value shown is mMin plus the seek bar's max.
		mSize = mMin + progress;
		mValue.setText(String.valueOf(mSize));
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
