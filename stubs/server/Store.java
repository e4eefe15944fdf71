// Stand-in for the app's backend server, which can't be had: what it keeps (in memory) and what each call does with it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Records are kept as JSON objects whose keys are the app's entity field names, so an answer is a
 * copy of a record plus the fields worked out at answer time (counts, "did I like it", names).
 * Reference data (car tree, trades, locations, call parameters, categories, flower names, news and
 * the seed user) is read from the data directory. Callers hold the lock: every method runs under
 * the server's synchronized dispatch.
 */
final class Store {
    static final int PAGE = 10;
    /** A flower name has to be kept this long before another one may be taken. */
    static final long NAME_COOLDOWN = 24L * 60 * 60 * 1000;

    private static final Pattern DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");
    private static final Pattern IMG = Pattern.compile("src=\"([^\"/:]+)\"");
    private static final TimeZone ZONE = TimeZone.getTimeZone("GMT+8");
    private static final String[] PROFILE = {"C_Userinfo_birthday", "C_Userinfo_location", "C_Userinfo_name",
            "C_Userinfo_photo", "C_Userinfo_sex", "C_Userinfo_sign", "C_Userinfo_trade"};
    private static final String[] CAR_PARTS = {"brands", "series", "years", "emissions", "models"};

    /** An uploaded (or placeholder) picture. */
    static final class Pic {
        final String type;
        final byte[] data;

