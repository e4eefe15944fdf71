/*
 * Runs the app end to end under Robolectric, with native graphics on a 360x640 dp xhdpi screen.
 * start chains the helpers in order: it makes sure the test server answers, places the device,
 * resolves and launches the launcher activity, and lets follow chase every activity that opens. It
 * then optionally logs in and follows again, and finally renders the last window and prints its
 * view tree. Nothing is asserted; the results are the picture and the printed texts.
 */
package com.ralvonia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the app as Android does, the manifest's Application and
 * then its MAIN/LAUNCHER activity, follows the activities it opens, saves a PNG of the screen in
 * target/start.png and prints the texts of the visible views. The device stands in Shenzhen. With -Dstart.login=phone/password it
 * types them into the login screen and taps the login button first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        TestApp.startServer();
        placeDevice();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The package manager returns the activities in the app's package that match
        // MAIN/LAUNCHER. The first match is launched, and an empty list ends the run with an
        // exception.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        launch.setClassName(RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name);
        Activity activity = follow(startActivity(launch));
        // The property has the form phone/password and is split at the first slash, so
        // "13900000000/a/b" types phone 13900000000 and password a/b. Without a slash, as with the
        // empty default, the login is skipped.
        String login = System.getProperty("start.login", "");
        if (login.contains("/")) {
            ((EditText) activity.findViewById(activity.getResources().getIdentifier("tel", "id", activity.getPackageName())))
                    .setText(login.substring(0, login.indexOf('/')));
            ((EditText) activity.findViewById(activity.getResources().getIdentifier("password_edit", "id", activity.getPackageName())))
                    .setText(login.substring(login.indexOf('/') + 1));
            // Views are looked up by resource name through getIdentifier, so this class needs none
            // of the generated R constants.
            activity.findViewById(activity.getResources().getIdentifier("loginBtn", "id", activity.getPackageName())).performClick();
            activity = follow(activity);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes its size from the decor view as laid out by setup, and drawing the
        // decor view into it captures the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getName() + " (target/start.png)");
        print(root);
    }

    /** The device stands in Shenzhen: a network fix, and the address the Geocoder gives for it. */
    private static void placeDevice() {
        Address address = new Address(Locale.CHINA);
        address.setLocality("深圳市");
        address.setAddressLine(0, "广东省深圳市福田区");
        // The Geocoder shadow answers every fromLocation lookup with this one address.
        shadowOf(LocationManagerProxy.getInstance(RuntimeEnvironment.getApplication()).getGeocoder())
                .setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(114.06);
        // Both timestamps are set from the current wall clock and elapsed-realtime clock, so the
        // fix reads as recent to any age check.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    private static Activity startActivity(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs the activity through create, start, resume and visible, so its layout
        // exists by the time follow and the login step look at it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Lets the app's background work answer, then shows the activity the current one opened, if any. */
    private static Activity follow(Activity activity) throws Exception {
        // Runs up to 50 rounds, each idling the main looper and then sleeping 100 ms. A new launch
        // resets the count (i = 0, then 1 after the increment), so the loop ends once 49 rounds,
        // roughly 5 s, pass without a launch. Only the latest activity is watched.
        for (int i = 0; i < 50; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                activity = startActivity(next);
                i = 0;
            }
            Thread.sleep(100);
        }
        return activity;
    }

    private static void print(View view) {
        // A view that is not VISIBLE hides its whole subtree from the listing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // The hint is printed in parentheses only when the text is empty: an empty field
            // hinted "phone" prints "EditText: (phone)". Buttons and EditTexts are printed too,
            // since they are TextViews.
            String hint = text.getText().length() == 0 && text.getHint() != null ? "(" + text.getHint() + ")" : "";
            System.out.println(view.getClass().getSimpleName() + ": " + text.getText() + hint);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
