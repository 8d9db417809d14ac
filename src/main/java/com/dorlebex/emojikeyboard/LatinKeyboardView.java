package com.dorlebex.emojikeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

/**
 * The keyboard view of res/layout/input.xml; its space key shows the current subtype.
 */
public class LatinKeyboardView extends KeyboardView {

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Labels the space key with the subtype's name; a null subtype leaves the key as it is.
     */
    public void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        Keyboard keyboard = getKeyboard();
        if (subtype == null || keyboard == null) {
            return;
        }
        // Every key whose first code is a space gets relabelled, not just the first one.
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.codes[0] == ' ') {
                key.label = subtype.getDisplayName(getContext(), getContext().getPackageName(),
                        getContext().getApplicationInfo());
            }
        }
        // Labels changed in place are drawn only once the keys are invalidated.
        invalidateAllKeys();
    }
}
