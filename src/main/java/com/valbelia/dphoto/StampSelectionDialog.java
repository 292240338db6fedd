/*
 * Shows a dialog with four image buttons, one per stamp type, and reports the choice to a
 * listener. init inflates the layout, keeps each button, and routes all four clicks to this
 * dialog's onClick. A click on a button dismisses the dialog and then passes the matching
 * StampType to the listener. onClick calls the listener without a null check, so setEventListener
 * must be called before a button can be clicked.
 */
package com.valbelia.dphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class StampSelectionDialog extends AlertDialog implements View.OnClickListener {

    public interface EventListener {
        void onStampSelected(StampType type);
    }

    private EventListener mListener;
    private ImageButton mStarFilled;
    private ImageButton mStarEmpty;
    private ImageButton mHeart;
    private ImageButton mRose;

    public StampSelectionDialog(Context context) {
        super(context);
        init();
    }

    public StampSelectionDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public void setEventListener(EventListener l) {
        mListener = l;
    }

    private void init() {
        // The view is inflated with no parent because setView attaches it to the dialog.
        View view = getLayoutInflater().inflate(R.layout.stamp_sel_dialog, null);

        mStarFilled = (ImageButton) view.findViewById(R.id.star_filled);
        mStarEmpty = (ImageButton) view.findViewById(R.id.star_empty);
        mHeart = (ImageButton) view.findViewById(R.id.heart);
        mRose = (ImageButton) view.findViewById(R.id.rose);

        setView(view);
        setTitle(R.string.sel_stamp);
        // Touching outside the dialog does not close it, so it ends through a button choice or a
        // cancel.
        setCanceledOnTouchOutside(false);

        mStarFilled.setOnClickListener(this);
        mStarEmpty.setOnClickListener(this);
        mHeart.setOnClickListener(this);
        mRose.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is matched by comparing ids with each kept button. The dialog is
        // dismissed before the listener is notified, and a view matching no button does nothing.
        if (view.getId() == mStarFilled.getId()) {
            dismiss();
            mListener.onStampSelected(StampType.STAR_FILLED);
        } else if (view.getId() == mStarEmpty.getId()) {
            dismiss();
            mListener.onStampSelected(StampType.STAR_EMPTY);
        } else if (view.getId() == mHeart.getId()) {
            dismiss();
            mListener.onStampSelected(StampType.HEART);
        } else if (view.getId() == mRose.getId()) {
            dismiss();
            mListener.onStampSelected(StampType.ROSE);
        }
    }
}
