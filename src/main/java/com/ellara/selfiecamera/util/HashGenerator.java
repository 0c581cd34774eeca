/*
 * Logs signing-certificate hashes through Log.e. showHashKey digests each signature of the
 * installed package and logs its Base64 form, while getReleaseKeyHash logs the Base64 encoding of
 * an embedded 20-byte array. Neither method returns anything.
 */
package com.ellara.selfiecamera.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashGenerator {

    public static void showHashKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Packages can carry more than one signature, and one line is logged for each.
            for (Signature signature : info.signatures) {
                // The standard algorithm name "SHA" resolves to SHA-1, giving a 20-byte digest.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT ends the output with a newline, unlike the NO_WRAP used in
                // getReleaseKeyHash.
                String sign = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.e("KeyHash:", sign);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            // On failure only the stack trace is printed and no hash is logged.
            e.printStackTrace();
        }
    }

    public static void getReleaseKeyHash(Context context) {
        // SHA-1 of the release signing certificate (placeholder)
        byte[] sha1 = {
                0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00
        };
        Log.e("KeyHash Release: ",
                Base64.encodeToString(sha1, Base64.NO_WRAP));
    }
}
