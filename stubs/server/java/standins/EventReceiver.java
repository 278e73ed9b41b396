/*
 * Stand-in, not the operator's code: the statistics EventServer that the app's gRPC client (proto/, app/analytics5)
 * sends events to over HTTP/2 with TLS. It accepts every unary call, whatever its method, logs its name and size,
 * and answers with an empty message (an empty protobuf message decodes as the response type's default).
 */
package standins;

import io.grpc.HandlerRegistry;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerMethodDefinition;
import io.grpc.TlsServerCredentials;
import io.grpc.okhttp.OkHttpServerBuilder;
import io.grpc.stub.ServerCalls;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;

final class EventReceiver {
    private static final MethodDescriptor.Marshaller<byte[]> BYTES = new MethodDescriptor.Marshaller<>() {
        @Override
        public InputStream stream(byte[] value) {
            return new ByteArrayInputStream(value);
        }

        @Override
        public byte[] parse(InputStream stream) {
            try {
                return stream.readAllBytes();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    };

    private final Server server;

    private EventReceiver(Server server) {
        this.server = server;
    }

    /**
     * The full names of the methods called, in order (what a test asks: did the app's event arrive). One list for the JVM,
     * which every sandbox's stand-ins read.
     */
    @SuppressWarnings("unchecked")
    static List<String> received() {
        return (List<String>) System.getProperties().computeIfAbsent("standins.received-events", name -> new CopyOnWriteArrayList<String>());
    }

    /** Listens on port 443 of the address; null when the port is taken there. */
    static EventReceiver start(String address, KeyManagerFactory keys) throws IOException {
        List<String> received = received();
        HandlerRegistry anyMethod = new HandlerRegistry() {
            @Override
            public ServerMethodDefinition<?, ?> lookupMethod(String method, String authority) {
                MethodDescriptor<byte[], byte[]> descriptor = MethodDescriptor.<byte[], byte[]>newBuilder()
                        .setType(MethodDescriptor.MethodType.UNARY).setFullMethodName(method)
                        .setRequestMarshaller(BYTES).setResponseMarshaller(BYTES).build();
                return ServerMethodDefinition.create(descriptor, ServerCalls.asyncUnaryCall((byte[] request, io.grpc.stub.StreamObserver<byte[]> reply) -> {
                    StandInServers.log("event " + authority + " " + method + ": " + request.length + " bytes");
                    received.add(method);
                    reply.onNext(new byte[0]);
                    reply.onCompleted();
                }));
            }
        };
        Server server = OkHttpServerBuilder.forPort(new InetSocketAddress(address, 443),
                TlsServerCredentials.newBuilder().keyManager(keys.getKeyManagers()).build())
                .fallbackHandlerRegistry(anyMethod).build();
        try {
            server.start();
        } catch (IOException e) {
            if (e.getCause() instanceof java.net.BindException || e instanceof java.net.BindException) return null;
            throw e;
        }
        return new EventReceiver(server);
    }

    void stop() {
        server.shutdownNow();
    }
}
