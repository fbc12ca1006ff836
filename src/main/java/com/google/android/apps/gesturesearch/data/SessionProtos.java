package com.google.android.apps.gesturesearch.data;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.MutableMessageLite;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSetLite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionProtos {
  private SessionProtos() {}
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public  static final class SessionStream extends
      GeneratedMessageLite<
        SessionStream, SessionStream.Builder>
      implements SessionStreamOrBuilder {
    public static final int DEVICEID_FIELD_NUMBER = 1;
    public static final int SESSIONS_FIELD_NUMBER = 3;
    public static final int TIMESENSITIVE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    public static final Parser<SessionStream> PARSER = new AbstractParser<SessionStream>() {
      @Override
      public SessionStream parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SessionStream(input, extensionRegistry);
      }
    };
    private static volatile MutableMessageLite mutableDefault = null;
    private static final SessionStream defaultInstance;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    // optional string deviceId = 1;
    private Object deviceId_ = "";
    // optional bool timeSensitive = 2;
    private boolean timeSensitive_ = false;
    // repeated .Session sessions = 3;
    private List<Session> sessions_ = Collections.emptyList();
    private int bitField0_;

    static {
      try {
        defaultInstance = new SessionStream(Internal.EMPTY_CODED_INPUT_STREAM,
            ExtensionRegistryLite.getEmptyRegistry());
      } catch (InvalidProtocolBufferException e) {
        throw new ExceptionInInitializerError(e);
      }
      GeneratedMessageLite.onLoad(SessionStream.class,
          new GeneratedMessageLite.PrototypeHolder<>(SessionStream.defaultInstance, PARSER));
    }

    public static SessionStream getDefaultInstance() {
      return defaultInstance;
    }

    private SessionStream(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      int mutable_bitField0_ = 0;
      UnknownFieldSetLite.Builder unknownFields =
          UnknownFieldSetLite.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at end of input (or at a group end handled below), which ends the
          // loop. Each other tag is (field number << 3) | wire type, e.g. 1 << 3 | 2 = 10, 2 << 3
          // | 0 = 16, 3 << 3 | 2 = 26.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              // Fields this class does not know are kept in unknownFields so they survive a parse
              // and re-serialize; a false return means an end-group tag, which stops parsing.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // The string is stored as read; deviceId_ may also hold a ByteString, so every
              // reader must handle both types.
              String s = input.readString();
              bitField0_ |= 0x00000001;
              deviceId_ = s;
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              timeSensitive_ = input.readBool();
              break;
            }
            // Repeated fields have no presence bit; each occurrence appends, and the first one
            // swaps the shared empty list for a private ArrayList.
            case 26: {
              if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                sessions_ = new ArrayList<Session>();
                mutable_bitField0_ |= 0x00000004;
              }
              sessions_.add(input.readMessage(Session.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The partly filled message is attached to the exception so callers can inspect what was
        // read before the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs even when parsing fails, so a partial message still exposes a read-only list and
        // its unknown fields.
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          sessions_ = Collections.unmodifiableList(sessions_);
        }
        this.unknownFields = unknownFields.build();
      }
    }

    @Override
    public boolean hasDeviceId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * deviceId_ is a String or a ByteString. Decoded text is cached only when the bytes are valid
     * UTF-8, so invalid bytes stay intact and serialize back unchanged.
     */
    @Override
    public String getDeviceId() {
      Object ref = deviceId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          deviceId_ = s;
        }
        return s;
      }
    }

    @Override
    public ByteString
        getDeviceIdBytes() {
      // Caches the UTF-8 encoding in place of the String, so repeated writeTo and
      // getSerializedSize calls encode once.
      Object ref = deviceId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        deviceId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public boolean hasTimeSensitive() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    @Override
    public boolean getTimeSensitive() {
      return timeSensitive_;
    }

    @Override
    public List<Session> getSessionsList() {
      // Returned directly: it is either the shared empty list or was wrapped read-only by the
      // parser or by buildPartial.
      return sessions_;
    }

    public List<? extends SessionOrBuilder>
        getSessionsOrBuilderList() {
      return sessions_;
    }

    @Override
    public int getSessionsCount() {
      return sessions_.size();
    }

    @Override
    public Session getSessions(int index) {
      return sessions_.get(index);
    }

    public SessionOrBuilder getSessionsOrBuilder(
        int index) {
      return sessions_.get(index);
    }

    /**
     * Cached as -1 unknown, 0 false, 1 true. This message has no required fields of its own, so
     * the result depends only on the nested sessions.
     */
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      for (int i = 0; i < getSessionsCount(); i++) {
        if (!getSessions(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Fields are written in field-number order, then unknown fields; getSerializedSize must count
     * exactly the same items.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getDeviceIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(2, timeSensitive_);
      }
      for (int i = 0; i < sessions_.size(); i++) {
        output.writeMessage(3, sessions_.get(i));
      }
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Memoized because the message does not change after construction; -1 means not yet
      // computed.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getDeviceIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBoolSize(2, timeSensitive_);
      }
      for (int i = 0; i < sessions_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, sessions_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected MutableMessageLite internalMutableDefault() {
      // Looked up by class name on first use; the field is volatile so other threads see the
      // stored instance.
      if (mutableDefault == null) {
        mutableDefault = internalMutableDefault("com.google.android.apps.gesturesearch.data.MutableSessionProtos$SessionStream");
      }
      return mutableDefault;
    }

    public static SessionStream parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SessionStream parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SessionStream parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static SessionStream parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static SessionStream parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static SessionStream parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static SessionStream parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static SessionStream parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static SessionStream parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static SessionStream parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return new Builder();
    }
    public static Builder newBuilder(SessionStream prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so a fresh builder is enough.
      return this == defaultInstance ? newBuilder() : newBuilder(this);
    }

    /**
     * Builder keeps its own presence bits. Bit 0x4 here means sessions_ is a private ArrayList
     * this builder may modify, not that the field is set.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SessionStream, Builder>
        implements SessionStreamOrBuilder {
      // Construct using SessionProtos.SessionStream.newBuilder()
      private Builder() {
        super(SessionStream.defaultInstance);
        // Empty hook; it does nothing here.
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      private int bitField0_;

      // optional string deviceId = 1;
      private Object deviceId_ = "";
      @Override
      public boolean hasDeviceId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      @Override
      public String getDeviceId() {
        Object ref = deviceId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          if (((ByteString) ref).isValidUtf8()) {
            deviceId_ = s;
          }
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Same lazy String/ByteString switch as in the message.
       */
      @Override
      public ByteString
          getDeviceIdBytes() {
        Object ref = deviceId_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8((String) ref);
          deviceId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      public Builder setDeviceId(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        deviceId_ = value;

        return this;
      }
      public Builder clearDeviceId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Resets to the default instance's value, which is the empty string set at construction.
        deviceId_ = getDefaultInstance().getDeviceId();
        return this;
      }
      public Builder setDeviceIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        deviceId_ = value;

        return this;
      }

      // optional bool timeSensitive = 2;
      private boolean timeSensitive_ ;
      @Override
      public boolean hasTimeSensitive() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      @Override
      public boolean getTimeSensitive() {
        return timeSensitive_;
      }
      public Builder setTimeSensitive(boolean value) {
        bitField0_ |= 0x00000002;
        timeSensitive_ = value;

        return this;
      }
      public Builder clearTimeSensitive() {
        bitField0_ = (bitField0_ & ~0x00000002);
        timeSensitive_ = false;
        return this;
      }

      // repeated .Session sessions = 3;
      private List<Session> sessions_ =
        Collections.emptyList();
      /**
       * Copy-on-write: sessions_ may be a list shared with a built message or another message, so
       * it is copied before the first change. Every mutator calls this first.
       */
      private void ensureSessionsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          sessions_ = new ArrayList<Session>(sessions_);
          bitField0_ |= 0x00000004;
         }
      }

      @Override
      public List<Session> getSessionsList() {
        // Wrapped so callers cannot change the list and skip the copy-on-write bit.
        return Collections.unmodifiableList(sessions_);
      }
      @Override
      public int getSessionsCount() {
        return sessions_.size();
      }
      @Override
      public Session getSessions(int index) {
        return sessions_.get(index);
      }
      public Builder setSessions(
          int index, Session value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSessionsIsMutable();
        sessions_.set(index, value);

        return this;
      }
      /**
       * The nested builder is built at the time of the call; later changes to it are not reflected
       * in this list.
       */
      public Builder setSessions(
          int index, Session.Builder builderForValue) {
        ensureSessionsIsMutable();
        sessions_.set(index, builderForValue.build());

        return this;
      }
      public Builder addSessions(Session value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSessionsIsMutable();
        sessions_.add(value);

        return this;
      }
      public Builder addSessions(
          int index, Session value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSessionsIsMutable();
        sessions_.add(index, value);

        return this;
      }
      public Builder addSessions(
          Session.Builder builderForValue) {
        ensureSessionsIsMutable();
        sessions_.add(builderForValue.build());

        return this;
      }
      public Builder addSessions(
          int index, Session.Builder builderForValue) {
        ensureSessionsIsMutable();
        sessions_.add(index, builderForValue.build());

        return this;
      }
      public Builder addAllSessions(
          Iterable<? extends Session> values) {
        ensureSessionsIsMutable();
        // Checks the values for null as they are added.
        AbstractMessageLite.Builder.addAll(values, sessions_);

        return this;
      }
      public Builder clearSessions() {
        sessions_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);

        return this;
      }
      public Builder removeSessions(int index) {
        ensureSessionsIsMutable();
        sessions_.remove(index);

        return this;
      }

      /**
       * Not memoized, because a builder keeps changing.
       */
      @Override
      public final boolean isInitialized() {
        for (int i = 0; i < getSessionsCount(); i++) {
          if (!getSessions(i).isInitialized()) {

            return false;
          }
        }

        return true;
      }

      @Override
      public Builder mergeFrom(
          SessionStream other) {
        // Merging the default instance changes nothing, so it returns early.
        if (other == SessionStream.getDefaultInstance()) return this;
        if (other.hasDeviceId()) {
          bitField0_ |= 0x00000001;
          // Copies the raw field, so a ByteString is kept as is rather than decoded.
          deviceId_ = other.deviceId_;

        }
        if (other.hasTimeSensitive()) {
          setTimeSensitive(other.getTimeSensitive());

        }
        if (!other.sessions_.isEmpty()) {
          if (sessions_.isEmpty()) {
            // When this list is empty the other message's read-only list is shared rather than
            // copied; clearing bit 0x4 forces a copy before any later change.
            sessions_ = other.sessions_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureSessionsIsMutable();
            sessions_.addAll(other.sessions_);

          }

        }
        // Unknown fields from the other message are merged as well, so they are not lost.
        mergeUnknownFields(other.unknownFields);

        return this;
      }

      @Override
      public Builder clear() {
        // Resets the state held by the base builder first, then each field and its bit.
        super.clear();
        deviceId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        timeSensitive_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        sessions_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);

        return this;
      }

      @Override
      public SessionStream buildPartial() {
        SessionStream result;
        try {
          // Starts from an empty message parsed from an empty stream; the checked exception is
          // rethrown unchecked.
          result = new SessionStream(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch(InvalidProtocolBufferException exception) {
          throw new RuntimeException(exception);
        }
        result.unknownFields = this.unknownFields;
        // Only bits 0x1 and 0x2 are copied as presence bits; the builder-only 0x4 never reaches
        // the message.
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        java.lang.Object deviceId = deviceId_;
        result.deviceId_ = deviceId;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        boolean timeSensitive = timeSensitive_;
        result.timeSensitive_ = timeSensitive;
        // The built message and this builder share the list. It is made read-only and the mutable
        // bit is cleared, so a later builder change copies it first and never alters the built
        // message.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          sessions_ = Collections.unmodifiableList(sessions_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        java.util.List<Session> sessions = sessions_;
        result.sessions_ = sessions;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      // @@protoc_insertion_point(builder_scope:SessionStream)
    }

    // @@protoc_insertion_point(class_scope:SessionStream)
  }

  /**
   * Read access shared by SessionStream and its Builder.
   */
  public interface SessionStreamOrBuilder
      extends MessageLiteOrBuilder {

    // optional string deviceId = 1;
    boolean hasDeviceId();
    String getDeviceId();
    ByteString
        getDeviceIdBytes();

    // optional bool timeSensitive = 2;
    boolean hasTimeSensitive();
    boolean getTimeSensitive();

    // repeated .Session sessions = 3;
    List<Session>
        getSessionsList();
    Session getSessions(int index);
    int getSessionsCount();
  }

  public  static final class Session extends
      GeneratedMessageLite<
        Session, Session.Builder>
      implements SessionOrBuilder {
    /**
     * The constants are in alphabetical order, not field-number order. Field 16 needs a two-byte
     * tag, since 16 << 3 = 128 does not fit in one varint byte.
     */
    public static final int DEVICE_FIELD_NUMBER = 3;
    public static final int EMBEDED_FIELD_NUMBER = 10;
    public static final int END_FIELD_NUMBER = 12;
    public static final int HISTORYSIZE_FIELD_NUMBER = 5;
    public static final int ID_FIELD_NUMBER = 15;
    public static final int INDEXSIZE_FIELD_NUMBER = 6;
    public static final int LANGUAGE_FIELD_NUMBER = 4;
    public static final int MENU_FIELD_NUMBER = 9;
    public static final int RESULTS_FIELD_NUMBER = 8;
    public static final int SELECTEDTARGET_FIELD_NUMBER = 13;
    public static final int SELECTEDTYPE_FIELD_NUMBER = 14;
    public static final int SELECTED_FIELD_NUMBER = 11;
    public static final int TIMESENSITIVE_FIELD_NUMBER = 16;
    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    public static final int TOUCHES_FIELD_NUMBER = 7;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0L;
    public static final Parser<Session> PARSER = new AbstractParser<Session>() {
      @Override
      public Session parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Session(input, extensionRegistry);
      }
    };
    private static volatile MutableMessageLite mutableDefault = null;
    private static final Session defaultInstance;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    /**
     * Scalar defaults match the defaults of the wire format, so an unset field reads as 0, false
     * or "".
     */
    private int version_ = 0;
    private long timestamp_ = 0L;
    private List<Touch> touches_ = Collections.emptyList();
    private List<Result> results_ = Collections.emptyList();
    private int menu_ = 0;
    private boolean embeded_ = false;
    private boolean selected_ = false;
    private int selectedType_ = 0;
    private int end_ = 0;
    /**
     * language_ and id_ use the same String/ByteString storage as deviceId_.
     */
    private Object language_ = "";
    private int selectedTarget_ = 0;
    private Object id_ = "";
    private boolean timeSensitive_ = false;
    private int bitField0_;
    /**
     * Message-typed fields start as null; their presence is tracked through bitField0_.
     */
    private Device device_;
    private HistorySize historySize_;
    private IndexSize indexSize_;

    static {
      try {
        defaultInstance = new Session(Internal.EMPTY_CODED_INPUT_STREAM,
            ExtensionRegistryLite.getEmptyRegistry());
      } catch (InvalidProtocolBufferException e) {
        throw new ExceptionInInitializerError(e);
      }
      GeneratedMessageLite.onLoad(Session.class,
          new GeneratedMessageLite.PrototypeHolder<>(Session.defaultInstance, PARSER));
    }
  }
}
