/*
 * Defines client and server bindings for a gRPC service with two unary calls: SendEvent, which
 * takes an EventRequest, and SendEvents, which takes an EventsRequest, both answering with a
 * SendResponse. The two method descriptors and the service descriptor are built lazily, once, and
 * cached in volatile static fields under a lock on this class. Clients get an asynchronous,
 * blocking or future stub from a Channel, and each stub opens a new call per request using the
 * shared descriptors. Servers implement AsyncService, and bindService sends incoming calls through
 * MethodHandlers, which choose the implementation method by a numeric id.
 */
package tv.garritra.providence.events_proto;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.ServerServiceDefinition;
import io.grpc.ServiceDescriptor;

import io.grpc.protobuf.lite.ProtoLiteUtils;

public final class EventServerGrpc {

    /**
     * The class is never instantiated, because every member is static or a nested type.
     */
    private EventServerGrpc() {}

    /**
     * This must match the service name the server registers. Full method names are this plus
     * "/SendEvent" or "/SendEvents", e.g.
     * "garritra.lambda.providence.event_server.EventServer/SendEvent".
     */
    public static final java.lang.String SERVICE_NAME = "garritra.lambda.providence.event_server.EventServer";

    /**
     * Cached descriptor for SendEvent, left null until first use. It is volatile so a thread that
     * reads it without the lock sees a fully built object.
     */
    private static volatile MethodDescriptor<tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest,
            tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> getSendEventMethod;

