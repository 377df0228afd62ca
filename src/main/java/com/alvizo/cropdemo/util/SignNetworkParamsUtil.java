/*
 * Signs request parameters by building the app secret, then every non-null parameter as key
 * followed by value in sorted key order with no separators, then the secret again. It hashes that
 * string with SHA-1 and returns uppercase hex. For {b:"2", a:"1", c:null} and secret S, the signed
 * text is "Sa1b2S". A null map returns null.
 */
package com.alvizo.cropdemo.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对网络请求访问参数进行签名的工具类
 */

public class SignNetworkParamsUtil {
    public static String sign(HashMap<String, String> params) throws Exception{

        if( params == null ){
            return null;
        }

        // The secret opens the signed text and is appended again at the end.
        StringBuilder sb=new StringBuilder(HttpTool.Companion.getAPP_SECRET());

        //取出params里面的所有key
        List<String> keys=new ArrayList<>(params.size());
        for(Map.Entry<String, String> entry:params.entrySet()){
            //对空值进行过滤
            if(entry.getValue()!=null){
                keys.add(entry.getKey());
            }
        }
        //按字典序排序
        Collections.sort(keys);

        //取签名内容
        for(String key : keys){
            if (params.get(key) != null) {
                sb.append(key).append(params.get(key));
            }
        }

        //缀上appSecret
        sb.append(HttpTool.Companion.getAPP_SECRET());
        //计算SHA1摘要并返回
        return getHexString(Digest(sb.toString())).toUpperCase();
    }

    /**
     * Wraps the checked lookup and encoding exceptions in a plain Exception that keeps the cause.
     */
    private static byte[] Digest(String cleartext) throws Exception
    {
        try {
            MessageDigest sha1=MessageDigest.getInstance("SHA1");
            byte[] ciphertext;
            ciphertext = sha1.digest(cleartext.getBytes("UTF-8"));
            return ciphertext;
        } catch (NoSuchAlgorithmException e) {
            throw new Exception("NoSuchAlgorithmException", e);
        } catch (UnsupportedEncodingException e) {
            throw new Exception("UnsupportedEncodingException", e);
        }
    }

    private static String getHexString(byte[] b)
    {
        // Each byte becomes two characters, so a 20-byte SHA-1 digest gives 40.
        StringBuilder sb=new StringBuilder(b.length<<1);
        for(int i=0;i<b.length;i++)
        {
            // Masking with 0xf removes the sign extension from the shift. A byte of -1 gives 15
            // for both nibbles, which is "ff". forDigit returns lowercase letters, and sign
            // uppercases them.
            sb.append(Character.forDigit((b[i]>>4)&0xf, 16));
            sb.append(Character.forDigit(b[i]&0xf, 16));
        }
        return sb.toString();
    }
}
