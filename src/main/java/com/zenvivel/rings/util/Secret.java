package com.zenvivel.rings.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class Secret {
    private static String key = null;
    private static String ver = null;
    private static String ENCODING = "utf-8";

    public static void initKey(String pkey, String pver) {
        key = pkey;
        ver = pver;
    }

    private static String[] getKey(String time) {
        String m = MD5.md5(key + time);
        if (m != null && m.length() == 32) {
            return new String[] {
                    m.substring(3, 19), m.substring(14, 30)
            };
        }
        return new String[2];
    }

    public static String encode(String src) {
        String result = null;
        String time = "" + System.currentTimeMillis();
        String[] k = getKey(time);
        if (k != null && k.length == 2) {
            if (k[0] != null && k[1] != null) {
                try {
                    SecretKeySpec skeySpec = new SecretKeySpec(
                            k[0].getBytes(ENCODING),
                            "AES");
                    Cipher cipher = Cipher
                            .getInstance("AES/CBC/PKCS5Padding");
                    IvParameterSpec iv = new IvParameterSpec(k[1].getBytes(ENCODING));
                    cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                    byte[] encrypted = cipher.doFinal(src.getBytes(ENCODING));
                    result = "{\"v\":\"" + ver + "\",\"t\":\"" + time
                            + "\",\"c\":\"" + byte2hex(encrypted)
                            + "\"}";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String decode(String src) {
        String result = null;
        if (src == null || src.length() == 0) {
        } else {
            try {
                JSONObject json = new JSONObject(src);
                String time = json.getString("t");
                String c = json.getString("c");
                String[] k = getKey(time);
                if (k != null && k.length == 2) {
                    if (k[0] != null && k[1] != null) {
                        SecretKeySpec skeySpec = new SecretKeySpec(
                                k[0].getBytes(ENCODING),
                                "AES");
                        Cipher cipher = Cipher
                                .getInstance("AES/CBC/PKCS5Padding");
                        IvParameterSpec iv = new IvParameterSpec(
                                k[1].getBytes(ENCODING));
                        cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                        byte[] encryptedBytes = hex2byte(c);
                        byte[] original = cipher.doFinal(encryptedBytes);
                        result = new String(original, ENCODING);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = "";
            }
        }

        return result;
    }

    private static byte[] hex2byte(String src) {
        byte[] encrypted = new byte[src.length() / 2];
        for (int i = 0; i < src.length() / 2; i++) {
            int high = Integer.parseInt(src.substring(i * 2, i * 2 + 1), 16);
            int low = Integer.parseInt(src.substring(i * 2 + 1, i * 2 + 2), 16);
            encrypted[i] = (byte) (high * 16 + low);
        }
        return encrypted;
    }

    private static String byte2hex(byte[] buf) {
        StringBuilder strbuf = new StringBuilder(buf.length * 2);
        int i;
        for (i = 0; i < buf.length; i++) {
            strbuf.append(Integer.toString((buf[i] & 0xf0) >> 4, 16)
                    + Integer.toString(buf[i] & 0x0f, 16));
        }
        return strbuf.toString();
    }
}
