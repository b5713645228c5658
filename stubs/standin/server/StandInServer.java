/*
 * Stand-in for the app's two backends, https://scan.example/ (the paths in http/BcxService) and
 * https://portal.example/index.php/center/register/... (the URLs in HttpServiceImpl), which cannot be reached from here.
 * One HTTPS server (JDK com.sun.net.httpserver) on port 443 of the address that the hosts file (system property
 * jdk.net.hosts.file, written by tools/link_resources.py) gives those hosts; it uses the certificate server.p12 of the
 * same build folder, which the JVM trusts through javax.net.ssl.trustStore. It does the work from each request: SMS
 * codes issued per mobile and checked at login, members and their login sessions, goods looked up in data.json (beside
 * this file), uploaded images stored (and served again on images.example), feedback and counterfeit reports stored,
 * and a verdict for each scan computed from the uploaded mark. The pages and images that the app's screens open (the
 * agreement and privacy pages, about us, the H5 verdict pages, the product images) are files in site/HOST/PATH beside
 * this file. Answers use the envelopes BcxBaseBean and YwymBaseBean.
 * Messages follow the request's Accept-Language (zh or en).
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    private static final String REGISTER = "/index.php/center/register/";
    /** An SMS code stays valid this long. */
    private static final long CODE_LIFETIME = 5 * 60 * 1000L;
    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * All state lives in one map of JDK types kept in the system properties: Robolectric loads this class once per
     * sandbox, and the server (started once per JVM) and the tests must see the same data.
     */
    @SuppressWarnings("unchecked")
    private static final Map<String, Object> STATE = (Map<String, Object>) System.getProperties()
            .computeIfAbsent("standin.server.state", k -> new ConcurrentHashMap<String, Object>());

    private StandInServer() {
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static void ensureStarted() {
        synchronized (STATE) {
            if (STATE.containsKey("server")) {
                return;
            }
            try {
                File hosts = new File(System.getProperty("jdk.net.hosts.file"));
                File buildDir = hosts.getParentFile();
                String address = "127.0.0.1";
                for (String line : Files.readAllLines(hosts.toPath())) {
                    String[] parts = line.trim().split("\\s+");
                    if (parts.length > 1 && Arrays.asList(parts).contains("scan.example")) {
                        address = parts[0];
                    }
                }
                char[] password = "changeit".toCharArray();
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                try (InputStream in = new FileInputStream(new File(buildDir, "server.p12"))) {
                    keyStore.load(in, password);
                }
                KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keys.init(keyStore, password);
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(keys.getKeyManagers(), null, null);
                File images = new File(buildDir, "standin-images");
                images.mkdirs();
                String base = System.getProperty("basedir", System.getProperty("user.dir"));
                try (InputStream in = new FileInputStream(new File(base, "stubs/standin/server/data.json"))) {
                    STATE.put("data", new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                STATE.put("images", images.getAbsolutePath());
                STATE.put("site", new File(base, "stubs/standin/server/site").getAbsolutePath());
                HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(address), 443), 0);
                server.setHttpsConfigurator(new HttpsConfigurator(ssl));
                server.createContext("/", StandInServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                STATE.put("server", server);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
    }

    /** Runs the server alone: java -Djdk.net.hosts.file=BUILD/hosts -cp ... standin.server.StandInServer */
    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        Thread.currentThread().join();
    }

    /** The last SMS code sent to this mobile (what the phone would receive), or null. */
    public static String smsCode(String mobile) {
        String[] sent = StandInServer.<String[]>map("sms").get(mobile);
        return sent == null ? null : sent[0];
    }

    /** The feedback messages stored so far (addOpinion), each as its form fields. */
    public static List<Map<String, String>> opinions() {
        return list("opinions");
    }

    /** The counterfeit reports stored so far (addFakes), each as its form fields. */
    public static List<Map<String, String>> fakes() {
        return list("fakes");
    }

    /** The scan results that the app confirmed (setValidate), each as its form fields. */
    public static List<Map<String, String>> validations() {
        return list("validations");
    }

    /** The stored file behind an images.example URL or name, e.g. an oss_url or a cutImagePath. */
    public static File image(String urlOrName) {
        return new File((String) STATE.get("images"), urlOrName.replaceFirst("^(https://images\\.example)?/", ""));
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> map(String name) {
        return (Map<String, V>) STATE.computeIfAbsent(name, k -> new ConcurrentHashMap<String, V>());
    }

    @SuppressWarnings("unchecked")
    private static <V> List<V> list(String name) {
        return (List<V>) STATE.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<V>()));
    }

    private static JsonObject data() {
        return JsonParser.parseString((String) STATE.get("data")).getAsJsonObject();
    }

    /** One request: its form, query and multipart fields, its files, and whether it asks for English. */
    private static final class Request {
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new LinkedHashMap<>();
        boolean english;

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        String text(String zh, String en) {
            return english ? en : zh;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            File file = host.equals("images.example") && image(path).isFile() ? image(path)
                    : new File((String) STATE.get("site"), host + path);
            if ("GET".equals(exchange.getRequestMethod()) && !path.contains("..") && file.isFile()) {
                serveFile(exchange, file);
                return;
            }
            Request request = new Request();
            request.english = String.valueOf(exchange.getRequestHeaders().getFirst("Accept-Language")).startsWith("en");
            parseForm(exchange.getRequestURI().getRawQuery(), request.params);
            byte[] body = exchange.getRequestBody().readAllBytes();
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), request.params);
            } else if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
            }
            JsonObject reply;
            switch (path) {
                case "/appVersion/getCurrent":
                    reply = encrypted(request) ? bcx(data().get("version")) : badRequest(request);
                    break;
                case "/configure/getAppConf":
                    reply = encrypted(request) ? bcx(object("phoneInfo", data().get("phoneInfo"))) : badRequest(request);
                    break;
                case "/configure/fwCodeInfo":
                case "/configure/fwCodeInfoBySN":
                    reply = encrypted(request) ? bcx(data().get("codeInfo")) : badRequest(request);
                    break;
                case "/scanCode/setValidate":
                    reply = validate(request);
                    break;
                case "/scanCode/app/doProcess":
                    reply = doProcess(request);
                    break;
                case REGISTER + "getProduct":
                    reply = getProduct(request);
                    break;
                case REGISTER + "getMobileCode":
                    reply = getMobileCode(request);
                    break;
                case REGISTER + "bLogin":
                    reply = smsLogin(request);
                    break;
                case REGISTER + "loginByAppWx":
                    reply = wxLogin(request);
                    break;
                case REGISTER + "doupload":
                    reply = upload(request);
                    break;
                case REGISTER + "addOpinion":
                    reply = report(request, "1", "opinions");
                    break;
                case REGISTER + "addFakes":
                    reply = report(request, "2", "fakes");
                    break;
                default:
                    send(exchange, 404, "text/plain", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
            }
            send(exchange, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    // ---- envelopes

    private static JsonObject bcx(JsonElement data) {
        JsonObject bean = new JsonObject();
        bean.addProperty("isSuccess", true);
        bean.addProperty("error", "");
        bean.addProperty("code", 200);
        bean.add("data", data == null ? JsonNull.INSTANCE : data);
        return bean;
    }

    private static JsonObject bcxFail(int code, String error) {
        JsonObject bean = new JsonObject();
        bean.addProperty("isSuccess", false);
        bean.addProperty("error", error);
        bean.addProperty("code", code);
        bean.add("data", JsonNull.INSTANCE);
        return bean;
    }

    private static JsonObject ywym(Object data) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", 200);
        bean.addProperty("Message", "");
        bean.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return bean;
    }

    private static JsonObject ywymFail(int code, String message) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("Message", message);
        bean.add("data", JsonNull.INSTANCE);
        return bean;
    }

    private static JsonObject object(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    // ---- scan.example

    /** The encrypted calls must carry key, sign, data and clientId; the payload itself stays opaque here. */
    private static boolean encrypted(Request request) {
        return !request.get("key").isEmpty() && !request.get("sign").isEmpty() && !request.get("data").isEmpty()
                && !request.get("clientId").isEmpty();
    }

    private static JsonObject badRequest(Request request) {
        return bcxFail(500, request.text("请求参数不完整", "Incomplete request parameters"));
    }

    private static JsonObject validate(Request request) {
        if (!encrypted(request)) {
            return badRequest(request);
        }
        Map<String, String> record = new LinkedHashMap<>(request.params);
        StandInServer.<Map<String, String>>list("validations").add(record);
        return bcx(null);
    }

    /**
     * Judges one capture: "file" is the cut mark, named after the scanned code, "fileOriginal" the frame of the code. An
     * unreadable image fails, a small mark is "small", a mostly white mark "reflect", a flat one "blurred"; a sharp mark
     * is "genuine" when the code is one the brands issued (data.json) and "fake" otherwise.
     */
    private static JsonObject doProcess(Request request) throws IOException {
        if (request.get("clientId").isEmpty()) {
            return badRequest(request);
        }
        String name = request.fileNames.getOrDefault("file", "");
        String code = name.endsWith(".jpg") ? name.substring(0, name.length() - 4) : name;
        BufferedImage mark = read(request.files.get("file"));
        BufferedImage frame = read(request.files.get("fileOriginal"));
        String scanId = UUID.randomUUID().toString().replace("-", "");
        String result;
        String description;
        double sharpness = 0;
        if (frame == null || mark == null) {
            result = "failed";
            description = request.text("图片无法识别，请重新拍摄", "The image could not be read, please try again");
        } else {
            double[] measure = measure(mark);
            sharpness = measure[0];
            if (Math.min(mark.getWidth(), mark.getHeight()) < 100) {
                result = "small";
                description = request.text("防伪标识太小，请靠近拍摄", "The mark is too small, move closer");
            } else if (measure[1] > 0.3) {
                result = "reflect";
                description = request.text("图片反光，请调整角度", "The image reflects light, change the angle");
            } else if (sharpness < 2.0) {
                result = "blurred";
                description = request.text("图片模糊，请对焦后拍摄", "The image is blurred, focus and try again");
            } else if (goods(code) != null) {
                result = "genuine";
                description = request.text("正品", "Genuine");
            } else {
                result = "fake";
                description = request.text("疑似假冒", "Suspected counterfeit");
            }
        }
        String cutImagePath = "";
        if (mark != null) {
            cutImagePath = "scan/" + scanId + ".jpg";
            File file = image(cutImagePath);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), request.files.get("file"));
        }
        double score = Math.round(Math.min(100, sharpness * 5));
        List<Map<String, Object>> scans = StandInServer.<List<Map<String, Object>>>map("scans")
                .computeIfAbsent(code, k -> Collections.synchronizedList(new ArrayList<>()));
        Map<String, Object> scan = new LinkedHashMap<>();
        scan.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        scan.put("score", score);
        scan.put("result", result);
        scans.add(scan);
        JsonObject bean = new JsonObject();
        JsonArray times = new JsonArray();
        JsonArray scores = new JsonArray();
        int trueNum = 0;
        int falseNum = 0;
        synchronized (scans) {
            for (Map<String, Object> s : scans) {
                times.add((String) s.get("time"));
                scores.add(String.valueOf(s.get("score")));
                trueNum += "genuine".equals(s.get("result")) ? 1 : 0;
                falseNum += "fake".equals(s.get("result")) ? 1 : 0;
            }
        }
        bean.addProperty("scantimes", times.size());
        bean.add("scanlocals", new JsonArray());
        bean.add("scantimelist", times);
        bean.add("scoreList", scores);
        bean.addProperty("trueNum", trueNum);
        bean.addProperty("falseNum", falseNum);
        bean.addProperty("code", code);
        bean.addProperty("scanId", scanId);
        bean.addProperty("resultCode", result);
        bean.addProperty("resultDescrip", description);
        bean.addProperty("cutImagePath", cutImagePath);
        bean.addProperty("score", score);
        return bcx(bean);
    }

    private static BufferedImage read(byte[] bytes) throws IOException {
        return bytes == null ? null : ImageIO.read(new ByteArrayInputStream(bytes));
    }

    /** {mean brightness step between neighbouring pixels, share of near-white pixels}. */
    private static double[] measure(BufferedImage image) {
        double steps = 0;
        long white = 0;
        for (int y = 0; y < image.getHeight(); y++) {
            double previous = -1;
            for (int x = 0; x < image.getWidth(); x++) {
                int rgb = image.getRGB(x, y);
                double luma = 0.299 * ((rgb >> 16) & 0xff) + 0.587 * ((rgb >> 8) & 0xff) + 0.114 * (rgb & 0xff);
                if (previous >= 0) {
                    steps += Math.abs(luma - previous);
                }
                white += luma > 245 ? 1 : 0;
                previous = luma;
            }
        }
        double pixels = (double) image.getWidth() * image.getHeight();
        return new double[]{steps / pixels, white / pixels};
    }

    // ---- portal.example

    private static JsonObject goods(String code) {
        for (JsonElement element : data().getAsJsonArray("goods")) {
            if (element.getAsJsonObject().get("fwcode").getAsString().equals(code)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The portal's calls are signed: the "signature" field must be there (its key is not known here). */
    private static JsonObject unsigned(Request request) {
        return request.params.containsKey("signature") ? null
                : ywymFail(500, request.text("签名缺失", "Missing signature"));
    }

    private static JsonObject getProduct(Request request) {
        JsonObject fail = unsigned(request);
        if (fail != null) {
            return fail;
        }
        if (request.get("fwcode").isEmpty()) {
            return ywymFail(500, request.text("防伪码不能为空", "The code is empty"));
        }
        JsonObject goods = goods(request.get("fwcode"));
        return goods == null ? ywymFail(500, request.text("未查询到该商品", "No product for this code")) : ywym(goods);
    }

    private static boolean mobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    private static JsonObject getMobileCode(Request request) {
        JsonObject fail = unsigned(request);
        if (fail != null) {
            return fail;
        }
        String mobile = request.get("mobile");
        if (!mobile(mobile)) {
            return ywymFail(500, request.text("手机号格式不正确", "Invalid mobile number"));
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        StandInServer.<String[]>map("sms").put(mobile, new String[]{code, String.valueOf(System.currentTimeMillis())});
        return ywym(null);
    }

    private static JsonObject smsLogin(Request request) {
        JsonObject fail = unsigned(request);
        if (fail != null) {
            return fail;
        }
        String mobile = request.get("mobile");
        if (!mobile(mobile)) {
            return ywymFail(500, request.text("手机号格式不正确", "Invalid mobile number"));
        }
        String[] sent = StandInServer.<String[]>map("sms").get(mobile);
        if (sent == null) {
            return ywymFail(500, request.text("请先获取验证码", "Request a verification code first"));
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_LIFETIME) {
            return ywymFail(500, request.text("验证码已过期", "The verification code has expired"));
        }
        if (!sent[0].equals(request.get("verify_code"))) {
            return ywymFail(500, request.text("验证码错误", "Wrong verification code"));
        }
        map("sms").remove(mobile);
        Map<String, String> member = member(mobile);
        member.put("mobile", mobile);
        member.putIfAbsent("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
        return login(request, mobile, member);
    }

    private static JsonObject wxLogin(Request request) {
        JsonObject fail = unsigned(request);
        if (fail != null) {
            return fail;
        }
        String id = request.get("unionid").isEmpty() ? request.get("openid") : request.get("unionid");
        if (id.isEmpty()) {
            return ywymFail(500, request.text("微信授权失败", "WeChat authorisation failed"));
        }
        Map<String, String> member = member("wx:" + id);
        member.put("WEIXIN", id);
        member.put("nickname", request.get("nickname"));
        member.put("user_img", request.get("user_img"));
        return login(request, id, member);
    }

    /** The member for a mobile or WeChat id, created on first login. */
    private static Map<String, String> member(String key) {
        Map<String, Map<String, String>> members = map("members");
        synchronized (members) {
            return members.computeIfAbsent(key, k -> {
                Map<String, String> member = new ConcurrentHashMap<>();
                String id = String.valueOf(10001 + members.size());
                member.put("member_id", id);
                member.put("CustomerID", "C" + id);
                member.put("mobile", "");
                member.put("WEIXIN", "");
                member.put("user_img", "");
                return member;
            });
        }
    }

    /** Opens a session for the user (its mobile or WeChat id, as the app later sends it in fkuser). */
    private static JsonObject login(Request request, String user, Map<String, String> member) {
        map("sessions").put(user, Boolean.TRUE);
        JsonObject info = GSON.toJsonTree(member).getAsJsonObject();
        info.addProperty("message", request.text("登录成功", "Logged in"));
        return ywym(info);
    }

    private static JsonObject upload(Request request) throws IOException {
        JsonObject fail = unsigned(request);
        if (fail != null) {
            return fail;
        }
        String image = request.get("image");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        String ext = bytes.length < 12 ? null
                : (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8 ? "jpg"
                : (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' ? "png"
                : bytes[0] == 'G' && bytes[1] == 'I' ? "gif"
                : bytes[8] == 'W' && bytes[9] == 'E' ? "webp" : null;
        if (ext == null) {
            return ywymFail(500, request.text("图片格式不正确", "Not an image"));
        }
        String name = "upload/" + UUID.randomUUID().toString().replace("-", "") + "." + ext;
        File file = image(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
        JsonObject bean = new JsonObject();
        bean.addProperty("oss_url", "https://images.example/" + name);
        return ywym(bean);
    }

    /**
     * Stores a feedback message (type 1) or a counterfeit report (type 2). A report naming a user (fkuser) whose login
     * this server does not know is refused with 500206, the app's "login expired".
     */
    private static JsonObject report(Request request, String type, String store) {
        JsonObject fail = unsigned(request);
        if (fail != null) {
            return fail;
        }
        if (!type.equals(request.get("type"))) {
            return ywymFail(500, request.text("反馈类型错误", "Wrong feedback type"));
        }
        String user = request.get("fkuser");
        if (!user.isEmpty() && !map("sessions").containsKey(user)) {
            return ywymFail(500206, request.text("登录已过期，请重新登录", "Your login has expired, please log in again"));
        }
        if (request.get("describe").isEmpty()) {
            return ywymFail(500, request.text("请填写描述", "Please describe the problem"));
        }
        Map<String, String> record = new LinkedHashMap<>(request.params);
        record.remove("signature");
        StandInServer.<Map<String, String>>list(store).add(record);
        return ywym(null);
    }

    // ---- pages and images

    private static void serveFile(HttpExchange exchange, File file) throws IOException {
        String path = file.getName();
        String type = path.endsWith(".html") ? "text/html; charset=utf-8" : path.endsWith(".png") ? "image/png"
                : path.endsWith(".gif") ? "image/gif" : path.endsWith(".webp") ? "image/webp" : "image/jpeg";
        send(exchange, 200, type, Files.readAllBytes(file.toPath()));
    }

    // ---- parsing and sending

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int headerEnd = indexOf(body, blank, start);
            if (next < 0 || headerEnd < 0 || headerEnd > next) {
                return;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (name.find()) {
                if (fileName.find()) {
                    request.files.put(name.group(1), content);
                    request.fileNames.put(name.group(1), fileName.group(1));
                } else {
                    request.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
