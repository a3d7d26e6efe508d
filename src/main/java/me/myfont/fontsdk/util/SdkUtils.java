/*
 * Static helpers built around the SDK's global state in SdkConfig. They gate work on whether the
 * app key has been marked usable, produce a device identifier, and compute the SHA-1 fingerprint
 * of the app's signing certificate as colon-separated upper-case hex. checkAppKey and getDeviceId
 * read SdkConfig.context, so it must be set before they are called; getSignatureSha1 uses the
 * Context passed to it.
 */
package me.myfont.fontsdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.UUID;

import me.myfont.fontsdk.callback.FontHttpCallback;
import me.myfont.fontsdk.config.SdkConfig;

public class SdkUtils {
    
    /***
     * 检验key是否可用，并在不可用时，弹框通知用户
     * @return boolean 是否可用
     */
    public static boolean checkAppKey(FontHttpCallback fontHttpCallback){
        // When the key is unusable, the callback (if given) receives onFailed and a long toast
        // shows the same text. Exceptions from either, such as showing a toast from a thread
        // without a Looper, are printed and the result is still false.
        if(!SdkConfig.appKeyAvailable){
           try {
               if(fontHttpCallback != null){
                   fontHttpCallback.onFailed(new Exception("appkey不可用或app被禁用"));
               }
               Toast.makeText(SdkConfig.context, "appkey不可用或app被禁用", Toast.LENGTH_LONG).show();
          } catch (Exception e) {
              e.printStackTrace();
          }
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Returns the telephony device ID, or a new random UUID when the ID is empty or reading it
     * throws. The UUID differs on every call, so a caller that needs a stable value must keep the
     * first result.
     */
    public static String getDeviceId() {
        String deviceId = null;
        TelephonyManager tm = null;
        try {
            tm = (TelephonyManager) SdkConfig.context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if(deviceId == null || deviceId.length()==0) {
                deviceId = UUID.randomUUID().toString();
            } else {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
    
    
    /**
     * 获取应用签名证书的SHA-1指纹
     * @param context
     * @return
     */
    public static String getSignatureSha1(Context context) {
        // 包名
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        int flags = PackageManager.GET_SIGNATURES;
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(packageName, flags);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        // 应用程序签名
        Signature[] signatures = packageInfo.signatures;
        // Only the first of the package's signatures is fingerprinted.
        byte[] cert = signatures[0].toByteArray();
        // 还原签名证书
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        String signatureStaSha1 = null;
        try {
            // SHA-1 is taken over the certificate's DER encoding, giving 20 bytes, which toHex
            // turns into 59 characters: 40 hex digits plus 19 colons.
            signatureStaSha1 = toHex(MessageDigest.getInstance("SHA-1").digest(c.getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }

        return signatureStaSha1;
    }

    /**
     * Formats each byte as two upper-case hex digits and puts a colon between bytes, with none
     * after the last.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // toHexString sign-extends negative bytes, so (byte)0xAB gives "ffffffab" and only the
            // last two digits are kept. A single digit, such as 0x0A giving "a", is padded to
            // "0a".
            String str = Integer.toHexString(bytes[i]);
            int len = str.length();
            if (len == 1) {
                str = "0" + str;
            }
            if (len > 2) {
                str = str.substring(len - 2, len);
            }
            hex.append(str.toUpperCase());
            // separation is one colon ":" between each bytes
            if (i < bytes.length - 1) {
                hex.append(':');
            }
        }
        return hex.toString();
    }
}
