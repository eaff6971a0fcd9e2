/*
 * Helpers for the byte layouts used in device frames: multi-byte numbers are little-endian (low
 * byte first), byte arrays are joined or rendered as hex text, and ASCII digit bytes are turned
 * back into a digit string. All methods are static and keep no state.
 */
package cn.quavero.gtx.util;

public class ByteUtils {

    /**
     * Reads the first eight bytes as an unsigned little-endian long, with bytes[0] as the lowest
     * byte. The array must hold at least eight bytes; any extra bytes are ignored.
     */
    public static long bytesToLong(byte[] bytes) {
        return (bytes[0] & 0xff)
                | ((long) (bytes[1] & 0xff) << 8)
                | ((long) (bytes[2] & 0xff) << 16)
                | ((long) (bytes[3] & 0xff) << 24)
                | ((long) (bytes[4] & 0xff) << 32)
                | ((long) (bytes[5] & 0xff) << 40)
                | ((long) (bytes[6] & 0xff) << 48)
                | ((long) (bytes[7] & 0xff) << 56);
    }

    /**
     * 将整型值转换为 2 字节小端序（低字节在前）。
     *
     * @param value 需要转换的整数值
     * @return 2 字节的小端序字节数组
     */
    public static byte[] intToBytes(int value) {
        // Only the low 16 bits of value survive. For example, 300 becomes {0x2C, 0x01}, and 70000
        // (0x11170) becomes {0x70, 0x11}.
        byte[] src = new byte[2];
        for (int i = 0; i < src.length; i++) {
            src[i] = new Integer(value & 0xff).byteValue();
            value >>= 8;
        }
        return src;
    }

    /**
     * Null parts are skipped rather than failing, so callers can pass optional fields directly. An
     * empty argument list gives an empty array.
     */
    public static byte[] concatBytes(byte[]... values) {
        int totalLength = 0;
        for (byte[] part : values) {
            if (part == null) continue;
            totalLength += part.length;
        }
        byte[] result = new byte[totalLength];
        int index = 0;
        for (byte[] part : values) {
            if (part == null) continue;
            System.arraycopy(part, 0, result, index, part.length);
            index += part.length;
        }
        return result;
    }

    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        // Null or empty input returns null, not "".
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Pads single-digit values so each byte is exactly two lowercase hex characters, e.g.
            // {0x0A, 0xFF} gives "0aff".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * 将字节数组逐字节转换为字符串。
     * <p>
     * 遇到值为 0 的字节时停止转换，每个字节的值 -48 后转为十六进制字符拼接。
     * 用于从蓝牙响应中提取时间戳字段。
     *
     * @param mValue 原始字节数组
     * @return 转换后的字符串，数组为 null 或空时返回 null
     */
    public static String hexDigitsToString(byte[] mValue) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (mValue == null || mValue.length <= 0) {
            return null;
        }
        for (byte byteChar : mValue) {
            int value = byteChar & 0xFF;
            // A zero byte ends the text, so any bytes after the first 0 are never read.
            if (value == 0) {
                break;
            }
            // Subtracting 48 maps an ASCII digit to its value, e.g. 0x35 ('5') becomes 5 and is
            // appended as "5".
            value -= 48;
            stringBuilder.append(Integer.toHexString(value));
        }
        return stringBuilder.toString();
    }

    /**
     * 将字节数组转换为 short 值（低字节在前）。
     * <p>
     * 每个字节与 0xFF 进行无符号扩展，然后组合成 short。
     *
     * @param data 包含 short 数据的字节数组
     * @return 对应的 short 值，数据为 null 时返回 0
     */
    public static short bytesToShort(byte[] data) {
        // Needs at least two bytes. For example, {0x34, 0x12} gives 0x1234, and {0x00, 0x80} gives
        // a negative short (-32768) because the top bit is set.
        if (data == null) {
            return 0;
        }
        short val = 0;
        val |= data[0] & 0xFF;
        val |= (data[1] & 0xFF) << 8;
        return val;
    }
}
