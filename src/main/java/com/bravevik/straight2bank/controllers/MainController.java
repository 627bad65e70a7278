/*
 * Serves GET /payment by building a query-style string from the amount, the transaction id, the
 * corporate id, fixed country and currency values, and a timestamp. It signs that string, appends
 * the signature, and then encrypts the whole result. The encrypted payload and the corporate id go
 * into the model for the payment view. Both request values are checked first so they cannot add
 * fields or override existing ones.
 */
package com.bravevik.straight2bank.controllers;

import com.bravevik.straight2bank.configs.AppConfig;
import com.bravevik.straight2bank.utills.EncryptionUtils;
import com.bravevik.straight2bank.utills.TimeUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@CrossOrigin(origins = "*")
public class MainController  {

    @Autowired
    AppConfig config;

    @GetMapping(value = "/payment")
    public String getValue(@RequestParam("amount") String amount, @RequestParam("transactionId") String transactionId, Model model) throws Exception {

        String corpId = config.getCorpid();
        String privateKey = config.getPrivateKey();
        String password = config.getPassword();
        String secretKey = config.getSecretKey();

        // These checks must run before the string is built. Otherwise an amount such as 100&amt=1
        // would add a second amt field, and the signature would cover it.
        requireParamValue("amount", amount);
        requireParamValue("transactionId", transactionId);

        String currentTime = TimeUtils.getCurrentTime();

        String requestParams = "amt="+ amount + "&corpid=" + corpId + "&country=UG"
                + "&currency=UGX" + "&datetime=" + currentTime + "&ref1=" + transactionId;

        //do sign
        String encryptedParamsSign = EncryptionUtils.doRSASHA256Signing(requestParams,privateKey,password);

        // The signature covers only the fields before it, and the encryption then wraps the fields
        // and the signature together, so this order must be kept.
        String requestParamsWithSign = requestParams + "&sign=" + encryptedParamsSign;

        //do AES
        String encryptedFinalPayload = EncryptionUtils.doAES256CBCEncryption(requestParamsWithSign,secretKey);

        model.addAttribute("corpid",corpId);
        model.addAttribute("encryptedPayload", encryptedFinalPayload);
        model.addAttribute("buttonText","Proceed with Payment");

        return "payment";
    }

    public MainController(final AppConfig config) {this.config = config;}

    private static void requireParamValue(String name, String value) {
        if (value.indexOf('&') >= 0 || value.indexOf('=') >= 0) {
            throw new IllegalArgumentException("Invalid value for " + name);
        }
    }
}
