/*
 * Prints each published message and returns sequential ids.
 */
package stubs.pubsub;

import com.google.pubsub.v1.PublishRequest;
import com.google.pubsub.v1.PublishResponse;
import com.google.pubsub.v1.PublisherGrpc;
import com.google.pubsub.v1.PubsubMessage;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A local stand-in for Google Cloud Pub/Sub, which can't be reached from here. It serves the one
 * call the processor's client makes, the Publisher service's Publish, over plain gRPC on localhost:
 * each message is given a fresh id and printed as "topic data".
 * Start it with the port as its argument (default 8085) and point the app at it with
 * spring.cloud.gcp.pubsub.emulator-host=localhost:PORT.
 */
public class PubSubStandIn extends PublisherGrpc.PublisherImplBase {

	private final AtomicLong lastId = new AtomicLong();

	@Override
	public void publish(PublishRequest request, StreamObserver<PublishResponse> responseObserver) {
		PublishResponse.Builder response = PublishResponse.newBuilder();
		// Any topic is accepted, unlike Pub/Sub, which rejects a publish to a topic that does not
		// exist.
		for (PubsubMessage message : request.getMessagesList()) {
			String id = Long.toString(lastId.incrementAndGet());
			response.addMessageIds(id);
			System.out.println(request.getTopic() + " " + message.getData().toStringUtf8());
		}
		responseObserver.onNext(response.build());
		responseObserver.onCompleted();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8085;
		NettyServerBuilder.forAddress(new InetSocketAddress("localhost", port))
				.addService(new PubSubStandIn()).build().start().awaitTermination();
	}
}