        Pic(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private final List<JsonObject> carNodes, trades, locations, callParams, labels, dynamicsCates, reportCates, pool, news, users;
    private final List<JsonObject> userLabels = new ArrayList<>(), cars = new ArrayList<>(), calls = new ArrayList<>(),
            circles = new ArrayList<>(), dynamics = new ArrayList<>(), comments = new ArrayList<>(),
            records = new ArrayList<>(), anonUsers = new ArrayList<>(), friends = new ArrayList<>(), reports = new ArrayList<>();
    private final Map<String, Pic> pics = new HashMap<>();
    private final Set<String> seedPics = new HashSet<>();
    private final Random random = new Random();

    Store(File dir) {
        carNodes = rows(dir, "cars.json");
        trades = rows(dir, "trades.json");
        locations = rows(dir, "locations.json");
        callParams = rows(dir, "calls.json");
        labels = rows(dir, "labels.json");
        dynamicsCates = rows(dir, "dynamics_cates.json");
        reportCates = rows(dir, "report_cates.json");
        pool = rows(dir, "anonymous.json");
        news = rows(dir, "news.json");
        users = rows(dir, "users.json");
        for (JsonObject n : carNodes) seed(s(n, "C_Cars_Parameters_url"));
        for (JsonObject a : pool) seed(s(a, "C_Anonymous_url"));
        for (JsonObject u : users) seed(s(u, "C_Userinfo_photo"));
        for (JsonObject n : news) {
            seed(s(n, "C_Article_pic"));
            Matcher m = IMG.matcher(String.valueOf(s(n, "C_Article_content")));
            while (m.find()) seed(m.group(1));
        }
    }

    // ---------------------------------------------------------------- reference lists

    JsonArray trades() { return array(trades); }
    JsonArray locations() { return array(locations); }
    JsonArray dynamicsCates() { return array(dynamicsCates); }
    JsonArray reportCates() { return array(reportCates); }

    JsonArray carBrands() {
        JsonArray out = new JsonArray();
        for (JsonObject n : carNodes) if (i(n, "C_Cars_Parameters_level") == 1) out.add(n.deepCopy());
        return out;
    }

    /**
     * Children of a car node. type is the level asked for: 2 series of a brand (grouped by maker,
     * the series in Listccp), 5 years of a series, 3 engine sizes of a year, 4 models of an engine
     * size. Type 1 goes the other way and answers the node's parent.
     */
    JsonArray carChildren(int type, String code) {
        JsonArray out = new JsonArray();
        if (type == 1) {
            JsonObject node = find(carNodes, "C_Cars_Parameters_code", code);
            JsonObject parent = node == null ? null : find(carNodes, "C_Cars_Parameters_code", s(node, "C_Cars_Parameters_parent"));
            if (parent != null) out.add(parent.deepCopy());
            return out;
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject n : carNodes) {
            if (i(n, "C_Cars_Parameters_level") != type || !code.equals(s(n, "C_Cars_Parameters_parent"))) continue;
            if (type != 2) {
                out.add(n.deepCopy());
                continue;
            }
            String maker = blank(s(n, "C_Cars_Parameters_parentS")) ? s(find(carNodes, "C_Cars_Parameters_code", code), "C_Cars_Parameters_name") : s(n, "C_Cars_Parameters_parentS");
            JsonObject g = groups.get(maker);
            if (g == null) {
                g = new JsonObject();
                g.addProperty("C_Cars_Parameters_code", code);
                g.addProperty("C_Cars_Parameters_level", 2);
                g.addProperty("C_Cars_Parameters_name", maker);
                g.addProperty("C_Cars_Parameters_parent", code);
                g.add("Listccp", new JsonArray());
                groups.put(maker, g);
                out.add(g);
            }
            g.getAsJsonArray("Listccp").add(n.deepCopy());
        }
        return out;
    }

    JsonArray callParams(int level, String parent) {
        JsonArray out = new JsonArray();
        for (JsonObject p : callParams) {
            if (i(p, "C_Call_Parameters_level") == level && (parent == null || parent.equals(s(p, "C_Call_Parameters_parent")))) out.add(p.deepCopy());
        }
        return out;
    }

    // ---------------------------------------------------------------- users

    /** State 1 signed in, 2 wrong password, 3 no such user. */
    JsonObject login(String loginId, String password) {
        JsonObject u = userByLogin(loginId);
        if (u == null) return state(3, "用户不存在");
        if (password == null || !password.equalsIgnoreCase(s(u, "C_Userinfo_password"))) return state(2, "密码错误");
        return userBean(u, 1);
    }

    /** State 1 registered (or updated, when orUpdate), 2 already registered, 3 failed. */
    JsonObject register(JsonObject o, boolean orUpdate) {
        String login = first(s(o, "C_Userinfo_loginID"), s(o, "C_Userinfo_phone"));
        String password = s(o, "C_Userinfo_password");
        JsonObject u = orUpdate && user(s(o, "C_Userinfo_code")) != null ? user(s(o, "C_Userinfo_code")) : userByLogin(login);
        if (u != null) {
            if (!orUpdate) return state(2, "账户已存在");
            copy(o, u, PROFILE);
            if (!blank(password)) u.addProperty("C_Userinfo_password", password);
            return userBean(u, 1);
        }
        if (blank(login) || blank(password)) return state(3, "注册失败");
        u = new JsonObject();
        u.addProperty("C_Userinfo_id", nextId(users, "C_Userinfo_id"));
        u.addProperty("C_Userinfo_code", uuid());
        u.addProperty("C_Userinfo_loginID", login);
        u.addProperty("C_Userinfo_phone", first(s(o, "C_Userinfo_phone"), login));
        u.addProperty("C_Userinfo_password", password);
        u.addProperty("C_Userinfo_state", true);
        u.addProperty("C_Userinfo_createTime", now());
        copy(o, u, PROFILE);
        users.add(u);
        return userBean(u, 1);
    }

    boolean updateUser(JsonObject o) {
        JsonObject u = userOf(o);
        if (u == null) return false;
        copy(o, u, PROFILE);
        return true;
    }

    /** The app sends no old password. State 1 changed, 2 not changed (empty or same), 3 no such user. */
    JsonObject updatePass(JsonObject o) {
        JsonObject u = userOf(o);
        String password = s(o, "C_Userinfo_password");
        if (u == null) return state(3, "用户不存在");
        if (blank(password) || password.equalsIgnoreCase(s(u, "C_Userinfo_password"))) return state(2, "修改密码失败");
        u.addProperty("C_Userinfo_password", password);
        return userBean(u, 1);
    }

    /** UserEntity of a user, State 1; an empty one with State 0 when there is none. */
    JsonObject userInfo(String code) {
        JsonObject u = user(code);
        JsonObject v = new JsonObject();
        if (u == null) {
            v.addProperty("State", 0);
            return v;
        }
        copy(u, v, "C_Userinfo_birthday", "C_Userinfo_code", "C_Userinfo_createTime", "C_Userinfo_id", "C_Userinfo_location",
                "C_Userinfo_loginID", "C_Userinfo_name", "C_Userinfo_phone", "C_Userinfo_photo", "C_Userinfo_sex",
                "C_Userinfo_sign", "C_Userinfo_state", "C_Userinfo_trade");
        JsonObject rel = relation(code);
        if (rel != null) v.addProperty("C_Anonymous_User_code", s(rel, "C_Anonymous_User_code"));
        v.addProperty("C_Userinfo_age", Math.max(0, age(u)));
        int count = 0;
        for (JsonObject c : circles) if (code.equals(s(c, "C_Userinfo_code"))) count++;
        v.addProperty("C_Userinfo_CircleCount", String.valueOf(count));
        v.addProperty("C_Userinfo_locationName", s(find(locations, "C_Location_code", s(u, "C_Userinfo_location")), "C_Location_name"));
        v.addProperty("C_Userinfo_tradeName", s(find(trades, "C_Trade_code", s(u, "C_Userinfo_trade")), "C_Trade_name"));
        v.addProperty("State", 1);
        return v;
    }

    /** SearchUserInfoModel of every user whose phone, login ID or name contains text. */
    JsonArray searchUsers(String text) {
        JsonArray out = new JsonArray();
        String t = text.trim().toLowerCase();
        for (JsonObject u : users) {
            String hay = (s(u, "C_Userinfo_phone") + "|" + s(u, "C_Userinfo_loginID") + "|" + s(u, "C_Userinfo_name")).toLowerCase();
            if (t.isEmpty() || !hay.contains(t)) continue;
            JsonObject v = new JsonObject();
            copy(u, v, "C_Userinfo_code", "C_Userinfo_loginID", "C_Userinfo_phone", "C_Userinfo_birthday", "C_Userinfo_sign",
                    "C_Userinfo_createTime", "C_Userinfo_location", "C_Userinfo_sex", "C_Userinfo_name", "C_Userinfo_photo",
                    "C_Userinfo_id", "C_Userinfo_state", "C_Userinfo_trade");
            JsonObject rel = relation(s(u, "C_Userinfo_code"));
            if (rel != null) v.addProperty("C_Anonymous_User_code", s(rel, "C_Anonymous_User_code"));
            if (age(u) >= 0) v.addProperty("C_Userinfo_age", String.valueOf(age(u)));
            out.add(v);
        }
        return out;
    }

    /** Friend relation of current to friend: state "0" removes it, any other state is kept as given. */
    boolean friendsOption(String current, String friend, String state) {
        if (user(current) == null || user(friend) == null || current.equals(friend)) return false;
        JsonObject rel = null;
        for (JsonObject f : friends) if (current.equals(s(f, "current")) && friend.equals(s(f, "friend"))) rel = f;
        if ("0".equals(state)) {
            friends.remove(rel);
            return true;
        }
        if (rel == null) {
            rel = new JsonObject();
            rel.addProperty("current", current);
            rel.addProperty("friend", friend);
            friends.add(rel);
        }
        rel.addProperty("state", state);
        return true;
    }

    // ---------------------------------------------------------------- labels (cate 1) and interests (cate 2)

    /** The user's labels of one cate: the shared ones from labels.json (made the user's own on first ask) and their own. */
    JsonArray userLabels(int cate, String userCode) {
        JsonArray out = new JsonArray();
        if (user(userCode) == null) return out;
        for (JsonObject l : labels) {
            if (i(l, "C_Label_cate") != cate) continue;
            boolean have = false;
            for (JsonObject ul : userLabels) have |= userCode.equals(s(ul, "C_Userinfo_code")) && s(l, "C_Label_code").equals(s(ul, "C_Label_code"));
            if (!have) userLabels.add(label(userCode, cate, s(l, "C_Label_content"), s(l, "C_Label_code"), false));
        }
        for (JsonObject ul : userLabels) {
            if (userCode.equals(s(ul, "C_Userinfo_code")) && i(ul, "C_User_Label_cate") == cate && !b(ul, "C_User_Label_isCancel")) out.add(ul.deepCopy());
        }
        return out;
    }

    boolean addUserLabel(JsonObject o) {
        String userCode = s(o, "C_Userinfo_code");
        String content = s(o, "C_User_Label_content");
        int cate = i(o, "C_User_Label_cate");
        if (user(userCode) == null || blank(content)) return false;
        for (JsonObject ul : objects(userLabels(cate, userCode))) if (content.trim().equals(s(ul, "C_User_Label_content"))) return false;
        userLabels.add(label(userCode, cate, content.trim(), null, b(o, "C_User_Label_isUsed")));
        return true;
    }

    /** Takes the whole label list back and keeps each label's isUsed (and isCancel). */
    boolean selectUserLabels(JsonElement body) {
        if (body == null || !body.isJsonArray()) return false;
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject sent = e.getAsJsonObject();
            JsonObject ul = find(userLabels, "C_User_Label_code", s(sent, "C_User_Label_code"));
            if (ul == null) continue;
            ul.addProperty("C_User_Label_isUsed", b(sent, "C_User_Label_isUsed"));
            if (b(sent, "C_User_Label_isCancel")) {
                ul.addProperty("C_User_Label_isCancel", true);
                ul.addProperty("C_User_Label_cancelTime", now());
            }
        }
        return true;
    }

