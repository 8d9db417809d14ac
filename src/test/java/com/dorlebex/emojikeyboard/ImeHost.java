package com.dorlebex.emojikeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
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
    /**
     * Shared across start() calls. Each start overwrites its inputType and imeOptions.
     */
    final EditorInfo info = new EditorInfo();
    /**
     * Key codes of ACTION_DOWN events only, so one key press is recorded once.
     */
    final List<Integer> keysSent = new ArrayList<>();

    private ImeHost(Context context, SoftKeyboard ime) {
        this.ime = ime;
        this.field = new EditText(context);
    }

    static ImeHost bind(Context context, int inputType, int imeOptions) {
        // The service is only created. start() then does what the system does when a field gains
        // focus.
        ImeHost host = new ImeHost(context, Robolectric.buildService(SoftKeyboard.class).create().get());
        host.start(inputType, imeOptions);
        return host;
    }

    /** Starts input on a new field of the given type, as the system does on a focus change. */
    void start(int inputType, int imeOptions) {
        field.setInputType(inputType);
        // A mutable wrapper (true) that passes every call to the field's own connection and
        // records key downs on the way.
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
        // startInput comes first, then onStartInputView, the order the system uses. false means
        // this is not a restart.
        ime.onStartInputView(info, false);
    }

    /**
     * Shows the keyboard's window as the system does when the field asks for it. Robolectric
     * gives the window no token, so only its last step, putting the window on screen, fails: the
     * service has by then set up its views and fullscreen mode and marked the input view shown.
     */
    void showInputView() {
        try {
            ime.showWindow(true);
        } catch (IllegalStateException noWindowToken) {
            // the window, not the service, failed
        }
    }

    void type(int... codes) {
        for (int code : codes) {
            // The key's code is also its only code, as the keyboard view passes for a single-code
            // key.
            ime.onKey(code, new int[] {code});
        }
    }

    void type(String letters) {
        for (char c : letters.toCharArray()) {
            // Each char is typed as its own code, so a character outside the Basic Multilingual
            // Plane would go in as two separate surrogate codes.
            type(c);
        }
    }

    String text() {
        return field.getText().toString();
    }

    LatinKeyboardView view() {
        return inWindow(LatinKeyboardView.class);
    }

    Keyboard layout() {
        return view().getKeyboard();
    }

    /** The view of the given type in the keyboard's window. */
    <T extends View> T inWindow(Class<T> type) {
        // The service's dialog, then its window, whose decor view holds the keyboard's views.
        return find(ime.getWindow().getWindow().getDecorView(), type);
    }

    /**
     * Depth-first, so the first match in child order wins. Returns null when nothing matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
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
            // Keys come in row order, and a new y starts a new line. The -1 check keeps a newline
            // from leading the first row. For example, keys at y 0, 0, 50 give "[q][w]\n[a]".
            if (key.y != rowY && rowY != -1) {
                rows.append('\n');
            }
            rowY = key.y;
            rows.append('[').append(key.label).append(']');
        }
        return rows.toString();
    }
}
