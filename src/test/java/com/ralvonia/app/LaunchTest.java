/*
 * Checks that the app starts through the GlobalApplication class and that the launcher intent
 * resolves to the login screen. The test clears the saved login flag first and then builds
 * LoginActivity from the same launcher intent, so it checks the screen a signed-out user really
 * sees.
 */
package com.ralvonia.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.EditText;

import com.ralvonia.app.activity.LoginActivity;
import com.ralvonia.data.GlobalApplication;
import com.ralvonia.entity.BeanManage.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher, through GlobalApplication, into the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherOpensTheLoginScreen() throws Exception {
        // The last assertion depends on this: with the flag false, the login screen must open no
        // other screen on setup.
        UserManager.getInstance().saveLoginSuccess(false);
        assertTrue(RuntimeEnvironment.getApplication() instanceof GlobalApplication);
        assertNotNull(GlobalApplication.getInstance());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ralvonia.app");
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The launcher query must put LoginActivity first among the activities it finds for the
        // package.
        assertEquals(LoginActivity.class.getName(), found.get(0).activityInfo.name);

        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertNotNull((EditText) login.findViewById(R.id.tel));
        assertNotNull((EditText) login.findViewById(R.id.password_edit));
        assertNotNull(login.findViewById(R.id.loginBtn));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