    /**
     * Uses double-checked locking, so the descriptor is built at most once even under concurrent
     * first calls, and later calls read the field without taking the lock. The local copy saves a
     * second volatile read on the fast path.
     */
    public static MethodDescriptor<tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest,
            tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> getSendEventMethod() {
        MethodDescriptor<tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest, tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> getSendEventMethod;
        if ((getSendEventMethod = EventServerGrpc.getSendEventMethod) == null) {
            synchronized (EventServerGrpc.class) {
                // Checked again under the lock, because another thread may have built and stored
                // the descriptor between the first check and getting the lock.
                if ((getSendEventMethod = EventServerGrpc.getSendEventMethod) == null) {
                    // The field and the local are set in one step, so this call returns the same
                    // instance later callers will see. The full name becomes SERVICE_NAME +
                    // "/SendEvent". The default instances act as prototypes that the lite
                    // marshallers use to parse incoming bytes.
                    EventServerGrpc.getSendEventMethod = getSendEventMethod =
                            MethodDescriptor.<tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest, tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "SendEvent"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(
                                            tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(
                                            tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getSendEventMethod;
    }

    /**
     * Cached descriptor for SendEvents, under the same volatile rules as the SendEvent field.
     */
    private static volatile MethodDescriptor<tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest,
            tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> getSendEventsMethod;

    /**
     * Follows the same double-checked pattern as getSendEventMethod, but for SendEvents with an
     * EventsRequest. Both getters lock on EventServerGrpc.class, so building one descriptor blocks
     * building the other.
     */
    public static MethodDescriptor<tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest,
            tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> getSendEventsMethod() {
        MethodDescriptor<tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest, tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> getSendEventsMethod;
        if ((getSendEventsMethod = EventServerGrpc.getSendEventsMethod) == null) {
            synchronized (EventServerGrpc.class) {
                if ((getSendEventsMethod = EventServerGrpc.getSendEventsMethod) == null) {
                    EventServerGrpc.getSendEventsMethod = getSendEventsMethod =
                            MethodDescriptor.<tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest, tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse>newBuilder()
                                    .setType(MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "SendEvents"))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(ProtoLiteUtils.marshaller(
                                            tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest.getDefaultInstance()))
                                    .setResponseMarshaller(ProtoLiteUtils.marshaller(
                                            tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return getSendEventsMethod;
    }

    /**
     * Creates a new async stub for the service
     */
    public static EventServerStub newStub(Channel channel) {
        // AbstractStub.newStub calls this factory with default CallOptions. The same constructor
        // is used again by build when derived stubs are made.
        io.grpc.stub.AbstractStub.StubFactory<EventServerStub> factory =
                new io.grpc.stub.AbstractStub.StubFactory<EventServerStub>() {
                    @java.lang.Override
                    public EventServerStub newStub(Channel channel, CallOptions callOptions) {
                        return new EventServerStub(channel, callOptions);
                    }
                };
        return EventServerStub.newStub(factory, channel);
    }

    /**
     * Creates a new blocking-style stub for the service
     */
    public static EventServerBlockingStub newBlockingStub(
            Channel channel) {
        // Follows the same factory pattern as newStub, yielding a stub whose calls block the
        // calling thread until the response arrives.
        io.grpc.stub.AbstractStub.StubFactory<EventServerBlockingStub> factory =
                new io.grpc.stub.AbstractStub.StubFactory<EventServerBlockingStub>() {
                    @java.lang.Override
                    public EventServerBlockingStub newStub(Channel channel, CallOptions callOptions) {
                        return new EventServerBlockingStub(channel, callOptions);
                    }
                };
        return EventServerBlockingStub.newStub(factory, channel);
    }

    /**
     * Creates a new ListenableFuture-style stub that supports unary calls on the service
     */
    public static EventServerFutureStub newFutureStub(
            Channel channel) {
        // Follows the same factory pattern, yielding a stub whose calls return a ListenableFuture
        // at once.
        io.grpc.stub.AbstractStub.StubFactory<EventServerFutureStub> factory =
                new io.grpc.stub.AbstractStub.StubFactory<EventServerFutureStub>() {
                    @java.lang.Override
                    public EventServerFutureStub newStub(Channel channel, CallOptions callOptions) {
                        return new EventServerFutureStub(channel, callOptions);
                    }
                };
        return EventServerFutureStub.newStub(factory, channel);
    }

    /**
     * Server-side contract. Each default method answers with an UNIMPLEMENTED status through its
     * own descriptor, so an implementation only needs to override the calls it supports.
     */
    public interface AsyncService {

        default void sendEvent(tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest request,
                               io.grpc.stub.StreamObserver<tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> responseObserver) {
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSendEventMethod(), responseObserver);
        }

        default void sendEvents(tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest request,
                                io.grpc.stub.StreamObserver<tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> responseObserver) {
            io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSendEventsMethod(), responseObserver);
        }
    }

    /**
     * Base class for the server implementation of the service EventServer.
     */
    public static abstract class EventServerImplBase
            implements AsyncService {

        /**
         * Final, so subclasses cannot change how their methods are registered. It delegates to the
         * static bindService with this instance.
         */
        public final ServerServiceDefinition bindService() {
            return EventServerGrpc.bindService(this);
        }
    }

    /**
     * A stub to allow clients to do asynchronous rpc calls to service EventServer.
     */
    public static final class EventServerStub
            extends io.grpc.stub.AbstractAsyncStub<EventServerStub> {
        /**
         * Private, so instances come only from the newStub factory or from build.
         */
        private EventServerStub(
                Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * AbstractStub calls this to make copies with changed CallOptions, such as a deadline, on
         * the same channel.
         */
        @java.lang.Override
        protected EventServerStub build(
                Channel channel, CallOptions callOptions) {
            return new EventServerStub(channel, callOptions);
        }

        /**
         * Opens a new ClientCall for each invocation, so one stub can send many requests. The
         * result or error arrives on responseObserver instead of being returned.
         */
        public void sendEvent(tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest request,
                              io.grpc.stub.StreamObserver<tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getSendEventMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Works like sendEvent, but sends an EventsRequest over the SendEvents descriptor.
         */
        public void sendEvents(tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest request,
                               io.grpc.stub.StreamObserver<tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> responseObserver) {
            io.grpc.stub.ClientCalls.asyncUnaryCall(
                    getChannel().newCall(getSendEventsMethod(), getCallOptions()), request, responseObserver);
        }
    }

    /**
     * A stub to allow clients to do synchronous rpc calls to service EventServer.
     */
    public static final class EventServerBlockingStub
            extends io.grpc.stub.AbstractBlockingStub<EventServerBlockingStub> {
        private EventServerBlockingStub(
                Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @java.lang.Override
        protected EventServerBlockingStub build(
                Channel channel, CallOptions callOptions) {
            return new EventServerBlockingStub(channel, callOptions);
        }

        /**
         * Blocks until the server answers. A failed call surfaces as a StatusRuntimeException
         * instead of a return value.
         */
        public tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse sendEvent(tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel(), getSendEventMethod(), getCallOptions(), request);
        }

        /**
         * Blocking counterpart for SendEvents, with the same failure behaviour as sendEvent.
         */
        public tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse sendEvents(tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel(), getSendEventsMethod(), getCallOptions(), request);
        }
    }

    /**
     * A stub to allow clients to do ListenableFuture-style rpc calls to service EventServer.
     */
    public static final class EventServerFutureStub
            extends io.grpc.stub.AbstractFutureStub<EventServerFutureStub> {
        private EventServerFutureStub(
                Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @java.lang.Override
        protected EventServerFutureStub build(
                Channel channel, CallOptions callOptions) {
            return new EventServerFutureStub(channel, callOptions);
        }

        /**
         * Returns a future at once, which completes with the SendResponse or fails with the call's
         * error status.
         */
        public com.google.common.util.concurrent.ListenableFuture<tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> sendEvent(
                tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest request) {
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getSendEventMethod(), getCallOptions()), request);
        }

        /**
         * Future-returning counterpart for SendEvents.
         */
        public com.google.common.util.concurrent.ListenableFuture<tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse> sendEvents(
                tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest request) {
            return io.grpc.stub.ClientCalls.futureUnaryCall(
                    getChannel().newCall(getSendEventsMethod(), getCallOptions()), request);
        }
    }

    /**
     * These ids only select a branch in MethodHandlers. They must stay distinct, and each must be
     * paired in bindService with the descriptor whose request type its switch case casts to.
     */
    private static final int METHODID_SEND_EVENTS = 0;
    private static final int METHODID_SEND_EVENT = 1;

    /**
     * One instance is made per registered method, holding the implementation and the id that
     * decides which of its methods to call.
     */
    private static final class MethodHandlers<Req, Resp> implements
            io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
            io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
        private final AsyncService serviceImpl;
        private final int methodId;

        MethodHandlers(AsyncService serviceImpl, int methodId) {
            this.serviceImpl = serviceImpl;
            this.methodId = methodId;
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("unchecked")
        public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // The unchecked casts hold because bindService builds each handler with the id that
            // matches the descriptor's request type. A mismatch there would fail here with a
            // ClassCastException.
            switch (methodId) {
                case METHODID_SEND_EVENTS:
                    serviceImpl.sendEvents((tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest) request,
                            (io.grpc.stub.StreamObserver<tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse>) responseObserver);
                    break;
                case METHODID_SEND_EVENT:
                    serviceImpl.sendEvent((tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest) request,
                            (io.grpc.stub.StreamObserver<tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse>) responseObserver);
                    break;
                // An id with no case means a handler was built with an unknown value, so it fails
                // with an AssertionError.
                default:
                    throw new AssertionError();
            }
        }

        @java.lang.Override
        @java.lang.SuppressWarnings("unchecked")
        public io.grpc.stub.StreamObserver<Req> invoke(
                io.grpc.stub.StreamObserver<Resp> responseObserver) {
            // bindService registers handlers only through asyncUnaryCall, and no id has a
            // streaming case here, so any call reaching this switch throws an AssertionError.
            switch (methodId) {
                default:
                    throw new AssertionError();
            }
        }
    }

    /**
     * Registers both unary methods against the service descriptor. The builder checks the bound
     * methods against the descriptor's list, so this method and getServiceDescriptor must name the
     * same methods.
     */
    public static final ServerServiceDefinition bindService(AsyncService service) {
        return ServerServiceDefinition.builder(getServiceDescriptor())
                .addMethod(
                        getSendEventsMethod(),
                        io.grpc.stub.ServerCalls.asyncUnaryCall(
                                new MethodHandlers<
                                        tv.garritra.providence.events_proto.EventServerOuterClass.EventsRequest,
                                        tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse>(
                                        service, METHODID_SEND_EVENTS)))
                .addMethod(
                        getSendEventMethod(),
                        io.grpc.stub.ServerCalls.asyncUnaryCall(
                                new MethodHandlers<
                                        tv.garritra.providence.events_proto.EventServerOuterClass.EventRequest,
                                        tv.garritra.providence.events_proto.EventServerOuterClass.SendResponse>(
                                        service, METHODID_SEND_EVENT)))
                .build();
    }

    /**
     * Cached service descriptor, null until first requested, and volatile for the same lock-free
     * read as the method descriptor fields.
     */
    private static volatile ServiceDescriptor serviceDescriptor;

    /**
     * Lazily builds the descriptor once with double-checked locking. The nested descriptor getters
     * lock the same class monitor, which is allowed because Java locks are reentrant.
     */
    public static ServiceDescriptor getServiceDescriptor() {
        ServiceDescriptor result = serviceDescriptor;
        if (result == null) {
            synchronized (EventServerGrpc.class) {
                result = serviceDescriptor;
                if (result == null) {
                    serviceDescriptor = result = ServiceDescriptor.newBuilder(SERVICE_NAME)
                            .addMethod(getSendEventsMethod())
                            .addMethod(getSendEventMethod())
                            .build();
                }
            }
        }
        return result;
    }
}