    private JsonObject label(String userCode, int cate, String content, String labelCode, boolean used) {
        JsonObject ul = new JsonObject();
        ul.addProperty("C_Label_code", labelCode);
        ul.addProperty("C_User_Label_cate", cate);
        ul.addProperty("C_User_Label_code", uuid());
        ul.addProperty("C_User_Label_content", content);
        ul.addProperty("C_User_Label_createTime", now());
        ul.addProperty("C_User_Label_id", nextId(userLabels, "C_User_Label_id"));
        ul.addProperty("C_User_Label_isCancel", false);
        ul.addProperty("C_User_Label_isUsed", used);
        ul.addProperty("C_Userinfo_code", userCode);
        return ul;
    }

    // ---------------------------------------------------------------- cars

    /** Missing names are filled from the car tree; a user's first car becomes the default one. */
    boolean addCar(JsonObject o) {
        String userCode = s(o, "C_Userinfo_code");
        String code = first(s(o, "C_Cars_code"), uuid());
        if (user(userCode) == null || blank(s(o, "C_Cars_brands")) || find(cars, "C_Cars_code", code) != null) return false;
        JsonObject c = new JsonObject();
        c.addProperty("C_Cars_code", code);
        c.addProperty("C_Cars_id", nextId(cars, "C_Cars_id"));
        c.addProperty("C_Userinfo_code", userCode);
        for (String part : CAR_PARTS) {
            String key = "C_Cars_" + part;
            copy(o, c, key, key + "_name");
            JsonObject node = find(carNodes, "C_Cars_Parameters_code", s(c, key));
            if (node != null && blank(s(c, key + "_name"))) c.addProperty(key + "_name", s(node, "C_Cars_Parameters_name"));
        }
        copy(o, c, "C_Cars_remark", "C_Cars_createTime");
        if (!c.has("C_Cars_createTime")) c.addProperty("C_Cars_createTime", now());
        c.addProperty("Brandspic", s(find(carNodes, "C_Cars_Parameters_code", s(c, "C_Cars_brands")), "C_Cars_Parameters_url"));
        List<JsonObject> mine = myCarList(userCode);
        boolean isDefault = mine.isEmpty() || b(o, "C_Cars_isDefault");
        if (isDefault) for (JsonObject m : mine) m.addProperty("C_Cars_isDefault", false);
        c.addProperty("C_Cars_isDefault", isDefault);
        c.addProperty("C_Cars_isDelete", false);
        cars.add(c);
        return true;
    }

    /** The user's cars; Brandspic becomes a full address of the brand logo on this server. */
    JsonArray myCars(String userCode, String host) {
        JsonArray out = new JsonArray();
        for (JsonObject c : myCarList(userCode)) {
            JsonObject v = c.deepCopy();
            if (!blank(s(c, "Brandspic"))) v.addProperty("Brandspic", "http://" + host + "/smallPic/" + s(c, "Brandspic"));
            out.add(v);
        }
        return out;
    }

