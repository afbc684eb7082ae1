package cn.zensaro.biz.util;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * The SDK's checks of user input before it goes to the server (lengths in UTF-8 bytes).
 */
public final class ValidationUtil {
    // 4 to 128 letters, digits and _ . - @, starting with a letter or digit
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9][A-Za-z0-9_.\\-@]{3,127}$");

    private ValidationUtil() {
    }

    private static int bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8).length;
    }

    public static boolean isValidUsername(String username) {
        return username != null && USERNAME.matcher(username).matches();
    }

    /** A nickname or group name: at most 64 bytes on one line; empty clears it. */
    public static boolean isValidNickname(String nickname) {
        return nickname == null || (bytes(nickname) <= 64 && nickname.indexOf('\n') < 0 && nickname.indexOf('\r') < 0);
    }

    /** A group description: at most 250 bytes. */
    public static boolean isValidDescription(String description) {
        return description == null || bytes(description) <= 250;
    }

    /** A group announcement: some text, at most 1024 bytes. */
    public static boolean isValidAnnouncement(String text) {
        return text != null && !text.isEmpty() && bytes(text) <= 1024;
    }
}
