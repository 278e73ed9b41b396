/*
 * Defines the client and server bindings for an RPC service with two unary calls: SendEvent takes
 * one EventRequest, SendEvents takes an EventsRequest, and both answer with a SendResponse. Method
 * and service descriptors are built lazily, once, and cached in static volatile fields, and every
 * stub and the server binding reach them only through their getters. Clients pick an async,
 * blocking or future stub over a Channel. Servers subclass EventServerImplBase, whose bindService
 * routes each incoming call through MethodHandlers, using a numeric method id, to the overridden
 * sendEvent or sendEvents.
 */
package tv.garritra.providence.event_server;

import static io.grpc.MethodDescriptor.generateFullMethodName;
import static io.grpc.stub.ClientCalls.asyncUnaryCall;
import static io.grpc.stub.ClientCalls.blockingUnaryCall;
import static io.grpc.stub.ClientCalls.futureUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnaryCall;
import static io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall;

public final class EventServerGrpc {

  /**
   * Never instantiated; every member is static or a nested type.
   */
  private EventServerGrpc() {}

  /**
   * getServiceDescriptor uses this constant, while both method descriptors repeat the same
   * literal, so the two must change together or the methods will not belong to the registered
   * service.
   */
  public static final String SERVICE_NAME = "garritra.lambda.providence.event_server.EventServer";

  /**
   * Null until the first getter call; volatile so that a descriptor fully built inside the lock is
   * seen complete by threads that read it without locking.
   */
  private static volatile io.grpc.MethodDescriptor<tv.garritra.providence.event_server.EventServerOuterClass.EventRequest,
      tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> getSendEventMethod;

