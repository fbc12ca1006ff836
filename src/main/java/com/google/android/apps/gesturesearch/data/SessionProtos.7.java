package com.google.android.apps.gesturesearch.data;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.UnknownFieldSetLite;

import java.io.IOException;

public final class SessionProtos {

  /**
   * Only the IndexSize nested message and the parser are defined in this class.
   */
  public static final class Session extends
      GeneratedMessageLite<
          Session, Session.Builder> implements
      SessionOrBuilder {

    /**
     * Five optional int32 counts, each with its own presence bit. An empty input yields a message
     * with none of them present.
     */
    public static final class IndexSize extends
        GeneratedMessageLite<
            IndexSize, IndexSize.Builder> implements
        IndexSizeOrBuilder {
      private static final long serialVersionUID = 0L;

      public static final com.google.protobuf.Parser<IndexSize> PARSER =
          new com.google.protobuf.AbstractParser<IndexSize>() {
        // Parsing may stop at a missing or invalid field, in which case the exception carries the
        // partial message.
        public IndexSize parsePartialFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.google.protobuf.InvalidProtocolBufferException {
          return new IndexSize(input, extensionRegistry);
        }
      };

      private static final IndexSize defaultInstance;

      static {
        try {
          // The default instance is parsed from an empty stream, so every presence bit is 0 and
          // every value is 0. It must exist before onLoad below receives it.
          defaultInstance = new IndexSize(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          // Parsing an empty stream is not expected to fail; if it does, class loading fails
          // rather than leaving defaultInstance null.
          throw new ExceptionInInitializerError(e);
        }
        GeneratedMessageLite.onLoad(
            IndexSize.class,
            new GeneratedMessageLite.PrototypeHolder<IndexSize>(
                defaultInstance, PARSER));
      }

      private IndexSize(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        UnknownFieldSetLite.Builder unknownFields = UnknownFieldSetLite.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            // Each tag packs field number and wire type as (number << 3) | type, so a varint field
            // N arrives as N * 8. For example, 8 is appSize (1), 16 is contactSize (2) and 40 is
            // bookmarkSize (5). A tag of 0 means the input is exhausted.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // A field that occurs twice in the input is simply reassigned, so the last value
              // read wins. Its presence bit is set even when the value read is 0.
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
              default: {
                // Fields of other numbers, or of known numbers with an unexpected wire type, are
                // kept in unknownFields so they are written back out unchanged. A false return,
                // given on an end-group tag, stops the loop.
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
            }
          }
        } catch (InvalidProtocolBufferException e) {
          // Attaches the partly filled message so callers can inspect the fields read before the
          // failure.
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          // Plain I/O failures are rethrown as the protocol exception type this constructor
          // declares, again with the partial message attached.
          throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // This runs on both success and failure, so the unfinished message attached to the
          // exception still carries whatever unknown fields were read before the error.
          this.unknownFields = unknownFields.build();
        }
      }

      public static IndexSize getDefaultInstance() {
        return defaultInstance;
      }

      /**
       * Presence bits: 0x01 appSize, 0x02 contactSize, 0x04 settingSize, 0x08 musicSize, 0x10
       * bookmarkSize. A getter returns 0 when its bit is clear, so only the has-method tells
       * "absent" apart from "set to 0".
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

      /**
       * Writes only fields whose presence bit is set, in field-number order, followed by the
       * preserved unknown fields. A set field holding 0 is still written.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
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

      /**
       * -1 marks "not yet computed". Caching is valid only because a built message's fields are
       * not changed after buildPartial returns it.
       */
      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // For example, appSize 5 costs 2 bytes: one for the tag and one for the varint. A negative
        // value such as -1 costs 11 bytes, because negative int32 values are encoded as ten-byte
        // varints.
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
        // Unknown fields count toward the size because writeTo emits them too.
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

      private static volatile com.google.protobuf.MutableMessageLite mutableDefault = null;
      /**
       * Lazily loaded by class name. The field is volatile but the check is unsynchronized, so two
       * threads may each look it up, and the last assignment is kept.
       */
      protected com.google.protobuf.MutableMessageLite internalMutableDefault() {
        if (mutableDefault == null) {
          mutableDefault =
              internalMutableDefault(
                  "com.google.android.apps.gesturesearch.data.MutableSessionProtos$Session$IndexSize");
        }
        return mutableDefault;
      }
      public static com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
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
      /**
       * Reads a varint length prefix first, then exactly that many bytes as one message.
       */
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

      public static Builder newBuilder() { return new Builder(); }
      public static Builder newBuilder(com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Builder toBuilder() {
        // The default instance has nothing set, so a fresh builder is equivalent and skips the
        // merge.
        return this == defaultInstance ? newBuilder() : newBuilder(this);
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<
            com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize, Builder>
          implements
          com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSizeOrBuilder {
        /**
         * Same bit layout as the message's bitField0_; buildPartial copies these bits across one
         * by one.
         */
        private int bitField0_;

        // Construct using com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize.newBuilder()
        private Builder() {
          // The builder is tied to the shared default instance as its prototype.
          super(IndexSize.defaultInstance);
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        /**
         * Resets every value to 0 and clears every presence bit, so build() afterwards yields a
         * message equal to the default instance.
         */
        public Builder clear() {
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

        /**
         * Starts from an empty parse so the result has no presence bits set, then copies state.
         * Values are copied whether or not their bit is set, but only set bits are carried into
         * the result.
         */
        public com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize buildPartial() {
          com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize result;
          try {
            result = new com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize(
                Internal.EMPTY_CODED_INPUT_STREAM,
                ExtensionRegistryLite.getEmptyRegistry());
          } catch (InvalidProtocolBufferException e) {
            // An empty stream is not expected to throw, so any exception here is treated as
            // unchecked.
            throw new RuntimeException(e);
          }
          // The result receives the builder's unknown-field set by assignment.
          result.unknownFields = unknownFields;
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

        /**
         * Only fields present in other overwrite this builder. Fields absent there keep their
         * current values, and unknown fields are appended.
         */
        public Builder mergeFrom(com.google.android.apps.gesturesearch.data.SessionProtos.Session.IndexSize other) {
          // The default instance has no fields set, so merging it would change nothing.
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
          // Setting any value, including 0, marks the field present, and writeTo will then emit
          // it.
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
          // Clearing drops both the presence bit and the value, so getAppSize() returns 0 again.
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
     * Read-only view shared by the message and its Builder, so callers can accept either.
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
     * Builds a Session straight from the stream; the Session constructor does the tag loop.
     */
    public static final com.google.protobuf.Parser<Session> PARSER =
        new com.google.protobuf.AbstractParser<Session>() {
      public Session parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Session(input, extensionRegistry);
      }
    };

  }

}
