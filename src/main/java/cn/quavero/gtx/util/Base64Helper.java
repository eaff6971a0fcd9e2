package cn.quavero.gtx.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Helper {
    /**
     * 按类型对文本进行 Base64 编码：类型 1 追加换行后按 GBK 编码，类型 3 按默认字符集编码，其他类型原样返回
     *
     * @param str       待编码的文本
     * @param HEAD_TYPE 编码类型
     * @return 编码后的字符串，GBK 不可用时返回空串
     */
    public static String encodeText(String str, int HEAD_TYPE) {
        String encode = str;
        if (HEAD_TYPE == 1) {
            // Type 1 appends a newline before encoding, so the Base64 text always encodes a
            // trailing "\n".
            String text = str + "\n";
            try {
                encode = Base64Helper.encodeBase64(text.getBytes("GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encode = "";
            }
        } else if (HEAD_TYPE == 3) {
            // getBytes() uses the platform default charset, so non-ASCII text may encode
            // differently here than in the GBK branch.
            encode = Base64Helper.encodeBase64(str.getBytes());
        }
        return encode;
    }

    /**
     * 将base64编码的字符串转为指定字符集的String
     *
     * @param strData 需要进行base64解码的字符串
     * @param charset strData转成String的字符集
     * @return 返回base64解码后生成的字符串
     */
    public static String decodeBase64WithCharset(String strData, String charset) {
        String result = null;
        try {
            // A null input, or a failure to decode or convert the charset, returns null.
            if (strData != null) {
                byte[] binaryData = null;
                binaryData = Base64.decode(strData, Base64.NO_WRAP);
                result = new String(binaryData, charset);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    /**
     * base64编码，Bytes转为Base64编码的字符串，转换过程不增加换行符
     *
     * @param binaryData 原始Bytes数据
     * @return Base64编码后的字符串，参数为 null 或出错时返回 null
     */
    public static String encodeBase64(byte[] binaryData) {
        String result = null;
        try {
            if (binaryData != null) {
                result = Base64.encodeToString(binaryData, Base64.NO_WRAP);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
        return result;
    }

    /**
     * Base64 解码
     *
     * @param base64String 待解码的base64编码后的字符串，null 按空串处理
     * @return 返回原始Bytes数据，出错时返回空数组
     */
    public static byte[] decodeBase64(String base64String) {
        byte[] result = null;
        try {
            if (null == base64String) {
                base64String = "";
            }
            // An empty string decodes to an empty array, so a null input also yields an empty
            // array rather than null.
            result = Base64.decode(base64String, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
        return result;
    }

    /**
     * Base64 of the text in the given charset (text elements go to the printer in GBK, QR content
     * in UTF-8); null when the charset is not supported.
     */
    public static String encodeText(String str, String charset) {
        try {
            return encodeBase64(str.getBytes(charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64 of the string's bytes, as bytes: an image element's Base64 BMP text is sent to the
     * printer encoded once more.
     */
    public static byte[] encodeBase64(String str) {
        if (str == null) {
            return null;
        }
        return Base64.encode(str.getBytes(), Base64.NO_WRAP);
    }

    public static String encodeToString(byte[] binaryData) {
        return encodeBase64(binaryData);
    }
}
