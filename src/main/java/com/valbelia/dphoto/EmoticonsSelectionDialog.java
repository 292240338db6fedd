/*
 * Dialog offering four image buttons, one for each emoticon type. Both constructors call init,
 * which inflates the layout, sets the title and registers this dialog as the click handler for all
 * four buttons. A tap dismisses the dialog and then passes the matching EmoticonsType to the
 * listener, so setEventListener must be called before the dialog is shown.
 */
package com.valbelia.dphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

public class EmoticonsSelectionDialog extends AlertDialog 
    implements View.OnClickListener {

    private ImageButton mSmile, mHappy, mSad, mAngry; 
    private EventListener mListener;

    public EmoticonsSelectionDialog(Context context)  
    {
        super(context);
        init();
    }

    public EmoticonsSelectionDialog(Context context, int theme)
    {
        super(context, theme);
        init();
    }

    public void setEventListener(EventListener listener)
    {
        mListener = listener;
    }

    private void init()
    {
        View view = getLayoutInflater().inflate(R.layout.emoticons_sel_dialog, null);
        mSmile = (ImageButton)view.findViewById(R.id.smile);
        mSad = (ImageButton)view.findViewById(R.id.sad);
        mHappy = (ImageButton)view.findViewById(R.id.happy);
        mAngry = (ImageButton)view.findViewById(R.id.angry);
        setView(view);
        setTitle(R.string.sel_emoticons);
        // Touches outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

        mSmile.setOnClickListener(this);
        mSad.setOnClickListener(this);
        mHappy.setOnClickListener(this);
        mAngry.setOnClickListener(this);
    }

    public void onClick(View view)
    {
        // Matches the clicked view's id against each button's id; a click matching none of them is
        // ignored.
        if (view.getId() == mSmile.getId())
        {
            dismiss();
            mListener.onEmoticonsSelected(EmoticonsType.SMILE);
        }
        else if (view.getId() == mSad.getId())
        {
            dismiss();
            mListener.onEmoticonsSelected(EmoticonsType.SAD);
        }
        else if (view.getId() == mHappy.getId())
        {
            dismiss();
            mListener.onEmoticonsSelected(EmoticonsType.HAPPY);
        }
        else if (view.getId() == mAngry.getId())
        {
            dismiss();
            mListener.onEmoticonsSelected(EmoticonsType.ANGRY);
        }
    }

    /**
     * Receives the single type chosen by the user.
     */
    public static interface EventListener {
        public void onEmoticonsSelected(EmoticonsType type);
    }
}