  public static io.grpc.MethodDescriptor<tv.garritra.providence.event_server.EventServerOuterClass.EventRequest,
      tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> getSendEventMethod() {
    // Copying the volatile field into a local keeps the fast path to one volatile read, and the
    // return then uses the same value that was checked.
    io.grpc.MethodDescriptor<tv.garritra.providence.event_server.EventServerOuterClass.EventRequest, tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> getSendEventMethod;
    if ((getSendEventMethod = EventServerGrpc.getSendEventMethod) == null) {
      synchronized (EventServerGrpc.class) {
        // Second check under the class lock: another thread may have built the descriptor while
        // this one waited, and rebuilding would hand out two distinct instances.
        if ((getSendEventMethod = EventServerGrpc.getSendEventMethod) == null) {
          // The full name becomes the service name, a slash, then SendEvent. The lite marshallers
          // use each message's default instance as the prototype for parsing bytes. Both the field
          // and the local are assigned, so the return needs no second volatile read.
          EventServerGrpc.getSendEventMethod = getSendEventMethod = 
              io.grpc.MethodDescriptor.<tv.garritra.providence.event_server.EventServerOuterClass.EventRequest, tv.garritra.providence.event_server.EventServerOuterClass.SendResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "garritra.lambda.providence.event_server.EventServer", "SendEvent"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  tv.garritra.providence.event_server.EventServerOuterClass.EventRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  tv.garritra.providence.event_server.EventServerOuterClass.SendResponse.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getSendEventMethod;
  }

  private static volatile io.grpc.MethodDescriptor<tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest,
      tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> getSendEventsMethod;

  public static io.grpc.MethodDescriptor<tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest,
      tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> getSendEventsMethod() {
    io.grpc.MethodDescriptor<tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest, tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> getSendEventsMethod;
    // Same double-checked lazy build as getSendEventMethod, differing only in the request type
    // EventsRequest and the method name SendEvents.
    if ((getSendEventsMethod = EventServerGrpc.getSendEventsMethod) == null) {
      synchronized (EventServerGrpc.class) {
        if ((getSendEventsMethod = EventServerGrpc.getSendEventsMethod) == null) {
          EventServerGrpc.getSendEventsMethod = getSendEventsMethod = 
              io.grpc.MethodDescriptor.<tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest, tv.garritra.providence.event_server.EventServerOuterClass.SendResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(generateFullMethodName(
                  "garritra.lambda.providence.event_server.EventServer", "SendEvents"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  tv.garritra.providence.event_server.EventServerOuterClass.SendResponse.getDefaultInstance()))
                  .build();
          }
        }
     }
     return getSendEventsMethod;
  }

  /**
   * Built once and shared by getServiceDescriptor and bindService; guarded by the same class lock
   * as the method descriptors.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (EventServerGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // The method getters also lock EventServerGrpc.class, and Java monitors are reentrant,
          // so calling them while holding the lock does not deadlock. bindService registers its
          // handlers against this descriptor, so every method it adds must be listed here as well.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .addMethod(getSendEventsMethod())
              .addMethod(getSendEventMethod())
              .build();
        }
      }
    }
    return result;
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static EventServerBlockingStub newBlockingStub(io.grpc.Channel channel) {
    // AbstractStub.newStub calls this factory with default CallOptions. Later option changes go
    // through the stub's own build override instead.
    return EventServerBlockingStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<EventServerBlockingStub>() {
        @java.lang.Override
        public EventServerBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new EventServerBlockingStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary and streaming output calls on the service
   */
  public static EventServerFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Same factory pattern as newBlockingStub, producing the future-returning stub type.
    return EventServerFutureStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<EventServerFutureStub>() {
        @java.lang.Override
        public EventServerFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new EventServerFutureStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Creates a new async stub that supports all types of calls on the service
   */
  public static EventServerStub newStub(io.grpc.Channel channel) {
    // Same factory pattern, producing the callback-based stub.
    return EventServerStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<EventServerStub>() {
        @java.lang.Override
        public EventServerStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new EventServerStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Server-side base class: a subclass overrides sendEvent and sendEvents. A method left
   * unoverridden answers the client with an UNIMPLEMENTED status rather than throwing on the
   * server.
   */
  public static abstract class EventServerImplBase implements io.grpc.BindableService {

    public void sendEvent(tv.garritra.providence.event_server.EventServerOuterClass.EventRequest request,
        io.grpc.stub.StreamObserver<tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getSendEventMethod(), responseObserver);
    }

    public void sendEvents(tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest request,
        io.grpc.stub.StreamObserver<tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> responseObserver) {
      asyncUnimplementedUnaryCall(getSendEventsMethod(), responseObserver);
    }

    /**
     * Final, so every subclass registers the same two routes. Each route wraps a MethodHandlers
     * bound to this instance and the id its invoke switch expects. Pairing a descriptor with the
     * wrong id would send requests to the other method and fail its cast.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getSendEventsMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest,
                tv.garritra.providence.event_server.EventServerOuterClass.SendResponse>(
                  this, METHODID_SEND_EVENTS)))
          .addMethod(
            getSendEventMethod(),
            asyncUnaryCall(
              new MethodHandlers<
                tv.garritra.providence.event_server.EventServerOuterClass.EventRequest,
                tv.garritra.providence.event_server.EventServerOuterClass.SendResponse>(
                  this, METHODID_SEND_EVENT)))
          .build();
    }
  }

  /**
   * Non-blocking client stub: each call returns at once, and the response or error arrives later
   * on the given StreamObserver.
   */
  public static final class EventServerStub extends io.grpc.stub.AbstractAsyncStub<EventServerStub> {
    private EventServerStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * The inherited with-methods call this to produce a copy that carries the changed CallOptions.
     */
    @java.lang.Override
    protected EventServerStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new EventServerStub(channel, callOptions);
    }

    public void sendEvent(tv.garritra.providence.event_server.EventServerOuterClass.EventRequest request,
        io.grpc.stub.StreamObserver<tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> responseObserver) {
      // A new ClientCall is created for each request, so the stub's current CallOptions, such as a
      // deadline, apply to this call.
      asyncUnaryCall(
          getChannel().newCall(getSendEventMethod(), getCallOptions()), request, responseObserver);
    }

    public void sendEvents(tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest request,
        io.grpc.stub.StreamObserver<tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> responseObserver) {
      asyncUnaryCall(
          getChannel().newCall(getSendEventsMethod(), getCallOptions()), request, responseObserver);
    }
  }

  /**
   * Client stub that blocks the calling thread until the response arrives; a failed call surfaces
   * as a StatusRuntimeException.
   */
  public static final class EventServerBlockingStub extends io.grpc.stub.AbstractBlockingStub<EventServerBlockingStub> {
    private EventServerBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected EventServerBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new EventServerBlockingStub(channel, callOptions);
    }

    public tv.garritra.providence.event_server.EventServerOuterClass.SendResponse sendEvent(tv.garritra.providence.event_server.EventServerOuterClass.EventRequest request) {
      // Passes the channel and options straight to blockingUnaryCall. A deadline in those options
      // bounds how long this thread waits.
      return blockingUnaryCall(
          getChannel(), getSendEventMethod(), getCallOptions(), request);
    }

    public tv.garritra.providence.event_server.EventServerOuterClass.SendResponse sendEvents(tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest request) {
      return blockingUnaryCall(
          getChannel(), getSendEventsMethod(), getCallOptions(), request);
    }
  }

  /**
   * Client stub that returns a ListenableFuture for each call; the future completes with the
   * response or fails with the call's status.
   */
  public static final class EventServerFutureStub extends io.grpc.stub.AbstractFutureStub<EventServerFutureStub> {
    private EventServerFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected EventServerFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new EventServerFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> sendEvent(
        tv.garritra.providence.event_server.EventServerOuterClass.EventRequest request) {
      // The RPC starts immediately; cancelling the returned future cancels the call.
      return futureUnaryCall(
          getChannel().newCall(getSendEventMethod(), getCallOptions()), request);
    }

    public com.google.common.util.concurrent.ListenableFuture<tv.garritra.providence.event_server.EventServerOuterClass.SendResponse> sendEvents(
        tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest request) {
      return futureUnaryCall(
          getChannel().newCall(getSendEventsMethod(), getCallOptions()), request);
    }
  }

  /**
   * The values only need to be distinct, and each must match the id that bindService pairs with
   * the corresponding descriptor.
   */
  private static final int METHODID_SEND_EVENT = 1;
  private static final int METHODID_SEND_EVENTS = 0;

  /**
   * Implements every call-shape interface, so a single handler type can back any method. The id
   * given at construction decides which service method runs.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final EventServerImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(EventServerImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The casts are unchecked and hold only because bindService pairs each id with the
      // descriptor of the matching request type. For example, a handler built with id 0 receives
      // EventsRequest messages and forwards them to sendEvents.
      switch (methodId) {
        case METHODID_SEND_EVENT:
          serviceImpl.sendEvent((tv.garritra.providence.event_server.EventServerOuterClass.EventRequest) request,
              (io.grpc.stub.StreamObserver<tv.garritra.providence.event_server.EventServerOuterClass.SendResponse>) responseObserver);
          break;
        case METHODID_SEND_EVENTS:
          serviceImpl.sendEvents((tv.garritra.providence.event_server.EventServerOuterClass.EventsRequest) request,
              (io.grpc.stub.StreamObserver<tv.garritra.providence.event_server.EventServerOuterClass.SendResponse>) responseObserver);
          break;
        default:
          // Not reached for the ids bindService assigns; it catches an id added without a matching
          // case.
          throw new AssertionError();
      }
    }

    /**
     * Streaming entry point. Both service methods are unary and bound through asyncUnaryCall, so
     * their routes never call this, and the empty switch throws for any id.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

}
