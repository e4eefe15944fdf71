/*
 * Exercises HttpMethod's static Get, GetMsgNum and Post forms and DataServiceMethod's Add, Update
 * and Delete against the local server. Each call goes through await, which hands it a fresh Answer
 * and polls until the Answer holds a body or a failure. Results are checked either directly or by
 * reading the server's state back with HttpService.getSync and HttpServiceTest's addCar and
 * nameOf. The tests also check the custom toasts HttpMethod shows for finished or empty results,
 * and the failure message it passes on.
 */
package com.ralvonia.http;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.ralvonia.TestApp;
import com.ralvonia.app.R;
import com.ralvonia.entity.C_Cars;
import com.ralvonia.entity.JsonBean.UserBean;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;

import static com.ralvonia.http.HttpServiceTest.addCar;
import static com.ralvonia.http.HttpServiceTest.nameOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** HttpMethod's GET / POST forms and DataServiceMethod's Add / Update / Delete against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpMethodTest {

    /**
     * Holds the photo file for the upload test; JUnit deletes the folder after each test.
     */
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    /** Records the answer handed to the caller. */
    static class Answer extends ResponseMessageManage {
        String body;
        String failure;

        @Override
        public void onSuccess(String string) {
            body = string;
        }

        @Override
        public void onFailure(HttpException t, String strMsg) {
            // String.valueOf turns a null message into "null", so even a failure with no message
            // marks the Answer done.
            failure = String.valueOf(strMsg);
        }

        boolean done() {
            return body != null || failure != null;
        }
    }

    private UserBean user;

    @Before
    public void setUp() throws Exception {
        TestApp.startServer();
        user = TestApp.loginNewUser();
    }

    @Test
    public void getHandsOnTheAnswerSaysWhenTheListIsDoneAndExplainsFailures() throws Exception {
        // A new user has no cars, so the body is "[]", and the finished toast still shows.
        Answer cars = await(answer -> HttpMethod.Get("/C_Cars/GetMyCars/" + user.getC_Userinfo_code(), answer));
        assertEquals("[]", cars.body);
        assertTrue(ShadowToast.showedCustomToast("数据已加载完毕！", R.id.text));

        // An unknown route ends in onFailure with HttpMethod's own message, and no body is
        // recorded.
        Answer missing = await(answer -> HttpMethod.Get("/C_Cars/NoSuchCall", answer));
        assertNull(missing.body);
        assertEquals("请求失败,请重新尝试！", missing.failure);
    }

    /** Message counts are asked afresh each time, never taken from the GET cache. */
    @Test
    public void getMsgNumAlwaysAsksTheServerAfresh() throws Exception {
        String route = "/C_Cars/GetMyCars/" + user.getC_Userinfo_code();
        // The same route is asked twice, before and after a car is added; a cached first answer
        // would still be "[]" and fail the count of 1.
        assertEquals("[]", await(answer -> HttpMethod.GetMsgNum(route, answer)).body);
        assertTrue(ShadowToast.showedCustomToast("数据为空！", R.id.text));
        addCar(user.getC_Userinfo_code());
        assertEquals(1, cars(await(answer -> HttpMethod.GetMsgNum(route, answer)).body).size());
    }

    @Test
    public void postSendsTheParameterAsTheBody() throws Exception {
        addCar(user.getC_Userinfo_code());
        // This form sends the user code as the request parameter, and the server answers with that
        // user's cars.
        List<C_Cars> cars = cars(await(answer -> HttpMethod.Post(user.getC_Userinfo_code(), "/C_Cars/GetMyCars", answer)).body);
        assertEquals(1, cars.size());
        assertEquals("朗逸", cars.get(0).getC_Cars_series_name());
    }

    @Test
    public void pagedPostGetsTheAskedSliceAndSaysWhenItIsEmpty() throws Exception {
        // The full trade list, fetched synchronously, is the reference the page is compared with.
        JsonArray all = JsonParser.parseString(HttpService.getSync("/C_Userinfo/GetTradeList")).getAsJsonArray();
        // Arguments 1 and 3 give two items, equal to entries 1 and 2 of the full list.
        JsonArray page = JsonParser.parseString(await(answer -> HttpMethod.Post(1, 3, "C_Trade_id", user, "/C_Userinfo/GetTradeList", answer)).body).getAsJsonArray();
        assertEquals(2, page.size());
        assertEquals(all.get(1), page.get(0));
        assertEquals(all.get(2), page.get(1));
        assertFalse(ShadowToast.showedCustomToast("数据为空！", R.id.text));

        // A range from 100 to 110 lies beyond the list, so the body is "[]" and the empty toast
        // appears.
        assertEquals("[]", await(answer -> HttpMethod.Post(100, 110, "C_Trade_id", user, "/C_Userinfo/GetTradeList", answer)).body);
        assertTrue(ShadowToast.showedCustomToast("数据为空！", R.id.text));
    }

    /** A quote in the model's text leaves the paging body readable, so the slice still comes. */
    @Test
    public void pagedPostKeepsQuotesInTheModel() throws Exception {
        // The sign contains double quotes, and the user model goes into the paging request, so the
        // slice arrives only if those quotes are carried intact.
        user.setC_Userinfo_sign("今天说\"你好\"");
        assertEquals(2, JsonParser.parseString(await(answer -> HttpMethod.Post(1, 3, "C_Trade_id", user, "/C_Userinfo/GetTradeList", answer)).body).getAsJsonArray().size());
    }

    @Test
    public void filePostSendsFieldsAndPhotos() throws Exception {
        File photo = dir.newFile("tyre.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0, 1, 2});
        RequestParams params = new RequestParams();
        params.addBodyParameter("C_Userinfo_code", user.getC_Userinfo_code());
        params.addBodyParameter("C_Call_fCate", "F01");
        params.addBodyParameter("C_Call_remark", "爆胎了");
        // The file part is named pic0 and carries its content type; the other parameters are plain
        // text fields.
        params.addBodyParameter("pic0", photo, "image/jpeg");
        assertEquals("true", await(answer -> HttpMethod.Post(params, "/C_Call/AddCallInfoWithPic", answer)).body);

        JsonObject call = JsonParser.parseString(HttpService.getSync("/C_Call/GetMyCallInfo/" + user.getC_Userinfo_code()))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("爆胎了", call.get("C_Call_remark").getAsString());
        // The server records the call with the remark and exactly one attached file.
        assertEquals(1, call.getAsJsonArray("Files").size());
    }

    @Test
    public void dataServiceAddPostsTheEntityAsJson() throws Exception {
        C_Cars car = new C_Cars();
        car.setC_Cars_code(UUID.randomUUID().toString());
        car.setC_Userinfo_code(user.getC_Userinfo_code());
        car.setC_Cars_brands("B02");
        car.setC_Cars_series("S03");
        // Add sends the entity as JSON; reading it back shows the server filled in the brand name
        // for code B02.
        assertEquals("true", await(answer -> new DataServiceMethod<C_Cars>().Add("/C_Cars/AddCarsInfo", car, answer)).body);
        List<C_Cars> cars = cars(HttpService.getSync("/C_Cars/GetMyCars/" + user.getC_Userinfo_code()));
        assertEquals(car.getC_Cars_code(), cars.get(0).getC_Cars_code());
        assertEquals("本田", cars.get(0).getC_Cars_brands_name());
    }

    @Test
    public void dataServiceUpdatePostsTheEntityAsJson() throws Exception {
        user.setC_Userinfo_name("新名字");
        // Update sends the whole user, and nameOf reads the new name back from the server.
        assertEquals("true", await(answer -> new DataServiceMethod<UserBean>().Update("/C_Userinfo/UpdateUser", user, answer)).body);
        assertEquals("新名字", nameOf(user.getC_Userinfo_code()));
    }

    @Test
    public void dataServiceDeletePostsTheGivenParameter() throws Exception {
        addCar(user.getC_Userinfo_code());
        C_Cars second = new C_Cars();
        // Only the code is set on this entity; the second car is not the default, because the
        // first car added holds that role.
        second.setC_Cars_code(addCar(user.getC_Userinfo_code()));
        // After deleting the second car, one car remains and it is still the default.
        assertEquals("true", await(answer -> new DataServiceMethod<C_Cars>().Delete("/C_Cars/DeleteCar", second, second.getC_Cars_code(), answer)).body);
        List<C_Cars> left = cars(HttpService.getSync("/C_Cars/GetMyCars/" + user.getC_Userinfo_code()));
        assertEquals(1, left.size());
        assertTrue(left.get(0).isC_Cars_isDefault());
    }

    /**
     * Lets each test pass its HttpMethod call as a lambda that receives the Answer.
     */
    interface Call {
        void send(Answer answer);
    }

    /**
     * Sends the call with a new Answer and returns only once done is true, so callers can read
     * body or failure directly.
     */
    private static Answer await(Call call) throws Exception {
        Answer answer = new Answer();
        call.send(answer);
        TestApp.waitFor(answer::done);
        return answer;
    }

    private static List<C_Cars> cars(String json) {
        // The anonymous TypeToken subclass keeps the List<C_Cars> type for Gson.
        return new Gson().fromJson(json, new TypeToken<List<C_Cars>>() { }.getType());
    }
}