    boolean setDefaultCar(String code) {
        JsonObject car = liveCar(code);
        if (car == null) return false;
        for (JsonObject c : myCarList(s(car, "C_Userinfo_code"))) c.addProperty("C_Cars_isDefault", c == car);
        return true;
    }

    /** The default car is not deleted, as the garage screen says. */
    boolean deleteCar(String code) {
        JsonObject car = liveCar(code);
        if (car == null || b(car, "C_Cars_isDefault")) return false;
        car.addProperty("C_Cars_isDelete", true);
        return true;
    }

    private List<JsonObject> myCarList(String userCode) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : cars) if (String.valueOf(userCode).equals(s(c, "C_Userinfo_code")) && !b(c, "C_Cars_isDelete")) out.add(c);
        return out;
    }

    private JsonObject liveCar(String code) {
        JsonObject car = find(cars, "C_Cars_code", code);
        return car == null || b(car, "C_Cars_isDelete") ? null : car;
    }

    // ---------------------------------------------------------------- calls for help

    /** A CallBean (JSON) or its fields plus photos (multipart); the photo names are kept in Files. */
    boolean addCall(JsonObject o, List<Req.Part> files) {
        if (user(s(o, "C_Userinfo_code")) == null || find(callParams, "C_Call_Parameters_code", s(o, "C_Call_fCate")) == null) return false;
        JsonObject c = new JsonObject();
        c.addProperty("C_Call_code", uuid());
        c.addProperty("C_Call_createTime", now());
        copy(o, c, "C_Call_fCate", "C_Call_remark", "C_Cars_code", "C_Userinfo_code");
        c.add("Cats", o.get("Cats") != null && o.get("Cats").isJsonArray() ? o.get("Cats").deepCopy() : new JsonArray());
        c.add("Files", savePics(files));
        calls.add(c);
        return true;
    }

    JsonArray callsOf(String userCode) {
        JsonArray out = new JsonArray();
        for (int k = calls.size() - 1; k >= 0; k--) if (String.valueOf(userCode).equals(s(calls.get(k), "C_Userinfo_code"))) out.add(calls.get(k).deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- car circle

    boolean addCircle(JsonObject o, List<Req.Part> files) {
        String userCode = s(o, "C_Userinfo_code");
        if (user(userCode) == null || (blank(s(o, "C_Circle_content")) && files.isEmpty())) return false;
        JsonObject c = new JsonObject();
        String code = uuid();
        c.addProperty("C_Circle_code", code);
        c.addProperty("C_Circle_content", first(s(o, "C_Circle_content"), ""));
        c.addProperty("C_Circle_id", nextId(circles, "C_Circle_id"));
        c.addProperty("C_Circle_pubDate", now());
        c.addProperty("C_Circle_state", true);
        c.addProperty("C_Userinfo_code", userCode);
        c.add("Files", fileBeans(files, code, 1));
        circles.add(c);
        return true;
    }

    JsonObject circle(String viewer, String code) {
        JsonObject c = find(circles, "C_Circle_code", code);
        return c == null ? null : circleView(c, viewer);
    }

    /** which: "all" newest first, "tj" most liked and commented first, "my" the posts of viewer. */
    JsonArray circles(String which, String viewer, int page) {
        List<JsonObject> views = new ArrayList<>();
        for (int k = circles.size() - 1; k >= 0; k--) {
            JsonObject c = circles.get(k);
            if (!which.equals("my") || viewer.equals(s(c, "C_Userinfo_code"))) views.add(circleView(c, viewer));
        }
        if (which.equals("tj")) {
            Collections.sort(views, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int d = i(b, "C_Circle_up") - i(a, "C_Circle_up");
                    return d != 0 ? d : i(b, "C_Comment_Count") - i(a, "C_Comment_Count");
                }
            });
        }
        return page(views, page);
    }

    JsonObject deleteCircle(String code) {
        return stateEntity(delete(circles, "C_Circle_code", code));
    }

    private JsonObject circleView(JsonObject c, String viewer) {
        JsonObject v = c.deepCopy();
        String code = s(c, "C_Circle_code");
        JsonObject u = user(s(c, "C_Userinfo_code"));
        if (u != null) copy(u, v, "C_Userinfo_name", "C_Userinfo_photo");
        v.addProperty("C_Circle_up", votes(code, 1));
        v.addProperty("C_Comment_Count", String.valueOf(commentCount(code)));
        v.addProperty("IsUp", voted(code, viewer, 1));
        return v;
    }

    // ---------------------------------------------------------------- river circle (anonymous posts)

    /** Author from C_Userinfo_code or an anonymous-user code; shown under the flower name the author holds. */
    boolean addDynamics(JsonObject o, List<Req.Part> files) {
        String author = first(s(o, "C_Userinfo_code"), first(s(o, "C_Anonymous_user_code"), s(o, "C_Anonymous_User_code")));
        JsonObject u = user(author);
        JsonObject rel = u != null ? relation(author) : find(anonUsers, "C_Anonymous_User_code", author);
        if (u == null && rel != null) u = user(s(rel, "C_Userinfo_code"));
        String cate = first(s(o, "C_Dynamics_cate"), s(dynamicsCates.get(0), "C_Dynamics_Cate_code"));
        if (u == null || find(dynamicsCates, "C_Dynamics_Cate_code", cate) == null
                || (blank(s(o, "C_Dynamics_content")) && files.isEmpty())) return false;
        JsonObject d = new JsonObject();
        String code = uuid();
        d.addProperty("C_Anonymous_user_code", rel != null ? s(rel, "C_Anonymous_User_code") : s(u, "C_Userinfo_code"));
        d.addProperty("C_Dynamics_cate", cate);
        d.addProperty("C_Dynamics_code", code);
        d.addProperty("C_Dynamics_content", first(s(o, "C_Dynamics_content"), ""));
        d.addProperty("C_Dynamics_id", nextId(dynamics, "C_Dynamics_id"));
        d.addProperty("C_Dynamics_pointX", i(o, "C_Dynamics_pointX"));
        d.addProperty("C_Dynamics_pointY", i(o, "C_Dynamics_pointY"));
        d.addProperty("C_Dynamics_pubDate", now());
        d.addProperty("C_Dynamics_state", true);
        d.addProperty("C_Userinfo_code", s(u, "C_Userinfo_code"));
        d.add("Files", fileBeans(files, code, 2));
        dynamics.add(d);
        return true;
    }

    JsonObject dynamic(String viewer, String code) {
        JsonObject d = find(dynamics, "C_Dynamics_code", code);
        return d == null ? null : dynamicsView(d, viewer);
    }

    /** Posts of one category (cate code), or of one user when cate is null; newest first. */
    JsonArray dynamicsList(String cate, String viewer, int page) {
        List<JsonObject> views = new ArrayList<>();
        for (int k = dynamics.size() - 1; k >= 0; k--) {
            JsonObject d = dynamics.get(k);
            boolean mine = viewer.equals(s(d, "C_Userinfo_code")) || viewer.equals(s(d, "C_Anonymous_user_code"));
            if (cate == null ? mine : cate.equals(s(d, "C_Dynamics_cate"))) views.add(dynamicsView(d, viewer));
        }
        return page(views, page);
    }

    /** All posts, nearest to (x, y) first. */
    JsonArray nearby(String viewer, final long x, final long y, int page) {
        List<JsonObject> views = new ArrayList<>();
        for (int k = dynamics.size() - 1; k >= 0; k--) views.add(dynamicsView(dynamics.get(k), viewer));
        Collections.sort(views, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(distance(a, x, y), distance(b, x, y));
            }
        });
        return page(views, page);
    }

    JsonObject deleteDynamics(String code) {
        return stateEntity(delete(dynamics, "C_Dynamics_code", code));
    }

    private static double distance(JsonObject d, long x, long y) {
        return Math.hypot(i(d, "C_Dynamics_pointX") - (double) x, i(d, "C_Dynamics_pointY") - (double) y);
    }

    private JsonObject dynamicsView(JsonObject d, String viewer) {
        JsonObject v = d.deepCopy();
        v.remove("C_Userinfo_code");
        String code = s(d, "C_Dynamics_code");
        String[] who = identity(s(d, "C_Anonymous_user_code"), true);
        if (who != null) {
            v.addProperty("C_Userinfo_name", who[0]);
            v.addProperty("C_Userinfo_photo", who[1]);
        }
        v.addProperty("C_Dynamics_up", votes(code, 1));
        v.addProperty("C_Dynamics_down", votes(code, 0));
        v.addProperty("C_comment_count", String.valueOf(commentCount(code)));
        v.addProperty("IsUp", voted(code, viewer, 1));
        v.addProperty("IsDown", voted(code, viewer, 0));
        return v;
    }

    // ---------------------------------------------------------------- news and knowledge

    /** Articles of one cate (2 news, 1 knowledge, as the car circle tabs ask), newest first. */
    JsonArray newsList(int page, int cate) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject n : news) if (i(n, "C_Article_cate") == cate && b(n, "C_Article_state")) views.add(newsView(n, null));
        Collections.sort(views, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(millis(s(b, "C_Article_pubTime")), millis(s(a, "C_Article_pubTime")));
            }
        });
        return page(views, page);
    }

    JsonObject article(String viewer, String code) {
        JsonObject n = find(news, "C_Article_code", code);
        return n == null ? null : newsView(n, viewer);
    }

    private JsonObject newsView(JsonObject n, String viewer) {
        JsonObject v = n.deepCopy();
        String code = s(n, "C_Article_code");
        v.addProperty("C_Article_up", i(n, "C_Article_up") + votes(code, 1));
        v.addProperty("C_Article_comment", commentCount(code));
        v.addProperty("IsUp", voted(code, viewer, 1));
        v.addProperty("IsDown", voted(code, viewer, 0));
        return v;
    }

    // ---------------------------------------------------------------- comments and likes

    /** A comment or (with C_Anonymous_parent) a reply on a post, article or comment. */
    boolean addComment(JsonObject o) {
        String target = s(o, "C_Dynamics_code");
        String content = s(o, "C_Comment_content");
        String author = s(o, "C_Anonymous_user_code");
        String[] who = identity(author, find(dynamics, "C_Dynamics_code", target) != null);
        if (blank(content) || who == null || !exists(target)) return false;
        JsonObject parent = find(comments, "C_Comment_code", s(o, "C_Anonymous_parent"));
        JsonObject c = new JsonObject();
        c.addProperty("AtName", parent == null ? "" : s(parent, "Publish_name"));
        c.addProperty("C_Anonymous_parent", parent == null ? null : s(parent, "C_Comment_code"));
        c.addProperty("C_Anonymous_user_code", author);
        c.addProperty("C_Comment_cate", i(o, "C_Comment_cate"));
        c.addProperty("C_Comment_code", uuid());
        c.addProperty("C_Comment_content", content);
        c.addProperty("C_Comment_id", nextId(comments, "C_Comment_id"));
        c.addProperty("C_Comment_number", String.valueOf(commentCount(target) + 1));
        c.addProperty("C_Comment_state", true);
        c.addProperty("C_Comment_time", now());
        c.addProperty("C_Dynamics_code", target);
        c.addProperty("Publish_name", who[0]);
        c.addProperty("Publish_photo", who[1]);
        comments.add(c);
        return true;
    }

    /** Comments on code, newest first; type is taken but every kind of target is kept alike. */
    JsonArray commentsOf(String viewer, String code, int page) {
        List<JsonObject> views = new ArrayList<>();
        for (int k = comments.size() - 1; k >= 0; k--) {
            JsonObject c = comments.get(k);
            if (!code.equals(s(c, "C_Dynamics_code"))) continue;
            JsonObject v = c.deepCopy();
            String cc = s(c, "C_Comment_code");
            v.addProperty("C_Comment_up", votes(cc, 1));
            v.addProperty("C_Comment_down", votes(cc, 0));
            v.addProperty("IsUp", voted(cc, viewer, 1));
            v.addProperty("IsDown", voted(cc, viewer, 0));
            views.add(v);
        }
        return page(views, page);
    }

    JsonObject deleteComment(String code) {
        return stateEntity(delete(comments, "C_Comment_code", code));
    }

    /**
     * Type 1 up, 0 down, on anything with a code (cate says which kind: 1 circle, 2 river post,
     * 3 knowledge, 4 news). Sending the vote the user already has takes it back; the other one
     * replaces it. The like and the cancel buttons of the app send the same record.
     */
    boolean upDown(JsonObject o) {
        String target = s(o, "C_Dynamics_code");
        String userCode = s(o, "C_Up_Down_Record_user");
        int type = i(o, "C_Up_Down_Record_type");
        if (user(userCode) == null || !exists(target) || (type != 0 && type != 1)) return false;
        for (JsonObject r : records) {
            if (target.equals(s(r, "C_Dynamics_code")) && userCode.equals(s(r, "C_Up_Down_Record_user")) && !b(r, "C_Up_Down_Record_isCancel")) {
                r.addProperty("C_Up_Down_Record_isCancel", true);
                r.addProperty("C_Up_Down_Record_cancelTime", now());
                if (i(r, "C_Up_Down_Record_type") == type) return true;
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("C_Dynamics_code", target);
        r.addProperty("C_Up_Down_Record_code", uuid());
        r.addProperty("C_Up_Down_Record_type", type);
        r.addProperty("C_Up_Down_Record_isCancel", false);
        r.addProperty("C_Up_Down_Record_cate", i(o, "C_Up_Down_Record_cate"));
        r.addProperty("C_Up_Down_Record_time", now());
        r.addProperty("C_Up_Down_Record_user", userCode);
        records.add(r);
        return true;
    }

    private int votes(String target, int type) {
        int n = 0;
        for (JsonObject r : records) {
            if (target.equals(s(r, "C_Dynamics_code")) && i(r, "C_Up_Down_Record_type") == type && !b(r, "C_Up_Down_Record_isCancel")) n++;
        }
        return n;
    }

    private boolean voted(String target, String userCode, int type) {
        for (JsonObject r : records) {
            if (target.equals(s(r, "C_Dynamics_code")) && String.valueOf(userCode).equals(s(r, "C_Up_Down_Record_user"))
                    && i(r, "C_Up_Down_Record_type") == type && !b(r, "C_Up_Down_Record_isCancel")) return true;
        }
        return false;
    }

    private int commentCount(String target) {
        int n = 0;
        for (JsonObject c : comments) if (target.equals(s(c, "C_Dynamics_code"))) n++;
        return n;
    }

    private boolean exists(String code) {
        return !blank(code) && (find(circles, "C_Circle_code", code) != null || find(dynamics, "C_Dynamics_code", code) != null
                || find(news, "C_Article_code", code) != null || find(comments, "C_Comment_code", code) != null);
    }

    /**
     * Name and photo for a user code or an anonymous-user code: the flower name for an
     * anonymous-user code, or for a user code when anonymous (river circle) and the user holds one.
     */
    private String[] identity(String code, boolean anonymous) {
        JsonObject u = user(code);
        JsonObject rel = u == null ? find(anonUsers, "C_Anonymous_User_code", code) : anonymous ? relation(code) : null;
        if (u == null && rel != null) u = user(s(rel, "C_Userinfo_code"));
        if (u == null) return null;
        JsonObject a = rel == null ? null : find(pool, "C_Anonymous_code", s(rel, "C_Anonymous_code"));
        return a != null ? new String[]{s(a, "C_Anonymous_name"), s(a, "C_Anonymous_url")}
                : new String[]{s(u, "C_Userinfo_name"), s(u, "C_Userinfo_photo")};
    }

    // ---------------------------------------------------------------- flower names (anonymous names)

    /**
     * type 1: a name by its C_Anonymous_code; 2: the name a user (code) holds; 3: the name of an
     * anonymous-user code, or of a user code. Spannexttime is how long (ms) until the user may take
     * another name; State tells whether a name was found.
     */
    JsonObject anonymous(int type, String code) {
        JsonObject rel = null;
        JsonObject a;
        if (type == 1) {
            a = find(pool, "C_Anonymous_code", code);
        } else {
            rel = type == 3 ? find(anonUsers, "C_Anonymous_User_code", code) : null;
            if (rel == null) rel = relation(code);
            a = rel == null ? null : find(pool, "C_Anonymous_code", s(rel, "C_Anonymous_code"));
        }
        JsonObject v = a == null ? new JsonObject() : a.deepCopy();
        if (rel != null) v.addProperty("C_Anonymous_User_code", s(rel, "C_Anonymous_User_code"));
        v.addProperty("State", a != null);
        v.addProperty("Spannexttime", rel != null && b(rel, "C_Anonymous_User_state") ? waitFor(rel) : 0);
        return v;
    }

    /** A name nobody holds, for the user to take; Spannexttime is the wait taking it would start. */
    JsonObject randomAnonymous(String userCode) {
        JsonObject v = new JsonObject();
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject a : pool) if (holder(s(a, "C_Anonymous_code")) == null) free.add(a);
        if (user(userCode) == null || free.isEmpty()) {
            v.addProperty("State", false);
            return v;
        }
        v = free.get(random.nextInt(free.size())).deepCopy();
        v.addProperty("State", true);
        v.addProperty("Spannexttime", NAME_COOLDOWN);
        return v;
    }

    /** Takes a name for a user, ending the one they held; state false when it is held or too soon. */
    JsonObject takeAnonymous(JsonObject o) {
        String userCode = s(o, "C_Userinfo_code");
        String code = s(o, "C_Anonymous_code");
        JsonObject refused = new JsonObject();
        copy(o, refused, "C_Userinfo_code", "C_Anonymous_code");
        refused.addProperty("C_Anonymous_User_state", false);
        JsonObject holder = holder(code);
        JsonObject current = relation(userCode);
        if (user(userCode) == null || find(pool, "C_Anonymous_code", code) == null) return refused;
        if (holder != null) return holder == current ? holder.deepCopy() : refused;
        if (current != null) {
            if (waitFor(current) > 0) return refused;
            current.addProperty("C_Anonymous_User_state", false);
            current.addProperty("C_Anonymous_User_endTime", now());
        }
        JsonObject rel = new JsonObject();
        rel.addProperty("C_Userinfo_code", userCode);
        rel.addProperty("C_Anonymous_code", code);
        rel.addProperty("C_Anonymous_User_code", uuid());
        rel.addProperty("C_Anonymous_User_id", nextId(anonUsers, "C_Anonymous_User_id"));
        rel.addProperty("C_Anonymous_User_startTime", now());
        rel.addProperty("C_Anonymous_User_state", true);
        anonUsers.add(rel);
        return rel.deepCopy();
    }

    private JsonObject relation(String userCode) {
        for (JsonObject r : anonUsers) if (String.valueOf(userCode).equals(s(r, "C_Userinfo_code")) && b(r, "C_Anonymous_User_state")) return r;
        return null;
    }

    private JsonObject holder(String anonymousCode) {
        for (JsonObject r : anonUsers) if (String.valueOf(anonymousCode).equals(s(r, "C_Anonymous_code")) && b(r, "C_Anonymous_User_state")) return r;
        return null;
    }

    private static long waitFor(JsonObject rel) {
        return Math.max(0, millis(s(rel, "C_Anonymous_User_startTime")) + NAME_COOLDOWN - System.currentTimeMillis());
    }

    // ---------------------------------------------------------------- reports

    boolean addReport(JsonObject o, List<Req.Part> files) {
        String fk = s(o, "C_Report_FK_code");
        if (blank(fk) || find(reportCates, "C_Report_Cate_code", s(o, "C_Report_Cate_code")) == null) return false;
        JsonObject r = new JsonObject();
        String code = uuid();
        r.addProperty("C_Report_code", code);
        r.addProperty("C_Report_FK_code", fk);
        r.addProperty("C_Report_cate", i(o, "C_Report_cate"));
        r.addProperty("C_Report_content", first(s(o, "C_Report_content"), ""));
        r.addProperty("C_Report_Cate_code", s(o, "C_Report_Cate_code"));
        JsonArray list = new JsonArray();
        for (JsonElement name : savePics(files)) {
            JsonObject f = new JsonObject();
            f.addProperty("C_Report_File_url", name.getAsString());
            f.addProperty("C_Report_code", code);
            list.add(f);
        }
        r.add("Files", list);
        reports.add(r);
        return true;
    }

    JsonArray reportsOf(String fk) {
        JsonArray out = new JsonArray();
        for (JsonObject r : reports) if (fk.equals(s(r, "C_Report_FK_code"))) out.add(r.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- pictures

    /** UploadResult: Mark is the stored name, served under /photoPic/, /smallPic/ and /bigPic/. */
    JsonObject uploadPhoto(List<Req.Part> files) {
        JsonObject v = new JsonObject();
        if (!files.isEmpty()) {
            v.addProperty("Key", files.get(0).name);
            v.addProperty("Mark", savePics(files.subList(0, 1)).get(0).getAsString());
        }
        v.addProperty("Value", !files.isEmpty());
        return v;
    }

    /** Bytes as uploaded; a name the reference data uses and nobody uploaded gets a plain square. */
    Pic picture(String name) {
        Pic p = pics.get(name);
        if (p == null && seedPics.contains(name)) {
            BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 48; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, name.hashCode() & 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            pics.put(name, p = new Pic("image/png", out.toByteArray()));
        }
        return p;
    }

    private JsonArray savePics(List<Req.Part> files) {
        JsonArray names = new JsonArray();
        for (Req.Part f : files) {
            String ext = first(extension(f.fileName), first(extension(f.name), f.type.contains("png") ? ".png" : ".jpg"));
            String name = UUID.randomUUID().toString().replace("-", "") + ext;
            pics.put(name, new Pic(f.type.startsWith("image/") ? f.type : "image/" + ext.substring(1).replace("jpg", "jpeg"), f.data));
            names.add(name);
        }
        return names;
    }

    private JsonArray fileBeans(List<Req.Part> files, String owner, int cate) {
        JsonArray out = new JsonArray();
        int id = 1;
        for (JsonElement name : savePics(files)) {
            JsonObject f = new JsonObject();
            f.addProperty("C_Dynamics_Files_cate", cate);
            f.addProperty("C_Dynamics_Files_code", uuid());
            f.addProperty("C_Dynamics_Files_id", id++);
            f.addProperty("C_Dynamics_Files_url", name.getAsString());
            f.addProperty("C_Dynamics_code", owner);
            out.add(f);
        }
        return out;
    }

    private static String extension(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? null : name.substring(dot).toLowerCase();
        return ext != null && ext.matches("\\.[a-z0-9]{1,5}") ? ext : null;
    }

    private void seed(String name) {
        if (!blank(name)) seedPics.add(name);
    }

    // ---------------------------------------------------------------- helpers

    private JsonObject user(String code) {
        return find(users, "C_Userinfo_code", code);
    }

    private JsonObject userByLogin(String login) {
        JsonObject u = find(users, "C_Userinfo_loginID", login);
        return u != null ? u : find(users, "C_Userinfo_phone", login);
    }

    private JsonObject userOf(JsonObject o) {
        JsonObject u = user(s(o, "C_Userinfo_code"));
        return u != null ? u : userByLogin(first(s(o, "C_Userinfo_loginID"), s(o, "C_Userinfo_phone")));
    }

    /** UserBean of a user: no password; the flower name and age are worked out. */
    private JsonObject userBean(JsonObject u, int state) {
        JsonObject v = u.deepCopy();
        v.remove("C_Userinfo_password");
        JsonObject rel = relation(s(u, "C_Userinfo_code"));
        if (rel != null) {
            v.addProperty("C_Anonymous_User_code", s(rel, "C_Anonymous_User_code"));
            v.addProperty("C_Anonymous_name", s(find(pool, "C_Anonymous_code", s(rel, "C_Anonymous_code")), "C_Anonymous_name"));
        }
        if (age(u) >= 0) v.addProperty("C_Userinfo_age", age(u));
        v.addProperty("State", state);
        return v;
    }

    private static JsonObject state(int state, String remark) {
        JsonObject v = new JsonObject();
        v.addProperty("Remark", remark);
        v.addProperty("State", state);
        return v;
    }

    private static JsonObject stateEntity(boolean value) {
        JsonObject v = new JsonObject();
        v.addProperty("Value", value);
        return v;
    }

    private static int age(JsonObject u) {
        long born = millis(s(u, "C_Userinfo_birthday"));
        if (born == Long.MIN_VALUE) return -1;
        Calendar b = Calendar.getInstance(ZONE);
        b.setTimeInMillis(born);
        Calendar now = Calendar.getInstance(ZONE);
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        return Math.max(0, now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR) ? age - 1 : age);
    }

    static String date(long ms) {
        return "/Date(" + ms + "+0800)/";
    }

    static String now() {
        return date(System.currentTimeMillis());
    }

    /** Milliseconds of "/Date(ms+0800)/" or "yyyy-MM-dd", Long.MIN_VALUE when neither. */
    static long millis(String text) {
        if (text == null) return Long.MIN_VALUE;
        Matcher m = DATE.matcher(text);
        if (m.find()) return Long.parseLong(m.group(1));
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setTimeZone(ZONE);
            return f.parse(text).getTime();
        } catch (ParseException e) {
            return Long.MIN_VALUE;
        }
    }

    private static JsonArray page(List<JsonObject> views, int page) {
        JsonArray out = new JsonArray();
        int from = (Math.max(page, 1) - 1) * PAGE;
        for (int k = from; k < Math.min(views.size(), from + PAGE); k++) out.add(views.get(k));
        return out;
    }

    private static boolean delete(List<JsonObject> list, String key, String code) {
        return list.remove(find(list, key, code));
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null) return null;
        for (JsonObject o : list) if (value.equals(s(o, key))) return o;
        return null;
    }

    private static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) to.add(k, from.get(k).deepCopy());
    }

    private static int nextId(List<JsonObject> list, String key) {
        int max = 0;
        for (JsonObject o : list) max = Math.max(max, i(o, key));
        return max + 1;
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o.deepCopy());
        return out;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String key) {
        try {
            return (int) Double.parseDouble(String.valueOf(s(o, key)));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean b(JsonObject o, String key) {
        String v = s(o, key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String first(String a, String b) {
        return blank(a) ? b : a;
    }

    private static String uuid() {
        return UUID.randomUUID().toString();
    }

    private static List<JsonObject> rows(File dir, String name) {
        File f = new File(dir, name);
        try (Reader in = new InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
            return objects(JsonParser.parseReader(in).getAsJsonArray());
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read " + f.getAbsolutePath(), e);
        }
    }
}
