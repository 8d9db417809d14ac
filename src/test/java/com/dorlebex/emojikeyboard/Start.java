package com.dorlebex.emojikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Starts the app under Robolectric, doing the host's part: launches the splash as the launcher
 * does, lets its timers run, starts the screen it asked for, and binds the keyboard service to a
 * text field as the system does. Run it by name: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.dorlebex.emojikeyboard", SplashActivity.class.getName());
        // setup() takes the splash through create, start and resume, as a launch from the launcher
        // would.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        System.out.println("Screen: " + splash.getLocalClassName() + " \"" + splash.getTitle() + "\"");

        // This runs the splash's delayed work for up to ten seconds of virtual time. If it starts
        // no screen by then, next is null and the class lookup below fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Robolectric only records the started intent and launches nothing, so the screen is built
        // from it by hand.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> screenClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(screenClass, next).setup().get();
        System.out.println("Screen: " + screen.getLocalClassName() + " \"" + screen.getTitle() + "\"");

        ImeHost keyboard = ImeHost.bind(screen, InputType.TYPE_CLASS_TEXT, EditorInfo.IME_ACTION_DONE);
        System.out.println("Keyboard bound to a text field, layout:");
        System.out.println(ImeHost.describe(keyboard.layout()));
    }
}
