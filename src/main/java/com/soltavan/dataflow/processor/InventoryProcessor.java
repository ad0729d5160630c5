/*
 * Turns each batch of source records into JSON inventory messages. The listener converts every
 * list element to a map, copies four columns into a destination object, serializes it and
 * publishes it through the gateway. The last JSON string is also returned to the output binding.
 */
package com.soltavan.dataflow.processor;

import com.soltavan.dataflow.processor.dto.OneraDestination;
import com.soltavan.dataflow.processor.gcp.PubsubOutboundGateway;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cloud.stream.annotation.EnableBinding;
import org.springframework.cloud.stream.annotation.StreamListener;
import org.springframework.cloud.stream.messaging.Processor;
import org.springframework.messaging.handler.annotation.SendTo;

/**
 *	InventoryProcessor is entry class for cloud data flow processor.
 *	
 *	This class is responsible for message transform and push to the google topic function 
 *
 */
@EnableBinding(Processor.class)
public class InventoryProcessor {

	private final Log logger = LogFactory.getLog(getClass());
	/**
	 * Proxy whose calls reach the Pub/Sub handler through its channel.
	 */
	@Autowired
	private PubsubOutboundGateway messagingGateway;

	@StreamListener(Processor.INPUT)
	@SendTo(Processor.OUTPUT)
	public String receive(List<Object> payload) throws JsonProcessingException {
		logger.info("******************\nAt the transformer\n******************" + payload.size());
		// Stays null for an empty payload, so nothing is published and null is returned.
		String domRequestJson = null;
		OneraDestination destination = null;
		ObjectMapper mapper = new ObjectMapper();
		Iterator<Object> recordIterator = payload.iterator();
		while (recordIterator.hasNext()) {
			destination = new OneraDestination();
			// A missing FACILITY_NAME or EVENT_DTTM_GMT throws on toString, and a non-Integer
			// RECORD_ID or ALLOCATABLE_QTY fails its cast; either stops the batch after earlier
			// records were already published.
			Map<String, Object> recordMap = mapper.convertValue(recordIterator.next(), Map.class);
			destination.setItem_id((Integer) recordMap.get("RECORD_ID"));
			destination.setFacility_id(recordMap.get("FACILITY_NAME").toString());
			destination.setEventDateTime(recordMap.get("EVENT_DTTM_GMT").toString());
			destination.setAllocatable_qty((Integer) recordMap.get("ALLOCATABLE_QTY"));
			domRequestJson = mapper.writeValueAsString(destination);
			logger.info("Output Json Message :" + domRequestJson);
			messagingGateway.sendToPubsub(domRequestJson);
			
		}

		// The last transformed record is also forwarded to the output binding
		return domRequestJson;
	}
	
}
