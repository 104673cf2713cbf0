// Stands in for cn.wandersnail.commons.util.StringUtils: hex text and bytes, random UUIDs.
package cn.wandersnail.commons.util;

import java.util.UUID;
import java.util.regex.Pattern;

public final class StringUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    private StringUtils() {
    }

    public static String randomUuid() {
        return UUID.randomUUID().toString();
    }

    /** Upper-case hex with bytes separated by a space. */
    public static String toHex(byte[] bytes) {
        return toHex(bytes, " ");
    }

    public static String toHex(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(HEX[(bytes[i] >> 4) & 0xF]).append(HEX[bytes[i] & 0xF]);
        }
        return sb.toString();
    }

    /** Parses hex text whose bytes are separated by separator; with an empty separator every two digits make a byte. */
    public static byte[] toByteArray(String hex, String separator) {
        String[] parts;
        if (separator.isEmpty()) {
            parts = new String[(hex.length() + 1) / 2];
            for (int i = 0; i < parts.length; i++) {
                parts[i] = hex.substring(i * 2, Math.min(hex.length(), i * 2 + 2));
            }
        } else {
            parts = hex.trim().isEmpty() ? new String[0] : hex.trim().split(Pattern.quote(separator) + "+");
        }
        byte[] bytes = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            bytes[i] = (byte) Integer.parseInt(parts[i], 16);
        }
        return bytes;
    }
}
