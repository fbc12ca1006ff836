/*
 * Defines immutable protobuf-lite message types for recorded sessions and the builders that make
 * them. A SessionStream holds an optional device id, an optional time flag and a list of Session
 * messages. Each Session nests optional Device, HistorySize and IndexSize records and lists of
 * Touch and Result records. Bytes come in through each type's PARSER, whose private constructor
 * reads tag after tag, sets a bit in bitField0_ for each optional field it sees, and keeps
 * unrecognised fields so they can be written out again. Bytes go out through writeTo and
 * getSerializedSize, which emit only fields whose presence bit is set and cache the computed size.
 * Builders keep their own copies of the fields and their own bit layout; buildPartial translates
 * that layout into the message's and shares repeated lists only after freezing them. Session is
 * the one type with required fields (version and timestamp), and SessionStream counts as
 * initialized only when each of its sessions is.
 */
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
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSetLite;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class only: the private constructor blocks instances, and each message type is reached as
 * a static nested class such as SessionProtos.SessionStream or SessionProtos.Session.Device.
 */
public final class SessionProtos {
  private SessionProtos() {}
  /**
   * No extensions are declared for these messages, so the registry passed in is left unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * Top-level record: an optional device id string, an optional time-sensitive flag and any number
   * of Session messages. Nothing here changes an instance after PARSER or Builder.buildPartial
   * hands it out, which is why the serialized size and the initialization result can be cached in
   * plain fields.
   */
  public  static final class SessionStream extends
      GeneratedMessageLite
      implements SessionStreamOrBuilder {
    /**
     * Wire field numbers. The tag the parser switches on is number << 3 | wire type: deviceId (1,
     * length-delimited type 2) arrives as 10, timeSensitive (2, varint type 0) as 16, and sessions
     * (3, type 2) as 26.
     */
    public static final int DEVICEID_FIELD_NUMBER = 1;
    public static final int SESSIONS_FIELD_NUMBER = 3;
    public static final int TIMESENSITIVE_FIELD_NUMBER = 2;
    private static final long serialVersionUID = 0L;
    /**
     * Shared stateless parser. Every parse call ends up in the private constructor, so each public
     * parseFrom and parseDelimitedFrom overload runs the same tag loop.
     */
    public static final Parser<SessionStream> PARSER = new AbstractParser<SessionStream>() {
      @Override
      public SessionStream parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new SessionStream(input, extensionRegistry);
      }
    };
    /**
     * Singleton with no fields set, built once in the static block below. toBuilder and
     * Builder.mergeFrom compare against it by identity to skip work.
     */
    private static final SessionStream defaultInstance;
    /**
     * Tri-state cache for isInitialized: -1 not yet computed, 0 known false, 1 known true.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Cached result of getSerializedSize, where -1 means not yet computed. The cache stays valid
     * because none of the methods shown changes a message's fields after it is handed out.
     */
    private int memoizedSerializedSize = -1;
    // optional string deviceId = 1;
    private Object deviceId_ = "";
    // optional bool timeSensitive = 2;
    private boolean timeSensitive_ = false;
    // repeated .Session sessions = 3;
    private List<Session> sessions_ = Collections.emptyList();
    /**
     * Presence bits: 0x1 deviceId and 0x2 timeSensitive. The sessions list has no bit; an empty
     * list stands for absence.
     */
    private int bitField0_;

    static {
      try {
        // An empty stream yields tag 0 at once, so the constructor leaves every field at its
        // initializer and every bit clear. A failure here is wrapped in
        // ExceptionInInitializerError, because the class cannot work without its default instance.
        defaultInstance = new SessionStream(Internal.EMPTY_CODED_INPUT_STREAM,
            ExtensionRegistryLite.getEmptyRegistry());
      } catch (InvalidProtocolBufferException e) {
        throw new ExceptionInInitializerError(e);
      }
    }

    public static SessionStream getDefaultInstance() {
      return defaultInstance;
    }

    private SessionStream(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Local bit 0x4 records that sessions_ has been swapped for a private ArrayList during this
      // parse. It is kept outside bitField0_ because it tracks list ownership, not field presence.
      int mutable_bitField0_ = 0;
      // Collects fields with unrecognised tags so writeTo can emit them again and a
      // parse-then-write round trip keeps them.
      UnknownFieldSetLite.Builder unknownFields =
          UnknownFieldSetLite.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at end of input, which ends the loop normally.
            case 0:
              done = true;
              break;
            default: {
              // Unknown tags are skipped but stored. A false return means an end-group tag was
              // read, which also ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            case 10: {
              // Tag 10 is field 1, length-delimited. readString decodes the bytes into a String at
              // once; getDeviceIdBytes may later replace it with the byte form.
              String s = input.readString();
              bitField0_ |= 0x00000001;
              deviceId_ = s;
              break;
            }
            // Tag 16 is field 2 as a varint. If the field occurs again on the wire, the later
            // value replaces the earlier one.
            case 16: {
              bitField0_ |= 0x00000002;
              timeSensitive_ = input.readBool();
              break;
            }
            case 26: {
              // The first session seen replaces the shared immutable empty list with a private
              // ArrayList. Later sessions append to that list, so wire order is kept.
              if ((mutable_bitField0_ & 0x00000004) != 0x00000004) {
                sessions_ = new ArrayList<Session>();
                mutable_bitField0_ |= 0x00000004;
              }
              // Each element is parsed by Session.PARSER inside its own length prefix. readMessage
              // takes the partial path, so a session missing version or timestamp is still kept;
              // it only shows up later as isInitialized returning false.
              sessions_.add(input.readMessage(Session.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // The exception carries this half-built message, so a caller can see what was read before
        // the failure.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        // Other I/O failures are re-wrapped, so the constructor throws one checked exception type.
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Runs on success and on failure alike. The list is frozen so the message cannot be
        // changed through getSessionsList, and the unknown fields read so far are sealed into the
        // message.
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

    @Override
    public String getDeviceId() {
      // The field holds either a String or a ByteString. A ByteString is decoded here on each call
      // until it proves to be valid UTF-8, after which the String form replaces it.
      Object ref = deviceId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        // Only valid UTF-8 is cached as a String. Invalid bytes stay in ByteString form, so
        // writeTo still emits the exact original bytes and not the lossy decoded text.
        if (bs.isValidUtf8()) {
          deviceId_ = s;
        }
        return s;
      }
    }

    @Override
    public ByteString
        getDeviceIdBytes() {
      // Encodes a String to UTF-8 once and keeps the ByteString. writeTo and getSerializedSize
      // both call this, so the encoding is not repeated on every write.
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
      // Returns the stored list itself, not a copy. On the paths shown it is either the shared
      // empty list or an unmodifiable wrapper, so callers cannot change the message through it.
      return sessions_;
    }

    public List<? extends SessionOrBuilder>
        getSessionsOrBuilderList() {
      // The same list object as getSessionsList, typed for callers that only need the read-only
      // view.
      return sessions_;
    }

    @Override
    public int getSessionsCount() {
      return sessions_.size();
    }

    @Override
    public Session getSessions(int index) {
      // An index outside 0..getSessionsCount()-1 throws IndexOutOfBoundsException from the list.
      return sessions_.get(index);
    }

    public SessionOrBuilder getSessionsOrBuilder(
        int index) {
      return sessions_.get(index);
    }

    @Override
    public final boolean isInitialized() {
      // Returns the cached answer when there is one; only the first call walks the sessions.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // The stream is initialized only if each session is. With no sessions the loop does nothing
      // and the answer is true. The first failing session ends the scan and caches false.
      for (int i = 0; i < getSessionsCount(); i++) {
        if (!getSessions(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields are written in field-number order, each only when its presence bit is set. A field
      // set to its default value, such as timeSensitive false, is still written, because presence
      // decides and the value does not.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getDeviceIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBool(2, timeSensitive_);
      }
      // Each session becomes its own tag-26 length-delimited record, in list order; an empty list
      // writes nothing.
      for (int i = 0; i < sessions_.size(); i++) {
        output.writeMessage(3, sessions_.get(i));
      }
      // Unknown fields from parsing are written last, so data this code does not understand
      // survives a round trip, though after the known fields rather than at its original place.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Computed once and reused. It must agree byte for byte with writeTo, since a parent
      // encoding this message uses the size as its length prefix.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Example: a deviceId of 5 ASCII characters costs 1 tag byte + 1 length byte + 5 data bytes
      // = 7.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getDeviceIdBytes());
      }
      // A present bool costs 2 bytes here: 1 tag byte for field 2 and 1 varint byte, whatever its
      // value.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBoolSize(2, timeSensitive_);
      }
      for (int i = 0; i < sessions_.size(); i++) {
        // Each session adds its tag, a varint length prefix and that session's own cached size.
        size += CodedOutputStream
          .computeMessageSize(3, sessions_.get(i));
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }


    public static SessionStream parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Every parseFrom and parseDelimitedFrom overload forwards to PARSER. AbstractParser's
      // non-partial entry points throw when isInitialized is false, which for a stream means some
      // session lacks version or timestamp. The delimited forms read a varint length first, so
      // several streams can be read back to back from one InputStream.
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

    @Override
    public SessionStream getDefaultInstanceForType() {
      // The same singleton as getDefaultInstance, reached through an instance, for code that only
      // holds a message.
      return defaultInstance;
    }
    @Override
    public Parser<SessionStream> getParserForType() {
      return PARSER;
    }
    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }
    public static Builder newBuilder() {
      return new Builder();
    }
    public static Builder newBuilder(SessionStream prototype) {
      // Starts from an empty builder and merges each present field of the prototype, so the
      // builder's presence bits match the prototype's.
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to merge, so it gets a fresh builder and skips the merge
      // pass.
      return this == defaultInstance ? newBuilder() : newBuilder(this);
    }

    /**
     * Mutable counterpart of SessionStream with its own copies of the fields and bits.
     * buildPartial produces a new message and leaves the builder usable; list storage is shared
     * until the builder's next edit.
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<
          SessionStream, Builder>
        implements SessionStreamOrBuilder {
      // Construct using SessionProtos.SessionStream.newBuilder()
      private Builder() {
        super(SessionStream.defaultInstance);
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }

      /**
       * Builder bits: 0x1 deviceId present, 0x2 timeSensitive present, 0x4 sessions_ is a private
       * ArrayList owned by this builder. In the builder, bit 0x4 means ownership, not presence.
       */
      private int bitField0_;

      // optional string deviceId = 1;
      private Object deviceId_ = "";
      @Override
      public boolean hasDeviceId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      @Override
      public String getDeviceId() {
        // Same String/ByteString caching as the message getter. The builder field holds whichever
        // form the last setter or merge stored.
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
      @Override
      public ByteString
          getDeviceIdBytes() {
        // Encodes a String once and stores the ByteString back, as the message getter does.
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
        // Null is rejected before any state changes, so a failed call leaves both the value and
        // the presence bit as they were.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        deviceId_ = value;

        return this;
      }
      public Builder clearDeviceId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        // Drops presence and restores the default instance's value, so build() omits field 1 and
        // getDeviceId matches a fresh message.
        deviceId_ = getDefaultInstance().getDeviceId();
        return this;
      }
      public Builder setDeviceIdBytes(
          ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        // The bytes are stored as given, with no UTF-8 check. writeTo emits them unchanged, and
        // getDeviceId decodes them lazily with replacement characters if they are invalid.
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
        // Setting false still marks the field present, so it is written; only clearTimeSensitive
        // removes it from the output.
        bitField0_ |= 0x00000002;
        timeSensitive_ = value;

        return this;
      }
      public Builder clearTimeSensitive() {
        // Clears the bit and resets the value to false, so hasTimeSensitive and the output both
        // show the field as absent.
        bitField0_ = (bitField0_ & ~0x00000002);
        timeSensitive_ = false;
        return this;
      }

      // repeated .Session sessions = 3;
      private List<Session> sessions_ =
        Collections.emptyList();
      /**
       * Copy-on-write guard. Until bit 0x4 is set, sessions_ may be the shared empty list or a
       * list shared with a built message or a merged source, so it is copied into a fresh
       * ArrayList before the first change. Every list mutator below calls this first.
       */
      private void ensureSessionsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          sessions_ = new ArrayList<Session>(sessions_);
          bitField0_ |= 0x00000004;
         }
      }

      @Override
      public List<Session> getSessionsList() {
        // Wrapped as unmodifiable because the builder's own ArrayList would otherwise be exposed
        // to callers.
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
        // Replaces an existing element. The index must be in 0..count-1, otherwise the ArrayList
        // throws and only the copy step has taken effect.
        sessions_.set(index, value);

        return this;
      }
      public Builder setSessions(
          int index, Session.Builder builderForValue) {
        ensureSessionsIsMutable();
        // builderForValue.build() runs before anything is stored, so a nested builder missing
        // version or timestamp fails here and the list is left unchanged.
        sessions_.set(index, builderForValue.build());

        return this;
      }
      public Builder addSessions(Session value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSessionsIsMutable();
        // Appends at the end, after the copy-on-write step has made the list private.
        sessions_.add(value);

        return this;
      }
      public Builder addSessions(
          int index, Session value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureSessionsIsMutable();
        // Inserts before index and shifts later sessions up by one; an index equal to the count
        // appends.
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
        // Elements are appended in iteration order, after the copy-on-write step has made the list
        // private.
        AbstractMessageLite.Builder.addAll(values, sessions_);

        return this;
      }
      public Builder clearSessions() {
        // Resets to the shared empty list and clears ownership, so a later add allocates a new
        // ArrayList instead of writing into one a built message may share.
        sessions_ = Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);

        return this;
      }
      public Builder removeSessions(int index) {
        ensureSessionsIsMutable();
        // Removes by position; later sessions shift down by one.
        sessions_.remove(index);

        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Not cached, unlike the message, because the builder's sessions can change between calls.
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
        // Merging the default instance changes nothing, so the identity check returns early.
        if (other == SessionStream.getDefaultInstance()) return this;
        if (other.hasDeviceId()) {
          bitField0_ |= 0x00000001;
          // Copies the raw field object, String or ByteString, so the merge does no UTF-8
          // conversion.
          deviceId_ = other.deviceId_;

        }
        if (other.hasTimeSensitive()) {
          setTimeSensitive(other.getTimeSensitive());

        }
        // An empty source list leaves this builder's sessions alone. If this builder has none, it
        // adopts the source's list object and clears bit 0x4, so the first later edit copies it.
        // Otherwise the source's sessions are appended after its own. Example: builder [a] merged
        // with other [b, c] gives [a, b, c].
        if (!other.sessions_.isEmpty()) {
          if (sessions_.isEmpty()) {
            sessions_ = other.sessions_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureSessionsIsMutable();
            sessions_.addAll(other.sessions_);

          }

        }
        // Unknown fields from the source are added to those the builder already holds.
        mergeUnknownFields(other.unknownFields);

        return this;
      }

      @Override
      public Builder clear() {
        // Returns each field to its initial value and clears all three bits, including list
        // ownership.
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
          // A fresh message is made by parsing an empty stream and then has its fields overwritten
          // directly; the catch turns the checked exception into an unchecked one.
          result = new SessionStream(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch(InvalidProtocolBufferException exception) {
          throw new RuntimeException(exception);
        }
        // The result takes the builder's unknown-field set by reference.
        result.unknownFields = this.unknownFields;
        int from_bitField0_ = this.bitField0_;
        int to_bitField0_ = 0;
        // Builder bits 0x1 and 0x2 map to the same message bits. Bit 0x4 is not copied because in
        // the builder it only tracks list ownership.
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The value is copied whether or not its bit is set. Presence is decided by to_bitField0_
        // alone, and an unset field carries its default or cleared value.
        java.lang.Object deviceId = deviceId_;
        result.deviceId_ = deviceId;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        boolean timeSensitive = timeSensitive_;
        result.timeSensitive_ = timeSensitive;
        // Freezing the list and dropping ownership lets the message and the builder share one
        // list: the message gets the unmodifiable view, and the next builder edit copies before
        // writing, so later edits never reach the built message.
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          sessions_ = Collections.unmodifiableList(sessions_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        java.util.List<Session> sessions = sessions_;
        result.sessions_ = sessions;
        // Only the translated bits are stored. An unset field in the result reads as absent even
        // though its value field was copied.
        result.bitField0_ = to_bitField0_;
        return result;
      }

      // @@protoc_insertion_point(builder_scope:SessionStream)
    }

    // @@protoc_insertion_point(class_scope:SessionStream)
  }

