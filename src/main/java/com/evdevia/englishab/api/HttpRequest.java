/*
 * Builds signed request headers and the AES payload encryption around a per-request uuid. Hyphens
 * are removed from the uuid and the first 16 characters kept. That key is used three ways:
 * RSA-encrypted with the embedded public key into x-encrypted-aeskey, as the HMAC-SHA256 key for
 * x-c-sign, and as the AES-CBC key in encrypts. Decrypt derives its key the same way but from
 * AppConfig.uuid, while Decrypts uses a fixed key. The header and crypto methods catch their own
 * failures and return null or an empty string instead of throwing.
 */
package com.evdevia.englishab.api;

import android.os.Build;

import com.evdevia.englishab.baseapp.AppConfig;
import com.evdevia.englishab.baseapp.BaseApplication;
import com.evdevia.englishab.baseapp.UserInfo;
import com.evdevia.englishab.bean.oldbeans.CommonBean;
import com.evdevia.englishab.util.StringUtils;
import com.evdevia.englishab.util.SystemUtils;
import com.ut.device.UTDevice;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.codec.binary.Base64;

public class HttpRequest {


    //RSA/None/PKCS1Padding
    private static final String NONE_PKCS1_PADDING = "RSA/None/PKCS1Padding";
    //PKCS5的Padding和PKCS7的一样，都是按字节填充，区别仅仅是块的大小不一样
    private static final String CBC_PKCS5P_PADDING = "AES/CBC/PKCS5Padding";

