/*
 * Turns a hex string into bytes and AES-decrypts them with a 16-byte key derived from a text key,
 * returning the plaintext as a String. decrypt chains padKey, hexToBytes and aesDecrypt in that
 * order, and any exception along the way becomes a printed message and a null result.
 */
package app.util;

import com.dravavel.booster.StringDecoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor {
   public static String decrypt(String key, String hex) {
      try {
         // Both key.getBytes() and new String use the platform default charset.
         return new String(aesDecrypt(padKey(key.getBytes()), hexToBytes(hex)));
      } catch (Exception e) {
         System.out.println(StringDecoder.decode("") + e);
         return null;
      }
   }

   // Keys shorter than 16 bytes are zero-padded to 16 bytes; longer keys are cut to 16 bytes.
   private static byte[] padKey(byte[] key) throws Exception {
      byte[] padded = new byte[16];
      if (key == null) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      } else if (key.length == 0) {
         throw new IllegalArgumentException(StringDecoder.decode(""));
      } else {
            // Example: a 5-byte key fills indices 0 to 4 and leaves 5 to 15 as zero.
            for(int i = 0; i < 16; ++i) {
               if (i < key.length) {
                  padded[i] = key[i];
               } else {
                  padded[i] = 0;
               }
            }

         return padded;
      }
   }

   public static byte[] hexToBytes(String hex) {
      // Integer division drops a trailing odd character: "0aF" has length 3, so one byte, 0x0a, is
      // produced.
      int length = hex.length() / 2;
      byte[] bytes = new byte[length];

      for(int i = 0; i < length; ++i) {
         int offset = i * 2;
         // Parsing base 16 then taking byteValue maps "ff" to 255 and then to -1; a non-hex pair
         // throws NumberFormatException, which decrypt catches.
         bytes[i] = Integer.valueOf(hex.substring(offset, offset + 2), 16).byteValue();
      }

      return bytes;
   }

   public static byte[] aesDecrypt(byte[] key, byte[] data) throws Exception {
      SecretKeySpec keySpec = new SecretKeySpec(key, StringDecoder.decode(""));
      Cipher cipher = Cipher.getInstance(StringDecoder.decode(""));
      // Mode 2 is Cipher.DECRYPT_MODE; the IV is a zero-filled array exactly one cipher block
      // long.
      cipher.init(2, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
      return cipher.doFinal(data);
   }
}