  /**
   * Read-only view implemented by both SessionStream and its Builder, so code can read either
   * without knowing which it holds.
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

  /**
   * One recorded session: scalar version, timestamp, flags and ids, three optional nested records
   * (Device, HistorySize, IndexSize) and two lists (Touch, Result). Presence bits do not follow
   * field numbers; for example language (field 4) uses 0x400 while historySize (field 5) uses 0x8,
   * so use the has methods instead of deriving bits from numbers.
   */
  public  static final class Session extends
      GeneratedMessageLite
      implements SessionOrBuilder {
    /**
     * Wire field numbers 1 to 16. Tags combine them with the wire type: id is field 15
     * length-delimited, so 15 << 3 | 2 = 122, and timeSensitive is field 16 as a varint, tag 128,
     * the only one here whose tag needs two bytes.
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
    /**
     * Parses one Session without checking required fields; the non-partial entry points apply that
     * check afterwards.
     */
    public static final Parser<Session> PARSER = new AbstractParser<Session>() {
      @Override
      public Session parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Session(input, extensionRegistry);
      }
    };
    /**
     * Singleton with no fields set, built in the static block below; toBuilder and
     * Builder.mergeFrom compare against it by identity.
     */
    private static final Session defaultInstance;
    private byte memoizedIsInitialized = -1;
    private int memoizedSerializedSize = -1;
    /**
     * Scalars start at their protobuf defaults, so a value of 0 or false alone does not show
     * whether the field was present; the bit does.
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
     * language_ and id_ each hold a String or a ByteString, converted lazily by their getters.
     */
    private Object language_ = "";
    private int selectedTarget_ = 0;
    private Object id_ = "";
    private boolean timeSensitive_ = false;
    /**
     * Message presence bits: 0x1 version, 0x2 timestamp, 0x4 device, 0x8 historySize, 0x10
     * indexSize, 0x20 menu, 0x40 embeded, 0x80 selected, 0x100 selectedType, 0x200 end, 0x400
     * language, 0x800 selectedTarget, 0x1000 id, 0x2000 timeSensitive.
     */
    private int bitField0_;
    /**
     * Nested records stay null until read or set. Their getters substitute each type's default
     * instance, so callers of the getters never see null.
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
    }

    public static Session getDefaultInstance() {
      return defaultInstance;
    }

    private Session(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Local bits 0x20 and 0x40 track whether touches_ and results_ have been swapped for private
      // ArrayLists. They reuse the numbers of the menu and embeded presence bits but live in a
      // separate int, so the two never mix.
      int mutable_bitField0_ = 0;
      UnknownFieldSetLite.Builder unknownFields =
          UnknownFieldSetLite.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // Tag 8 is field 1 version as a varint; a repeat replaces the earlier value.
            case 8: {
              bitField0_ |= 0x00000001;
              version_ = input.readInt32();
              break;
            }
            // Tag 16 is field 2 timestamp, read as a 64-bit varint.
            case 16: {
              bitField0_ |= 0x00000002;
              timestamp_ = input.readInt64();
              break;
            }
            case 26: {
              // A second device record on the wire is merged into the first rather than replacing
              // it: fields in the later record win, and fields only in the earlier one survive.
              // Example: a first record with sdk 1 and width 480, then one with sdk 2, gives sdk 2
              // and width 480.
              Device.Builder subBuilder = null;
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = device_.toBuilder();
              }
              // The new record is parsed alone first and then merged into a builder made from the
              // earlier one; buildPartial keeps the merged result without a required-field check.
              device_ = input.readMessage(Device.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(device_);
                device_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            case 34: {
              // Tag 34 is field 4 language. It takes presence bit 0x400, out of number order,
              // because the bits were assigned differently from the numbers.
              String s = input.readString();
              bitField0_ |= 0x00000400;
              language_ = s;
              break;
            }
            case 42: {
              // Tag 42 is field 5 historySize, with the same merge-on-repeat handling as device.
              HistorySize.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) {
                subBuilder = historySize_.toBuilder();
              }
              historySize_ = input.readMessage(HistorySize.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(historySize_);
                historySize_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            case 50: {
              // Tag 50 is field 6 indexSize, with the same merge-on-repeat handling.
              IndexSize.Builder subBuilder = null;
              if (((bitField0_ & 0x00000010) == 0x00000010)) {
                subBuilder = indexSize_.toBuilder();
              }
              indexSize_ = input.readMessage(IndexSize.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(indexSize_);
                indexSize_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000010;
              break;
            }
            case 58: {
              // Tag 58 is field 7. The first touch allocates a private list, and each occurrence
              // appends one Touch.
              if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
                touches_ = new ArrayList<Touch>();
                mutable_bitField0_ |= 0x00000020;
              }
              touches_.add(input.readMessage(Touch.PARSER, extensionRegistry));
              break;
            }
            case 66: {
              // Tag 66 is field 8. Each occurrence appends one Result, parsed without a
              // required-field check.
              if ((mutable_bitField0_ & 0x00000040) != 0x00000040) {
                results_ = new ArrayList<Result>();
                mutable_bitField0_ |= 0x00000040;
              }
              results_.add(input.readMessage(Result.PARSER, extensionRegistry));
              break;
            }
            case 72: {
              // Tag 72 is field 9 menu; it takes message bit 0x20.
              bitField0_ |= 0x00000020;
              menu_ = input.readInt32();
              break;
            }
            case 80: {
              // Tag 80 is field 10 embeded (bit 0x40), and tag 88 below is field 11 selected (bit
              // 0x80).
              bitField0_ |= 0x00000040;
              embeded_ = input.readBool();
              break;
            }
            case 88: {
              bitField0_ |= 0x00000080;
              selected_ = input.readBool();
              break;
            }
            case 96: {
              // Tag 96 is field 12 end, bit 0x200.
              bitField0_ |= 0x00000200;
              end_ = input.readInt32();
              break;
            }
            case 104: {
              // Tag 104 is field 13 selectedTarget, bit 0x800.
              bitField0_ |= 0x00000800;
              selectedTarget_ = input.readInt32();
              break;
            }
            case 112: {
              // Tag 112 is field 14 selectedType, bit 0x100, which is below end's bit even though
              // its number is higher.
              bitField0_ |= 0x00000100;
              selectedType_ = input.readInt32();
              break;
            }
            case 122: {
              // Tag 122 is field 15 id, stored as the decoded String.
              String s = input.readString();
              bitField0_ |= 0x00001000;
              id_ = s;
              break;
            }
            case 128: {
              // Tag 128 is field 16 timeSensitive as a varint; the tag itself takes two bytes on
              // the wire.
              bitField0_ |= 0x00002000;
              timeSensitive_ = input.readBool();
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Attaches the partial session to the exception before the finally block freezes its
        // lists.
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        // Both lists are frozen in the finally block, so a session returned with an exception is
        // as read-only as a complete one.
        if (((mutable_bitField0_ & 0x00000020) == 0x00000020)) {
          touches_ = Collections.unmodifiableList(touches_);
        }
        if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
          results_ = Collections.unmodifiableList(results_);
        }
        this.unknownFields = unknownFields.build();
      }
    }

    @Override
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    @Override
    public int getVersion() {
      return version_;
    }

    @Override
    public boolean hasTimestamp() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    @Override
    public long getTimestamp() {
      return timestamp_;
    }

    @Override
    public boolean hasDevice() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    @Override
    public Device getDevice() {
      // Returns the default Device when none was read or set; use hasDevice to tell absence apart
      // from an empty record.
      return device_ == null ? Device.getDefaultInstance() : device_;
    }

    @Override
    public boolean hasHistorySize() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    @Override
    public HistorySize getHistorySize() {
      // Same null-to-default substitution as getDevice.
      return historySize_ == null ? HistorySize.getDefaultInstance() : historySize_;
    }

    @Override
    public boolean hasIndexSize() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    @Override
    public IndexSize getIndexSize() {
      return indexSize_ == null ? IndexSize.getDefaultInstance() : indexSize_;
    }

    @Override
    public List<Touch> getTouchesList() {
      // Returns the stored list, frozen by the constructor or by Builder.buildPartial, not a copy.
      return touches_;
    }

    @Override
    public int getTouchesCount() {
      return touches_.size();
    }

    @Override
    public Touch getTouches(int index) {
      // An index outside 0..getTouchesCount()-1 throws from the list.
      return touches_.get(index);
    }

    @Override
    public List<Result> getResultsList() {
      return results_;
    }

    @Override
    public int getResultsCount() {
      return results_.size();
    }

    @Override
    public Result getResults(int index) {
      return results_.get(index);
    }

    @Override
    public boolean hasMenu() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    @Override
    public int getMenu() {
      return menu_;
    }

    @Override
    public boolean hasEmbeded() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }

    @Override
    public boolean getEmbeded() {
      return embeded_;
    }

    @Override
    public boolean hasSelected() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }

    @Override
    public boolean getSelected() {
      return selected_;
    }

    @Override
    public boolean hasSelectedType() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }

    @Override
    public int getSelectedType() {
      return selectedType_;
    }

    @Override
    public boolean hasEnd() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }

    @Override
    public int getEnd() {
      return end_;
    }

    @Override
    public boolean hasLanguage() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }

    @Override
    public String getLanguage() {
      // Same lazy String/ByteString handling as the other string fields: valid UTF-8 is cached as
      // a String, and invalid bytes are decoded each time and kept as bytes.
      Object ref = language_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          language_ = s;
        }
        return s;
      }
    }

    @Override
    public ByteString
        getLanguageBytes() {
      // Encodes once and stores the ByteString back for writeTo and getSerializedSize.
      Object ref = language_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        language_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public boolean hasSelectedTarget() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }

    @Override
    public int getSelectedTarget() {
      return selectedTarget_;
    }

    @Override
    public boolean hasId() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }

    @Override
    public String getId() {
      // Lazy decode of id, with the same rule: the String is cached only for valid UTF-8.
      Object ref = id_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (bs.isValidUtf8()) {
          id_ = s;
        }
        return s;
      }
    }

    @Override
    public ByteString
        getIdBytes() {
      // Encodes id to UTF-8 once and keeps the bytes.
      Object ref = id_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        id_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    @Override
    public boolean hasTimeSensitive() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }

    @Override
    public boolean getTimeSensitive() {
      return timeSensitive_;
    }

    /**
     * Version and timestamp are required.
     */
    @Override
    public final boolean isInitialized() {
      // Cached like SessionStream's check. Nested records and list elements are not examined,
      // because each of their own isInitialized methods returns true.
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // A missing version fails first and caches 0, so the timestamp test is skipped.
      if (!hasVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTimestamp()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields are emitted in field-number order 1 to 16 even though their bits are not in that
      // order; for example language (field 4, bit 0x400) is written right after device (field 3,
      // bit 0x4).
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, version_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, timestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Uses getDevice rather than device_. The nested record writes its length prefix from its
        // own cached size.
        output.writeMessage(3, getDevice());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(4, getLanguageBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeMessage(5, getHistorySize());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeMessage(6, getIndexSize());
      }
      // Touches and then results are written as one tag, length and body entry each, keeping list
      // order.
      for (int i = 0; i < touches_.size(); i++) {
        output.writeMessage(7, touches_.get(i));
      }
      for (int i = 0; i < results_.size(); i++) {
        output.writeMessage(8, results_.get(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(9, menu_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBool(10, embeded_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBool(11, selected_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeInt32(12, end_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeInt32(13, selectedTarget_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeInt32(14, selectedType_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBytes(15, getIdBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBool(16, timeSensitive_);
      }
      // Unknown fields read earlier are appended after field 16.
      unknownFields.writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Only the total matters here, so fields may be summed in any order as long as the same set
      // as writeTo is covered.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Example: version 5 costs 1 tag byte + 1 varint byte = 2, and timestamp 1000 costs 1 + 2 =
      // 3, so a session holding only those two is 5 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, version_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt64Size(2, timestamp_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // A nested record costs its tag, a varint length and its own cached size.
        size += CodedOutputStream
          .computeMessageSize(3, getDevice());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeBytesSize(4, getLanguageBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeMessageSize(5, getHistorySize());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeMessageSize(6, getIndexSize());
      }
      // Each touch costs 1 tag byte, a varint length prefix and the touch's own cached size.
      for (int i = 0; i < touches_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(7, touches_.get(i));
      }
      for (int i = 0; i < results_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(8, results_.get(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeInt32Size(9, menu_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeBoolSize(10, embeded_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeBoolSize(11, selected_);
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeInt32Size(12, end_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream
          .computeInt32Size(13, selectedTarget_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeInt32Size(14, selectedType_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream
          .computeBytesSize(15, getIdBytes());
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        // Field 16 needs a two-byte tag, so a bool there costs 3 bytes, not 2.
        size += CodedOutputStream
          .computeBoolSize(16, timeSensitive_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    public static Session parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      // Same forwarding as SessionStream's overloads. Here the non-partial forms throw for a
      // session lacking version or timestamp, while sessions read inside a stream are checked only
      // when isInitialized is called.
      return PARSER.parseFrom(data);
    }
    public static Session parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Session parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Session parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Session parseFrom(InputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Session parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }
    public static Session parseDelimitedFrom(InputStream input)
        throws IOException {
      return PARSER.parseDelimitedFrom(input);
    }
    public static Session parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }
    public static Session parseFrom(
        CodedInputStream input)
        throws IOException {
      return PARSER.parseFrom(input);
    }
    public static Session parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return PARSER.parseFrom(input, extensionRegistry);
    }

    @Override
    public Session getDefaultInstanceForType() {
      return defaultInstance;
    }
    @Override
    public Parser<Session> getParserForType() {
      return PARSER;
    }
    @Override
    public Builder newBuilderForType() {
      return newBuilder();
    }
    public static Builder newBuilder() {
      return new Builder();
    }
    public static Builder newBuilder(Session prototype) {
      // An empty builder with each present field of the prototype merged in; nested records are
      // merged, not copied by identity.
      return newBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to merge, so it gets a plain new builder.
      return this == defaultInstance ? newBuilder() : newBuilder(this);
    }
    /**
     * Mutable Session whose bit layout differs from the message's. It inserts list-ownership bits
     * 0x20 (touches) and 0x40 (results) after indexSize, so menu is 0x80 here but 0x20 in the
     * message. Any bit constant moved between the two classes must be translated as buildPartial
     * does.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Session, Builder>
        implements SessionOrBuilder {
      /**
       * Builder bits: 0x1 version, 0x2 timestamp, 0x4 device, 0x8 historySize, 0x10 indexSize,
       * 0x20 touches owned, 0x40 results owned, 0x80 menu, 0x100 embeded, 0x200 selected, 0x400
       * selectedType, 0x800 end, 0x1000 language, 0x2000 selectedTarget, 0x4000 id, 0x8000
       * timeSensitive.
       */
      private int bitField0_;
      private int version_;
      private long timestamp_;
      /**
       * Nested records are null until set, as in the message; the getters below return the type's
       * default instance for null.
       */
      private Device device_ = null;
      private HistorySize historySize_ = null;
      private IndexSize indexSize_ = null;
      private int menu_;
      private boolean embeded_;
      private boolean selected_;
      private int selectedType_;
      private int end_;
      /**
       * Holds a String or a ByteString, depending on which setter or merge last stored it.
       */
      private java.lang.Object language_ = "";
      private int selectedTarget_;
      private java.lang.Object id_ = "";
      private boolean timeSensitive_;
      
      private Builder() {
        super(Session.defaultInstance);
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      
      @Override
      public Builder clear() {
        // Each field returns to its initial value with its builder bit cleared. The two list bits
        // are cleared too, so the next list edit allocates a new ArrayList.
        super.clear();
        version_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        timestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        device_ = null;
        bitField0_ = (bitField0_ & ~0x00000004);
        historySize_ = null;
        bitField0_ = (bitField0_ & ~0x00000008);
        indexSize_ = null;
        bitField0_ = (bitField0_ & ~0x00000010);
        touches_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        results_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000040);
        menu_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        embeded_ = false;
        bitField0_ = (bitField0_ & ~0x00000100);
        selected_ = false;
        bitField0_ = (bitField0_ & ~0x00000200);
        selectedType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000400);
        end_ = 0;
        bitField0_ = (bitField0_ & ~0x00000800);
        language_ = "";
        bitField0_ = (bitField0_ & ~0x00001000);
        selectedTarget_ = 0;
        bitField0_ = (bitField0_ & ~0x00002000);
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        timeSensitive_ = false;
        bitField0_ = (bitField0_ & ~0x00008000);
        return this;
      }
      
      @Override
      public com.google.android.apps.gesturesearch.data.SessionProtos.Session buildPartial() {
        com.google.android.apps.gesturesearch.data.SessionProtos.Session result;
        try {
          // The result starts as an empty parsed message; its fields are then assigned directly.
          result = new com.google.android.apps.gesturesearch.data.SessionProtos.Session(
              Internal.EMPTY_CODED_INPUT_STREAM, ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new RuntimeException(e);
        }
        // The result takes the builder's unknown-field set by reference.
        result.unknownFields = unknownFields;
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        // Bits 0x1 to 0x10 mean the same in builder and message and are copied one to one.
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.timestamp_ = timestamp_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        // Nested records are shared by reference; they are finished messages, so later builder
        // edits replace the reference rather than change the shared record.
        result.device_ = device_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.historySize_ = historySize_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.indexSize_ = indexSize_;
        // touches_ is frozen and ownership is dropped before the message gets it, so the next
        // touch edit copies the list and the built Session keeps the old contents.
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          touches_ = java.util.Collections.unmodifiableList(touches_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.touches_ = touches_;
        // Same freeze-and-share step for results_.
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          results_ = java.util.Collections.unmodifiableList(results_);
          bitField0_ = (bitField0_ & ~0x00000040);
        }
        result.results_ = results_;
        // Repeated fields have no presence bit in the message, so the later bits move down by two.
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000020;
        }
        result.menu_ = menu_;
        // Builder bit 0x100 (embeded) becomes message bit 0x40.
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000040;
        }
        result.embeded_ = embeded_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000080;
        }
        result.selected_ = selected_;
        // Builder bit 0x400 (selectedType) becomes message bit 0x100; for example builder bits
        // 0x80 | 0x400 give message bits 0x20 | 0x100.
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000100;
        }
        result.selectedType_ = selectedType_;
        // Builder bit 0x800 (end) becomes message bit 0x200.
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000200;
        }
        result.end_ = end_;
        // Builder bit 0x1000 (language) becomes message bit 0x400; the raw String or ByteString is
        // passed along unchanged.
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00000400;
        }
        result.language_ = language_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00000800;
        }
        result.selectedTarget_ = selectedTarget_;
        // Builder bit 0x4000 (id) becomes message bit 0x1000.
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.id_ = id_;
        // Builder bit 0x8000 (timeSensitive) becomes message bit 0x2000, the highest message bit.
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.timeSensitive_ = timeSensitive_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      @Override
      public Builder mergeFrom(com.google.android.apps.gesturesearch.data.SessionProtos.Session other) {
        // Merging the default instance changes nothing, so the identity check returns at once.
        if (other == com.google.android.apps.gesturesearch.data.SessionProtos.Session.getDefaultInstance()) return this;
        if (other.hasVersion()) {
          // Scalars present in other overwrite this builder's values through the setters, which
          // also set this builder's own bits.
          setVersion(other.getVersion());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasDevice()) {
          // Nested records are merged field by field through mergeDevice and its siblings, not
          // replaced.
          mergeDevice(other.getDevice());
        }
        if (other.hasHistorySize()) {
          mergeHistorySize(other.getHistorySize());
        }
        if (other.hasIndexSize()) {
          mergeIndexSize(other.getIndexSize());
        }
        // Touches use the adopt-or-append rule: adopt other's list object when this one is empty,
        // clearing ownership so the next edit copies; otherwise copy on write and append other's
        // touches after this builder's own.
        if (!other.touches_.isEmpty()) {
          if (touches_.isEmpty()) {
            touches_ = other.touches_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureTouchesIsMutable();
            touches_.addAll(other.touches_);
          }
          
        }
        // Same adopt-or-append rule for results.
        if (!other.results_.isEmpty()) {
          if (results_.isEmpty()) {
            results_ = other.results_;
            bitField0_ = (bitField0_ & ~0x00000040);
          } else {
            ensureResultsIsMutable();
            results_.addAll(other.results_);
          }
          
        }
        if (other.hasMenu()) {
          setMenu(other.getMenu());
        }
        if (other.hasEmbeded()) {
          setEmbeded(other.getEmbeded());
        }
        if (other.hasSelected()) {
          setSelected(other.getSelected());
        }
        if (other.hasSelectedType()) {
          setSelectedType(other.getSelectedType());
        }
        if (other.hasEnd()) {
          setEnd(other.getEnd());
        }
        // Presence is read through other's has method, in message layout, and recorded as builder
        // bit 0x1000; the raw String or ByteString is copied.
        if (other.hasLanguage()) {
          bitField0_ |= 0x00001000;
          language_ = other.language_;
          
        }
        if (other.hasSelectedTarget()) {
          setSelectedTarget(other.getSelectedTarget());
        }
        // The same for id, recorded as builder bit 0x4000.
        if (other.hasId()) {
          bitField0_ |= 0x00004000;
          id_ = other.id_;
          
        }
        if (other.hasTimeSensitive()) {
          setTimeSensitive(other.getTimeSensitive());
        }
        // Unknown fields from other are added to the builder's.
        this.mergeUnknownFields(other.unknownFields);
        return this;
      }
      
      @Override
      public final boolean isInitialized() {
        // Checked live on each call because the builder can change. Version and timestamp presence
        // come from builder bits 0x1 and 0x2, which match the message's.
        if (!hasVersion()) {
          
          return false;
        }
        if (!hasTimestamp()) {
          
          return false;
        }
        return true;
      }
      
      @Override
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      @Override
      public int getVersion() {
        return version_;
      }
      public Builder setVersion(int value) {
        // Any int is accepted; the value is stored and the field marked present.
        bitField0_ |= 0x00000001;
        version_ = value;
        return this;
      }
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000001);
        version_ = 0;
        return this;
      }
      
      @Override
      public boolean hasTimestamp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      @Override
      public long getTimestamp() {
        return timestamp_;
      }
      public Builder setTimestamp(long value) {
        // Any long is accepted; the presence bit makes this field pass the required-field check.
        bitField0_ |= 0x00000002;
        timestamp_ = value;
        return this;
      }
      public Builder clearTimestamp() {
        bitField0_ = (bitField0_ & ~0x00000002);
        timestamp_ = 0L;
        return this;
      }
      
      @Override
      public boolean hasDevice() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      @Override
      public Device getDevice() {
        // Returns the default Device rather than null when no device is set.
        return device_ == null ? Device.getDefaultInstance() : device_;
      }
      public Builder setDevice(Device value) {
        if (value == null) {
          throw new NullPointerException();
        }
        // Replaces any earlier device outright; use mergeDevice to combine records.
        device_ = value;
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder setDevice(
          Device.Builder builderForValue) {
        // The nested builder is built, and checked, at call time, so later edits to that builder
        // do not reach this one.
        device_ = builderForValue.build();
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder mergeDevice(Device value) {
        // Merges only into an existing real record. If no device is present, or the current one is
        // the default instance, the argument is taken as it is. Example: current sdk 1 and width
        // 480 merged with sdk 2 gives sdk 2 and width 480.
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            device_ != null &&
            device_ != Device.getDefaultInstance()) {
          device_ =
            Device.newBuilder(device_).mergeFrom(value).buildPartial();
        } else {
          device_ = value;
        }
        
        // Presence is set in both branches.
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder clearDevice() {
        // Drops the record and its bit; getDevice then falls back to the default instance.
        device_ = null;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      @Override
      public boolean hasHistorySize() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      @Override
      public HistorySize getHistorySize() {
        // Null-to-default substitution, as for device.
        return historySize_ == null ? HistorySize.getDefaultInstance() : historySize_;
      }
      public Builder setHistorySize(HistorySize value) {
        if (value == null) {
          throw new NullPointerException();
        }
        historySize_ = value;
        bitField0_ |= 0x00000008;
        return this;
      }
      public Builder setHistorySize(
          HistorySize.Builder builderForValue) {
        // Stores a built snapshot; later changes to builderForValue are not seen here.
        historySize_ = builderForValue.build();
        bitField0_ |= 0x00000008;
        return this;
      }
      public Builder mergeHistorySize(HistorySize value) {
        // Same rule as mergeDevice: merge into a present, non-default record, otherwise take the
        // argument.
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            historySize_ != null &&
            historySize_ != HistorySize.getDefaultInstance()) {
          historySize_ =
            HistorySize.newBuilder(historySize_).mergeFrom(value).buildPartial();
        } else {
          historySize_ = value;
        }
        
        bitField0_ |= 0x00000008;
        return this;
      }
      public Builder clearHistorySize() {
        historySize_ = null;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      @Override
      public boolean hasIndexSize() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      @Override
      public IndexSize getIndexSize() {
        // Returns the default IndexSize when unset.
        return indexSize_ == null ? IndexSize.getDefaultInstance() : indexSize_;
      }
      public Builder setIndexSize(IndexSize value) {
        if (value == null) {
          throw new NullPointerException();
        }
        indexSize_ = value;
        bitField0_ |= 0x00000010;
        return this;
      }
      public Builder setIndexSize(
          IndexSize.Builder builderForValue) {
        indexSize_ = builderForValue.build();
        bitField0_ |= 0x00000010;
        return this;
      }
      public Builder mergeIndexSize(IndexSize value) {
        // Same merge rule as mergeDevice, applied to IndexSize.
        if (((bitField0_ & 0x00000010) == 0x00000010) &&
            indexSize_ != null &&
            indexSize_ != IndexSize.getDefaultInstance()) {
          indexSize_ =
            IndexSize.newBuilder(indexSize_).mergeFrom(value).buildPartial();
        } else {
          indexSize_ = value;
        }
        
        bitField0_ |= 0x00000010;
        return this;
      }
      public Builder clearIndexSize() {
        // Drops the record and its bit, after which the getter returns the default instance.
        indexSize_ = null;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      private java.util.List<Touch> touches_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write guard for touches: until bit 0x20 is set, the list may be shared with a
       * built Session, a merged source or the empty singleton, so it is copied before the first
       * change.
       */
      private void ensureTouchesIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          touches_ = new java.util.ArrayList<Touch>(touches_);
          bitField0_ |= 0x00000020;
        }
      }
      @Override
      public java.util.List<Touch> getTouchesList() {
        // Unmodifiable view so callers cannot bypass the copy-on-write guard.
        return java.util.Collections.unmodifiableList(touches_);
      }
      @Override
      public int getTouchesCount() { return touches_.size(); }
      @Override
      public Touch getTouches(int index) {
        return touches_.get(index);
      }
      public Builder setTouches(int index, Touch value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTouchesIsMutable();
        // Replaces an element in place after the copy step; the index must already exist.
        touches_.set(index, value);
        return this;
      }
      public Builder setTouches(int index, Touch.Builder builderForValue) {
        ensureTouchesIsMutable();
        // The nested builder is built first, so an exception there leaves this list as it was.
        touches_.set(index, builderForValue.build());
        return this;
      }
      public Builder addTouches(Touch value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTouchesIsMutable();
        touches_.add(value);
        return this;
      }
      public Builder addTouches(int index, Touch value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureTouchesIsMutable();
        // Inserts before index; an index equal to the count appends.
        touches_.add(index, value);
        return this;
      }
      public Builder addTouches(Touch.Builder builderForValue) {
        ensureTouchesIsMutable();
        touches_.add(builderForValue.build());
        return this;
      }
      public Builder addTouches(int index, Touch.Builder builderForValue) {
        ensureTouchesIsMutable();
        touches_.add(index, builderForValue.build());
        return this;
      }
      public Builder addAllTouches(
          java.lang.Iterable<? extends Touch> values) {
        ensureTouchesIsMutable();
        // The copy step runs first, so the library helper only ever appends to this builder's
        // private list.
        super.addAll(values, touches_);
        return this;
      }
      public Builder clearTouches() {
        // Back to the shared empty list with ownership cleared, so a later add allocates a fresh
        // ArrayList.
        touches_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }
      public Builder removeTouches(int index) {
        ensureTouchesIsMutable();
        // Removes by position; later touches shift down by one.
        touches_.remove(index);
        return this;
      }
      
      private java.util.List<Result> results_ = java.util.Collections.emptyList();
      /**
       * Copy-on-write guard for results, keyed on builder bit 0x40.
       */
      private void ensureResultsIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          results_ = new java.util.ArrayList<Result>(results_);
          bitField0_ |= 0x00000040;
        }
      }
      @Override
      public java.util.List<Result> getResultsList() {
        // Unmodifiable view over the builder's current results.
        return java.util.Collections.unmodifiableList(results_);
      }
      @Override
      public int getResultsCount() { return results_.size(); }
      @Override
      public Result getResults(int index) {
        return results_.get(index);
      }
      public Builder setResults(int index, Result value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureResultsIsMutable();
        results_.set(index, value);
        return this;
      }
      public Builder setResults(int index, Result.Builder builderForValue) {
        ensureResultsIsMutable();
        results_.set(index, builderForValue.build());
        return this;
      }
      public Builder addResults(Result value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureResultsIsMutable();
        // Appends after the copy step; null was rejected above.
        results_.add(value);
        return this;
      }
      public Builder addResults(int index, Result value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureResultsIsMutable();
        results_.add(index, value);
        return this;
      }
      public Builder addResults(Result.Builder builderForValue) {
        ensureResultsIsMutable();
        results_.add(builderForValue.build());
        return this;
      }
      public Builder addResults(int index, Result.Builder builderForValue) {
        ensureResultsIsMutable();
        results_.add(index, builderForValue.build());
        return this;
      }
      public Builder addAllResults(
          java.lang.Iterable<? extends Result> values) {
        ensureResultsIsMutable();
        super.addAll(values, results_);
        return this;
      }
      public Builder clearResults() {
        results_ = java.util.Collections.emptyList();
        // Resets to the shared empty list and clears ownership bit 0x40.
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      public Builder removeResults(int index) {
        ensureResultsIsMutable();
        results_.remove(index);
        return this;
      }
      
      @Override
      public boolean hasMenu() {
        // Builder bit 0x80 here corresponds to message bit 0x20.
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      @Override
      public int getMenu() {
        return menu_;
      }
      public Builder setMenu(int value) {
        bitField0_ |= 0x00000080;
        menu_ = value;
        return this;
      }
      public Builder clearMenu() {
        bitField0_ = (bitField0_ & ~0x00000080);
        menu_ = 0;
        return this;
      }
      
      @Override
      public boolean hasEmbeded() {
        // Builder bit 0x100 corresponds to message bit 0x40.
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      @Override
      public boolean getEmbeded() {
        return embeded_;
      }
      public Builder setEmbeded(boolean value) {
        bitField0_ |= 0x00000100;
        embeded_ = value;
        return this;
      }
      public Builder clearEmbeded() {
        bitField0_ = (bitField0_ & ~0x00000100);
        embeded_ = false;
        return this;
      }
      
      @Override
      public boolean hasSelected() {
        // Builder bit 0x200 corresponds to message bit 0x80.
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      @Override
      public boolean getSelected() {
        return selected_;
      }
      public Builder setSelected(boolean value) {
        bitField0_ |= 0x00000200;
        selected_ = value;
        return this;
      }
      public Builder clearSelected() {
        bitField0_ = (bitField0_ & ~0x00000200);
        selected_ = false;
        return this;
      }
      
      @Override
      public boolean hasSelectedType() {
        // Builder bit 0x400 corresponds to message bit 0x100.
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      @Override
      public int getSelectedType() {
        return selectedType_;
      }
      public Builder setSelectedType(int value) {
        bitField0_ |= 0x00000400;
        selectedType_ = value;
        return this;
      }
      public Builder clearSelectedType() {
        bitField0_ = (bitField0_ & ~0x00000400);
        selectedType_ = 0;
        return this;
      }
      
      @Override
      public boolean hasEnd() {
        // Builder bit 0x800 corresponds to message bit 0x200.
        return ((bitField0_ & 0x00000800) == 0x00000800);
      }
      @Override
      public int getEnd() {
        return end_;
      }
      public Builder setEnd(int value) {
        bitField0_ |= 0x00000800;
        end_ = value;
        return this;
      }
      public Builder clearEnd() {
        bitField0_ = (bitField0_ & ~0x00000800);
        end_ = 0;
        return this;
      }
      
      @Override
      public boolean hasLanguage() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      @Override
      public String getLanguage() {
        // Decodes a ByteString on demand and caches the String only when the bytes are valid
        // UTF-8.
        java.lang.Object ref = language_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            language_ = s;
          }
          return s;
        }
      }
      @Override
      public com.google.protobuf.ByteString getLanguageBytes() {
        // Encodes a String once and stores the bytes back in the same field.
        java.lang.Object ref = language_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          language_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setLanguage(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00001000;
        language_ = value;
        return this;
      }
      public Builder clearLanguage() {
        bitField0_ = (bitField0_ & ~0x00001000);
        // Clears presence and restores the default instance's value, so getLanguage matches a
        // fresh Session.
        language_ = Session.getDefaultInstance().getLanguage();
        return this;
      }
      public Builder setLanguageBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00001000;
        // Stores the bytes unchecked; getLanguage decodes them lazily.
        language_ = value;
        return this;
      }
      
      @Override
      public boolean hasSelectedTarget() {
        // Builder bit 0x2000 corresponds to message bit 0x800.
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      @Override
      public int getSelectedTarget() {
        return selectedTarget_;
      }
      public Builder setSelectedTarget(int value) {
        bitField0_ |= 0x00002000;
        selectedTarget_ = value;
        return this;
      }
      public Builder clearSelectedTarget() {
        bitField0_ = (bitField0_ & ~0x00002000);
        selectedTarget_ = 0;
        return this;
      }
      
      @Override
      public boolean hasId() {
        // Builder bit 0x4000 corresponds to message bit 0x1000.
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      @Override
      public String getId() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            id_ = s;
          }
          return s;
        }
      }
      @Override
      public com.google.protobuf.ByteString getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          id_ = b;
          return b;
        } else {
          return (com.google.protobuf.ByteString) ref;
        }
      }
      public Builder setId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
        id_ = value;
        return this;
      }
      public Builder clearId() {
        bitField0_ = (bitField0_ & ~0x00004000);
        // Clears presence and restores the default instance's id value.
        id_ = Session.getDefaultInstance().getId();
        return this;
      }
      public Builder setIdBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
        // Raw bytes are kept as given; writeTo emits them unchanged.
        id_ = value;
        return this;
      }
      
      @Override
      public boolean hasTimeSensitive() {
        return ((bitField0_ & 0x00008000) == 0x00008000);
      }
      @Override
      public boolean getTimeSensitive() {
        return timeSensitive_;
      }
      public Builder setTimeSensitive(boolean value) {
        // Builder bit 0x8000, which buildPartial maps to message bit 0x2000.
        bitField0_ |= 0x00008000;
        timeSensitive_ = value;
        return this;
      }
      public Builder clearTimeSensitive() {
        bitField0_ = (bitField0_ & ~0x00008000);
        timeSensitive_ = false;
        return this;
      }
    }
    /**
     * Read view shared by Result and its Builder: seven optional int32 values and two repeated
     * float lists.
     */
    public interface ResultOrBuilder
        extends MessageLiteOrBuilder {

      // optional int32 time = 1;
      /**
       * <code>optional int32 time = 1;</code>
       */
      boolean hasTime();
      /**
       * <code>optional int32 time = 1;</code>
       */
      int getTime();

      // optional int32 count = 2;
      /**
       * <code>optional int32 count = 2;</code>
       */
      boolean hasCount();
      /**
       * <code>optional int32 count = 2;</code>
       */
      int getCount();

      // optional int32 gestures = 3;
      /**
       * <code>optional int32 gestures = 3;</code>
       */
      boolean hasGestures();
      /**
       * <code>optional int32 gestures = 3;</code>
       */
      int getGestures();

      // optional int32 historyShown = 4;
      /**
       * <code>optional int32 historyShown = 4;</code>
       */
      boolean hasHistoryShown();
      /**
       * <code>optional int32 historyShown = 4;</code>
       */
      int getHistoryShown();

      // repeated float historyScores = 5;
      /**
       * <code>repeated float historyScores = 5;</code>
       */
      List<Float> getHistoryScoresList();
      /**
       * <code>repeated float historyScores = 5;</code>
       */
      int getHistoryScoresCount();
      /**
       * <code>repeated float historyScores = 5;</code>
       */
      float getHistoryScores(int index);

      // repeated float genericScores = 6;
      /**
       * <code>repeated float genericScores = 6;</code>
       */
      List<Float> getGenericScoresList();
      /**
       * <code>repeated float genericScores = 6;</code>
       */
      int getGenericScoresCount();
      /**
       * <code>repeated float genericScores = 6;</code>
       */
      float getGenericScores(int index);

      // optional int32 historyTarget = 7;
      /**
       * <code>optional int32 historyTarget = 7;</code>
       */
      boolean hasHistoryTarget();
      /**
       * <code>optional int32 historyTarget = 7;</code>
       */
      int getHistoryTarget();

      // optional int32 genericTarget = 8;
      /**
       * <code>optional int32 genericTarget = 8;</code>
       */
      boolean hasGenericTarget();
      /**
       * <code>optional int32 genericTarget = 8;</code>
       */
      int getGenericTarget();

      // optional int32 recentTarget = 9;
      /**
       * <code>optional int32 recentTarget = 9;</code>
       */
      boolean hasRecentTarget();
      /**
       * <code>optional int32 recentTarget = 9;</code>
       */
      int getRecentTarget();
    }

    /**
     * Per-result record with seven optional int32 values and two repeated float lists. The lists
     * are written one float per tag but read in packed or unpacked form, so both encodings parse
     * to the same list.
     */
    public static final class Result extends
        GeneratedMessageLite
        implements ResultOrBuilder {
      private static final long serialVersionUID = 0L;

      /**
       * Parses one Result; since Result has no required fields, the partial and checked paths give
       * the same result.
       */
      public static final Parser<Result> PARSER = new AbstractParser<Result>() {
        @Override
        public Result parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new Result(input, extensionRegistry);
        }
      };

      /**
       * Empty singleton set in the static block below; mergeFrom and toBuilder compare against it
       * by identity.
       */
      private static final Result defaultInstance;

      static {
        try {
          defaultInstance = new Result(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new ExceptionInInitializerError(e);
        }
      }

      /**
       * Message bits: 0x1 time, 0x2 count, 0x4 gestures, 0x8 historyShown, 0x10 historyTarget,
       * 0x20 genericTarget, 0x40 recentTarget. The float lists take no bit.
       */
      private int bitField0_;

      private Result(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Local bits 0x10 and 0x20 mark historyScores_ and genericScores_ as private ArrayLists
        // being filled during this parse.
        int mutable_bitField0_ = 0;
        UnknownFieldSetLite.Builder unknownFields = UnknownFieldSetLite.newBuilder();
        // Each tag is handled inside its own try, so any failure, checked or not, reaches the
        // outer catch, which freezes the lists and seals the unknown fields before rethrowing.
        boolean done = false;
        while (!done) {
          try {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  continue;
                // Tag 8 is field 1 as a varint; tags 16, 24 and 32 below are fields 2 to 4 the
                // same way.
                case 8:
                  bitField0_ |= 0x00000001;
                  time_ = input.readInt32();
                  continue;
                case 16:
                  bitField0_ |= 0x00000002;
                  count_ = input.readInt32();
                  continue;
                case 24:
                  bitField0_ |= 0x00000004;
                  gestures_ = input.readInt32();
                  continue;
                case 32:
                  bitField0_ |= 0x00000008;
                  historyShown_ = input.readInt32();
                  continue;
                // Tag 42 is field 5, length-delimited: a packed run of 4-byte floats. The pushed
                // limit confines reads to the run, so a length of 12 yields three floats.
                case 42: {
                  // Packed historyScores
                  int length = input.readRawVarint32();
                  // pushLimit returns the previous limit, which popLimit restores after the run.
                  int limit = input.pushLimit(length);
                  // A zero-length run does not allocate, so the shared empty list stays in place.
                  if ((mutable_bitField0_ & 0x00000010) != 0x00000010 && input.getBytesUntilLimit() > 0) {
                    historyScores_ = new ArrayList<>();
                    mutable_bitField0_ |= 0x00000010;
                  }
                  // Reads until the limit. A length that is not a multiple of 4 makes the last
                  // readFloat fail at the limit and ends the parse with an exception.
                  while (input.getBytesUntilLimit() > 0) {
                    historyScores_.add(input.readFloat());
                  }
                  input.popLimit(limit);
                  continue;
                }
                // Tag 45 is field 5 with wire type 5: one unpacked float. Packed and unpacked
                // pieces may be mixed, and all of them append to the same list in arrival order.
                case 45: {
                  // Single unpacked historyScores value
                  if ((mutable_bitField0_ & 0x00000010) != 0x00000010) {
                    historyScores_ = new ArrayList<>();
                    mutable_bitField0_ |= 0x00000010;
                  }
                  historyScores_.add(input.readFloat());
                  continue;
                }
                // Tag 50 is field 6 packed, handled the same way as field 5.
                case 50: {
                  // Packed genericScores
                  int length = input.readRawVarint32();
                  int limit = input.pushLimit(length);
                  if ((mutable_bitField0_ & 0x00000020) != 0x00000020 && input.getBytesUntilLimit() > 0) {
                    genericScores_ = new ArrayList<>();
                    mutable_bitField0_ |= 0x00000020;
                  }
                  while (input.getBytesUntilLimit() > 0) {
                    genericScores_.add(input.readFloat());
                  }
                  input.popLimit(limit);
                  continue;
                }
                // Tag 53 is field 6 as a single unpacked float.
                case 53: {
                  // Single unpacked genericScores value
                  if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
                    genericScores_ = new ArrayList<>();
                    mutable_bitField0_ |= 0x00000020;
                  }
                  genericScores_.add(input.readFloat());
                  continue;
                }
                // Tag 56 is field 7; it uses message bit 0x10, which is free because the lists
                // take no bits in the message.
                case 56:
                  bitField0_ |= 0x00000010;
                  historyTarget_ = input.readInt32();
                  continue;
                // Tag 64 is field 8 (bit 0x20), and tag 72 is field 9 (bit 0x40).
                case 64:
                  bitField0_ |= 0x00000020;
                  genericTarget_ = input.readInt32();
                  continue;
                case 72:
                  bitField0_ |= 0x00000040;
                  recentTarget_ = input.readInt32();
                  continue;
                // Unknown tags are kept for re-emission; false means an end-group tag, which ends
                // this message.
                default:
                  if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                    done = true;
                  }
                  continue;
              }
            } catch (InvalidProtocolBufferException e) {
              // The partial Result is attached before the outer catch freezes its lists.
              throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
              throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            }
          } catch (Throwable e) {
            // Failure path: freezes what was read, so the partial message attached to the
            // exception is read-only.
            if ((mutable_bitField0_ & 0x00000010) == 0x00000010) {
              historyScores_ = Collections.unmodifiableList(historyScores_);
            }
            if ((mutable_bitField0_ & 0x00000020) == 0x00000020) {
              genericScores_ = Collections.unmodifiableList(genericScores_);
            }
            this.unknownFields = unknownFields.build();
            throw e;
          }
        }
        // Normal end: the same freezing as on the failure path.
        if ((mutable_bitField0_ & 0x00000010) == 0x00000010) {
          historyScores_ = Collections.unmodifiableList(historyScores_);
        }
        if ((mutable_bitField0_ & 0x00000020) == 0x00000020) {
          genericScores_ = Collections.unmodifiableList(genericScores_);
        }
        this.unknownFields = unknownFields.build();
      }

      // optional int32 time = 1;
      public static final int TIME_FIELD_NUMBER = 1;
      private int time_ = 0;
      /**
       * <code>optional int32 time = 1;</code>
       */
      public boolean hasTime() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 time = 1;</code>
       */
      public int getTime() {
        return time_;
      }

      // optional int32 count = 2;
      public static final int COUNT_FIELD_NUMBER = 2;
      private int count_ = 0;
      /**
       * <code>optional int32 count = 2;</code>
       */
      public boolean hasCount() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int32 count = 2;</code>
       */
      public int getCount() {
        return count_;
      }

      // optional int32 gestures = 3;
      public static final int GESTURES_FIELD_NUMBER = 3;
      private int gestures_ = 0;
      /**
       * <code>optional int32 gestures = 3;</code>
       */
      public boolean hasGestures() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int32 gestures = 3;</code>
       */
      public int getGestures() {
        return gestures_;
      }

      // optional int32 historyShown = 4;
      public static final int HISTORYSHOWN_FIELD_NUMBER = 4;
      private int historyShown_ = 0;
      /**
       * <code>optional int32 historyShown = 4;</code>
       */
      public boolean hasHistoryShown() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional int32 historyShown = 4;</code>
       */
      public int getHistoryShown() {
        return historyShown_;
      }

      // repeated float historyScores = 5;
      public static final int HISTORYSCORES_FIELD_NUMBER = 5;
      /**
       * Holds boxed Floats. getHistoryScores unboxes, and an index outside 0..count-1 throws.
       */
      private List<java.lang.Float> historyScores_ = Collections.emptyList();
      /**
       * <code>repeated float historyScores = 5;</code>
       */
      public List<Float>
          getHistoryScoresList() {
        // Returns the stored list, not a copy; it is the empty singleton or an unmodifiable
        // wrapper.
        return historyScores_;
      }
      /**
       * <code>repeated float historyScores = 5;</code>
       */
      public int getHistoryScoresCount() {
        return historyScores_.size();
      }
      /**
       * <code>repeated float historyScores = 5;</code>
       */
      public float getHistoryScores(int index) {
        return historyScores_.get(index);
      }

      // repeated float genericScores = 6;
      public static final int GENERICSCORES_FIELD_NUMBER = 6;
      private List<java.lang.Float> genericScores_ = Collections.emptyList();
      /**
       * <code>repeated float genericScores = 6;</code>
       */
      public List<Float>
          getGenericScoresList() {
        return genericScores_;
      }
      /**
       * <code>repeated float genericScores = 6;</code>
       */
      public int getGenericScoresCount() {
        return genericScores_.size();
      }
      /**
       * <code>repeated float genericScores = 6;</code>
       */
      public float getGenericScores(int index) {
        // Unboxes the stored Float; an index outside the list throws.
        return genericScores_.get(index);
      }

      // optional int32 historyTarget = 7;
      public static final int HISTORYTARGET_FIELD_NUMBER = 7;
      private int historyTarget_ = 0;
      /**
       * <code>optional int32 historyTarget = 7;</code>
       */
      public boolean hasHistoryTarget() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional int32 historyTarget = 7;</code>
       */
      public int getHistoryTarget() {
        return historyTarget_;
      }

      // optional int32 genericTarget = 8;
      public static final int GENERICTARGET_FIELD_NUMBER = 8;
      private int genericTarget_ = 0;
      /**
       * <code>optional int32 genericTarget = 8;</code>
       */
      public boolean hasGenericTarget() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * <code>optional int32 genericTarget = 8;</code>
       */
      public int getGenericTarget() {
        return genericTarget_;
      }

      // optional int32 recentTarget = 9;
      public static final int RECENTTARGET_FIELD_NUMBER = 9;
      private int recentTarget_ = 0;
      /**
       * <code>optional int32 recentTarget = 9;</code>
       */
      public boolean hasRecentTarget() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * <code>optional int32 recentTarget = 9;</code>
       */
      public int getRecentTarget() {
        return recentTarget_;
      }

      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        // Optional ints are written only when their bit is set, in field order.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeInt32(1, time_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeInt32(2, count_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeInt32(3, gestures_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeInt32(4, historyShown_);
        }
        // Floats are written unpacked: each gets its own one-byte tag 45 (field 5) and four data
        // bytes. The parser accepts this as well as the packed form.
        for (int i = 0; i < historyScores_.size(); i++) {
          output.writeFloat(5, historyScores_.get(i));
        }
        // Field 6 floats are written the same way, with tag 53.
        for (int i = 0; i < genericScores_.size(); i++) {
          output.writeFloat(6, genericScores_.get(i));
        }
        // Fields 7 to 9 follow the lists in number order, using message bits 0x10 to 0x40.
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeInt32(7, historyTarget_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeInt32(8, genericTarget_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          output.writeInt32(9, recentTarget_);
        }
        unknownFields.writeTo(output);
      }

      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        // Computed once and cached; -1 means not yet computed.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(1, time_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(2, count_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(3, gestures_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(4, historyShown_);
        }
        {
          // Unpacked floats have a fixed cost of 4 data bytes plus 1 tag byte each, so three
          // history scores add 3 × 4 + 3 × 1 = 15 bytes. No length prefix is counted because
          // writeTo writes none.
          int dataSize = 0;
          dataSize = 4 * getHistoryScoresList().size();
          size += dataSize;
          size += 1 * getHistoryScoresList().size();
        }
        {
          // The same sum for genericScores, whose tag 53 also fits in one byte.
          int dataSize = 0;
          dataSize = 4 * getGenericScoresList().size();
          size += dataSize;
          size += 1 * getGenericScoresList().size();
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(7, historyTarget_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(8, genericTarget_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(9, recentTarget_);
        }
        // Unknown fields are counted so the total matches what writeTo emits.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }


      public static Result parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        // Result has no required fields, so these overloads fail only on malformed bytes.
        return PARSER.parseFrom(data);
      }
      public static Result parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Result parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Result parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Result parseFrom(InputStream input)
          throws IOException {
        return PARSER.parseFrom(input);
      }
      public static Result parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static Result parseDelimitedFrom(InputStream input)
          throws IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      public static Result parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static Result parseFrom(CodedInputStream input)
          throws IOException {
        return PARSER.parseFrom(input);
      }
      public static Result parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      @Override
      public Result getDefaultInstanceForType() {
        return defaultInstance;
      }
      @Override
      public Parser<Result> getParserForType() {
        return PARSER;
      }
      @Override
      public Builder newBuilderForType() {
        return newBuilder();
      }
      @Override
      public final boolean isInitialized() {
        // Always true: no field of Result is required.
        return true;
      }
      public static Result.Builder newBuilder() {
        return new Result.Builder();
      }
      public static Result.Builder newBuilder(Result prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Result.Builder toBuilder() {
        // The default instance gets a plain new builder; any other is copied in through mergeFrom.
        return this == defaultInstance ? newBuilder() : newBuilder(this);
      }

      public static Result getDefaultInstance() {
        return defaultInstance;
      }
      /**
       * Mutable Result. Its bit layout inserts list-ownership bits, so the three trailing ints sit
       * two positions higher than in the message.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Result, Builder> implements
          ResultOrBuilder {
        @Override
        public final boolean isInitialized() {
          return true;
        }

        /**
         * Builder bits: 0x1 time, 0x2 count, 0x4 gestures, 0x8 historyShown, 0x10 historyScores
         * owned, 0x20 genericScores owned, 0x40 historyTarget, 0x80 genericTarget, 0x100
         * recentTarget.
         */
        private int bitField0_;

        private Builder() {
          super(Result.defaultInstance);
          maybeForceBuilderInitialization();
        }
        
        private void maybeForceBuilderInitialization() {
        }
        @Override
        public Builder clear() {
          // Clears all nine builder bits, including both list-ownership bits.
          super.clear();
          time_ = 0;
          bitField0_ = (bitField0_ & ~0x00000001);
          count_ = 0;
          bitField0_ = (bitField0_ & ~0x00000002);
          gestures_ = 0;
          bitField0_ = (bitField0_ & ~0x00000004);
          historyShown_ = 0;
          bitField0_ = (bitField0_ & ~0x00000008);
          historyScores_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
          genericScores_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
          historyTarget_ = 0;
          bitField0_ = (bitField0_ & ~0x00000040);
          genericTarget_ = 0;
          bitField0_ = (bitField0_ & ~0x00000080);
          recentTarget_ = 0;
          bitField0_ = (bitField0_ & ~0x00000100);
          return this;
        }
        
        @Override
        public Result buildPartial() {
          Result result;
          try {
            // A fresh empty Result whose fields are then assigned directly.
            result = new Result(Internal.EMPTY_CODED_INPUT_STREAM,
                ExtensionRegistryLite.getEmptyRegistry());
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          }
          // The result takes the builder's unknown-field set by reference.
          result.unknownFields = unknownFields;
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          // Bits 0x1 to 0x8 mean the same in builder and message and are copied one to one.
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.time_ = time_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.count_ = count_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.gestures_ = gestures_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.historyShown_ = historyShown_;
          // historyScores_ is frozen and ownership dropped, so the built Result and the builder
          // share it until the next builder edit copies it.
          if (((bitField0_ & 0x00000010) == 0x00000010)) {
            historyScores_ = java.util.Collections.unmodifiableList(historyScores_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.historyScores_ = historyScores_;
          // Same freeze-and-share step for genericScores_.
          if (((bitField0_ & 0x00000020) == 0x00000020)) {
            genericScores_ = java.util.Collections.unmodifiableList(genericScores_);
            bitField0_ = (bitField0_ & ~0x00000020);
          }
          result.genericScores_ = genericScores_;
          // The message packs the three trailing optional fields into bits 0x10..0x40.
          if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
            // Example: builder bits 0x40 and 0x100 (historyTarget and recentTarget) become message
            // bits 0x10 and 0x40.
            to_bitField0_ |= 0x00000010;
          }
          result.historyTarget_ = historyTarget_;
          if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
            to_bitField0_ |= 0x00000020;
          }
          result.genericTarget_ = genericTarget_;
          if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
            to_bitField0_ |= 0x00000040;
          }
          result.recentTarget_ = recentTarget_;
          // Only the translated bits reach the message; the list-ownership bits never do.
          result.bitField0_ = to_bitField0_;
          return result;
        }
        @Override
        public Builder mergeFrom(Result other) {
          // Merging the default instance changes nothing.
          if (other == Result.getDefaultInstance()) return this;
          if (other.hasTime()) {
            // Present scalars overwrite through the setters, which set this builder's bits.
            setTime(other.getTime());
          }
          if (other.hasCount()) {
            setCount(other.getCount());
          }
          if (other.hasGestures()) {
            setGestures(other.getGestures());
          }
          if (other.hasHistoryShown()) {
            setHistoryShown(other.getHistoryShown());
          }
          // Score lists: adopt other's list when this one is empty, dropping ownership so the next
          // edit copies; otherwise append other's floats after this builder's own.
          if (!other.historyScores_.isEmpty()) {
            if (historyScores_.isEmpty()) {
              historyScores_ = other.historyScores_;
              bitField0_ = (bitField0_ & ~0x00000010);
            } else {
              ensureHistoryScoresIsMutable();
              historyScores_.addAll(other.historyScores_);
            }
            
          }
          if (!other.genericScores_.isEmpty()) {
            if (genericScores_.isEmpty()) {
              genericScores_ = other.genericScores_;
              bitField0_ = (bitField0_ & ~0x00000020);
            } else {
              ensureGenericScoresIsMutable();
              genericScores_.addAll(other.genericScores_);
            }
            
          }
          if (other.hasHistoryTarget()) {
            // Presence comes from other's message bit 0x10; the setter records builder bit 0x40.
            setHistoryTarget(other.getHistoryTarget());
          }
          if (other.hasGenericTarget()) {
            setGenericTarget(other.getGenericTarget());
          }
          if (other.hasRecentTarget()) {
            setRecentTarget(other.getRecentTarget());
          }
          // Unknown fields from other are added to the builder's.
          this.mergeUnknownFields(other.unknownFields);
          return this;
        }
        
        private int time_ ;
        public boolean hasTime() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public int getTime() {
          return time_;
        }
        public Builder setTime(int value) {
          bitField0_ |= 0x00000001;
          time_ = value;
          
          return this;
        }
        public Builder clearTime() {
          bitField0_ = (bitField0_ & ~0x00000001);
          time_ = 0;
          
          return this;
        }
        
        private int count_ ;
        public boolean hasCount() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        public int getCount() {
          return count_;
        }
        public Builder setCount(int value) {
          bitField0_ |= 0x00000002;
          count_ = value;
          
          return this;
        }
        public Builder clearCount() {
          bitField0_ = (bitField0_ & ~0x00000002);
          count_ = 0;
          
          return this;
        }
        
        private int gestures_ ;
        public boolean hasGestures() {
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        public int getGestures() {
          return gestures_;
        }
        public Builder setGestures(int value) {
          bitField0_ |= 0x00000004;
          gestures_ = value;
          
          return this;
        }
        public Builder clearGestures() {
          bitField0_ = (bitField0_ & ~0x00000004);
          gestures_ = 0;
          
          return this;
        }
        
        private int historyShown_ ;
        public boolean hasHistoryShown() {
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        public int getHistoryShown() {
          return historyShown_;
        }
        public Builder setHistoryShown(int value) {
          bitField0_ |= 0x00000008;
          historyShown_ = value;
          
          return this;
        }
        public Builder clearHistoryShown() {
          bitField0_ = (bitField0_ & ~0x00000008);
          historyShown_ = 0;
          
          return this;
        }
        
        private List<Float> historyScores_ =
          java.util.Collections.emptyList();
        // Copies the shared list before the first write.
        private void ensureHistoryScoresIsMutable() {
          // Bit 0x10 means this builder owns a private ArrayList. Until it is set, the list may be
          // the empty singleton or one shared with a built Result.
          if (!((bitField0_ & 0x00000010) == 0x00000010)) {
            historyScores_ = new ArrayList<Float>(historyScores_);
            bitField0_ |= 0x00000010;
           }
        }
        public List<Float> getHistoryScoresList() {
          // Unmodifiable view so callers cannot write past the copy-on-write guard.
          return java.util.Collections.unmodifiableList(historyScores_);
        }
        public int getHistoryScoresCount() {
          return historyScores_.size();
        }
        public float getHistoryScores(int index) {
          return historyScores_.get(index);
        }
        public Builder setHistoryScores(
            int index, float value) {
          ensureHistoryScoresIsMutable();
          // The float is boxed into the list; the index must already exist.
          historyScores_.set(index, value);
          
          return this;
        }
        public Builder addHistoryScores(float value) {
          ensureHistoryScoresIsMutable();
          // Appends after the copy step, keeping insertion order.
          historyScores_.add(value);
          
          return this;
        }
        public Builder addAllHistoryScores(
            Iterable<? extends Float> values) {
          ensureHistoryScoresIsMutable();
          // Appends each value in iteration order after the copy step.
          AbstractMessageLite.Builder.addAll(values, historyScores_);
          
          return this;
        }
        public Builder clearHistoryScores() {
          // Back to the shared empty list with ownership cleared.
          historyScores_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000010);
          
          return this;
        }
        
        private List<Float> genericScores_ =
          java.util.Collections.emptyList();
        // Copies the shared list before the first write.
        private void ensureGenericScoresIsMutable() {
          if (!((bitField0_ & 0x00000020) == 0x00000020)) {
            genericScores_ = new ArrayList<Float>(genericScores_);
            bitField0_ |= 0x00000020;
           }
        }
        public List<Float> getGenericScoresList() {
          return java.util.Collections.unmodifiableList(genericScores_);
        }
        public int getGenericScoresCount() {
          return genericScores_.size();
        }
        public float getGenericScores(int index) {
          return genericScores_.get(index);
        }
        public Builder setGenericScores(
            int index, float value) {
          ensureGenericScoresIsMutable();
          // Replaces a genericScores element after the copy step; the index must already exist.
          genericScores_.set(index, value);
          
          return this;
        }
        public Builder addGenericScores(float value) {
          ensureGenericScoresIsMutable();
          genericScores_.add(value);
          
          return this;
        }
        public Builder addAllGenericScores(
            Iterable<? extends Float> values) {
          ensureGenericScoresIsMutable();
          AbstractMessageLite.Builder.addAll(values, genericScores_);
          
          return this;
        }
        public Builder clearGenericScores() {
          // Back to the shared empty list with ownership bit 0x20 cleared.
          genericScores_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000020);
          
          return this;
        }
        
        private int historyTarget_ ;
        public boolean hasHistoryTarget() {
          return ((bitField0_ & 0x00000040) == 0x00000040);
        }
        public int getHistoryTarget() {
          return historyTarget_;
        }
        public Builder setHistoryTarget(int value) {
          // Builder bit 0x40 here becomes message bit 0x10 in buildPartial.
          bitField0_ |= 0x00000040;
          historyTarget_ = value;
          
          return this;
        }
        public Builder clearHistoryTarget() {
          bitField0_ = (bitField0_ & ~0x00000040);
          historyTarget_ = 0;
          
          return this;
        }
        
        private int genericTarget_ ;
        public boolean hasGenericTarget() {
          return ((bitField0_ & 0x00000080) == 0x00000080);
        }
        public int getGenericTarget() {
          return genericTarget_;
        }
        public Builder setGenericTarget(int value) {
          // Builder bit 0x80 becomes message bit 0x20.
          bitField0_ |= 0x00000080;
          genericTarget_ = value;
          
          return this;
        }
        public Builder clearGenericTarget() {
          bitField0_ = (bitField0_ & ~0x00000080);
          genericTarget_ = 0;
          
          return this;
        }
        
        private int recentTarget_ ;
        public boolean hasRecentTarget() {
          return ((bitField0_ & 0x00000100) == 0x00000100);
        }
        public int getRecentTarget() {
          return recentTarget_;
        }
        public Builder setRecentTarget(int value) {
          // Builder bit 0x100 becomes message bit 0x40.
          bitField0_ |= 0x00000100;
          recentTarget_ = value;
          
          return this;
        }
        public Builder clearRecentTarget() {
          bitField0_ = (bitField0_ & ~0x00000100);
          recentTarget_ = 0;
          
          return this;
        }
      }
      }
    /**
     * Read view shared by Device and its Builder; each string field has both a String accessor and
     * a UTF-8 ByteString accessor.
     */
    public interface DeviceOrBuilder extends MessageLiteOrBuilder {

