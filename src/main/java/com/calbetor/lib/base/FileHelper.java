/*
 * Reads and writes one text file whose contents pass through AESCrypto: saveCfgFile encodes a
 * string and writes its UTF-8 bytes, and readCfgFile reads those bytes back and decodes them, so
 * the two are used as a pair on the same path.
 */
package com.calbetor.lib.base;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class FileHelper {

    public static String readCfgFile(String filePath){
        String ret = null;

        File cfgfile = new File(filePath);
        try {
            // A missing file is created empty, so the first read returns an empty string; null
            // means some step threw.
            if (!cfgfile.exists()) {
                cfgfile.createNewFile();
            }

            FileInputStream fis = new FileInputStream(cfgfile);

            byte[] data = new byte[fis.available()];
            fis.read(data);
            fis.close();
            ret = new String(data);

            // Empty content is returned as is, without decoding.
            if (TextUtils.isEmpty(ret) == false) {
                ret = AESCrypto.decode(ret);
            }
        }
        catch (Exception e) {
            ret = null;
        }
        return ret;
    }

    public static boolean saveCfgFile(String filePath, String data) {
        boolean ret = false;
        try {
            data = AESCrypto.encode(data);

            FileOutputStream fo = new FileOutputStream(filePath);
            byte[] temp = data.getBytes("utf-8");
            fo.write(temp);
            fo.close();
            // Reached only when encoding and writing all succeeded; any exception leaves false.
            ret = true;
        }
        catch (Exception e) {
        }
        return ret;
    }
}
