/*
 * Checks the /payment page end to end through MockMvc. The first test reads the rendered form and
 * decrypts its encryptedPayload with the configured secret key. It then checks the field order of
 * the request inside and verifies its signature against the keystore certificate. The second test
 * sends an amount holding an ampersand and expects the request to fail.
 */
package com.bravevik.straight2bank;

import static org.junit.jupiter.api.Assertions.*;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.bravevik.straight2bank.configs.AppConfig;
import jakarta.servlet.ServletException;
import java.io.File;
import java.security.KeyStore;
import java.security.Signature;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class PaymentTest {

    @Autowired
    MockMvc mvc;

    @Autowired
    AppConfig config;

    @Value("${app.paymentUrl}")
    String paymentUrl;

    @Test
    void pagePostsSignedEncryptedRequestToBank() throws Exception {
        String page = mvc.perform(get("/payment?amount=1500&transactionId=TX42")).andReturn().getResponse().getContentAsString();
        assertTrue(page.contains("action=\"" + paymentUrl + "\""));
        assertTrue(page.contains("name=\"corpid\" value=\"" + config.getCorpid() + "\""));
        assertTrue(page.contains(">Proceed with Payment</button>"));

        Matcher payload = Pattern.compile("name=\"encryptedPayload\" value=\"([^\"]+)\"").matcher(page);
        assertTrue(payload.find());
        byte[] bytes = Base64.getDecoder().decode(payload.group(1));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The first 16 decoded bytes are the IV and the rest is the ciphertext, the same layout
        // doAES256CBCEncryption produces.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(config.getSecretKey().getBytes(), "AES"), new IvParameterSpec(bytes, 0, 16));
        String request = new String(cipher.doFinal(bytes, 16, bytes.length - 16));

        // Fields must appear in alphabetical key order and the datetime must be exactly 14 digits;
        // group 1 captures everything before &sign=, which is the text the signature covers.
        Matcher signed = Pattern.compile("(amt=1500&corpid=" + config.getCorpid()
                + "&country=UG&currency=UGX&datetime=\\d{14}&ref1=TX42)&sign=(.+)").matcher(request);
        assertTrue(signed.matches(), request);
        KeyStore keyStore = KeyStore.getInstance(new File(config.getPrivateKey()), config.getPassword().toCharArray());
        Signature signature = Signature.getInstance("SHA256withRSA");
        // The certificate under the alias "merchant" checks the signature, so that entry must hold
        // the pair whose key signed the request.
        signature.initVerify(keyStore.getCertificate("merchant"));
        signature.update(signed.group(1).getBytes());
        assertTrue(signature.verify(Base64.getDecoder().decode(signed.group(2))));
    }

    @Test
    void valueHoldingAmpersandIsRefused() {
        // An ampersand in amount would add a second amt field to the &-joined request. MockMvc
        // surfaces the controller's refusal as a ServletException whose cause carries the message.
        ServletException refused = assertThrows(ServletException.class,
                () -> mvc.perform(get("/payment").param("amount", "1500&amt=1").param("transactionId", "TX42")));
        assertEquals("Invalid value for amount", refused.getCause().getMessage());
    }
}