      // optional string manufacturer = 1;
      /**
       * <code>optional string manufacturer = 1;</code>
       */
      boolean hasManufacturer();
      /**
       * <code>optional string manufacturer = 1;</code>
       */
      String getManufacturer();
      /**
       * <code>optional string manufacturer = 1;</code>
       */
      ByteString
          getManufacturerBytes();

      // optional string model = 2;
      /**
       * <code>optional string model = 2;</code>
       */
      boolean hasModel();
      /**
       * <code>optional string model = 2;</code>
       */
      String getModel();
      /**
       * <code>optional string model = 2;</code>
       */
      ByteString
          getModelBytes();

      // optional int32 sdk = 3;
      /**
       * <code>optional int32 sdk = 3;</code>
       */
      boolean hasSdk();
      /**
       * <code>optional int32 sdk = 3;</code>
       */
      int getSdk();

      // optional string product = 4;
      /**
       * <code>optional string product = 4;</code>
       */
      boolean hasProduct();
      /**
       * <code>optional string product = 4;</code>
       */
      String getProduct();
      /**
       * <code>optional string product = 4;</code>
       */
      ByteString
          getProductBytes();

      // optional string display = 5;
      /**
       * <code>optional string display = 5;</code>
       */
      boolean hasDisplay();
      /**
       * <code>optional string display = 5;</code>
       */
      String getDisplay();
      /**
       * <code>optional string display = 5;</code>
       */
      ByteString
          getDisplayBytes();

