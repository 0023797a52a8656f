/*
 * A button whose checked state is kept in the view's selected flag. setChecked sets the flag and
 * the matching background and may tell the one listener, and a click inverts the flag through
 * setChecked.
 */
package org.ixvatec.violinpracticepartner.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import org.ixvatec.singingpracticepartner.R;

/**
 * A button that flips its checked state when clicked. The checked state is the view's selected
 * state, and the background shows it.
 */
public class ToggleBackgroundButton extends AppCompatButton {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(ToggleBackgroundButton button, boolean isChecked);
    }

    private OnCheckedChangeListener listener;

    public ToggleBackgroundButton(Context context, AttributeSet attrs){
        super(context, attrs);
        // Starts unchecked with the unchecked background; no listener can be set yet, so nothing
        // is told.
        setChecked(false, false);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener){
        this.listener = listener;
    }

    /**
     * Sets the checked state; the listener hears of it only when notify is true.
     */
    public void setChecked(boolean checked, boolean notify){
        setSelected(checked);
        setBackgroundResource(checked ? R.drawable.toggle_checked : R.drawable.toggle_unchecked);
        if (notify && listener != null){
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean performClick(){
        // The state flips before super.performClick, so click listeners already see the new value.
        setChecked(!isSelected(), true);
        return super.performClick();
    }
}