    /**
     * Decoded by encrypt as X.509-encoded RSA public key bytes; replacing it changes which private
     * key can read x-encrypted-aeskey.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvGRFaqgscYkPq7nNKv0h6BNT0dlxeLjEdDby/g2Mi58aE0SxXaEGsVkFEGCPx/ZmmHCduMi+lFPIkx7CFV8hvGAneI6h0uR1t2yItVuuhOQ0pxl6TmEg/kKS0aS6QWxoJziiImOH/L7rcYMguHdPxU4ij4lbxqtnDDN1C60OgPwIDAQAB";


    /**
     * Returns null if any step here throws, for example during URL encoding. encrypt and
     * sha256Hmac swallow their own failures and return "", so a header map can still come back
     * with empty key or sign values.
     */
    public static HashMap<String, String> getHeader(String uuid) {

        try {

            HashMap<String, String> header = new HashMap<>();

            // Carries the 16-character uuid key, RSA-encrypted and Base64-encoded; it is an empty
            // string if encryption failed.
            header.put("x-encrypted-aeskey", encrypt(uuid).trim());

            header.put("Content-Type", "application/json; charset=utf-8");
            // Authorization is added only when a non-empty token is stored, as "Bearer " followed
            // by the token.
            if (UserInfo.getUserInfo(BaseApplication.getInstance()).getToken() != null && UserInfo.getUserInfo(BaseApplication.getInstance()).getToken().length() > 0) {
                header.put("Authorization", String.format("Bearer %s", UserInfo.getUserInfo(BaseApplication.getInstance()).getToken()));
            }
            header.put("x-c-from", "com.evdevia.englishab");
            header.put("x-c-cid", SystemUtils.getChannelId(BaseApplication.getInstance()));
            header.put("x-c-platform", "android");
            header.put("x-c-version", "1.2.1");
            header.put("x-c-timestamp", System.currentTimeMillis() + "");
            // Model, brand and device id are URL-encoded, so any spaces become "+" and pass
            // through the space stripping in buildSignContent unchanged.
            header.put("x-c-dml", URLEncoder.encode(SystemUtils.getModel(), "UTF-8"));
            header.put("x-c-dbd", URLEncoder.encode(SystemUtils.getBrand(), "UTF-8"));
            header.put("x-c-did", URLEncoder.encode(SystemUtils.getUniqueDeviceID(), "UTF-8"));
            // A coordinate of exactly 0 is treated as unset and not sent. new BigDecimal(double)
            // prints the exact binary value, so 0.1 would be sent as
            // 0.1000000000000000055511151231257827021181583404541015625.
            if (AppConfig.lng != 0) {
                header.put("x-c-lng", new BigDecimal(AppConfig.lng).toString());
            }
            if (AppConfig.lat != 0) {
                header.put("x-c-lat", new BigDecimal(AppConfig.lat).toString());
            }


            // The signature covers only headers put before this line, so x-c-uid, x-c-location and
            // x-c-utdid below are not part of it. Moving a put across this line changes the signed
            // string.
            header.put("x-c-sign", sha256Hmac(buildSignContent(header), uuid));

            if (UserInfo.getUserInfo(BaseApplication.getInstance()).getOpenid() != null && UserInfo.getUserInfo(BaseApplication.getInstance()).getOpenid().length() > 0) {
                header.put("x-c-uid", UserInfo.getUserInfo(BaseApplication.getInstance()).getOpenid());
            }
            if (AppConfig.city != null) {
                header.put("x-c-location", URLEncoder.encode(AppConfig.city, "UTF-8"));
            }

            header.put("x-c-utdid", UTDevice.getUtdid(BaseApplication.getInstance()));
            return header;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Joins key=value pairs in the fixed key order below and skips keys missing from the header;
     * getHeader never sets x-c-ip or x-c-shadow, so those always drop out. When an openid is
     * stored, authorization=<Authorization value> comes first. Example: with an openid,
     * Authorization "Bearer abc", x-c-from "a" and x-c-platform "android", the result is
     * "authorization=Bearerabc&x-c-from=a&x-c-platform=android".
     */
    private static String buildSignContent(Map<String, String> header) {


        // The keys are listed alphabetically, and this order is part of the signed string; a key
        // inserted elsewhere changes every signature.
        List<String> stringList = new ArrayList<>();
        stringList.add("x-c-cid");
        stringList.add("x-c-dbd");
        stringList.add("x-c-did");
        stringList.add("x-c-dml");
        stringList.add("x-c-from");
        stringList.add("x-c-ip");
        stringList.add("x-c-lat");
        stringList.add("x-c-lng");
        stringList.add("x-c-platform");
        stringList.add("x-c-shadow");
        stringList.add("x-c-timestamp");
        stringList.add("x-c-version");

        StringBuffer buffer = new StringBuffer();

        if(!StringUtils.isBlank(UserInfo.userInfo.getOpenid())) {
            String xCUid = "authorization=" + header.get("Authorization");
            buffer.append(xCUid);
        }

        for (int i = 0; i < stringList.size(); i++) {

            String key = stringList.get(i);
            String value = header.get(key);
            // The "&" separator is added only when the buffer already holds something.
            if (value != null) {
                buffer.append(buffer.length() > 0 ? "&" : "").append(key).append("=").append(value);
            }
        }

        return buffer.toString().replaceAll(" ","");
    }

    /**
     * Returns "" on any failure, including a uuid with fewer than 16 characters once hyphens are
     * removed, where substring throws.
     */
    private static String encrypt(String uuid) {
        try {
            // Example: 123e4567-e89b-12d3-a456-426614174000 becomes 123e4567e89b12d3.
            String key = uuid.replace("-", "").substring(0, 16);
            KeyFactory keyFactory;
            // From Android P (API 28) on, the default provider supplies RSA; older versions name
            // the "BC" provider explicitly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                keyFactory = KeyFactory.getInstance("RSA");
            } else {
                keyFactory = KeyFactory.getInstance("RSA", "BC");
            }
            byte[] publicKeyBytes = Base64.decodeBase64(PUBLIC_KEY.getBytes());
            X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKeyBytes);

            PublicKey publicKey = keyFactory.generatePublic(pubKeySpec);
            Cipher cipher = Cipher.getInstance(NONE_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            // Encrypts the 16 key characters as UTF-8 bytes; commons-codec encodeBase64 returns
            // the result without line breaks.
            byte[] doFinal = cipher.doFinal(key.getBytes("utf-8"));
            return new String(Base64.encodeBase64(doFinal));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * Encrypts a JSON string with AES-CBC, using the uuid-derived key and the fixed IV, and wraps
     * the NO_WRAP Base64 text in a JSON-typed RequestBody; returns null on failure. PKCS5 padding
     * rounds up to 16-byte blocks: 20 bytes of JSON become 32 bytes of ciphertext and 44 Base64
     * characters.
     */
    public static RequestBody encrypts(String content,String uuids){
        try {
            String key = uuids.replace("-", "").substring(0, 16);
            final Cipher cipher = Cipher.getInstance(CBC_PKCS5P_PADDING);
            // getBytes() uses the platform charset, which gives the same bytes as UTF-8 for ASCII
            // keys.
            byte[] raw = key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            IvParameterSpec iv = new IvParameterSpec("0392039203920300".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            byte[] bytes = cipher.doFinal(content.getBytes("utf-8"));
            return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP));

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reverses encrypts for response content but takes its key from AppConfig.uuid, not from a
     * parameter. Every exception, including bad Base64, a null uuid or bad padding, is printed and
     * turned into a null return rather than the declared exception.
     */
    public static String Decrypt( String sSrc) throws Exception {
        try {
            byte[] encrypted1 = android.util.Base64.decode(sSrc, android.util.Base64.NO_WRAP);
            byte[] raw = AppConfig.uuid.replace("-","").substring(0,16).getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("0392039203920300".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv); // 初始化

            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original,"utf-8");

                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        }  catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Same decryption, but with a fixed 16-byte key literal instead of a uuid-derived key; returns
     * null on any failure.
     */
    public static String Decrypts( String sSrc)  {
        try {
            byte[] encrypted1 = android.util.Base64.decode(sSrc, android.util.Base64.NO_WRAP);
            byte[] raw = "AES_KEY_16_CHARS".getBytes("utf-8");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("0392039203920300".getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv); // 初始化

            try {
                byte[] original = cipher.doFinal(encrypted1);
                String originalString = new String(original,"utf-8");
                return originalString;
            } catch (Exception e) {
                System.out.println(e.toString());
                return null;
            }
        }  catch (Exception e) {
            System.out.println(e.toString());
            return null;
        }
    }

    /**
     * Returns the HMAC-SHA256 of content, keyed by the same 16-character uuid key, as 64 lowercase
     * hex characters, or "" on failure.
     */
    private static String sha256Hmac(String content, String uuid) {

        try {
            String key = uuid.replace("-", "").substring(0, 16);
            Mac sha256Hmac = Mac.getInstance("HmacSHA256");
            // key.getBytes() and content.getBytes() use the platform charset, so any non-ASCII
            // header value is signed as those bytes.
            SecretKeySpec secretKey =new SecretKeySpec(key.getBytes(), "HmacSHA256");
            sha256Hmac.init(secretKey);
            byte[] digest = sha256Hmac.doFinal(content.getBytes());
            return byteArrayToHexString(digest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 将二进制转换成十六进制
     *
     * @param bytes
     */
    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder buf = new StringBuilder();

        // A null array yields an empty string.
        for (int i = 0; bytes != null && i < bytes.length; ++i) {
            // Masking with 255 reads the byte as unsigned: -1 gives "ff", and 10 gives "a", which
            // is padded below to "0a".
            String hex = Integer.toHexString(255 & bytes[i]);
            if (hex.length() == 1) {
                buf.append('0');
            }

            buf.append(hex);
        }

        return buf.toString().toLowerCase();
    }


    /**
     * Gathers much of the same channel, device, location and user data as getHeader into a
     * CommonBean, without encryption or signing, and returns that bean's toString(). Its "1.2.1"
     * is a separate literal from the x-c-version header.
     */
    public static String getCommonJson(){
        CommonBean msg = new CommonBean();

        msg.setC_id(SystemUtils.getChannelId(BaseApplication.getInstance()));
        msg.setD_id(SystemUtils.getUniqueDeviceID());
        msg.setUtdid(UTDevice.getUtdid(BaseApplication.getInstance()));
        msg.setP("android");
        msg.setTimestemp( System.currentTimeMillis()+"");
        msg.setFrom("com.evdevia.englishab");
        if(AppConfig.city != null) {
            msg.setLocation(AppConfig.city);
        }
        msg.setD_bd(SystemUtils.getBrand());
        msg.setD_ml(SystemUtils.getModel());
        // Reads the static UserInfo.userInfo, while getHeader goes through UserInfo.getUserInfo;
        // openid and token are set only when non-empty.
        if(UserInfo.userInfo.getOpenid() != null && UserInfo.userInfo.getOpenid().length()>0) {
            msg.setU_id(UserInfo.userInfo.getOpenid());
        }
        if(UserInfo.userInfo.getToken() != null && UserInfo.userInfo.getToken().length()>0) {
            msg.setToken(UserInfo.userInfo.getToken());
        }
        msg.setVer("1.2.1");
        return msg.toString();
    }

}