      // optional int32 width = 6;
      /**
       * <code>optional int32 width = 6;</code>
       */
      boolean hasWidth();
      /**
       * <code>optional int32 width = 6;</code>
       */
      int getWidth();

      // optional int32 height = 7;
      /**
       * <code>optional int32 height = 7;</code>
       */
      boolean hasHeight();
      /**
       * <code>optional int32 height = 7;</code>
       */
      int getHeight();

      // optional float xdpi = 8;
      /**
       * <code>optional float xdpi = 8;</code>
       */
      boolean hasXdpi();
      /**
       * <code>optional float xdpi = 8;</code>
       */
      float getXdpi();

      // optional float ydpi = 9;
      /**
       * <code>optional float ydpi = 9;</code>
       */
      boolean hasYdpi();
      /**
       * <code>optional float ydpi = 9;</code>
       */
      float getYdpi();

      // optional int32 overlayHeight = 10;
      /**
       * <code>optional int32 overlayHeight = 10;</code>
       */
      boolean hasOverlayHeight();
      /**
       * <code>optional int32 overlayHeight = 10;</code>
       */
      int getOverlayHeight();
    }
    /**
     * Protobuf type {@code Session.Device}
     */
    public static final class Device extends
        GeneratedMessageLite implements DeviceOrBuilder {
      private static final long serialVersionUID = 0L;
      private static final Device defaultInstance;
      /**
       * Cached serialized size, -1 until first computed.
       */
      private int memoizedSerializedSize = -1;

      private Device(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Reads tags until end of input. Strings are decoded to String at once, while the bytes
        // getters later swap in the ByteString form.
        UnknownFieldSetLite.Builder unknownFields =
            UnknownFieldSetLite.newBuilder();
        boolean done = false;
        while (!done) {
          try {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(input, unknownFields,
                                         extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is manufacturer (field 1). Bits follow field order for all ten Device
                // fields, so field n uses bit 1 << (n - 1).
                case 10: {
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  manufacturer_ = s;
                  break;
                }
                // Tag 18 is model (field 2), bit 0x2.
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  model_ = s;
                  break;
                }
                // Tag 24 is sdk (field 3) as a varint.
                case 24: {
                  bitField0_ |= 0x00000004;
                  sdk_ = input.readInt32();
                  break;
                }
                // Tag 34 is product (field 4), and tag 42 below is display (field 5).
                case 34: {
                  String s = input.readString();
                  bitField0_ |= 0x00000008;
                  product_ = s;
                  break;
                }
                case 42: {
                  String s = input.readString();
                  bitField0_ |= 0x00000010;
                  display_ = s;
                  break;
                }
                case 48: {
                  // Tags 48 and 56 are width and height (fields 6 and 7) as varints.
                  bitField0_ |= 0x00000020;
                  width_ = input.readInt32();
                  break;
                }
                case 56: {
                  bitField0_ |= 0x00000040;
                  height_ = input.readInt32();
                  break;
                }
                // Tag 69 is field 8 with wire type 5 (fixed 32-bit), so xdpi is read as a raw
                // 4-byte float.
                case 69: {
                  bitField0_ |= 0x00000080;
                  xdpi_ = input.readFloat();
                  break;
                }
                // Tag 77 is field 9 ydpi, also a fixed 32-bit float.
                case 77: {
                  bitField0_ |= 0x00000100;
                  ydpi_ = input.readFloat();
                  break;
                }
                // Tag 80 is field 10 overlayHeight as a varint.
                case 80: {
                  bitField0_ |= 0x00000200;
                  overlayHeight_ = input.readInt32();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
              throw new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this);
            }
          } catch (Throwable e) {
            // Keep the unknown fields read so far on the unfinished message.
            this.unknownFields = unknownFields.build();
            throw e;
          }
        }
        // Normal end: seals the unknown fields into the message.
        this.unknownFields = unknownFields.build();
      }
      /**
       * Parses one Device; the checked and partial paths agree because Device has no required
       * fields.
       */
      public static final com.google.protobuf.Parser<Device> PARSER =
          new com.google.protobuf.AbstractParser<Device>() {
        @Override
        public Device parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new Device(input, extensionRegistry);
        }
      };

      static {
        try {
          // Built from an empty stream, so no bits are set and strings hold their initial values.
          defaultInstance = new Device(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new ExceptionInInitializerError(e);
        }
      }
      /**
       * Presence bits 0x1 to 0x200 for fields 1 to 10, in number order.
       */
      private int bitField0_;
      // optional string manufacturer = 1;
      public static final int MANUFACTURER_FIELD_NUMBER = 1;
      private Object manufacturer_ = "";
      /**
       * <code>optional string manufacturer = 1;</code>
       */
      @Override
      public boolean hasManufacturer() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string manufacturer = 1;</code>
       */
      @Override
      public String getManufacturer() {
        // Decodes a ByteString on demand and caches the String only for valid UTF-8.
        Object ref = manufacturer_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            manufacturer_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string manufacturer = 1;</code>
       */
      @Override
      public ByteString
          getManufacturerBytes() {
        // Encodes a String once and stores the ByteString back for writeTo and getSerializedSize.
        Object ref = manufacturer_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          manufacturer_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      // optional string model = 2;
      public static final int MODEL_FIELD_NUMBER = 2;
      private Object model_ = "";
      /**
       * <code>optional string model = 2;</code>
       */
      @Override
      public boolean hasModel() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional string model = 2;</code>
       */
      @Override
      public String getModel() {
        // Same lazy decoding for model.
        Object ref = model_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            model_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string model = 2;</code>
       */
      @Override
      public ByteString
          getModelBytes() {
        // Same encode-once caching for model.
        Object ref = model_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          model_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      // optional int32 sdk = 3;
      public static final int SDK_FIELD_NUMBER = 3;
      private int sdk_ = 0;
      /**
       * <code>optional int32 sdk = 3;</code>
       */
      @Override
      public boolean hasSdk() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int32 sdk = 3;</code>
       */
      @Override
      public int getSdk() {
        return sdk_;
      }

      // optional string product = 4;
      public static final int PRODUCT_FIELD_NUMBER = 4;
      private Object product_ = "";
      /**
       * <code>optional string product = 4;</code>
       */
      @Override
      public boolean hasProduct() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional string product = 4;</code>
       */
      @Override
      public String getProduct() {
        // Same lazy decoding for product.
        Object ref = product_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            product_ = s;
          }
          return s;
        }
      }
      /**
       * <code>optional string product = 4;</code>
       */
      @Override
      public ByteString
          getProductBytes() {
        // Same encode-once caching for product.
        Object ref = product_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          product_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }

      // optional string display = 5;
      public static final int DISPLAY_FIELD_NUMBER = 5;
      private Object display_ = "";
      /**
       * <code>optional string display = 5;</code>
       */
      @Override
      public boolean hasDisplay() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional string display = 5;</code>
       */
      @Override
      public String getDisplay() {
        // Same lazy decoding for display.
        Object ref = display_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          if (bs.isValidUtf8()) {
            display_ = s;
          }
          return s;
        }
      }

      // optional int32 width = 6;
      public static final int WIDTH_FIELD_NUMBER = 6;
      private int width_ = 0;

      // optional int32 height = 7;
      public static final int HEIGHT_FIELD_NUMBER = 7;
      private int height_ = 0;

      // optional float xdpi = 8;
      public static final int XDPI_FIELD_NUMBER = 8;
      private float xdpi_ = 0F;

      // optional float ydpi = 9;
      public static final int YDPI_FIELD_NUMBER = 9;
      private float ydpi_ = 0F;

      // optional int32 overlayHeight = 10;
      public static final int OVERLAYHEIGHT_FIELD_NUMBER = 10;
      private int overlayHeight_ = 0;
      @Override
      public ByteString getDisplayBytes() {
        // Same caching as the other bytes getters, written with one reassignment: a String is
        // encoded once and stored back.
        Object ref = display_;
        if (ref instanceof String) {
          ref = ByteString.copyFromUtf8((String) ref);
          display_ = ref;
        }
        return (ByteString) ref;
      }

      @Override
      public boolean hasWidth() {
        return (bitField0_ & 0x00000020) == 0x00000020;
      }

      @Override
      public int getWidth() {
        return width_;
      }

      @Override
      public boolean hasHeight() {
        return (bitField0_ & 0x00000040) == 0x00000040;
      }

      @Override
      public int getHeight() {
        return height_;
      }

      @Override
      public boolean hasXdpi() {
        return (bitField0_ & 0x00000080) == 0x00000080;
      }

      @Override
      public float getXdpi() {
        return xdpi_;
      }

      @Override
      public boolean hasYdpi() {
        return (bitField0_ & 0x00000100) == 0x00000100;
      }

      @Override
      public float getYdpi() {
        return ydpi_;
      }

      @Override
      public boolean hasOverlayHeight() {
        return (bitField0_ & 0x00000200) == 0x00000200;
      }

      @Override
      public int getOverlayHeight() {
        return overlayHeight_;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
        // Each of the ten fields is written in number order when its bit is set.
        if ((bitField0_ & 0x00000001) == 0x00000001) {
          output.writeBytes(1, getManufacturerBytes());
        }
        if ((bitField0_ & 0x00000002) == 0x00000002) {
          output.writeBytes(2, getModelBytes());
        }
        if ((bitField0_ & 0x00000004) == 0x00000004) {
          output.writeInt32(3, sdk_);
        }
        if ((bitField0_ & 0x00000008) == 0x00000008) {
          output.writeBytes(4, getProductBytes());
        }
        if ((bitField0_ & 0x00000010) == 0x00000010) {
          output.writeBytes(5, getDisplayBytes());
        }
        if ((bitField0_ & 0x00000020) == 0x00000020) {
          output.writeInt32(6, width_);
        }
        if ((bitField0_ & 0x00000040) == 0x00000040) {
          output.writeInt32(7, height_);
        }
        if ((bitField0_ & 0x00000080) == 0x00000080) {
          // xdpi costs 5 bytes whatever its value: 1 tag byte plus 4 fixed bytes; ydpi below
          // likewise.
          output.writeFloat(8, xdpi_);
        }
        if ((bitField0_ & 0x00000100) == 0x00000100) {
          output.writeFloat(9, ydpi_);
        }
        if ((bitField0_ & 0x00000200) == 0x00000200) {
          output.writeInt32(10, overlayHeight_);
        }
        // Unknown fields read earlier are appended last.
        unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        // Computed on the first call and cached. Example: sdk 19 and width 720 give 1 tag + 1
        // varint byte = 2 plus 1 tag + 2 varint bytes = 3, so 5 bytes.
        int size = memoizedSerializedSize;
        if (size == -1) {
          size = 0;
          if ((bitField0_ & 0x00000001) == 0x00000001) {
            size += CodedOutputStream.computeBytesSize(1, getManufacturerBytes());
          }
          if ((bitField0_ & 0x00000002) == 0x00000002) {
            size += CodedOutputStream.computeBytesSize(2, getModelBytes());
          }
          if ((bitField0_ & 0x00000004) == 0x00000004) {
            size += CodedOutputStream.computeInt32Size(3, sdk_);
          }
          if ((bitField0_ & 0x00000008) == 0x00000008) {
            size += CodedOutputStream.computeBytesSize(4, getProductBytes());
          }
          if ((bitField0_ & 0x00000010) == 0x00000010) {
            size += CodedOutputStream.computeBytesSize(5, getDisplayBytes());
          }
          if ((bitField0_ & 0x00000020) == 0x00000020) {
            size += CodedOutputStream.computeInt32Size(6, width_);
          }
          if ((bitField0_ & 0x00000040) == 0x00000040) {
            size += CodedOutputStream.computeInt32Size(7, height_);
          }
          if ((bitField0_ & 0x00000080) == 0x00000080) {
            size += CodedOutputStream.computeFloatSize(8, xdpi_);
          }
          if ((bitField0_ & 0x00000100) == 0x00000100) {
            size += CodedOutputStream.computeFloatSize(9, ydpi_);
          }
          if ((bitField0_ & 0x00000200) == 0x00000200) {
            size += CodedOutputStream.computeInt32Size(10, overlayHeight_);
          }
          // Unknown fields are counted so the size matches writeTo.
          size += unknownFields.getSerializedSize();
          memoizedSerializedSize = size;
        }
        return size;
      }


      public static Device parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        // Device has no required fields, so these overloads fail only on malformed bytes.
        return PARSER.parseFrom(data);
      }
      public static Device parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Device parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Device parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Device parseFrom(InputStream input)
          throws IOException {
        return PARSER.parseFrom(input);
      }
      public static Device parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static Device parseDelimitedFrom(InputStream input)
          throws IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      public static Device parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static Device parseFrom(CodedInputStream input)
          throws IOException {
        return PARSER.parseFrom(input);
      }
      public static Device parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      @Override
      public Device getDefaultInstanceForType() {
        return defaultInstance;
      }
      @Override
      public Parser<Device> getParserForType() {
        return PARSER;
      }
      @Override
      public Builder newBuilderForType() {
        return newBuilder();
      }
      @Override
      public final boolean isInitialized() {
        // Always true: no Device field is required, so a record with any subset of fields counts
        // as complete.
        return true;
      }
      public static Device.Builder newBuilder() { return new Device.Builder(); }
      public static Device.Builder newBuilder(Device prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      @Override
      public Device.Builder toBuilder() {
        // The default instance gets a plain new builder; any other is merged into one.
        return this == defaultInstance ? newBuilder() : newBuilder(this);
      }

      public static Device getDefaultInstance() {
        return defaultInstance;
      }

      /**
       * Mutable Device. Its bit layout matches the message's exactly, so buildPartial copies the
       * bits one to one.
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<Device, Device.Builder>
          implements DeviceOrBuilder {
        @Override
        public final boolean isInitialized() {
          return true;
        }

        /**
         * Builder bits 0x1 to 0x200 for fields 1 to 10, the same as the message.
         */
        private int bitField0_;
        private int height_;
        private int overlayHeight_;
        private int sdk_;
        private int width_;
        private float xdpi_;
        private float ydpi_;
        private Object manufacturer_ = "";
        private Object model_ = "";
        private Object product_ = "";
        private Object display_ = "";

        // Construct using Device.newBuilder()
        private Builder() {
          super(Device.defaultInstance);
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {}

        @Override
        public Device.Builder clear() {
          // Resets each field and clears all ten bits.
          super.clear();
          manufacturer_ = "";
          bitField0_ &= ~0x00000001;
          model_ = "";
          bitField0_ &= ~0x00000002;
          sdk_ = 0;
          bitField0_ &= ~0x00000004;
          product_ = "";
          bitField0_ &= ~0x00000008;
          display_ = "";
          bitField0_ &= ~0x00000010;
          width_ = 0;
          bitField0_ &= ~0x00000020;
          height_ = 0;
          bitField0_ &= ~0x00000040;
          xdpi_ = 0.0F;
          bitField0_ &= ~0x00000080;
          ydpi_ = 0.0F;
          bitField0_ &= ~0x00000100;
          overlayHeight_ = 0;
          bitField0_ &= ~0x00000200;
          return this;
        }

        @Override
        public Device buildPartial() {
          Device result;
          try {
            // A fresh empty Device whose fields are then overwritten directly.
            result = new Device(Internal.EMPTY_CODED_INPUT_STREAM, ExtensionRegistryLite.getEmptyRegistry());
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          }
          // The result takes the builder's unknown-field set by reference.
          result.unknownFields = unknownFields;
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          // Each bit is copied only if set, while each value is copied regardless; unset values
          // carry their defaults.
          if ((from_bitField0_ & 0x00000001) == 0x00000001) {
            to_bitField0_ |= 0x00000001;
          }
          result.manufacturer_ = manufacturer_;
          if ((from_bitField0_ & 0x00000002) == 0x00000002) {
            to_bitField0_ |= 0x00000002;
          }
          result.model_ = model_;
          if ((from_bitField0_ & 0x00000004) == 0x00000004) {
            to_bitField0_ |= 0x00000004;
          }
          result.sdk_ = sdk_;
          if ((from_bitField0_ & 0x00000008) == 0x00000008) {
            to_bitField0_ |= 0x00000008;
          }
          result.product_ = product_;
          if ((from_bitField0_ & 0x00000010) == 0x00000010) {
            to_bitField0_ |= 0x00000010;
          }
          result.display_ = display_;
          if ((from_bitField0_ & 0x00000020) == 0x00000020) {
            to_bitField0_ |= 0x00000020;
          }
          result.width_ = width_;
          if ((from_bitField0_ & 0x00000040) == 0x00000040) {
            to_bitField0_ |= 0x00000040;
          }
          result.height_ = height_;
          if ((from_bitField0_ & 0x00000080) == 0x00000080) {
            to_bitField0_ |= 0x00000080;
          }
          result.xdpi_ = xdpi_;
          if ((from_bitField0_ & 0x00000100) == 0x00000100) {
            to_bitField0_ |= 0x00000100;
          }
          result.ydpi_ = ydpi_;
          if ((from_bitField0_ & 0x00000200) == 0x00000200) {
            to_bitField0_ |= 0x00000200;
          }
          result.overlayHeight_ = overlayHeight_;
          result.bitField0_ = to_bitField0_;
          return result;
        }

        @Override
        public Device.Builder mergeFrom(Device other) {
          // Merging the default instance is skipped as a whole, including its unknown fields.
          if (other != Device.getDefaultInstance()) {
            if (other.hasManufacturer()) {
              // String fields are copied as the raw object, String or ByteString, so the merge
              // does no UTF-8 work.
              bitField0_ |= 0x00000001;
              manufacturer_ = other.manufacturer_;
            }
            if (other.hasModel()) {
              bitField0_ |= 0x00000002;
              model_ = other.model_;
            }
            if (other.hasSdk()) {
              // Numeric and float fields go through the setters, which set the matching bit.
              setSdk(other.getSdk());
            }
            if (other.hasProduct()) {
              bitField0_ |= 0x00000008;
              product_ = other.product_;
            }
            if (other.hasDisplay()) {
              bitField0_ |= 0x00000010;
              display_ = other.display_;
            }
            if (other.hasWidth()) {
              setWidth(other.getWidth());
            }
            if (other.hasHeight()) {
              setHeight(other.getHeight());
            }
            if (other.hasXdpi()) {
              setXdpi(other.getXdpi());
            }
            if (other.hasYdpi()) {
              setYdpi(other.getYdpi());
            }
            if (other.hasOverlayHeight()) {
              setOverlayHeight(other.getOverlayHeight());
            }
            // Unknown fields from other are added to the builder's.
            mergeUnknownFields(other.unknownFields);
          }
          return this;
        }

        @Override
        public boolean hasManufacturer() {
          return (bitField0_ & 0x00000001) == 0x00000001;
        }
        @Override
        public String getManufacturer() {
          // Decodes a ByteString on demand and caches the String only when the bytes are valid
          // UTF-8.
          Object ref = manufacturer_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            ref = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              manufacturer_ = ref;
            }
          }
          return (String) ref;
        }
        @Override
        public ByteString getManufacturerBytes() {
          // Encodes a String once and stores the bytes back.
          Object ref = manufacturer_;
          if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            manufacturer_ = ref;
          }
          return (ByteString) ref;
        }
        public Device.Builder setManufacturer(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000001;
          manufacturer_ = value;
          return this;
        }
        public Device.Builder clearManufacturer() {
          bitField0_ &= ~0x00000001;
          // Clears presence and restores the default instance's manufacturer value.
          manufacturer_ = Device.getDefaultInstance().getManufacturer();
          return this;
        }
        public Device.Builder setManufacturerBytes(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000001;
          // Bytes are stored unchecked; getManufacturer decodes them lazily.
          manufacturer_ = value;
          return this;
        }

        @Override
        public boolean hasModel() {
          return (bitField0_ & 0x00000002) == 0x00000002;
        }
        @Override
        public String getModel() {
          Object ref = model_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            ref = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              model_ = ref;
            }
          }
          return (String) ref;
        }
        @Override
        public ByteString getModelBytes() {
          Object ref = model_;
          if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            model_ = ref;
          }
          return (ByteString) ref;
        }
        public Device.Builder setModel(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000002;
          model_ = value;
          return this;
        }
        public Device.Builder clearModel() {
          bitField0_ &= ~0x00000002;
          // Clears presence and restores the default instance's model value.
          model_ = Device.getDefaultInstance().getModel();
          return this;
        }
        public Device.Builder setModelBytes(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000002;
          // Raw bytes kept as given for field 2.
          model_ = value;
          return this;
        }

        @Override
        public boolean hasSdk() {
          return (bitField0_ & 0x00000004) == 0x00000004;
        }
        @Override
        public int getSdk() {
          return sdk_;
        }
        public Device.Builder setSdk(int value) {
          bitField0_ |= 0x00000004;
          sdk_ = value;
          return this;
        }
        public Device.Builder clearSdk() {
          bitField0_ &= ~0x00000004;
          sdk_ = 0;
          return this;
        }

        @Override
        public boolean hasProduct() {
          return (bitField0_ & 0x00000008) == 0x00000008;
        }
        @Override
        public String getProduct() {
          Object ref = product_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            ref = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              product_ = ref;
            }
          }
          return (String) ref;
        }
        @Override
        public ByteString getProductBytes() {
          Object ref = product_;
          if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            product_ = ref;
          }
          return (ByteString) ref;
        }
        public Device.Builder setProduct(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000008;
          product_ = value;
          return this;
        }
        public Device.Builder clearProduct() {
          bitField0_ &= ~0x00000008;
          // Clears presence and restores the default instance's product value.
          product_ = Device.getDefaultInstance().getProduct();
          return this;
        }
        public Device.Builder setProductBytes(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000008;
          // Raw bytes kept as given for field 4.
          product_ = value;
          return this;
        }

        @Override
        public boolean hasDisplay() {
          return (bitField0_ & 0x00000010) == 0x00000010;
        }
        @Override
        public String getDisplay() {
          Object ref = display_;
          if (!(ref instanceof String)) {
            ByteString bs = (ByteString) ref;
            ref = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
              display_ = ref;
            }
          }
          return (String) ref;
        }
        @Override
        public ByteString getDisplayBytes() {
          Object ref = display_;
          if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            display_ = ref;
          }
          return (ByteString) ref;
        }
        public Device.Builder setDisplay(String value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000010;
          display_ = value;
          return this;
        }
        public Device.Builder clearDisplay() {
          bitField0_ &= ~0x00000010;
          // Clears presence and restores the default instance's display value.
          display_ = Device.getDefaultInstance().getDisplay();
          return this;
        }
        public Device.Builder setDisplayBytes(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000010;
          // Raw bytes kept as given for field 5.
          display_ = value;
          return this;
        }

        @Override
        public boolean hasWidth() {
          return (bitField0_ & 0x00000020) == 0x00000020;
        }
        @Override
        public int getWidth() {
          return width_;
        }
        public Device.Builder setWidth(int value) {
          bitField0_ |= 0x00000020;
          // Any int is stored and marks width present, including 0.
          width_ = value;
          return this;
        }
        public Device.Builder clearWidth() {
          bitField0_ &= ~0x00000020;
          width_ = 0;
          return this;
        }

        @Override
        public boolean hasHeight() {
          return (bitField0_ & 0x00000040) == 0x00000040;
        }
        @Override
        public int getHeight() {
          return height_;
        }
        public Device.Builder setHeight(int value) {
          bitField0_ |= 0x00000040;
          height_ = value;
          return this;
        }
        public Device.Builder clearHeight() {
          bitField0_ &= ~0x00000040;
          height_ = 0;
          return this;
        }

        @Override
        public boolean hasXdpi() {
          return (bitField0_ & 0x00000080) == 0x00000080;
        }
        @Override
        public float getXdpi() {
          return xdpi_;
        }
        public Device.Builder setXdpi(float value) {
          bitField0_ |= 0x00000080;
          // Any float is stored and marks the field present; it is written as 4 fixed bytes.
          xdpi_ = value;
          return this;
        }
        public Device.Builder clearXdpi() {
          bitField0_ &= ~0x00000080;
          xdpi_ = 0F;
          return this;
        }

        @Override
        public boolean hasYdpi() {
          return (bitField0_ & 0x00000100) == 0x00000100;
        }
        @Override
        public float getYdpi() {
          return ydpi_;
        }
        public Device.Builder setYdpi(float value) {
          bitField0_ |= 0x00000100;
          // ydpi is stored like xdpi under bit 0x100.
          ydpi_ = value;
          return this;
        }
        public Device.Builder clearYdpi() {
          bitField0_ &= ~0x00000100;
          ydpi_ = 0F;
          return this;
        }

        @Override
        public boolean hasOverlayHeight() {
          return (bitField0_ & 0x00000200) == 0x00000200;
        }
        @Override
        public int getOverlayHeight() {
          return overlayHeight_;
        }
        public Device.Builder setOverlayHeight(int value) {
          bitField0_ |= 0x00000200;
          // overlayHeight present under bit 0x200, the last Device bit.
          overlayHeight_ = value;
          return this;
        }
        public Device.Builder clearOverlayHeight() {
          bitField0_ &= ~0x00000200;
          overlayHeight_ = 0;
          return this;
        }
      }
    }

    /**
     * Read view shared by Touch and its Builder: four optional int32 values and one optional
     * float.
     */
    public interface TouchOrBuilder
        extends MessageLiteOrBuilder {

      // optional int32 down = 1;
      /**
       * <code>optional int32 down = 1;</code>
       */
      boolean hasDown();
      /**
       * <code>optional int32 down = 1;</code>
       */
      int getDown();

      // optional int32 up = 2;
      /**
       * <code>optional int32 up = 2;</code>
       */
      boolean hasUp();
      /**
       * <code>optional int32 up = 2;</code>
       */
      int getUp();

      // optional float distance = 3;
      /**
       * <code>optional float distance = 3;</code>
       */
      boolean hasDistance();
      /**
       * <code>optional float distance = 3;</code>
       */
      float getDistance();

      // optional int32 direction = 4;
      /**
       * <code>optional int32 direction = 4;</code>
       */
      boolean hasDirection();
      /**
       * <code>optional int32 direction = 4;</code>
       */
      int getDirection();

      // optional int32 action = 5;
      /**
       * <code>optional int32 action = 5;</code>
       */
      boolean hasAction();
      /**
       * <code>optional int32 action = 5;</code>
       */
      int getAction();
    }
    /**
     * Protobuf type {@code Session.Touch}
     */
    public static final class Touch extends
        GeneratedMessageLite implements TouchOrBuilder {
      private static final long serialVersionUID = 0L;
      private static final Touch defaultInstance;
      private int memoizedSerializedSize = -1;

      private Touch(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Reads tags until end of input. Each known tag sets its bit before the value is read, and
        // a repeated tag overwrites the earlier value.
        UnknownFieldSetLite.Builder unknownFields =
            UnknownFieldSetLite.newBuilder();
        boolean done = false;
        while (!done) {
          try {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!parseUnknownField(input, unknownFields,
                                         extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 8 is down (field 1) and tag 16 is up (field 2), both varints.
                case 8: {
                  bitField0_ |= 0x00000001;
                  down_ = input.readInt32();
                  break;
                }
                case 16: {
                  bitField0_ |= 0x00000002;
                  up_ = input.readInt32();
                  break;
                }
                // Tag 29 is field 3 with wire type 5, read as a 4-byte float.
                case 29: {
                  bitField0_ |= 0x00000004;
                  distance_ = input.readFloat();
                  break;
                }
                // Tag 32 is direction (field 4), and tag 40 below is action (field 5).
                case 32: {
                  bitField0_ |= 0x00000008;
                  direction_ = input.readInt32();
                  break;
                }
                case 40: {
                  bitField0_ |= 0x00000010;
                  action_ = input.readInt32();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
              throw new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this);
            }
          } catch (Throwable e) {
            // Keep the unknown fields read so far on the unfinished message.
            this.unknownFields = unknownFields.build();
            throw e;
          }
        }
        // Normal end: seals the unknown fields into the message.
        this.unknownFields = unknownFields.build();
      }
      /**
       * Parses one Touch; partial and checked parsing agree since nothing is required.
       */
      public static final com.google.protobuf.Parser<Touch> PARSER =
          new com.google.protobuf.AbstractParser<Touch>() {
        @Override
        public Touch parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new Touch(input, extensionRegistry);
        }
      };

      static {
        try {
          // Built from an empty stream, so every bit is clear.
          defaultInstance = new Touch(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new ExceptionInInitializerError(e);
        }
      }
      /**
       * Presence bits 0x1 to 0x10 for fields 1 to 5, in number order.
       */
      private int bitField0_;
      // optional int32 down = 1;
      public static final int DOWN_FIELD_NUMBER = 1;
      private int down_ = 0;
      /**
       * <code>optional int32 down = 1;</code>
       */
      @Override
      public boolean hasDown() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 down = 1;</code>
       */
      @Override
      public int getDown() {
        return down_;
      }

      // optional int32 up = 2;
      public static final int UP_FIELD_NUMBER = 2;
      private int up_ = 0;
      /**
       * <code>optional int32 up = 2;</code>
       */
      @Override
      public boolean hasUp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int32 up = 2;</code>
       */
      @Override
      public int getUp() {
        return up_;
      }

      // optional float distance = 3;
      public static final int DISTANCE_FIELD_NUMBER = 3;
      private float distance_ = 0F;
      /**
       * <code>optional float distance = 3;</code>
       */
      @Override
      public boolean hasDistance() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional float distance = 3;</code>
       */
      @Override
      public float getDistance() {
        return distance_;
      }

      // optional int32 direction = 4;
      public static final int DIRECTION_FIELD_NUMBER = 4;
      private int direction_ = 0;
      /**
       * <code>optional int32 direction = 4;</code>
       */
      @Override
      public boolean hasDirection() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional int32 direction = 4;</code>
       */
      @Override
      public int getDirection() {
        return direction_;
      }

      // optional int32 action = 5;
      public static final int ACTION_FIELD_NUMBER = 5;
      private int action_ = 0;
      /**
       * <code>optional int32 action = 5;</code>
       */
      @Override
      public boolean hasAction() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional int32 action = 5;</code>
       */
      @Override
      public int getAction() {
        return action_;
      }

      @Override
      public void writeTo(CodedOutputStream output) throws IOException {
        // Fields 1 to 5 are written in order, each only when present.
        if ((bitField0_ & 0x00000001) == 0x00000001) {
          output.writeInt32(1, down_);
        }
        if ((bitField0_ & 0x00000002) == 0x00000002) {
          output.writeInt32(2, up_);
        }
        if ((bitField0_ & 0x00000004) == 0x00000004) {
          // distance is written as a fixed 4-byte float.
          output.writeFloat(3, distance_);
        }
        if ((bitField0_ & 0x00000008) == 0x00000008) {
          output.writeInt32(4, direction_);
        }
        if ((bitField0_ & 0x00000010) == 0x00000010) {
          output.writeInt32(5, action_);
        }
        unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        // Computed once and cached. Example: down 100 and up 250 cost 2 and 3 bytes (a tag plus 1
        // or 2 varint bytes), and a distance adds 5.
        int size = memoizedSerializedSize;
        if (size == -1) {
          size = 0;
          if ((bitField0_ & 0x00000001) == 0x00000001) {
            size += CodedOutputStream.computeInt32Size(1, down_);
          }
          if ((bitField0_ & 0x00000002) == 0x00000002) {
            size += CodedOutputStream.computeInt32Size(2, up_);
          }
          if ((bitField0_ & 0x00000004) == 0x00000004) {
            size += CodedOutputStream.computeFloatSize(3, distance_);
          }
          if ((bitField0_ & 0x00000008) == 0x00000008) {
            size += CodedOutputStream.computeInt32Size(4, direction_);
          }
          if ((bitField0_ & 0x00000010) == 0x00000010) {
            size += CodedOutputStream.computeInt32Size(5, action_);
          }
          size += unknownFields.getSerializedSize();
          memoizedSerializedSize = size;
        }
        return size;
      }


      public static Touch parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        // Touch has no required fields, so these overloads fail only on malformed bytes.
        return PARSER.parseFrom(data);
      }
      public static Touch parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Touch parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static Touch parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static Touch parseFrom(InputStream input)
          throws IOException {
        return PARSER.parseFrom(input);
      }
      public static Touch parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static Touch parseDelimitedFrom(InputStream input)
          throws IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      public static Touch parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static Touch parseFrom(CodedInputStream input)
          throws IOException {
        return PARSER.parseFrom(input);
      }
      public static Touch parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      @Override
      public Touch getDefaultInstanceForType() {
        return defaultInstance;
      }
      @Override
      public Parser<Touch> getParserForType() {
        return PARSER;
      }
      @Override
      public Builder newBuilderForType() {
        return newBuilder();
      }
      @Override
      public final boolean isInitialized() {
        // Always true: no Touch field is required.
        return true;
      }
      public static Touch.Builder newBuilder() {
        return new Touch.Builder();
      }
      public static Touch.Builder newBuilder(Touch prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      @Override
      public Touch.Builder toBuilder() {
        // The default instance gets a plain new builder; any other is merged into one.
        return this == defaultInstance ? newBuilder() : newBuilder(this);
      }

      public static Touch getDefaultInstance() {
        return defaultInstance;
      }

      /**
       * Protobuf type {@code Session.Touch}
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
              Touch, Touch.Builder> implements TouchOrBuilder {
        @Override
        public final boolean isInitialized() {
          return true;
        }

        private int action_;
        /**
         * Builder bits 0x1 to 0x10, the same layout as the message.
         */
        private int bitField0_;
        private int direction_;
        private float distance_;
        private int down_;
        private int up_;

        private Builder() {
          super(Touch.defaultInstance);
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        @Override
        public Touch.Builder clear() {
          // Resets all five fields and clears their bits.
          super.clear();
          down_ = 0;
          bitField0_ = (bitField0_ & ~0x00000001);
          up_ = 0;
          bitField0_ = (bitField0_ & ~0x00000002);
          distance_ = 0F;
          bitField0_ = (bitField0_ & ~0x00000004);
          direction_ = 0;
          bitField0_ = (bitField0_ & ~0x00000008);
          action_ = 0;
          bitField0_ = (bitField0_ & ~0x00000010);
          return this;
        }

        @Override
        public Touch buildPartial() {
          Touch result;
          try {
            // A fresh empty Touch whose fields are then overwritten directly.
            result = new Touch(Internal.EMPTY_CODED_INPUT_STREAM,
                ExtensionRegistryLite.getEmptyRegistry());
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          }
          result.unknownFields = unknownFields;
          // Bits are copied one to one because builder and message share the layout.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.down_ = down_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.up_ = up_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.distance_ = distance_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.direction_ = direction_;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          result.action_ = action_;
          result.bitField0_ = to_bitField0_;
          return result;
        }

        @Override
        public Touch.Builder mergeFrom(Touch other) {
          // Merging the default instance is skipped, including its unknown fields.
          if (other != Touch.getDefaultInstance()) {
            if (other.hasDown()) {
              setDown(other.getDown());
            }
            if (other.hasUp()) {
              setUp(other.getUp());
            }
            if (other.hasDistance()) {
              setDistance(other.getDistance());
            }
            if (other.hasDirection()) {
              setDirection(other.getDirection());
            }
            if (other.hasAction()) {
              setAction(other.getAction());
            }
            mergeUnknownFields(other.unknownFields);
          }
          return this;
        }

        // optional int32 down = 1;
        /**
         * <code>optional int32 down = 1;</code>
         */
        @Override
        public boolean hasDown() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int32 down = 1;</code>
         */
        @Override
        public int getDown() {
          return down_;
        }
        /**
         * <code>optional int32 down = 1;</code>
         */
        public Touch.Builder setDown(int value) {
          bitField0_ |= 0x00000001;
          // Any int is accepted and marks down present.
          down_ = value;
          return this;
        }
        /**
         * <code>optional int32 down = 1;</code>
         */
        public Touch.Builder clearDown() {
          bitField0_ = (bitField0_ & ~0x00000001);
          down_ = 0;
          return this;
        }

        // optional int32 up = 2;
        /**
         * <code>optional int32 up = 2;</code>
         */
        @Override
        public boolean hasUp() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional int32 up = 2;</code>
         */
        @Override
        public int getUp() {
          return up_;
        }
        /**
         * <code>optional int32 up = 2;</code>
         */
        public Touch.Builder setUp(int value) {
          bitField0_ |= 0x00000002;
          up_ = value;
          return this;
        }
        /**
         * <code>optional int32 up = 2;</code>
         */
        public Touch.Builder clearUp() {
          bitField0_ = (bitField0_ & ~0x00000002);
          up_ = 0;
          return this;
        }

        // optional float distance = 3;
        /**
         * <code>optional float distance = 3;</code>
         */
        @Override
        public boolean hasDistance() {
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional float distance = 3;</code>
         */
        @Override
        public float getDistance() {
          return distance_;
        }
        /**
         * <code>optional float distance = 3;</code>
         */
        public Touch.Builder setDistance(float value) {
          bitField0_ |= 0x00000004;
          // Any float is stored; presence is tracked by bit 0x4, not by the value.
          distance_ = value;
          return this;
        }
        /**
         * <code>optional float distance = 3;</code>
         */
        public Touch.Builder clearDistance() {
          bitField0_ = (bitField0_ & ~0x00000004);
          distance_ = 0F;
          return this;
        }

        // optional int32 direction = 4;
        /**
         * <code>optional int32 direction = 4;</code>
         */
        @Override
        public boolean hasDirection() {
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional int32 direction = 4;</code>
         */
        @Override
        public int getDirection() {
          return direction_;
        }
        /**
         * <code>optional int32 direction = 4;</code>
         */
        public Touch.Builder setDirection(int value) {
          bitField0_ |= 0x00000008;
          direction_ = value;
          return this;
        }
        /**
         * <code>optional int32 direction = 4;</code>
         */
        public Touch.Builder clearDirection() {
          bitField0_ = (bitField0_ & ~0x00000008);
          direction_ = 0;
          return this;
        }

        // optional int32 action = 5;
        /**
         * <code>optional int32 action = 5;</code>
         */
        @Override
        public boolean hasAction() {
          return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional int32 action = 5;</code>
         */
        @Override
        public int getAction() {
          return action_;
        }
        /**
         * <code>optional int32 action = 5;</code>
         */
        public Touch.Builder setAction(int value) {
          bitField0_ |= 0x00000010;
          action_ = value;
          return this;
        }
        /**
         * <code>optional int32 action = 5;</code>
         */
        public Touch.Builder clearAction() {
          bitField0_ = (bitField0_ & ~0x00000010);
          // Clears bit 0x10 and resets action to 0.
          action_ = 0;
          return this;
        }
      }
    }

    /**
     * Five optional counts in fields 1 to 5 as varints, with bits 0x1 to 0x10 in number order and
     * no required fields.
     */
    public static final class IndexSize extends
        GeneratedMessageLite implements
        IndexSizeOrBuilder {
      private static final long serialVersionUID = 0L;

      /**
       * Parses one IndexSize through the private constructor.
       */
      public static final com.google.protobuf.Parser<IndexSize> PARSER =
          new com.google.protobuf.AbstractParser<IndexSize>() {
        public IndexSize parsePartialFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return new IndexSize(input, extensionRegistry);
        }
      };

      /**
       * Assigned in the static block below and compared by identity in mergeFrom and toBuilder.
       */
      private static final IndexSize defaultInstance;

      static {
        try {
          // The default instance is parsed from an empty stream, so every presence bit is 0 and
          // every value is 0.
          defaultInstance = new IndexSize(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new ExceptionInInitializerError(e);
        }
      }

      private IndexSize(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // The same tag loop as the other records, with the default branch last; unrecognised tags
        // are stored for re-emission.
        UnknownFieldSetLite.Builder unknownFields = UnknownFieldSetLite.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tags 8, 16, 24, 32 and 40 are fields 1 to 5 as varints; a repeat overwrites the
              // earlier value.
              case 8: {
                bitField0_ |= 0x00000001;
                appSize_ = input.readInt32();
                break;
              }
              case 16: {
                bitField0_ |= 0x00000002;
                contactSize_ = input.readInt32();
                break;
              }
              case 24: {
                bitField0_ |= 0x00000004;
                settingSize_ = input.readInt32();
                break;
              }
              case 32: {
                bitField0_ |= 0x00000008;
                musicSize_ = input.readInt32();
                break;
              }
              case 40: {
                bitField0_ |= 0x00000010;
                bookmarkSize_ = input.readInt32();
                break;
              }
              // A false return means an end-group tag, which ends this message.
              default: {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Runs on success and failure, so a partial IndexSize also carries its unknown fields.
          this.unknownFields = unknownFields.build();
        }
      }

      public static IndexSize getDefaultInstance() {
        return defaultInstance;
      }

      /**
       * Presence bits 0x1 to 0x10 for fields 1 to 5.
       */
      private int bitField0_;
      // optional int32 appSize = 1;
      public static final int APPSIZE_FIELD_NUMBER = 1;
      private int appSize_ = 0;
      /**
       * <code>optional int32 appSize = 1;</code>
       *
       * <pre>
       * size of the App index (Number of apps)
       * </pre>
       */
      public boolean hasAppSize() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 appSize = 1;</code>
       *
       * <pre>
       * size of the App index (Number of apps)
       * </pre>
       */
      public int getAppSize() {
        return appSize_;
      }

      // optional int32 contactSize = 2;
      public static final int CONTACTSIZE_FIELD_NUMBER = 2;
      private int contactSize_ = 0;
      /**
       * <code>optional int32 contactSize = 2;</code>
       *
       * <pre>
       * number of contacts
       * </pre>
       */
      public boolean hasContactSize() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int32 contactSize = 2;</code>
       *
       * <pre>
       * number of contacts
       * </pre>
       */
      public int getContactSize() {
        return contactSize_;
      }

      // optional int32 settingSize = 3;
      public static final int SETTINGSIZE_FIELD_NUMBER = 3;
      private int settingSize_ = 0;
      /**
       * <code>optional int32 settingSize = 3;</code>
       *
       * <pre>
       * number of settings
       * </pre>
       */
      public boolean hasSettingSize() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int32 settingSize = 3;</code>
       *
       * <pre>
       * number of settings
       * </pre>
       */
      public int getSettingSize() {
        return settingSize_;
      }

      // optional int32 musicSize = 4;
      public static final int MUSICSIZE_FIELD_NUMBER = 4;
      private int musicSize_ = 0;
      /**
       * <code>optional int32 musicSize = 4;</code>
       *
       * <pre>
       * number of music file names
       * </pre>
       */
      public boolean hasMusicSize() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional int32 musicSize = 4;</code>
       *
       * <pre>
       * number of music file names
       * </pre>
       */
      public int getMusicSize() {
        return musicSize_;
      }

      // optional int32 bookmarkSize = 5;
      public static final int BOOKMARKSIZE_FIELD_NUMBER = 5;
      private int bookmarkSize_ = 0;
      /**
       * <code>optional int32 bookmarkSize = 5;</code>
       *
       * <pre>
       * number of bookmarks
       * </pre>
       */
      public boolean hasBookmarkSize() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional int32 bookmarkSize = 5;</code>
       *
       * <pre>
       * number of bookmarks
       * </pre>
       */
      public int getBookmarkSize() {
        return bookmarkSize_;
      }

      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        // Fields are written in number order, each only when present.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeInt32(1, appSize_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeInt32(2, contactSize_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeInt32(3, settingSize_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          output.writeInt32(4, musicSize_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeInt32(5, bookmarkSize_);
        }
        unknownFields.writeTo(output);
      }

      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        // Computed once and cached; -1 means not yet computed.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // A present count of 0 still costs 2 bytes: 1 tag byte and 1 varint byte.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(1, appSize_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(2, contactSize_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(3, settingSize_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(4, musicSize_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += com.google.protobuf.CodedOutputStream
            .computeInt32Size(5, bookmarkSize_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        // IndexSize has no required fields, so these overloads fail only on malformed bytes.
        return PARSER.parseFrom(data);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return PARSER.parseFrom(input);
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      @Override
      public IndexSize getDefaultInstanceForType() {
        return defaultInstance;
      }
      @Override
      public Parser<IndexSize> getParserForType() {
        return PARSER;
      }
      @Override
      public Builder newBuilderForType() {
        return newBuilder();
      }
      @Override
      public final boolean isInitialized() {
        // Always true: no IndexSize field is required.
        return true;
      }
      public static Builder newBuilder() { return new Builder(); }
      public static Builder newBuilder(com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Builder toBuilder() {
        // The default instance gets a plain new builder; any other is merged into one.
        return this == defaultInstance ? newBuilder() : newBuilder(this);
      }

      /**
       * Mutable IndexSize with the same bit layout as the message, so buildPartial copies bits one
       * to one.
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<
            com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize, Builder>
          implements
          com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSizeOrBuilder {
        @Override
        public final boolean isInitialized() {
          return true;
        }

        /**
         * Builder bits 0x1 to 0x10 for fields 1 to 5.
         */
        private int bitField0_;

        // Construct using com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize.newBuilder()
        private Builder() {
          super(IndexSize.defaultInstance);
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        public Builder clear() {
          // Resets all five counts and clears their bits.
          super.clear();
          appSize_ = 0;
          bitField0_ = (bitField0_ & ~0x00000001);
          contactSize_ = 0;
          bitField0_ = (bitField0_ & ~0x00000002);
          settingSize_ = 0;
          bitField0_ = (bitField0_ & ~0x00000004);
          musicSize_ = 0;
          bitField0_ = (bitField0_ & ~0x00000008);
          bookmarkSize_ = 0;
          bitField0_ = (bitField0_ & ~0x00000010);
          return this;
        }

        public com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize buildPartial() {
          com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize result;
          try {
            // A fresh empty IndexSize whose fields are then overwritten directly.
            result = new com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize(
                Internal.EMPTY_CODED_INPUT_STREAM,
                ExtensionRegistryLite.getEmptyRegistry());
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          }
          result.unknownFields = unknownFields;
          // Each bit is carried over only if set; values are copied regardless.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.appSize_ = appSize_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.contactSize_ = contactSize_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.settingSize_ = settingSize_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.musicSize_ = musicSize_;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          result.bookmarkSize_ = bookmarkSize_;
          result.bitField0_ = to_bitField0_;
          return result;
        }

        public Builder mergeFrom(com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize other) {
          // Merging the default instance changes nothing.
          if (other == com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize.getDefaultInstance()) return this;
          if (other.hasAppSize()) {
            setAppSize(other.getAppSize());
          }
          if (other.hasContactSize()) {
            setContactSize(other.getContactSize());
          }
          if (other.hasSettingSize()) {
            setSettingSize(other.getSettingSize());
          }
          if (other.hasMusicSize()) {
            setMusicSize(other.getMusicSize());
          }
          if (other.hasBookmarkSize()) {
            setBookmarkSize(other.getBookmarkSize());
          }
          this.mergeUnknownFields(other.unknownFields);
          return this;
        }

        // optional int32 appSize = 1;
        private int appSize_ ;
        /**
         * <code>optional int32 appSize = 1;</code>
         *
         * <pre>
         * size of the App index (Number of apps)
         * </pre>
         */
        public boolean hasAppSize() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int32 appSize = 1;</code>
         *
         * <pre>
         * size of the App index (Number of apps)
         * </pre>
         */
        public int getAppSize() {
          return appSize_;
        }
        /**
         * <code>optional int32 appSize = 1;</code>
         *
         * <pre>
         * size of the App index (Number of apps)
         * </pre>
         */
        public Builder setAppSize(int value) {
          // Negative values are accepted; an int32 below 0 is written as a 10-byte varint.
          bitField0_ |= 0x00000001;
          appSize_ = value;

          return this;
        }
        /**
         * <code>optional int32 appSize = 1;</code>
         *
         * <pre>
         * size of the App index (Number of apps)
         * </pre>
         */
        public Builder clearAppSize() {
          // Clears bit 0x1 and resets appSize to 0.
          bitField0_ = (bitField0_ & ~0x00000001);
          appSize_ = 0;

          return this;
        }

        // optional int32 contactSize = 2;
        private int contactSize_ ;
        /**
         * <code>optional int32 contactSize = 2;</code>
         *
         * <pre>
         * number of contacts
         * </pre>
         */
        public boolean hasContactSize() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional int32 contactSize = 2;</code>
         *
         * <pre>
         * number of contacts
         * </pre>
         */
        public int getContactSize() {
          return contactSize_;
        }
        /**
         * <code>optional int32 contactSize = 2;</code>
         *
         * <pre>
         * number of contacts
         * </pre>
         */
        public Builder setContactSize(int value) {
          // Any int is accepted and marks contactSize present.
          bitField0_ |= 0x00000002;
          contactSize_ = value;

          return this;
        }
        /**
         * <code>optional int32 contactSize = 2;</code>
         *
         * <pre>
         * number of contacts
         * </pre>
         */
        public Builder clearContactSize() {
          bitField0_ = (bitField0_ & ~0x00000002);
          contactSize_ = 0;

          return this;
        }

        // optional int32 settingSize = 3;
        private int settingSize_ ;
        /**
         * <code>optional int32 settingSize = 3;</code>
         *
         * <pre>
         * number of settings
         * </pre>
         */
        public boolean hasSettingSize() {
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional int32 settingSize = 3;</code>
         *
         * <pre>
         * number of settings
         * </pre>
         */
        public int getSettingSize() {
          return settingSize_;
        }
        /**
         * <code>optional int32 settingSize = 3;</code>
         *
         * <pre>
         * number of settings
         * </pre>
         */
        public Builder setSettingSize(int value) {
          // Any int is accepted and marks settingSize present.
          bitField0_ |= 0x00000004;
          settingSize_ = value;

          return this;
        }
        /**
         * <code>optional int32 settingSize = 3;</code>
         *
         * <pre>
         * number of settings
         * </pre>
         */
        public Builder clearSettingSize() {
          bitField0_ = (bitField0_ & ~0x00000004);
          settingSize_ = 0;

          return this;
        }

        // optional int32 musicSize = 4;
        private int musicSize_ ;
        /**
         * <code>optional int32 musicSize = 4;</code>
         *
         * <pre>
         * number of music file names
         * </pre>
         */
        public boolean hasMusicSize() {
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional int32 musicSize = 4;</code>
         *
         * <pre>
         * number of music file names
         * </pre>
         */
        public int getMusicSize() {
          return musicSize_;
        }
        /**
         * <code>optional int32 musicSize = 4;</code>
         *
         * <pre>
         * number of music file names
         * </pre>
         */
        public Builder setMusicSize(int value) {
          // Any int is accepted and marks musicSize present.
          bitField0_ |= 0x00000008;
          musicSize_ = value;

          return this;
        }
        /**
         * <code>optional int32 musicSize = 4;</code>
         *
         * <pre>
         * number of music file names
         * </pre>
         */
        public Builder clearMusicSize() {
          bitField0_ = (bitField0_ & ~0x00000008);
          musicSize_ = 0;

          return this;
        }

        // optional int32 bookmarkSize = 5;
        private int bookmarkSize_ ;
        /**
         * <code>optional int32 bookmarkSize = 5;</code>
         *
         * <pre>
         * number of bookmarks
         * </pre>
         */
        public boolean hasBookmarkSize() {
          return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional int32 bookmarkSize = 5;</code>
         *
         * <pre>
         * number of bookmarks
         * </pre>
         */
        public int getBookmarkSize() {
          return bookmarkSize_;
        }
        /**
         * <code>optional int32 bookmarkSize = 5;</code>
         *
         * <pre>
         * number of bookmarks
         * </pre>
         */
        public Builder setBookmarkSize(int value) {
          // Any int is accepted and marks bookmarkSize present.
          bitField0_ |= 0x00000010;
          bookmarkSize_ = value;

          return this;
        }
        /**
         * <code>optional int32 bookmarkSize = 5;</code>
         *
         * <pre>
         * number of bookmarks
         * </pre>
         */
        public Builder clearBookmarkSize() {
          bitField0_ = (bitField0_ & ~0x00000010);
          bookmarkSize_ = 0;

          return this;
        }
      }
    }

    /**
     * Read view shared by IndexSize and its Builder; the getters are listed alphabetically, then
     * the has methods.
     */
    public interface IndexSizeOrBuilder extends MessageLiteOrBuilder {
      int getAppSize();

      int getBookmarkSize();

      int getContactSize();

      int getMusicSize();

      int getSettingSize();

      boolean hasAppSize();

      boolean hasBookmarkSize();

      boolean hasContactSize();

      boolean hasMusicSize();

      boolean hasSettingSize();
    }

    /**
     * Optional history statistics: three int32 values (fields 1 to 3) and two int64 values (fields
     * 4 and 5), with bits 0x1 to 0x10 in number order and no required fields.
     */
    public static final class HistorySize extends
        GeneratedMessageLite implements HistorySizeOrBuilder {
      private HistorySize(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Collects unrecognised fields for re-emission, as in the other records.
        UnknownFieldSetLite.Builder unknownFields =
            UnknownFieldSetLite.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              default: {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              // Tags 8, 16 and 24 are fields 1 to 3 as 32-bit varints.
              case 8: {
                bitField0_ |= 0x00000001;
                historySize_ = input.readInt32();
                break;
              }
              case 16: {
                bitField0_ |= 0x00000002;
                uniqueItemSize_ = input.readInt32();
                break;
              }
              case 24: {
                bitField0_ |= 0x00000004;
                modelSize_ = input.readInt32();
                break;
              }
              // Tags 32 and 40 are fields 4 and 5, read as 64-bit varints.
              case 32: {
                bitField0_ |= 0x00000008;
                historyStart_ = input.readInt64();
                break;
              }
              case 40: {
                bitField0_ |= 0x00000010;
                historyEnd_ = input.readInt64();
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // Runs on success and failure, so a partial HistorySize also carries its unknown fields.
          this.unknownFields = unknownFields.build();
        }
      }

      /**
       * Parses one HistorySize through the private constructor.
       */
      public static final Parser<HistorySize> PARSER =
          new AbstractParser<HistorySize>() {
        @Override
        public HistorySize parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new HistorySize(input, extensionRegistry);
        }
      };

      /**
       * Assigned in the static block at the end of this class; static initializers run in textual
       * order, so PARSER is set before it.
       */
      private static final HistorySize defaultInstance;

      /**
       * Presence bits 0x1 to 0x10 for fields 1 to 5.
       */
      private int bitField0_;
      // optional int32 historySize = 1;
      public static final int HISTORYSIZE_FIELD_NUMBER = 1;
      private int historySize_ = 0;
      /**
       * <code>optional int32 historySize = 1;</code>
       */
      @Override
      public boolean hasHistorySize() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional int32 historySize = 1;</code>
       */
      @Override
      public int getHistorySize() {
        return historySize_;
      }

      // optional int32 uniqueItemSize = 2;
      public static final int UNIQUEITEMSIZE_FIELD_NUMBER = 2;
      private int uniqueItemSize_ = 0;
      /**
       * <code>optional int32 uniqueItemSize = 2;</code>
       */
      @Override
      public boolean hasUniqueItemSize() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * <code>optional int32 uniqueItemSize = 2;</code>
       */
      @Override
      public int getUniqueItemSize() {
        return uniqueItemSize_;
      }

      // optional int32 modelSize = 3;
      public static final int MODELSIZE_FIELD_NUMBER = 3;
      private int modelSize_ = 0;
      /**
       * <code>optional int32 modelSize = 3;</code>
       */
      @Override
      public boolean hasModelSize() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * <code>optional int32 modelSize = 3;</code>
       */
      @Override
      public int getModelSize() {
        return modelSize_;
      }

      // optional int64 historyStart = 4;
      public static final int HISTORYSTART_FIELD_NUMBER = 4;
      private long historyStart_ = 0L;
      /**
       * <code>optional int64 historyStart = 4;</code>
       */
      @Override
      public boolean hasHistoryStart() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      /**
       * <code>optional int64 historyStart = 4;</code>
       */
      @Override
      public long getHistoryStart() {
        return historyStart_;
      }

      // optional int64 historyEnd = 5;
      public static final int HISTORYEND_FIELD_NUMBER = 5;
      private long historyEnd_ = 0L;
      /**
       * <code>optional int64 historyEnd = 5;</code>
       */
      @Override
      public boolean hasHistoryEnd() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      /**
       * <code>optional int64 historyEnd = 5;</code>
       */
      @Override
      public long getHistoryEnd() {
        return historyEnd_;
      }

      @Override
      public void writeTo(CodedOutputStream output)
                          throws IOException {
        // Fields are written in number order, each only when present.
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          output.writeInt32(1, historySize_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          output.writeInt32(2, uniqueItemSize_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          output.writeInt32(3, modelSize_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          // historyStart and historyEnd are written as int64 varints; for example a value of 2^40
          // needs 41 bits and so 6 varint bytes.
          output.writeInt64(4, historyStart_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeInt64(5, historyEnd_);
        }
        unknownFields.writeTo(output);
      }

      private int memoizedSerializedSize = -1;
      @Override
      public int getSerializedSize() {
        // Computed once and cached; -1 means not yet computed.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          size += CodedOutputStream
            .computeInt32Size(1, historySize_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          size += CodedOutputStream
            .computeInt32Size(2, uniqueItemSize_);
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          size += CodedOutputStream
            .computeInt32Size(3, modelSize_);
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          // A present int64 costs 1 tag byte plus 1 to 10 varint bytes depending on magnitude.
          size += CodedOutputStream
            .computeInt64Size(4, historyStart_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          size += CodedOutputStream
            .computeInt64Size(5, historyEnd_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }


      private static final long serialVersionUID = 0L;
      public static HistorySize parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
        // HistorySize has no required fields, so these overloads fail only on malformed bytes.
        return PARSER.parseFrom(data);
      }
      public static HistorySize parseFrom(
          ByteString data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static HistorySize parseFrom(byte[] data)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
      }
      public static HistorySize parseFrom(
          byte[] data,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
      }
      public static HistorySize parseFrom(InputStream input)
          throws IOException {
        return PARSER.parseFrom(input);
      }
      public static HistorySize parseFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }
      public static HistorySize parseDelimitedFrom(InputStream input)
          throws IOException {
        return PARSER.parseDelimitedFrom(input);
      }
      public static HistorySize parseDelimitedFrom(
          InputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
      }
      public static HistorySize parseFrom(CodedInputStream input)
          throws IOException {
        return PARSER.parseFrom(input);
      }
      public static HistorySize parseFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        return PARSER.parseFrom(input, extensionRegistry);
      }

      @Override
      public HistorySize getDefaultInstanceForType() {
        return defaultInstance;
      }
      @Override
      public Parser<HistorySize> getParserForType() {
        return PARSER;
      }
      @Override
      public Builder newBuilderForType() {
        return newBuilder();
      }
      @Override
      public final boolean isInitialized() {
        // Always true: no HistorySize field is required.
        return true;
      }
      public static Builder newBuilder() {
        return new Builder();
      }
      public static Builder newBuilder(HistorySize prototype) {
        // Builds the builder directly rather than through newBuilder(); the outcome is the same.
        return new Builder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // The default instance gets a plain new builder; any other is merged into one.
        return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
      }

      public static HistorySize getDefaultInstance() {
        return defaultInstance;
      }

      /**
       * Mutable HistorySize with the same bit layout as the message.
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<HistorySize, Builder>
          implements HistorySizeOrBuilder {
        @Override
        public final boolean isInitialized() {
          return true;
        }

        /**
         * Builder bits 0x1 to 0x10 for fields 1 to 5.
         */
        private int bitField0_;

        // Construct using com.google.android.apps.gesturesearch.data.SessionProtos.Session.HistorySize.newBuilder()
        private Builder() {
          super(defaultInstance);
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        @Override
        public Builder clear() {
          // Resets all five values and clears their bits.
          super.clear();
          historySize_ = 0;
          bitField0_ = (bitField0_ & ~0x00000001);
          uniqueItemSize_ = 0;
          bitField0_ = (bitField0_ & ~0x00000002);
          modelSize_ = 0;
          bitField0_ = (bitField0_ & ~0x00000004);
          historyStart_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000008);
          historyEnd_ = 0L;
          bitField0_ = (bitField0_ & ~0x00000010);
          return this;
        }

        @Override
        public Builder mergeFrom(HistorySize other) {
          // Merging the default instance changes nothing.
          if (other == HistorySize.getDefaultInstance()) return this;
          if (other.hasHistorySize()) {
            setHistorySize(other.getHistorySize());
          }
          if (other.hasUniqueItemSize()) {
            setUniqueItemSize(other.getUniqueItemSize());
          }
          if (other.hasModelSize()) {
            setModelSize(other.getModelSize());
          }
          if (other.hasHistoryStart()) {
            setHistoryStart(other.getHistoryStart());
          }
          if (other.hasHistoryEnd()) {
            setHistoryEnd(other.getHistoryEnd());
          }
          mergeUnknownFields(other.unknownFields);
          return this;
        }

        @Override
        public HistorySize buildPartial() {
          HistorySize result;
          try {
            // A fresh empty HistorySize whose fields are then overwritten directly.
            result =
                new HistorySize(
                  Internal.EMPTY_CODED_INPUT_STREAM,
                  ExtensionRegistryLite.getEmptyRegistry());
          } catch (InvalidProtocolBufferException e) {
            // Should not be reachable.
            throw new RuntimeException(e);
          }
          // The result takes the builder's unknown-field set by reference.
          result.unknownFields = unknownFields;
          // Bits are copied one to one because builder and message share the layout.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          result.historySize_ = historySize_;
          if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
            to_bitField0_ |= 0x00000002;
          }
          result.uniqueItemSize_ = uniqueItemSize_;
          if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
            to_bitField0_ |= 0x00000004;
          }
          result.modelSize_ = modelSize_;
          if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
            to_bitField0_ |= 0x00000008;
          }
          result.historyStart_ = historyStart_;
          if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
            to_bitField0_ |= 0x00000010;
          }
          result.historyEnd_ = historyEnd_;
          result.bitField0_ = to_bitField0_;
          return result;
        }


        // optional int32 historySize = 1;
        private int historySize_ ;
        /**
         * <code>optional int32 historySize = 1;</code>
         */
        @Override
        public boolean hasHistorySize() {
          return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        /**
         * <code>optional int32 historySize = 1;</code>
         */
        @Override
        public int getHistorySize() {
          return historySize_;
        }
        /**
         * <code>optional int32 historySize = 1;</code>
         */
        public Builder setHistorySize(int value) {
          // Any int is stored and marks historySize present.
          bitField0_ |= 0x00000001;
          historySize_ = value;
          
          return this;
        }
        /**
         * <code>optional int32 historySize = 1;</code>
         */
        public Builder clearHistorySize() {
          bitField0_ = (bitField0_ & ~0x00000001);
          historySize_ = 0;
          
          return this;
        }

        // optional int32 uniqueItemSize = 2;
        private int uniqueItemSize_ ;
        /**
         * <code>optional int32 uniqueItemSize = 2;</code>
         */
        @Override
        public boolean hasUniqueItemSize() {
          return ((bitField0_ & 0x00000002) == 0x00000002);
        }
        /**
         * <code>optional int32 uniqueItemSize = 2;</code>
         */
        @Override
        public int getUniqueItemSize() {
          return uniqueItemSize_;
        }
        /**
         * <code>optional int32 uniqueItemSize = 2;</code>
         */
        public Builder setUniqueItemSize(int value) {
          bitField0_ |= 0x00000002;
          uniqueItemSize_ = value;
          
          return this;
        }
        /**
         * <code>optional int32 uniqueItemSize = 2;</code>
         */
        public Builder clearUniqueItemSize() {
          bitField0_ = (bitField0_ & ~0x00000002);
          uniqueItemSize_ = 0;
          
          return this;
        }

        // optional int32 modelSize = 3;
        private int modelSize_ ;
        /**
         * <code>optional int32 modelSize = 3;</code>
         */
        @Override
        public boolean hasModelSize() {
          return ((bitField0_ & 0x00000004) == 0x00000004);
        }
        /**
         * <code>optional int32 modelSize = 3;</code>
         */
        @Override
        public int getModelSize() {
          return modelSize_;
        }
        /**
         * <code>optional int32 modelSize = 3;</code>
         */
        public Builder setModelSize(int value) {
          bitField0_ |= 0x00000004;
          modelSize_ = value;
          
          return this;
        }
        /**
         * <code>optional int32 modelSize = 3;</code>
         */
        public Builder clearModelSize() {
          bitField0_ = (bitField0_ & ~0x00000004);
          modelSize_ = 0;
          
          return this;
        }

        // optional int64 historyStart = 4;
        private long historyStart_ ;
        /**
         * <code>optional int64 historyStart = 4;</code>
         */
        @Override
        public boolean hasHistoryStart() {
          return ((bitField0_ & 0x00000008) == 0x00000008);
        }
        /**
         * <code>optional int64 historyStart = 4;</code>
         */
        @Override
        public long getHistoryStart() {
          return historyStart_;
        }
        /**
         * <code>optional int64 historyStart = 4;</code>
         */
        public Builder setHistoryStart(long value) {
          bitField0_ |= 0x00000008;
          // Any long is stored and marks historyStart present.
          historyStart_ = value;
          
          return this;
        }
        /**
         * <code>optional int64 historyStart = 4;</code>
         */
        public Builder clearHistoryStart() {
          bitField0_ = (bitField0_ & ~0x00000008);
          historyStart_ = 0L;
          
          return this;
        }

        // optional int64 historyEnd = 5;
        private long historyEnd_ ;
        /**
         * <code>optional int64 historyEnd = 5;</code>
         */
        @Override
        public boolean hasHistoryEnd() {
          return ((bitField0_ & 0x00000010) == 0x00000010);
        }
        /**
         * <code>optional int64 historyEnd = 5;</code>
         */
        @Override
        public long getHistoryEnd() {
          return historyEnd_;
        }
        /**
         * <code>optional int64 historyEnd = 5;</code>
         */
        public Builder setHistoryEnd(long value) {
          bitField0_ |= 0x00000010;
          // Any long is stored and marks historyEnd present.
          historyEnd_ = value;
          
          return this;
        }
        /**
         * <code>optional int64 historyEnd = 5;</code>
         */
        public Builder clearHistoryEnd() {
          bitField0_ = (bitField0_ & ~0x00000010);
          // Clears bit 0x10 and resets historyEnd to 0.
          historyEnd_ = 0L;
          
          return this;
        }
      }

      static {
        try {
          // Building the default instance is the last step of this class's initialization;
          // getDefaultInstance and the Builder constructor depend on it.
          defaultInstance = new HistorySize(
              Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new ExceptionInInitializerError(e);
        }
      }
    }

    /**
     * Read view shared by HistorySize and its Builder: three int32 values and two int64 values,
     * each with a has method.
     */
    public interface HistorySizeOrBuilder extends
        MessageLiteOrBuilder {

      // optional int32 historySize = 1;
      /**
       * <code>optional int32 historySize = 1;</code>
       */
      boolean hasHistorySize();
      /**
       * <code>optional int32 historySize = 1;</code>
       */
      int getHistorySize();

      // optional int32 uniqueItemSize = 2;
      /**
       * <code>optional int32 uniqueItemSize = 2;</code>
       */
      boolean hasUniqueItemSize();
      /**
       * <code>optional int32 uniqueItemSize = 2;</code>
       */
      int getUniqueItemSize();

      // optional int32 modelSize = 3;
      /**
       * <code>optional int32 modelSize = 3;</code>
       */
      boolean hasModelSize();
      /**
       * <code>optional int32 modelSize = 3;</code>
       */
      int getModelSize();

      // optional int64 historyStart = 4;
      /**
       * <code>optional int64 historyStart = 4;</code>
       */
      boolean hasHistoryStart();
      /**
       * <code>optional int64 historyStart = 4;</code>
       */
      long getHistoryStart();

      // optional int64 historyEnd = 5;
      /**
       * <code>optional int64 historyEnd = 5;</code>
       */
      boolean hasHistoryEnd();
      /**
       * <code>optional int64 historyEnd = 5;</code>
       */
      long getHistoryEnd();
    }
  }


  /**
   * Read view shared by Session and Session.Builder. Each optional field pairs a has method with
   * its getter, and each list offers the whole list, one element by index and a count.
   */
  public interface SessionOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasId();
    String getId();
    ByteString
        getIdBytes();

    boolean hasLanguage();
    String getLanguage();
    ByteString
        getLanguageBytes();

    /**
     * version and timestamp are the two fields Session.isInitialized requires.
     */
    boolean hasVersion();
    int getVersion();

    boolean hasTimestamp();
    long getTimestamp();

    boolean hasTimeSensitive();
    boolean getTimeSensitive();

    List<Session.Touch> 
        getTouchesList();
    Session.Touch getTouches(int index);
    int getTouchesCount();

    List<Session.Result> 
        getResultsList();
    Session.Result getResults(int index);
    int getResultsCount();

    boolean hasEmbeded();
    boolean getEmbeded();

    boolean hasHistorySize();
    Session.HistorySize getHistorySize();

    boolean hasDevice();
    /**
     * Both implementations return the default Device rather than null when absent, so check
     * hasDevice to tell the cases apart.
     */
    Session.Device getDevice();

    boolean hasIndexSize();
    Session.IndexSize getIndexSize();

    boolean hasSelectedType();
    int getSelectedType();

    boolean hasSelectedTarget();
    int getSelectedTarget();

    boolean hasSelected();
    boolean getSelected();

    boolean hasMenu();
    int getMenu();

    boolean hasEnd();
    /**
     * end is an optional int32, read and written as field 12.
     */
    int getEnd();
  }
}
