/*
 * Starts the Spring application, which picks up the configuration and controller beans in the
 * packages under this one.
 */
package com.bravevik.straight2bank;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Straight2bankApplication {

	public static void main(String[] args) {
		SpringApplication.run(Straight2bankApplication.class, args);
	}

}
