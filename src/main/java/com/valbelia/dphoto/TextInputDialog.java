/*
 * Dialog for entering or editing text, with a single-line checkbox and a justification radio
 * group. init builds the views in the constructor, so setText can prefill them from an existing
 * TextData at any time after construction. The checkbox hides the justification group when checked
 * and shows it when unchecked. Pressing OK with non-empty text builds a new TextData and passes it
 * to the listener, so a listener must be set before then.
 */
package com.valbelia.dphoto;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class TextInputDialog extends AlertDialog implements CompoundButton.OnCheckedChangeListener {

    public interface EventListener {
        void onTextInputDone(TextData textData);
    }

    private CheckBox mSingleLine;
    private EditText mText;
    private RadioGroup mJustification;
    private RadioButton mLeftJustified;
    private RadioButton mRightJustified;
    private RadioButton mCenterJustified;
    private EventListener mListener;

    public TextInputDialog(Context context) {
        super(context);
        init();
    }

    public TextInputDialog(Context context, int theme) {
        super(context, theme);
        init();
    }

    public void setEventListener(EventListener l) {
        mListener = l;
    }

    /**
     * Any justification other than RIGHT or CENTER, including null, checks the left button.
     */
    public void setText(TextData textData) {
        mText.setText(textData.text);
        mSingleLine.setChecked(textData.singleLine);

        if (textData.textJustification == TextJustification.RIGHT) {
            mRightJustified.setChecked(true);
        } else if (textData.textJustification == TextJustification.CENTER) {
            mCenterJustified.setChecked(true);
        } else {
            mLeftJustified.setChecked(true);
        }
    }

    private void init() {
        View view = getLayoutInflater().inflate(R.layout.text_input_dialog, null);

        mSingleLine = (CheckBox) view.findViewById(R.id.single);
        mText = (EditText) view.findViewById(R.id.text);
        mJustification = (RadioGroup) view.findViewById(R.id.justification);
        mLeftJustified = (RadioButton) view.findViewById(R.id.left_justified);
        mRightJustified = (RadioButton) view.findViewById(R.id.right_justified);
        mCenterJustified = (RadioButton) view.findViewById(R.id.center_justified);

        // The group's visibility changes only when the checkbox state changes. Calling setChecked
        // with the value the box already holds triggers no callback, so the initial visibility
        // follows the layout.
        mSingleLine.setOnCheckedChangeListener(this);

        // Left is checked by default so the group never starts with no choice.
        mLeftJustified.setChecked(true);
        setView(view);

        setTitle(R.string.edit_text_title);

        String ok = getContext().getResources().getString(R.string.ok);
        setButton(DialogInterface.BUTTON_POSITIVE, ok, new DialogInterface.OnClickListener() {
         @Override
         public void onClick(DialogInterface dialog, int which) {
             // The text is trimmed, so input of only whitespace counts as empty. In that case the
             // listener is not called, although the positive button still closes the dialog.
             String text = "";

             if (mText.getText() != null) {
                 text = mText.getText().toString().trim();
             }

             int rbId = mJustification.getCheckedRadioButtonId();
             // LEFT also covers a group with no checked button, for which the id is -1.
             TextJustification justification = TextJustification.LEFT;

             if (rbId == R.id.left_justified) {
                 justification = TextJustification.LEFT;
             } else if (rbId == R.id.right_justified) {
                 justification = TextJustification.RIGHT;
             } else if (rbId == R.id.center_justified) {
                 justification = TextJustification.CENTER;
             }

             if (!text.equals("")) {
                 // The justification is read even while the group is hidden, so single-line text
                 // keeps whichever button was last checked.
                 mListener.onTextInputDone(new TextData(text, mSingleLine.isChecked(), justification));
             }
         }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {
        // Only the single-line checkbox is handled; other views passed here change nothing.
        if (view.getId() == R.id.single) {
            if (isChecked) {
                mJustification.setVisibility(View.GONE);
            } else {
                mJustification.setVisibility(View.VISIBLE);
            }
        }
    }
}
