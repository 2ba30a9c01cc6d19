package stubserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.StubServer.Failure;
import stubserver.StubServer.Req;

/**
 * Object storage for the OSS SDK's uploads, its STS credentials, and the app update (version
 * detection and the file to download).
 *
 * The storage at this server's address is the app's bucket nsq-online, which the OSS SDK reaches
 * as an IP endpoint: PUT //key (the SDK puts no bucket in the path), signed with credentials from
 * aliyun-oss-sts for the resource /nsq-online/key. Its objects are public to read at GET /key,
 * the form of the app's avatar domain (avatar-bucket.example, mapped here by ServerConfig.mapHost);
 * the app uploads into the directory portrait/. The update described by data/version.json is
 * served at /download/<file>.
 */
final class StorageRoutes {
    /** Seconds STS credentials are valid. */
    static final long STS_TTL = 3600;
    static final String BUCKET = "nsq-online";

    private static class Sts {
        String secret;
        String securityToken;
        long expires;
    }

    private final Map<String, Sts> credentials = new HashMap<>();
    /** Objects of the bucket by key. */
    private final Map<String, byte[]> objects = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private StorageRoutes() {
    }

    static void register(StubServer s) {
        StorageRoutes store = new StorageRoutes();
        s.api("aliyun-oss-sts", store::sts);
        s.prefix("/portrait/", store::object);
        s.api("version-detection", StorageRoutes::version);
        s.prefix("/download/", StorageRoutes::download);
    }

    /** Temporary credentials for the logged-in user, as the OSS SDK's federation token reads them. */
    private void sts(Req r) {
        r.needUser();
        Sts sts = new Sts();
        sts.secret = randomText(30);
        sts.securityToken = randomText(60);
        sts.expires = r.state.now() + STS_TTL * 1000;
        String keyId = "STS." + randomText(16);
        credentials.put(keyId, sts);
        r.ok(StubServer.json("access_key_id", keyId, "access_key_secret", sts.secret, "security_token", sts.securityToken,
                "expiration", Instant.ofEpochMilli(sts.expires).truncatedTo(ChronoUnit.SECONDS).toString()));
    }

    private void object(Req r) throws Exception {
        String name = r.path.substring(1);
        if (r.method.equals("GET")) {
            read(r, name);
            return;
        }
        if (!r.method.equals("PUT")) throw ossError(r, 405, "MethodNotAllowed", "只支持上传和下载");
        String auth = r.header("Authorization");
        Sts sts = auth == null || !auth.startsWith("OSS ") ? null : credentials.get(auth.substring(4, auth.lastIndexOf(':')));
        if (sts == null || sts.expires < r.state.now()) throw ossError(r, 403, "InvalidAccessKeyId", "凭证无效或已过期");
        if (!sts.securityToken.equals(r.header("x-oss-security-token"))) throw ossError(r, 403, "InvalidSecurityToken", "安全令牌无效");
        if (!auth.substring(auth.lastIndexOf(':') + 1).equals(signature(r, sts.secret, "/" + BUCKET + "/" + name))) {
            throw ossError(r, 403, "SignatureDoesNotMatch", "签名不匹配");
        }
        objects.put(name, r.body);
        StringBuilder etag = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(r.body)) etag.append(String.format("%02X", b));
        r.ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        r.send(200, "application/xml", new byte[0]);
    }

    private void read(Req r, String name) {
        byte[] bytes = objects.get(name);
        if (bytes == null) throw ossError(r, 404, "NoSuchKey", "对象不存在");
        r.send(200, name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream", bytes);
    }

    /** The OSS signature: HMAC-SHA1 of verb, Content-MD5, Content-Type, Date, the x-oss- headers and the resource. */
    private static String signature(Req r, String secret, String resource) throws Exception {
        StringBuilder text = new StringBuilder(r.method).append('\n');
        for (String h : new String[]{"Content-MD5", "Content-Type", "Date"}) {
            text.append(r.header(h) == null ? "" : r.header(h)).append('\n');
        }
        Map<String, String> ossHeaders = new TreeMap<>();
        for (Map.Entry<String, List<String>> h : r.ex.getRequestHeaders().entrySet()) {
            String key = h.getKey().toLowerCase();
            if (key.startsWith("x-oss-")) ossHeaders.put(key, h.getValue().get(0));
        }
        for (Map.Entry<String, String> h : ossHeaders.entrySet()) text.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        text.append(resource);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** Replies with the storage's XML error and returns the Failure to throw. */
    private static Failure ossError(Req r, int status, String code, String message) {
        r.send(status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message + "</Message><RequestId>0</RequestId><HostId>stub</HostId></Error>").getBytes(StandardCharsets.UTF_8));
        return new Failure(status, message);
    }

    /** The latest version for the client type (0 = Android), with the address of its file on this server. */
    private static void version(Req r) throws IOException {
        if (!"0".equals(r.need("client_type", "缺少客户端类型"))) r.fail(422, "不支持的客户端类型");
        JsonObject v = StubServer.GSON.fromJson(new String(Files.readAllBytes(new File(State.DATA, "version.json").toPath()),
                StandardCharsets.UTF_8), JsonObject.class);
        v.addProperty("update_url", r.url("/download/" + v.remove("file").getAsString()));
        r.ok(v);
    }

    private static void download(Req r) throws IOException {
        File file = new File(State.DATA, "update/" + new File(r.path).getName());
        if (!file.isFile()) r.fail(404, "文件不存在");
        r.send(200, "application/vnd.android.package-archive", Files.readAllBytes(file.toPath()));
    }

    private String randomText(int length) {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }
}
