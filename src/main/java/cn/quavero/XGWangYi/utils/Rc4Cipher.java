/*
 * Implements RC4: initKeyBox runs the key schedule into a 256-byte permutation, and rc4Crypt XORs
 * each input byte with the generated keystream. Because XOR is its own inverse, the same call both
 * encrypts and decrypts.
 */
package cn.quavero.XGWangYi.utils;

public class Rc4Cipher {
    private static byte[] initKeyBox(String secureKey) {
        // Key bytes come from the platform default charset. An empty key gives null.
        byte[] key = secureKey.getBytes();
        byte[] keyBox = new byte[256];
        for (int i = 0; i < keyBox.length; i++) {
            keyBox[i] = (byte)i;
        }
        if (key != null && key.length != 0) {
            int j = 0;
            int k = 0;
            for (int i = 0; i < 256; i++) {
                j = j + (key[k] & 0xFF) + (keyBox[i] & 0xFF) & 0xFF;
                byte temp = keyBox[i];
                keyBox[i] = keyBox[j];
                keyBox[j] = temp;
                k++;
                k %= key.length;
            }
            return keyBox;
        } else {
            return null;
        }
    }

    public static byte[] rc4Crypt(byte[] originBytes, String secureKey) {
        // A fresh key box per call makes the output depend only on the input and the key. The
        // result always has the input's length.
        byte[] keyBox = initKeyBox(secureKey);
        int i = 0;
        int j = 0;
        byte[] cipherBytes = new byte[originBytes.length];
        for (int k = 0; k < originBytes.length; k++) {
            i++;
            i &= 0xFF;
            j = (keyBox[i] & 0xFF) + j & 0xFF;
            byte temp = keyBox[i];
            keyBox[i] = keyBox[j];
            keyBox[j] = temp;
            int t = ((keyBox[i] & 0xFF) + (keyBox[j] & 0xFF)) & 0xFF;
            byte keyByte = keyBox[t];
            cipherBytes[k] = (byte)(originBytes[k] ^ keyByte);
        }
        return cipherBytes;
    }
}
