/*
 * Backend stand-in (not app code): the app tokens and the sign of the calls that carry one (TokenUtils,
 * LoginActivity, TokenPresenter).
 *
 * The server holds its own RSA key pair; the app is set up with the public key (RsaUtil.PUBLIC_KEY). A call
 * without a token signs "seconds + appId" with that key and sends its millisecond timestamp and appId: the
 * server decrypts the sign, issues a token and answers {code "200", respSign} where respSign is
 * AES(sid (13 characters) + token) under the key timestamp + the appId's last three characters. Later calls
 * send the token and sign = AES(milliseconds + token) under that same key. A call without a sign is not
 * checked; a sign that does not decrypt or verify is refused; a token the server does not know (any more)
 * gets {code "401", respSign ""}, on which the app drops it and asks for a new one.
 */
package backend;

import backend.BackendServer.Reply;
import backend.BackendServer.Request;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class AppTokens {

    private final Store store;
    private final KeyPair keys;

    AppTokens(Store store) {
        this.store = store;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key as the app's setting holds it: X.509, Base64. */
    String publicKey() {
        return Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    /** The answer a signed call gets instead of its endpoint's (a new token, a refusal), or null to go on. */
    Reply check(Request r) {
        String sign = r.get("sign");
        if (sign.isEmpty()) {
            return null;
        }
        String token = r.get("token");
        if (token.isEmpty()) {
            return issue(r, sign);
        }
        JsonObject issued = store.find("appTokens", "token", token);
        if (issued == null) {
            if (store.find("users", "loginToken", token) != null) {
                return null; // the call's "token" is the user's login token, not an app token
            }
            return tokenAnswer("401", "", "token已失效");
        }
        String plain = aes(Cipher.DECRYPT_MODE, sign, Store.text(issued, "aesKey"));
        if (plain == null || !plain.endsWith(token) || !plain.substring(0, plain.length() - token.length()).matches("\\d+")) {
            return Api.fail(401, "签名错误");
        }
        return null;
    }

    private Reply issue(Request r, String sign) {
        String appId = r.get("appId");
        String timestamp = r.get("timestamp");
        String plain;
        try {
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            plain = new String(rsa.doFinal(Base64.getMimeDecoder().decode(sign)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            plain = null;
        }
        if (plain == null || appId.length() < 3 || !plain.endsWith(appId)
                || !plain.substring(0, plain.length() - appId.length()).matches("\\d+")) {
            return Api.fail(401, "签名错误");
        }
        String aesKey = timestamp + appId.substring(appId.length() - 3);
        String token = UUID.randomUUID().toString().replace("-", "");
        String sid = String.format("%013d", System.currentTimeMillis() % 10_000_000_000_000L);
        String respSign = aes(Cipher.ENCRYPT_MODE, sid + token, aesKey);
        if (respSign == null) {
            return Api.fail(401, "签名错误");
        }
        JsonObject row = new JsonObject();
        row.addProperty("token", token);
        row.addProperty("appId", appId);
        row.addProperty("aesKey", aesKey);
        row.addProperty("createDate", Store.now());
        store.add("appTokens", row);
        return tokenAnswer("200", respSign, "操作成功");
    }

    private static Reply tokenAnswer(String code, String respSign, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("respSign", respSign);
        o.addProperty("message", message);
        return Reply.json(o);
    }

    /** AES/ECB/PKCS5 with a 16-byte text key, Base64 in and out; null when it fails. */
    private static String aes(int mode, String text, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            if (mode == Cipher.ENCRYPT_MODE) {
                return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
            }
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
