/*
 * Encrypts strings to bytes and decrypts bytes back to strings with AES in CBC mode, using a key
 * derived from a password string through PBKDF2 with the salt and iteration count fixed at
 * construction. Each call derives the key anew, so decrypt reverses encrypt only when the
 * password, salt and iterations all match.
 */
package com.obsaza.util

import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

class AESEncryption(val salt: ByteArray, val iterations: Int) {

  @Throws(NoSuchAlgorithmException::class, InvalidKeySpecException::class)
  private fun deriveKey(password: String): SecretKeySpec {
    val factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
    val keySpec = PBEKeySpec(password.toCharArray(), salt, iterations, 256)
    val key = factory.generateSecret(keySpec)
    return SecretKeySpec(key.encoded, "AES")
  }

  /**
   * Any failure, such as a wrong password or bad padding, is caught and returned as null instead
   * of thrown.
   */
  fun decrypt(b64EncodedSessionHash: String, data: ByteArray): String? {
    return try {
      val algorithm = "AES/CBC/PKCS5PADDING"
      val cipher = Cipher.getInstance(algorithm)
      val aes = deriveKey(b64EncodedSessionHash)

      // The IV is constant (all zeros).
      val iv = ByteArray(16)
      cipher.init(Cipher.DECRYPT_MODE, aes, IvParameterSpec(iv))
      // String(bytes) here and toByteArray() in encrypt both use the platform default charset,
      // which keeps the round trip symmetric.
      String(cipher.doFinal(data))
    } catch (t: Throwable) {
      null
    }
  }

  /**
   * Unlike decrypt, exceptions from key derivation or the cipher propagate to the caller.
   */
  fun encrypt(valueToEncrypt: String, b64EncodedSessionHash: String): ByteArray {
    val algorithm = "AES/CBC/PKCS5PADDING"
    val cipher = Cipher.getInstance(algorithm)
    cipher.init(
        Cipher.ENCRYPT_MODE,
        deriveKey(b64EncodedSessionHash),
        IvParameterSpec(ByteArray(16))
    )
    return cipher.doFinal(valueToEncrypt.toByteArray())
  }

}
