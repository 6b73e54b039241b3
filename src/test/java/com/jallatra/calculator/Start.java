/*
 * Boots the application and its launcher activity under Robolectric, waits for the home screen's
 * ad image to receive a drawable, then writes the view tree to standard output. Text views print
 * as bracketed text, image views print with their drawable size, and view groups are walked child
 * by child.
 */
package com.jallatra.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import adserver.AdServer;

import java.net.URI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the host does (README: the start command): the stand-in ad server, the
 * application, then the launcher activity that the manifest names; prints what the home screen
 * shows. Not one of the tests: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        // The port comes from the ad.server system property as a URI; a URI without a port yields
        // -1. The finally block stops the server even when startup throws.
        AdServer adServer = new AdServer(URI.create(System.getProperty("ad.server")).getPort(), "link", "http://www.calcmaker.example");
        try {
            System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
            // The launcher class is read from the package manager's launch intent rather than
            // named here, so the manifest decides which screen starts.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            System.out.println("launcher: " + launch.getComponent().getClassName());
            // setup drives the activity through create, start and resume to visible; the class is
            // loaded by name from the launch component.
            Activity home = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            ImageView ad = home.findViewById(R.id.custom_ad_image_view);
            // This polls for up to 10 seconds, idling the main looper every 20 ms, until the ad
            // image has a drawable. On timeout it carries on, and the dump prints image: none.
            for (long end = System.currentTimeMillis() + 10_000; ad.getDrawable() == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            print(home.getWindow().getDecorView(), "");
        } finally {
            adServer.stop();
        }
    }

    /**
     * TextView is checked first, so its subclasses print as text. A view that is neither text,
     * image nor group prints nothing.
     */
    private static void print(View view, String indent) {
        if (view instanceof TextView) {
            System.out.println(indent + "[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            // A loaded image prints its drawable's intrinsic size, for example "image: 320x50 ad
            // shown".
            System.out.println(indent + "image: " + (image.getDrawable() == null ? "none" : image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight() + " ad shown"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
