package com.telrerix.eventsential.api.system

import android.content.Context
import android.security.KeyPairGeneratorSpec
import android.util.Base64

import androidx.core.util.Pair

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.util.Date

import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.security.auth.x500.X500Principal

import timber.log.Timber

/**
 * Manages the encryption/decryption of strings using an RSA key pair
 * (asymmetric-cryptography) stored in the Android Keystore.
 *
 * To encrypt/decrypt a string, use the getInstance() to access the
 * object then call the encryptString(Context) or decryptString(Context)
 * methods as needed.
 *
 * Notes:
 * This manager uses a RSA cipher with ECB block encryption and uses
 * PKCS1 as the padding option.
 */
class KeyStoreManager private constructor() {

    companion object {
        private const val PROVIDER = "AndroidKeyStore"
        private const val ALIAS = "EventsentialKeyAlias"
        private const val CIPHER_TRANSFORMATION = "RSA/ECB/PKCS1Padding"

        // The single instance of this object. To access use
        // the getInstance() method.
        val instance = KeyStoreManager()
    }

    /**
     * Encrypts a string using the RSA key pair.
     * @param ctx The context to use
     * @param cleartext The text to encrypt
     * @return The resulting cipher text
     */
    fun encryptString(ctx: Context, cleartext: String?): String? {
        try {
            // Null and blank input both give null without touching the keystore, so a blank string
            // does not survive a round trip.
            if (cleartext.isNullOrBlank()) {
                return null;
            }

            // Retrieve the key pair, if cannot proceed
            val keyPair = getKeyPair(ctx, true)
            if (keyPair == null) {
                Timber.e("Unable to retrieve keys")
                return null
            }

            // Configure the cipher
            val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            // Pair order is (private, public), so second is the public key used for encryption.
            cipher.init(Cipher.ENCRYPT_MODE, keyPair.second)

            // Encrypt the string
            val outputStream = ByteArrayOutputStream()
            val cipherOutputStream = CipherOutputStream(outputStream, cipher)
            cipherOutputStream.write(cleartext!!.toByteArray(Charset.forName("UTF-8")))
            cipherOutputStream.flush()
            // Closing the cipher stream finalizes the cipher and writes the last block, so
            // outputStream is read only after this.
            cipherOutputStream.close()

            // Base64.DEFAULT inserts line breaks; decryptString decodes with the same flag.
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT)
        } catch (e: Exception) {
            Timber.e(e, "Failed to encrypt string")
            return null
        }
    }

    /**
     * Decrypts a string.
     * @param ctx The context to use
     * @param cipherText The encrypted string to use
     * @return The clear text
     */
    fun decryptString(ctx: Context, cipherText: String?): String? {
        try {
            if (cipherText.isNullOrBlank()) {
                return null;
            }

            // Retrieve the key pair, if cannot proceed
            val keyPair = getKeyPair(ctx, false)
            if (keyPair == null) {
                Timber.e("Unable to retrieve private key")
                return null
            }

            // Configure the cipher
            val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
            // Decryption uses first, the private key.
            cipher.init(Cipher.DECRYPT_MODE, keyPair.first)

            // Read the encrypted data
            val cipherInputStream = CipherInputStream(ByteArrayInputStream(
                Base64.decode(cipherText, Base64.DEFAULT)), cipher)
            val cipherBytes = ArrayList<Byte>()
            var nextByte = cipherInputStream.read()
            while (nextByte != -1) {
                cipherBytes.add(nextByte.toByte())
                nextByte = cipherInputStream.read()
            }
            cipherInputStream.close()
            val values = ByteArray(cipherBytes.size)
            for (i in values.indices) {
                values[i] = cipherBytes[i]
            }

            // Decodes as UTF-8, matching the encoding used in encryptString.
            return String(values, 0, values.size, Charset.forName("UTF-8"))
        } catch (e: Exception) {
            Timber.e(e, "Failed to decrypt string")
            return null
        }
    }


    /**
     * Retrieves the key pair for the app. If the key pair does not
     * exist and generateIfNecessary is set then this method attempts
     * to create one.
     * @param ctx The context to use
     * @param generateIfNecessary Flag indicating whether to generate the key if necessary
     * @return The key pair for this app or null if something went wrong
     */
    private fun getKeyPair(ctx: Context, generateIfNecessary: Boolean): Pair<PrivateKey, PublicKey>? {
        try {
            val keyStore = KeyStore.getInstance(PROVIDER)

            // Load the key store
            keyStore.load(null)

            // If cannot find key alias and instructed to generate key do it
            if (!keyStore.containsAlias(ALIAS) &&
                generateIfNecessary) {

                // Generate key pair and call the method again to return
                // the generated key pair
                generateKeyPair(ctx)
                // The retry passes false, so it recurses at most once. If generation failed, the
                // alias is still absent, the PrivateKey cast fails, and null is returned.
                return getKeyPair(ctx, false)
            }

            // Read the private key then the public key from its certificate
            val secretKey = keyStore.getKey(ALIAS, null) as PrivateKey
            // The keystore holds only the private key entry, so the public key is read from the
            // certificate stored under the same alias.
            val publicKey = keyStore.getCertificate(ALIAS)?.publicKey
            if (publicKey != null) {
                return Pair(secretKey, publicKey)
            }

            // Display error message
            Timber.e("Failed to load key pair.")
        } catch (e: Exception) {
            Timber.e(e, "Exception caught while attempting to load key pair")
        }

        return null
    }

    /**
     * Generates a RSA key pair for use by this app.
     * @param ctx The context to use
     */
    private fun generateKeyPair(ctx: Context) {
        try {
            val spec = KeyPairGeneratorSpec.Builder(ctx)
                .setAlias(ALIAS)
                .setSubject(X500Principal("CN=user, O=Results Direct, C=US"))
                .setSerialNumber(BigInteger.ONE)
                .setStartDate(Date(2017 - 1900, 0, 1))
                .setEndDate(Date(2099 - 1900, 11, 31))
                .build()

            val kpg =
                KeyPairGenerator.getInstance("RSA", PROVIDER)
            kpg.initialize(spec)
            // The generated pair is stored under ALIAS as a side effect; the returned pair is not
            // needed.
            kpg.generateKeyPair()
        } catch (e: Exception) {
            // Failure is only logged; getKeyPair detects it through the still missing alias.
            Timber.e(e,"Failed to generate key pair")
        }
    }
}
