/*
 * Tests RSAUtils signing and encryption with freshly generated 1024-bit RSA keys whose encoded
 * form is passed as hex text. One test signs an update ini and decrypts the signature with the
 * public key through RsaStreamDecrypter, expecting the hex SHA-256 of the lines before the sign
 * line. The other expects encryptFile and encryptString to throw IOException on 200 bytes of
 * input.
 */
package com.torvonix.jvm.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;


import com.torvonix.security.HexEncoder;
import com.torvonix.security.RsaStreamDecrypter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The update ini's signature: its SHA-256, signed with the private key, read back with the public one. */
@RunWith(RobolectricTestRunner.class)
public class RSAUtilsTest {
    /**
     * A fresh folder per test, deleted afterwards, so key and ini files never carry over between
     * tests.
     */
    @Rule public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void theSignatureGivesBackTheHashOfTheLinesBeforeSign() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        File key = dir.newFile("key");
        Files.write(key.toPath(), HexEncoder.encode(keys.getPrivate().getEncoded()).getBytes("UTF-8"));
        File ini = dir.newFile("update.ini");
        // The trailing sign=old line must be left out of the hash, and the assertion below checks
        // that.
        Files.write(ini.toPath(), "version=2\nurl=http://u.example/a.apk\nsign=old\n".getBytes("UTF-8"));

        String signature = RSAUtils.signFile(ini.getPath(), key.getPath());
        // Decrypting with the public key reverses the private-key signature, leaving the hash text
        // that signFile encrypted.
        String hash = HttpUtils.readStream(RsaStreamDecrypter.decryptStream(
                new ByteArrayInputStream(HexEncoder.decode(signature)), HexEncoder.encode(keys.getPublic().getEncoded())));

        // The expected input stops before the newline that precedes sign=old, so that newline is
        // not hashed either.
        assertEquals(HexEncoder.sha256Hex(new ByteArrayInputStream("version=2\nurl=http://u.example/a.apk".getBytes("UTF-8"))), hash);
        // 32 bytes of SHA-256 give 64 hex characters.
        assertEquals(64, hash.length());
    }

    @Test
    public void textLongerThanOneRsaBlockIsRefusedAndNotGivenBackEmpty() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        String key = HexEncoder.encode(generator.generateKeyPair().getPrivate().getEncoded());
        // 200 bytes is more than the 128-byte modulus of a 1024-bit key, so it cannot fit in one
        // RSA block.
        byte[] text = new byte[200];
        java.util.Arrays.fill(text, (byte) 'a');
        File src = dir.newFile("long.txt");
        Files.write(src.toPath(), text);
        try {
            RSAUtils.encryptFile(src.getPath(), new File(dir.getRoot(), "long.rsa").getPath(), key);
            // Reached only if no IOException was thrown.
            fail("the file was written empty");
        } catch (IOException expected) {
        }
        try {
            RSAUtils.encryptString(new String(text, "UTF-8"), key);
            fail("the text was encrypted to nothing");
        } catch (IOException expected) {
        }
    }
}
