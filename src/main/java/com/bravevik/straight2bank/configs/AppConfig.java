/*
 * Holds four credential settings read from the app.privateKey, app.secretKey, app.password and
 * app.corpid properties when the bean is created. Each has a getter, and the payment controller
 * reads all four on every request to sign and encrypt its payload.
 */
package com.bravevik.straight2bank.configs;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;

@Configuration
public class AppConfig {

    @Value("${app.privateKey}")
    private String privateKey;

    @Value("${app.secretKey}")
    private String secretKey;

    @Value("${app.password}")
    private String password;

    @Value("${app.corpid}")
    private String corpid;

    public String getPrivateKey() {
        return privateKey;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getPassword() {
        return password;
    }

    public String getCorpid() {
        return corpid;
    }

}
