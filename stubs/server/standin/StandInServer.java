// Stand-in for the app's backend server: answers the paths that net/LLM.java and LLMClient call,
// from records kept in memory that start from a JSON file.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {
    private static final String[] FIELDS = ("id name image phone buslicencetype buslicencename busperson email grade fax"
            + " address code isNewRecord master parentId parentIds remarks sort type zipCode").split(" ");
    private static final String LEAD = "文件上传成功，文件已保存到服务器的上传目录中，可以通过以下相对于服务器根地址的路径访问该文件：";

    private final JSONObject db;
    private final File dataDir;
    private final File tmpDir;
    private final HttpServer server;
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    private StandInServer(String dataFile) throws IOException {
        File file = new File(dataFile).getAbsoluteFile();
        db = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        dataDir = file.getParentFile();
        tmpDir = Files.createTempDirectory("standin").toFile();
        new File(tmpDir, "upload").mkdir();
        URI uri = URI.create(System.getProperty("llm.server", "http://127.0.0.1:18080"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInServer start(String dataFile) {
        try {
            return new StandInServer(dataFile);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String smsCode(String phone) {
        return codes.get(phone);
    }

    public JSONObject data() {
        return db;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod())) {
            File f = new File(tmpDir, path);
            if (!f.isFile()) {
                f = new File(dataDir, path);
            }
            if (!f.isFile()) {
                send(ex, 404, new byte[0], "text/plain");
                return;
            }
            byte[] b = Files.readAllBytes(f.toPath());
            String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(b));
            send(ex, 200, b, type == null ? "application/octet-stream" : type);
            return;
        }
        path = path.substring(1);
        JSONObject p = params(ex);
        JSONObject user = null;
        if (path.startsWith("a/") && !path.equals("a/login") && !path.startsWith("a/noauth/")) {
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            Matcher m = Pattern.compile("jeesite\\.session\\.id=([^;\\s]+)").matcher(cookie == null ? "" : cookie);
            user = m.find() ? find("users", "id", sessions.get(m.group(1))) : null;
            if (user == null) {
                json(ex, 401, JSON.parseObject("{\"respCode\":\"401\",\"respMsg\":\"未登录\"}"));
                return;
            }
        }
        Object out = answer(path, p, user);
        if (out == null) {
            send(ex, 404, new byte[0], "text/plain");
        } else {
            json(ex, 200, out);
        }
    }

    private Object answer(String path, JSONObject p, JSONObject user) throws IOException {
        JSONObject r = new JSONObject();
        JSONArray list = new JSONArray();
        String phone = p.getString("phone");
        boolean codeOk = phone != null && p.getString("smsCode") != null && p.getString("smsCode").equals(codes.get(phone));
        switch (path) {
            case "a/login":
                JSONObject u = find("users", "loginName", p.getString("username"));
                if (u == null || !u.getString("password").equals(p.getString("password"))) {
                    r.put("sessionid", null);
                    return r;
                }
                String sid = newId();
                sessions.put(sid, u.getString("id"));
                JSONObject uo = find("offices", "id", u.getString("office.id"));
                JSONObject office = copy(uo, "id", "name");
                office.put("primaryPerson", ref("users", uo.getString("primaryPerson.id"), "name"));
                r.put("sessionid", sid);
                r.put("id", u.getString("id"));
                r.put("loginName", u.getString("loginName"));
                r.put("office", office);
                return r;
            case "reg/sms/smsCode":
                codes.put(phone, String.format("%06d", new Random().nextInt(1000000)));
                r.put("successCount", "1");
                r.put("failCount", "0");
                return r;
            case "reg/sms/chkCode":
                r.put("code", codeOk ? "1000000" : "1000020");
                r.put("msg", codeOk ? "验证码正确" : "验证码错误");
                return r;
            case "a/noauth/user/modifyPwd":
                if (codeOk) {
                    find("users", "loginName", phone).put("password", p.getString("newPassword"));
                }
                r.put("code", codeOk ? "1000000" : "1000020");
                r.put("msg", codeOk ? "密码修改成功" : "验证码错误");
                return r;
            case "a/noauth/checkUser":
                boolean known = find("users", "loginName", phone) != null;
                r.put("respCode", known ? "100001" : "100002");
                r.put("respMsg", known ? "该手机号已注册" : "该手机号未注册");
                return r;
            case "reg/user":
                if (find("users", "loginName", p.getString("loginName")) != null) {
                    r.put("errCode", "000001");
                    r.put("errMsg", "该手机号已注册");
                    return r;
                }
                JSONObject nu = new JSONObject();
                nu.put("id", newId());
                nu.put("loginName", p.getString("loginName"));
                nu.put("password", p.getString("password"));
                nu.put("name", p.getString("loginName"));
                nu.put("photo", "");
                nu.put("doctorFlag", p.getString("doctorFlag"));
                nu.put("office.id", find("offices", "name", "心理疾病用户").getString("id"));
                db.getJSONArray("users").add(nu);
                r.put("errCode", "000000");
                return r;
            case "a/sys/office/save":
                if (p.containsKey("image")) {
                    find("offices", "id", user.getString("office.id")).put("image", p.getString("image"));
                } else {
                    p.put("id", newId());
                    p.put("image", "");
                    p.put("primaryPerson.id", user.getString("id"));
                    db.getJSONArray("offices").add(p);
                    user.put("office.id", p.getString("id"));
                }
                r.put("respCode", "1000010");
                r.put("respMsg", "保存成功");
                return r;
            case "a/noauth/sys/office/form":
                JSONObject o = find("offices", "id", p.getString("id"));
                for (String k : FIELDS) {
                    r.put(k, o.getString(k) == null ? "" : o.getString(k));
                }
                r.put("area", ref("areas", o.getString("area.id"), "name"));
                r.put("parent", ref("offices", o.getString("parent.id")));
                r.put("primaryPerson", ref("users", o.getString("primaryPerson.id"), "name"));
                return r;
            case "a/cms/article/list":
                for (JSONObject a : all("articles", "office.id", p.getString("office.id"))) {
                    JSONObject e = copy(a, "id", "title", "image", "keywords", "description", "appointprice", "busprice");
                    e.put("weight", a.getIntValue("weight"));
                    e.put("apointments", a.getIntValue("apointments"));
                    e.put("peoples", a.getIntValue("peoples"));
                    e.put("category", ref("categories", a.getString("category.id"), "name"));
                    e.put("office", ref("offices", a.getString("office.id"), "name"));
                    e.put("articleData", new JSONObject());
                    e.getJSONObject("articleData").put("content", a.getString("articleData.content"));
                    list.add(e);
                }
                return list;
            case "a/cms/article/save":
                JSONObject a = find("articles", "id", p.getString("id"));
                if (a == null) {
                    a = new JSONObject();
                    db.getJSONArray("articles").add(a);
                    p.put("id", newId());
                }
                a.putAll(p);
                r.put("respCode", "1000010");
                r.put("respMsg", "保存成功");
                return r;
            case "a/cms/article/delete":
                db.getJSONArray("articles").remove(find("articles", "id", p.getString("id")));
                r.put("respCode", "1000000");
                r.put("respMsg", "删除成功！");
                return r;
            case "a/sys/order/list":
                for (JSONObject d : all("orders", "office.id", p.getString("office.id"))) {
                    JSONObject e = copy(d, "id", "orderNo", "procount");
                    e.put("article", ref("articles", d.getString("article.id"), "title"));
                    e.put("totalprice", d.getDoubleValue("totalprice"));
                    e.put("office", ref("offices", d.getString("office.id"), "name"));
                    list.add(e);
                }
                return list;
            case "a/sys/fav/list":
                for (JSONObject f : all("favs", "user.id", p.getString("user.id"))) {
                    JSONObject e = copy(f, "id");
                    e.put("patient", ref("users", f.getString("patient.id"), "name", "loginName"));
                    list.add(e);
                }
                return list;
            case "a/sys/user/list":
                String flag = p.getString("doctorFlag");
                for (JSONObject e : all("users", "doctorFlag", flag == null || flag.isEmpty() ? null : flag)) {
                    list.add(copy(e, "id", "loginName", "name", "photo", "doctorFlag"));
                }
                return list;
            case "a/sys/user/oneFileUp":
                String name = String.join("", newId(), newId(), newId());
                Files.write(new File(tmpDir, "upload/" + name + ".jpg").toPath(), (byte[]) p.get("file"));
                r.put("respCode", "1000000");
                r.put("respMsg", LEAD + "/upload/" + name + ".jpg");
                return r;
            default:
                return null;
        }
    }

    private JSONObject params(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        byte[] body = bytes.toByteArray();
        JSONObject p = new JSONObject();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            String s = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : s.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
                int i = part.indexOf("\r\n\r\n");
                if (i < 0) {
                    continue;
                }
                String head = part.substring(0, i);
                byte[] value = part.substring(i + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                m.find();
                p.put(m.group(1), head.contains("filename=") ? value : new String(value, StandardCharsets.UTF_8));
            }
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    p.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
                }
            }
        }
        return p;
    }

    private JSONObject find(String table, String key, String value) {
        List<JSONObject> found = value == null ? new ArrayList<JSONObject>() : all(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    private List<JSONObject> all(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : db.getJSONArray(table)) {
            if (value == null || value.equals(((JSONObject) o).getString(key))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    // {"id": id, key: the record's value, ...}; null when id is null
    private JSONObject ref(String table, String id, String... keys) {
        if (id == null) {
            return null;
        }
        JSONObject o = find(table, "id", id);
        JSONObject r = copy(o == null ? new JSONObject() : o, keys);
        r.put("id", id);
        return r;
    }

    private static JSONObject copy(JSONObject from, String... keys) {
        JSONObject r = new JSONObject();
        for (String k : keys) {
            r.put(k, from.get(k));
        }
        return r;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, JSON.toJSONString(body, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8),
                "application/json;charset=UTF-8");
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
