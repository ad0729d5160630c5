/*
 * Lets callers publish a string by method call; each call becomes one message on
 * pubsubOutputChannel.
 */
package com.soltavan.dataflow.processor.gcp;

import org.springframework.integration.annotation.MessagingGateway;

@MessagingGateway(defaultRequestChannel = "pubsubOutputChannel")
public interface PubsubOutboundGateway {
	
	void sendToPubsub(String text);
}
