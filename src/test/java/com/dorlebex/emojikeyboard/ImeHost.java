package com.dorlebex.emojikeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Binder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds a SoftKeyboard to a text field the way the system does, and records the key events that
 * the keyboard sends to the field.
 */
final class ImeHost {

    final SoftKeyboard ime;
    final EditText field;
    final EditorInfo info = new EditorInfo();
    final List<Integer> keysSent = new ArrayList<>();

    private ImeHost(Context context, SoftKeyboard ime) {
        this.ime = ime;
        this.field = new EditText(context);
    }

    static ImeHost bind(Context context, int inputType, int imeOptions) {
        ImeHost host = new ImeHost(context, Robolectric.buildService(SoftKeyboard.class).create().get());
        host.start(inputType, imeOptions);
        return host;
    }

    /** Starts input on a new field of the given type, as the system does on a focus change. */
    void start(int inputType, int imeOptions) {
        field.setInputType(inputType);
        InputConnection connection = new InputConnectionWrapper(field.onCreateInputConnection(info), true) {
            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keysSent.add(event.getKeyCode());
                }
                return super.sendKeyEvent(event);
            }
        };
        // the field fills the EditorInfo with its own options: the host's ones go in after it
        info.inputType = inputType;
        info.imeOptions = imeOptions;
        ime.onCreateInputMethodInterface().startInput(connection, info);
        ime.onStartInputView(info, false);
    }

    /**
     * Shows the input view as the system does when the field asks for the keyboard. Robolectric
     * has no display area for the window itself: its show() throws after the service has marked
     * the input view shown, which is the state the keyboard reads.
     */
    void showInputView() {
        try {
            ime.showWindow(true);
        } catch (IllegalStateException noDisplayArea) {
            // the window, not the service, failed
        }
    }

    void type(int... codes) {
        for (int code : codes) {
            ime.onKey(code, new int[] {code});
        }
    }

    void type(String letters) {
        for (char c : letters.toCharArray()) {
            type(c);
        }
    }

    String text() {
        return field.getText().toString();
    }

    LatinKeyboardView view() {
        return find(ime.getWindow().getWindow().getDecorView());
    }

    Keyboard layout() {
        return view().getKeyboard();
    }

    private static LatinKeyboardView find(View view) {
        if (view instanceof LatinKeyboardView) {
            return (LatinKeyboardView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LatinKeyboardView found = find(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The layout's rows as text, one line a row, each key's label. */
    static String describe(Keyboard keyboard) {
        StringBuilder rows = new StringBuilder();
        int rowY = -1;
        for (Keyboard.Key key : keyboard.getKeys()) {
            if (key.y != rowY && rowY != -1) {
                rows.append('\n');
            }
            rowY = key.y;
            rows.append('[').append(key.label).append(']');
        }
        return rows.toString();
    }
}
