/*
 * Boots the Spring application, which brings up the stream binding, the Pub/Sub handler bean and
 * the gateway proxy.
 */
package com.soltavan.dataflow.processor;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class InventoryProcessorApplication {

	public static void main(String[] args) {
		SpringApplication.run(InventoryProcessorApplication.class, args);
	}

	
}
