package com.ralvonia;

import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.MyDeserializerObject;
import com.ralvonia.tools.Utils;

import java.io.IOException;
import java.net.Socket;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: the server stand-in, a fresh logged-in user, waiting for the app's answers. */
public final class TestApp {
    private static final AtomicLong PHONES = new AtomicLong(System.currentTimeMillis() % 100000000L);

    /** Starts the server stand-in at the address of ralvonia.server, unless one answers there already. */
    public static void startServer() {
        URI uri = URI.create(System.getProperty("ralvonia.server"));
        try (Socket ignored = new Socket(uri.getHost(), uri.getPort())) {
            // one answers already
        } catch (IOException notRunning) {
            StubServer.start(uri.getPort());
        }
    }

    /** A phone number no other test uses. */
    public static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000L);
    }

    /** Registers a new user with password 123456 on the stand-in, logs it in and saves it as the app does. */
    public static UserBean loginNewUser() throws Exception {
        startServer();
        String phone = newPhone();
        UserBean user = new UserBean();
        user.setC_Userinfo_phone(phone);
        user.setC_Userinfo_loginID(phone);
        user.setC_Userinfo_name("车主" + phone.substring(7));
        user.setC_Userinfo_password(Utils.getMD5("123456"));
        HttpSet.httpSet(new GsonBuilder().create()).register(user).execute();
        UserBean logged = HttpSet.httpSet(new GsonBuilder().registerTypeAdapter(UserBean.class, new MyDeserializerObject<UserBean>()).create())
                .getUser(phone, Utils.getMD5("123456")).toBlocking().first();
        assertEquals(1, logged.getState());
        UserManager.getInstance().saveLoginSuccess(true);
        UserManager.getInstance().saveUserBeanToSp(logged);
        return logged;
    }

    /** Runs the action with the app's server out of reach: the requests it builds then fail on the network. */
    public static <T> T unreachable(Callable<T> action) throws Exception {
        String server = System.getProperty("ralvonia.server");
        System.setProperty("ralvonia.server", "http://127.0.0.1:1");
        try {
            return action.call();
        } finally {
            System.setProperty("ralvonia.server", server);
        }
    }

    /** Runs the main looper until the condition holds (the app's network answers arrive there). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for the app");
    }
}
