/*
 * Checks HttpService's asynchronous get, post, download and upload, and its getSync and postSync,
 * against the local server whose address is read from the ralvonia.server property. Asynchronous
 * calls report into a Rec, which records each RequestCallBack hook and whether onSuccess ran off
 * the main looper; tests poll Rec.done through TestApp.waitFor. Server state is read back with
 * getSync or nameOf. The static addCar and nameOf helpers are shared with HttpMethodTest.
 */
package com.ralvonia.http;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralvonia.TestApp;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.UserBean;
import com.ralvonia.entity.UserEntity;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.tools.Utils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** HttpService's calls (xUtils HttpUtils) against the server stand-in at the set address. */
@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

    /**
     * Holds the download targets and the upload source file; it is cleared after each test.
     */
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    /** Records what HttpUtils calls back, and on which thread. */
    static class Rec<T> extends RequestCallBack<T> {
        boolean started;
        boolean uploading;
        boolean offMain;
        /**
         * total and current start at -1, so a call that never reported progress differs from one
         * that reported zero.
         */
        long total = -1;
        long current = -1;
        T result;
        String failure;

        @Override
        public void onStart() {
            started = true;
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
            this.total = total;
            this.current = current;
            // The OR-assignment keeps uploading true once any progress report was an upload.
            uploading |= isUploading;
        }

        @Override
        public void onSuccess(ResponseInfo<T> info) {
            // Records whether any success arrived off the main looper, so a single off-thread
            // callback fails the check.
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            result = info.result;
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // String.valueOf keeps failure non-null even for a null message, so done always turns
            // true on failure.
            failure = String.valueOf(msg);
        }

        boolean done() {
            return result != null || failure != null;
        }
    }

    @Before
    public void setUp() {
        TestApp.startServer();
    }

    @Test
    public void getAsksTheSetServerAndAnswersOnTheMainThread() throws Exception {
        // The tests expect the server address in this system property, pointing at the local
        // loopback host.
        String server = System.getProperty("ralvonia.server");
        assertTrue(server.startsWith("http://127.0.0.1:"));
        assertEquals(server, RalvoNiaHelper.getServerUrl());
        // HttpService's URL constants must match the same address, and UPDATE_URL appends
        // /version.xml to it.
        assertEquals(server, HttpService.SERVICE_URL);
        assertEquals(server + "/version.xml", HttpService.UPDATE_URL);

        UserBean user = TestApp.loginNewUser();
        addCar(user.getC_Userinfo_code());
        Rec<String> cars = new Rec<>();
        HttpService.get("/C_Cars/GetMyCars/" + user.getC_Userinfo_code(), cars);
        TestApp.waitFor(cars::done);
        List<C_Cars> list = new Gson().fromJson(cars.result, new TypeToken<List<C_Cars>>() { }.getType());
        assertEquals("大众", list.get(0).getC_Cars_brands_name());
        // onStart ran, and onSuccess ran on the main looper.
        assertTrue(cars.started && !cars.offMain);

        Rec<String> renamed = new Rec<>();
        RequestParams params = new RequestParams();
        // For a GET, these parameters travel in the query string.
        params.addQueryStringParameter("C_Userinfo_code", user.getC_Userinfo_code());
        params.addQueryStringParameter("C_Userinfo_name", "查询改名");
        HttpService.get("/C_Userinfo/UpdateUser", params, renamed);
        TestApp.waitFor(renamed::done);
        assertEquals("true", renamed.result);
        assertEquals("查询改名", nameOf(user.getC_Userinfo_code()));

        Rec<String> missing = new Rec<>();
        HttpService.get("/C_Cars/NoSuchCall", missing);
        TestApp.waitFor(missing::done);
        // An unknown route fails, so no result is recorded.
        assertNull(missing.result);
    }

    @Test
    public void getSyncReturnsTheBodyOrNullOnFailure() throws Exception {
        UserBean user = TestApp.loginNewUser();
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("C_Userinfo_code", user.getC_Userinfo_code());
        // The server stores and compares passwords as MD5 hashes, so the new password is sent
        // hashed.
        params.addQueryStringParameter("C_Userinfo_password", Utils.getMD5("654321"));
        // The update answers State 1; logging in with the new hash then gives 1, and with the hash
        // of 123456 gives 2.
        assertEquals(1, state(HttpService.getSync("/C_Userinfo/UpdatePass", params)));
        assertEquals(1, state(HttpService.getSync(ServerDataUrl.GetLogin(user.getC_Userinfo_phone(), Utils.getMD5("654321")))));
        assertEquals(2, state(HttpService.getSync(ServerDataUrl.GetLogin(user.getC_Userinfo_phone(), Utils.getMD5("123456")))));
        // getSync returns null for an unknown route instead of throwing.
        assertNull(HttpService.getSync("/C_Cars/NoSuchCall"));
    }

    @Test
    public void postSendsFormFields() throws Exception {
        UserBean user = TestApp.loginNewUser();
        RequestParams form = new RequestParams();
        form.addBodyParameter("C_Userinfo_code", user.getC_Userinfo_code());
        form.addBodyParameter("C_Userinfo_name", "表单改名");
        Rec<String> posted = new Rec<>();
        HttpService.post("/C_Userinfo/UpdateUser", form, posted);
        TestApp.waitFor(posted::done);
        assertEquals("true", posted.result);
        assertEquals("表单改名", nameOf(user.getC_Userinfo_code()));

        RequestParams label = new RequestParams();
        label.addBodyParameter("C_Userinfo_code", user.getC_Userinfo_code());
        label.addBodyParameter("C_User_Label_content", "自驾游");
        label.addBodyParameter("C_User_Label_cate", "1");
        // postSync returns the response body as a string, here "true".
        assertEquals("true", HttpService.postSync("/C_Userinfo/AddUserLabel", label));
        assertTrue(HttpService.getSync("/C_Userinfo/GetUserLabel/1/" + user.getC_Userinfo_code()).contains("\"自驾游\""));
        // Like getSync, postSync returns null for an unknown route.
        assertNull(HttpService.postSync("/C_Cars/NoSuchCall", label));
    }

    @Test
    public void downloadSavesTheFileAndReportsProgress() throws Exception {
        File target = new File(dir.getRoot(), "logo.png");
        Rec<File> logo = new Rec<>();
        HttpService.download(HttpService.SERVICE_URL + "/smallPic/dazhong.png", target.getPath(), false, false, logo);
        TestApp.waitFor(logo::done);
        assertEquals(target, logo.result);
        byte[] png = Files.readAllBytes(target.toPath());
        // A PNG file carries the ASCII letters PNG at offsets 1 to 3.
        assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
        assertTrue(logo.started && !logo.uploading);
        // The last progress report gives the file's full length as both the total and the current
        // count.
        assertEquals(png.length, logo.total);
        assertEquals(png.length, logo.current);

        Rec<File> missing = new Rec<>();
        HttpService.download(HttpService.SERVICE_URL + "/smallPic/none.png", new File(dir.getRoot(), "none.png").getPath(), false, false, missing);
        TestApp.waitFor(missing::done);
        // A missing file ends in failure, and no File is recorded.
        assertNull(missing.result);
    }

    @Test
    public void uploadSendsTheFileAsMultipart() throws Exception {
        File photo = dir.newFile("me.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3, 4};
        Files.write(photo.toPath(), bytes);
        RequestParams params = new RequestParams();
        params.addBodyParameter("photo", photo, "image/png");
        Rec<String> sent = new Rec<>();
        HttpService.upload(params, "/C_Userinfo/UploadPhotoFile", sent);
        TestApp.waitFor(sent::done);
        JsonObject answer = JsonParser.parseString(sent.result).getAsJsonObject();
        assertTrue(answer.get("Value").getAsBoolean());
        // The total exceeds the 12 file bytes because it measures the whole multipart body, and
        // current reaches the total when the upload ends.
        assertTrue(sent.uploading && sent.current == sent.total && sent.total > bytes.length);

        File back = new File(dir.getRoot(), "back.png");
        Rec<File> fetched = new Rec<>();
        // The server's Mark is appended to HEADIMAGE to fetch the photo back, which must return
        // the same bytes that were sent.
        HttpService.download(RalvoNiaHelper.HEADIMAGE + answer.get("Mark").getAsString(), back.getPath(), false, false, fetched);
        TestApp.waitFor(fetched::done);
        assertArrayEquals(bytes, Files.readAllBytes(back.toPath()));
    }

    /**
     * Adds a car for the user with brand B01 and series S01, which the server names 大众 朗逸, and
     * returns its random code.
     */
    static String addCar(String userCode) throws Exception {
        C_Cars car = new C_Cars();
        car.setC_Cars_code(UUID.randomUUID().toString());
        car.setC_Userinfo_code(userCode);
        car.setC_Cars_brands("B01");
        car.setC_Cars_series("S01");
        assertEquals(Boolean.TRUE, HttpSet.httpSet(new Gson()).AddCarsInfo(car).execute().body());
        return car.getC_Cars_code();
    }

    static String nameOf(String userCode) {
        // toBlocking().first() waits on the test thread for the user the server returns.
        UserEntity user = HttpSet.httpSet(new GsonTool<UserEntity>().getObjectGson()).getUserEntity(userCode).toBlocking().first();
        return user.getC_Userinfo_name();
    }

    private static int state(String json) {
        // Reads the integer State field from the JSON object the server answered with.
        return JsonParser.parseString(json).getAsJsonObject().get("State").getAsInt();
    }
}
