/*
 * Encrypts request bodies and decrypts responses with DES in CBC mode. The key and the IV are both
 * derived from a timestamp that travels with the data. encryptData stamps the current time,
 * encrypts, and returns JSON holding the cipher text and that time. decryptData reverses this
 * using the response's sysDate and parses the plain text into DecryptionData. Both sides must
 * derive the same 8-character key from the same timestamp string.
 */
package cn.quavero.XGWangYi.utils;

import android.util.Base64;

import cn.quavero.XGWangYi.base.JsonUtils;
import cn.quavero.XGWangYi.entity.HttpParameterData;
import cn.quavero.XGWangYi.entity.HttpReturnData;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 *
 * 数据加密规范
 *
 */
public class DataCipher {
    /**
     * Base string into which generateKey inserts timestamp fragments; changing it changes every
     * derived key.
     */
    private static String secretPrefix = "#secret#";

    /**
     * 解密
     *
     * @param data
     *            含有加密数据的返回值
     */
    public static HttpReturnData.DecryptionData decryptData(
            HttpReturnData data) {
        if (data != null) {
            String decryptionData = desDecrypt(data.data, data.sysDate);
            return JsonUtils.jsonStrToObject(decryptionData,
                    HttpReturnData.DecryptionData.class);
        } else {
            DebugLog.logMessage("解密时mWebserviceReturnData=null");
            return null;
        }
    }

    /**
     * 加密
     */
    public static String encryptData(String data) {
        String currentTime = getCurrentTime();
        String encryptData = desEncrypt(data, currentTime);
        HttpParameterData httpParameterData = new HttpParameterData(
                encryptData, currentTime);
        return httpParameterData.toJsonDisableHtmlEscaping();
    }

    // 获取当前时间，作为加密的参数。
    public static String getCurrentTime() {
        // The format must be one that generateKey parses, because this string is both the key
        // source and the time sent with the cipher text.
        SimpleDateFormat myFmt2 = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH
        );
        return myFmt2.format(new Date());
    }

    /**
     * DES加密
     */
    public static String desEncrypt(String keyVlue, String keyValue2) {
        try {
            // The same derived 8-character string serves as both the DES key and the IV.
            keyValue2 = generateKey(keyValue2);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec keySpec = new DESKeySpec(keyValue2.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            cipher.init(Cipher.ENCRYPT_MODE, key,
                    new IvParameterSpec(keyValue2.getBytes("UTF-8")));
            // The plain text is encoded with the platform default charset, while the key and IV
            // use UTF-8.
            byte[] encryptedData = cipher.doFinal(keyVlue.getBytes());
            // Base64.DEFAULT inserts line breaks, which are stripped here, and every '+' becomes
            // '-'.
            String str = new String(Base64.encode(encryptedData, Base64.DEFAULT))
                    .replace("\n", "").replace("+", "-");
            return str;

        } catch (Exception e) {
            DebugLog.logMessage(e.toString());
            e.printStackTrace();
        }

        return null;
    }

    // 生成密钥
    public static String generateKey(String time) {
        String key = "";
        try {
            SimpleDateFormat myFmt2 = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
            // 以特定日期时间来看，时间格式可能不同，根据时间格式再做一次判断
            SimpleDateFormat myFmt3 = new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm:ss", Locale.ENGLISH);
            Date dateTime;
            // Tries the dash format first and falls back to slashes, so sysDate may arrive in
            // either form; if both fail, the outer catch logs it.
            try {
                dateTime = myFmt2.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
                dateTime = myFmt3.parse(time);
            }
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
            // timefilter is always 14 digits in yyyyMMddHHmmss order, so every substring below is
            // in range. For example, positions 12-13 are the seconds, 4-7 the month and day, and
            // 8-11 the hour and minute.
            String timefilter = formatter.format(dateTime);
            DebugLog.logInfo("time  "+timefilter);
            String t8_14 = timefilter.substring(12, 14);
            String t7_14 = timefilter.substring(11, 14);
            String t6_14 = timefilter.substring(10, 13);
            String t5_14 = timefilter.substring(2, 7);
            String t4_14 = timefilter.substring(4, 8);
            String t3_14 = timefilter.substring(6, 10);
            String t2_14 = timefilter.substring(8, 12);
            String[] TimeArr = new String[] { t8_14, t7_14, t6_14, t5_14, t4_14,
                    t3_14, t2_14 };
            // Each offset applies to the growing builder, so every insert lands relative to text
            // already inserted. Fragments of length 2,3,3,5,4,4,4 bring the 8-character prefix to
            // 33 characters, and each offset stays within the current length (28 against 29 at the
            // last step). Reordering these steps changes the key.
            StringBuilder sb = new StringBuilder(secretPrefix);
            sb.insert(1, TimeArr[0]);
            sb.insert(4, TimeArr[1]);
            sb.insert(8, TimeArr[2]);
            sb.insert(12, TimeArr[3]);
            sb.insert(18, TimeArr[4]);
            sb.insert(23, TimeArr[5]);
            sb.insert(28, TimeArr[6]);
            key = sb.toString();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(key.getBytes());
            byte b[] = digest.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                // Java bytes are signed, so negatives get 256 added; -1 becomes 255, or "ff".
                // Values under 16 get a leading zero so each byte yields exactly two hex digits;
                // 10 becomes "0a".
                i = b[offset];
                if (i < 0)
                    i += 256;
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }
            // The 32-digit hex digest is cut to its first 8 characters, exactly the 8 bytes that
            // DESKeySpec and a DES IV need.
            key = buf.toString().substring(0, 8);

        } catch (Exception e) {
            DebugLog.logMessage(e.toString());
            e.printStackTrace();
        }
        return key;

    }

    // 解密
    public static String desDecrypt(String data, String keyValue2) {
        try {
            // Mirrors desEncrypt: the same key and IV derivation, then a Base64 decode and DES
            // decrypt. The result is decoded with the platform default charset, and null is
            // returned on any failure.
            keyValue2 = generateKey(keyValue2);
            byte[] encryptedData = Base64.decode(data.getBytes(),
                    Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec keySpec = new DESKeySpec(keyValue2.getBytes("UTF-8"));
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            SecretKey key = keyFactory.generateSecret(keySpec);
            cipher.init(Cipher.DECRYPT_MODE, key,
                    new IvParameterSpec(keyValue2.getBytes("UTF-8")));
            byte[] decryptedData = cipher.doFinal(encryptedData);
            return new String(decryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
