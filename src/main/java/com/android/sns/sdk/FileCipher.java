/*
 * Encrypts and decrypts whole files with one DES key derived from a string. The constructor
 * derives the key and then initializes one encrypt and one decrypt Cipher, which every later
 * encryptFile and decryptFile call reuses. Both methods stream the source through a cipher in
 * 1024-byte chunks into the destination and report success as a boolean.
 */
package com.android.sns.sdk;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

public class FileCipher {
	private final String algorithm = "DES";
	private Key secretKey;
	private Cipher encryptCipher;
	private Cipher decryptCipher;
	private static FileCipher instance;

	public FileCipher(String key) {
		initKey(key);
		initCiphers();
	}

	/**
	 * 通过加密Cipher将文件写入目标文件
	 * @param file 源文件
	 * @param destFile 输出文件
	 */
	public boolean encryptFile(final File file,final File destFile) {

		CipherOutputStream cos=null;
		FileOutputStream outputStream=null;
		InputStream in=null;

		try {
			in=new FileInputStream(file);
			outputStream=new FileOutputStream(destFile);
			// Plain bytes pass through the cipher stream; closing cos first in the finally block
			// writes the cipher's final block before the file stream is closed.
			cos=new CipherOutputStream(outputStream, encryptCipher);
			byte[] cache=new byte[1024];
			int nRead = 0;
			while((nRead=in.read(cache))>0){
				cos.write(cache, 0, nRead);
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			closeQuietly(cos);
			closeQuietly(outputStream);
			closeQuietly(in);

		}
		// A missing file or an I/O error is printed and gives false; by then the destination file
		// may already exist.
		return false;

	}


	/**
	 * 通过解密Cipher读取文件并写入目标文件
	 * @param file 源文件
	 * @param destFile 输出文件
	 */
	public boolean decryptFile(File file,File destFile){

		CipherInputStream cis=null;
		OutputStream outputStream=null;
		FileInputStream in=null;

		try {
			in=new FileInputStream(file);
			outputStream=new FileOutputStream(destFile);
			// Decryption happens as cis reads from the source, and the last block is produced when
			// the source reaches end of file.
			cis=new CipherInputStream(in,decryptCipher);
			byte[] cache=new byte[1024];
			int nRead = 0;
			while ((nRead=cis.read(cache))>0) {
				outputStream.write(cache, 0, nRead);
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			closeQuietly(cis);
			closeQuietly(outputStream);
			closeQuietly(in);
		}
		return false;
	}

	//初始化key
	private void initKey(String key){
		// The key bytes come from the platform default charset. Only the first 8 are used, and a
		// shorter key is padded with zero bytes: "abc" becomes a, b, c and five zeros, while
		// "abcdefghij" keeps "abcdefgh".
		byte[] keyAll = key.getBytes();
		byte[] destKey = new byte[8];
		for(int i = 0; i < keyAll.length && i < 8; ++i){
			destKey[i] = keyAll[i];
		}
		SecretKeySpec sKey = new SecretKeySpec(destKey, algorithm);
		SecretKeyFactory keyFactory;
		try {
			keyFactory = SecretKeyFactory.getInstance(algorithm);
			// On failure the exception is printed and secretKey stays null, and the cipher setup
			// then receives that null key.
			secretKey = keyFactory.generateSecret(sKey);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
	}

	//初始化Ciphers
	private void initCiphers(){
		try {
			SecureRandom sr = new SecureRandom();
			// "DES" names no mode or padding, so the provider's default transformation is used.
			encryptCipher = Cipher.getInstance(algorithm);
			encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
			decryptCipher = Cipher.getInstance(algorithm);
			decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}
	}

	//关闭输入输出流
	private void closeQuietly(Closeable closeable) {
		// Close failures are printed and swallowed, so each remaining stream in a finally block
		// still gets closed.
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
