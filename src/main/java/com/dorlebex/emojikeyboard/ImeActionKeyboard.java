/*
 * Records the layout's Enter key while the base Keyboard parses the layout XML, so setImeOptions
 * can relabel it later without searching the keys. createKeyFromXml runs inside the superclass
 * constructor, so enterKey is already set when construction returns. setImeOptions can be called
 * again for each new field, and each call overwrites the label.
 */
package com.dorlebex.emojikeyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

/**
 * Keyboard layout whose Enter key (code 10) is labelled after the field's IME action.
 */
public class ImeActionKeyboard extends Keyboard {

    /**
     * This field is assigned from createKeyFromXml while super() is still parsing. It must keep no
     * initializer: an explicit "= null" would run after super() returns and erase the key that was
     * found.
     */
    private Key enterKey;

    public ImeActionKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // Only a key's first code is checked. If a layout has several keys with code '\n', the
        // last one parsed wins.
        if (key.codes[0] == '\n') {
            enterKey = key;
        }
        return key;
    }

    /**
     * Sets the Enter key's label from the action in imeOptions; a layout without Enter is left
     * as it is.
     */
    public void setImeOptions(Resources res, int imeOptions) {
        if (enterKey == null) {
            return;
        }
        // The mask keeps the action bits plus IME_FLAG_NO_ENTER_ACTION, so a field that sets that
        // flag matches no case and gets the plain Enter label. For example, IME_ACTION_DONE |
        // IME_FLAG_NO_ENTER_ACTION falls to default, as do IME_ACTION_NONE and
        // IME_ACTION_UNSPECIFIED.
        switch (imeOptions & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                enterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                enterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                enterKey.label = res.getText(R.string.label_search_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                enterKey.label = res.getText(R.string.label_send_key);
                break;
            case EditorInfo.IME_ACTION_DONE:
                enterKey.label = res.getText(R.string.label_done_key);
                break;
            default:
                enterKey.label = res.getText(R.string.label_enter_key);
                break;
        }
    }
}
