/*
 * Turns update info from Base64 text back into a string with AES in CBC mode, using a key made by
 * MD5 over a fixed master string, and offers a repeating-key XOR transform on byte arrays.
 */
package com.netease.apkprotect;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

public class EncUtils {

	private static final String CHARSET = "UTF-8"; // 设置加解密字符集
	private static final String HASH_ALGORITHM = "MD5"; // 密钥派生哈希算法
	private static final String ASE_KEY = "REPLACE_WITH_AES_KEY";                 // aes密钥
	private static final String AES_MODE = "AES/CBC/PKCS5Padding";              // aes加密算法模式
	private static final byte[] ivBytes = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,0};  // iv向量
	
	
	/**
	 * xor加密
	 */
	public static byte[] XorEnc(byte[] oriData){
		// Output is a new array of the same length, so the input array is left unchanged.
		byte[] data = new byte[oriData.length];
		byte[] key = new byte[]{ (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
		for(int i = 0; i< oriData.length; i++){
			// Each byte is XORed with the key byte at i modulo 4, so the key repeats every four
			// bytes; for example, byte 5 uses key[1].
			data[i] = (byte)(oriData[i] ^ key[i % key.length]);
		}
		return data;
	}
	
	/**
	 * 解析更新信息
	 */
	public static String decUpdateInfo(String info){
		try { 
			// The Base64 text decodes to raw ciphertext, and doFinal below strips the PKCS5
			// padding.
			byte[] oriData = Base64.decodeBase64(info);
			SecretKeySpec aesKey = generateKey(ASE_KEY);
			
			Cipher cipher = Cipher.getInstance(AES_MODE);
			IvParameterSpec iv = new IvParameterSpec(ivBytes);
			// Decryption needs the same IV the data was encrypted with, so a fixed IV is supplied
			// here.
			cipher.init(Cipher.DECRYPT_MODE, aesKey, iv);
			
			byte[] realData = cipher.doFinal(oriData);
			
			return new String(realData, CHARSET);
			
		} catch (Exception e) {
			e.printStackTrace();
			Logger.LogInfo("Request jar info decrypt failure!");
			Logger.LogError("Request jar info decrypt failure!");
			return null;
		}
	}

	/**
	 * MD5 gives a 16-byte digest, which is used as a 128-bit AES key, so the same master string
	 * always yields the same key.
	 */
	private static SecretKeySpec generateKey(String masterKey)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md5 = MessageDigest.getInstance(HASH_ALGORITHM);
		byte[] key = masterKey.getBytes(CHARSET);
		md5.update(key, 0, key.length);
		return new SecretKeySpec(md5.digest(), "AES");
	}
}
