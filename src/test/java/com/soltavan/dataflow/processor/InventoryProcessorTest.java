/*
 * Sends JSON array batches through the test binder's InputDestination while the mocked
 * PubSubTemplate reports every publish as succeeded, then checks which converted records reached
 * "inventory-topic" and what came out of OutputDestination. The first test expects every record to
 * be published and only the last one forwarded. The second expects a record without FACILITY_NAME
 * to stop the rest of its batch, so nothing is forwarded.
 */
package com.soltavan.dataflow.processor;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.*;
import static org.mockito.Mockito.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.cloud.gcp.pubsub.core.PubSubTemplate;
import org.springframework.cloud.stream.binder.test.InputDestination;
import org.springframework.cloud.stream.binder.test.OutputDestination;
import org.springframework.cloud.stream.binder.test.TestChannelBinderConfiguration;
import org.springframework.context.annotation.Import;
import org.springframework.integration.support.MessageBuilder;
import org.springframework.util.concurrent.SettableListenableFuture;

// The application context on the test binder; only the Pub/Sub client's PubSubTemplate is replaced.
@SpringBootTest(properties = { "spring.cloud.gcp.project-id=test-project",
		"spring.cloud.gcp.pubsub.emulator-host=localhost:8085" })
@Import(TestChannelBinderConfiguration.class)
class InventoryProcessorTest {

	private static final String FIRST = "{\"RECORD_ID\":1,\"FACILITY_NAME\":\"F1\",\"EVENT_DTTM_GMT\":\"T1\",\"ALLOCATABLE_QTY\":5}";
	private static final String SECOND = "{\"RECORD_ID\":2,\"FACILITY_NAME\":\"F2\",\"EVENT_DTTM_GMT\":\"T2\",\"ALLOCATABLE_QTY\":7}";
	// The expected output renames RECORD_ID to item_id, FACILITY_NAME to facility_id,
	// EVENT_DTTM_GMT to eventDateTime and ALLOCATABLE_QTY to allocatable_qty, and wraps the record
	// under "message".
	private static final String FIRST_OUT = "{\"message\":{\"item_id\":1,\"facility_id\":\"F1\",\"eventDateTime\":\"T1\",\"allocatable_qty\":5}}";
	private static final String SECOND_OUT = "{\"message\":{\"item_id\":2,\"facility_id\":\"F2\",\"eventDateTime\":\"T2\",\"allocatable_qty\":7}}";

	@MockBean
	private PubSubTemplate pubSubTemplate;

	@Autowired
	private InputDestination input;

	@Autowired
	private OutputDestination output;

	@BeforeEach
	void publishSucceeds() {
		// The future is completed before it is handed out, so every publish call sees a result
		// that has already succeeded. Without this stubbing, the mock's publish would return null.
		SettableListenableFuture<String> published = new SettableListenableFuture<>();
		published.set("id");
		when(pubSubTemplate.publish(anyString(), any(), anyMap())).thenReturn(published);
	}

	private void sendBatch(String... records) {
		// For example, sendBatch(FIRST, SECOND) sends "[FIRST,SECOND]" as one message. The
		// contentType header marks the payload as JSON for conversion.
		input.send(MessageBuilder.withPayload("[" + String.join(",", records) + "]")
				.setHeader("contentType", "application/json").build());
	}

	@Test
	void publishesEachRecordAndForwardsTheLast() {
		sendBatch(FIRST, SECOND);

		verify(pubSubTemplate).publish(eq("inventory-topic"), eq(FIRST_OUT), anyMap());
		verify(pubSubTemplate).publish(eq("inventory-topic"), eq(SECOND_OUT), anyMap());
		// receive waits up to 1000 ms, and the single forwarded message must be the converted last
		// record.
		assertThat(new String(output.receive(1000).getPayload())).isEqualTo(SECOND_OUT);
	}

	@Test
	void recordWithoutFacilityStopsTheBatch() {
		sendBatch(FIRST, "{\"RECORD_ID\":3,\"EVENT_DTTM_GMT\":\"T3\",\"ALLOCATABLE_QTY\":1}", SECOND);

		// atLeastOnce lets FIRST be published more than once without failing the test.
		verify(pubSubTemplate, atLeastOnce()).publish(eq("inventory-topic"), eq(FIRST_OUT), anyMap());
		verify(pubSubTemplate, never()).publish(anyString(), eq(SECOND_OUT), anyMap());
		// A null result means nothing was forwarded within one second.
		assertThat(output.receive(1000)).isNull();
	}
}
