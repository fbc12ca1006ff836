package com.google.android.apps.gesturesearch.data;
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
import java.util.List;

public final class SessionProtos {

  public static final class Session extends
      GeneratedMessageLite<Session, Session.Builder> implements SessionOrBuilder {

    public static final Parser<Session> PARSER =
        new AbstractParser<Session>() {
      @Override
      public Session parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Parses without checking that the message is complete. The parseFrom methods on
        // AbstractParser do that check after this returns.
        return new Session(input, extensionRegistry);
      }
    };

    public static final class HistorySize extends
        GeneratedMessageLite<HistorySize, HistorySize.Builder> implements HistorySizeOrBuilder {
      private HistorySize(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        UnknownFieldSetLite.Builder unknownFields =
            UnknownFieldSetLite.newBuilder();
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 only at the end of the input, which ends the loop. Each other tag
            // is the field number shifted left by three, ORed with the wire type. For example,
            // field 1 as a varint is (1 << 3) | 0 = 8, and field 5 is (5 << 3) | 0 = 40.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Java matches case labels by value, so putting default first changes nothing.
              // Unrecognised tags are kept in unknownFields so they are written back out. A false
              // return (an end-group tag) stops parsing.
              default: {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  done = true;
                }
                break;
              }
              case 8: {
                // The presence bit is set before the value is read. If the read then throws, the
                // unfinished message still reports the field as present.
                bitField0_ |= 0x00000001;
                // A negative int32 is sign-extended on the wire, so it takes ten bytes, the same
                // as an int64.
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
          // The partially filled message is attached so a caller can inspect what was read before
          // the failure.
          throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
          // Plain I/O failures are rewrapped so callers only ever see
          // InvalidProtocolBufferException from this constructor.
          throw new InvalidProtocolBufferException(
              e.getMessage()).setUnfinishedMessage(this);
        } finally {
          // This runs on success and on failure, so the unfinished message also carries the
          // unknown fields read so far.
          this.unknownFields = unknownFields.build();
        }
      }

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

      private static final HistorySize defaultInstance;

      /**
       * There is one presence bit per field: 0x01 historySize, 0x02 uniqueItemSize, 0x04
       * modelSize, 0x08 historyStart, 0x10 historyEnd. The getters return 0 when a bit is clear,
       * so only the has methods tell an unset field from an explicit zero.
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
        // Fields are written only when their bit is set, in ascending field number order, with
        // unknown fields last. This must stay in step with getSerializedSize.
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
          output.writeInt64(4, historyStart_);
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeInt64(5, historyEnd_);
        }
        unknownFields.writeTo(output);
      }

      /**
       * -1 means not yet computed. The cached size is never reset, so it assumes the fields do not
       * change after the first call.
       */
      private int memoizedSerializedSize = -1;
      @Override
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // Each term counts the tag and value bytes that writeTo emits for the same field under the
        // same condition.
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

      @Override
      protected MutableMessageLite internalMutableDefault() {
        // The mutable counterpart is looked up by its binary class name on first use. The '$'
        // separators must match the nesting of that class.
        if (mutableDefault == null) {
         mutableDefault = internalMutableDefault(
             "com.google.android.apps.gesturesearch.data.MutableSessionProtos$Session$HistorySize");
        }
        return mutableDefault;
      }
      /**
       * volatile makes a value stored by one thread visible to others without a lock.
       */
      private static volatile MutableMessageLite mutableDefault = null;

      private static final long serialVersionUID = 0L;
      public static HistorySize parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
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
      /**
       * Reads a varint length prefix first, then exactly that many bytes as the message.
       */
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

      public static Builder newBuilder() {
        return new Builder();
      }
      public static Builder newBuilder(HistorySize prototype) {
        return new Builder().mergeFrom(prototype);
      }
      @Override
      public Builder toBuilder() {
        // The default instance has nothing to merge, so a fresh builder is returned directly.
        return this == defaultInstance ? new Builder() : new Builder().mergeFrom(this);
      }

      public static HistorySize getDefaultInstance() {
        return defaultInstance;
      }

      public static final class Builder extends
          GeneratedMessageLite.Builder<HistorySize, Builder>
          implements HistorySizeOrBuilder {
        private int bitField0_;

        // Construct using com.google.android.apps.gesturesearch.data.SessionProtos.Session.HistorySize.newBuilder()
        private Builder() {
          // The builder starts from the default instance, with every presence bit clear.
          super(defaultInstance);
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        @Override
        public Builder clear() {
          // Each value goes back to zero and its bit is cleared, so has* returns false afterwards.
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
          // Merging the default instance is a no-op, so the field checks are skipped.
          if (other == HistorySize.getDefaultInstance()) return this;
          // Only fields present in other overwrite this builder. Absent ones leave the current
          // values untouched, so merging is not a full replace.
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
          // Unknown fields from other are merged in as well, so they survive a round trip through
          // the builder.
          mergeUnknownFields(other.unknownFields);
          return this;
        }

        @Override
        public HistorySize buildPartial() {
          HistorySize result;
          try {
            // Parsing an empty stream yields an instance with every field unset. The builder's
            // values are then written into it.
            result =
                new HistorySize(
                  Internal.EMPTY_CODED_INPUT_STREAM,
                  ExtensionRegistryLite.getEmptyRegistry());
          } catch (InvalidProtocolBufferException e) {
            // Should not be reachable.
            throw new RuntimeException(e);
          }
          // The result takes the builder's current unknown field set.
          result.unknownFields = unknownFields;
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
            to_bitField0_ |= 0x00000001;
          }
          // Values are copied even when their bit is clear. Because clear and the clear* methods
          // reset values to zero, an absent field reads as 0.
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
          // Only bits that were set in the builder are carried over, so has* on the result matches
          // the builder.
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
          // Setting any value, including 0, marks the field present, so it is serialized.
          bitField0_ |= 0x00000001;
          historySize_ = value;
          
          return this;
        }
        /**
         * <code>optional int32 historySize = 1;</code>
         */
        public Builder clearHistorySize() {
          // Clearing drops both the bit and the value, so the field is omitted from output.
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
          historyEnd_ = value;
          
          return this;
        }
        /**
         * <code>optional int64 historyEnd = 5;</code>
         */
        public Builder clearHistoryEnd() {
          bitField0_ = (bitField0_ & ~0x00000010);
          historyEnd_ = 0L;
          
          return this;
        }
      }

      static {
        try {
          // The default instance comes from an empty stream, so all five fields are absent and
          // read as zero.
          defaultInstance = new HistorySize(
              Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          // A failure here leaves the class unusable, so it surfaces as a class initialization
          // error.
          throw new ExceptionInInitializerError(e);
        }
        // Registers the default instance and parser with GeneratedMessageLite for this class.
        GeneratedMessageLite.onLoad(HistorySize.class, new PrototypeHolder<HistorySize>(
            defaultInstance,
            PARSER));
      }
    }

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
   * Read access shared by Session and its builder. Each has method reports presence, and the
   * matching getter returns the stored or default value.
   */
  public interface SessionOrBuilder extends
      MessageLiteOrBuilder {

    boolean hasId();
    String getId();
    /**
     * The same id returned as a ByteString rather than a String.
     */
    ByteString
        getIdBytes();

    boolean hasLanguage();
    String getLanguage();
    ByteString
        getLanguageBytes();

    boolean hasVersion();
    int getVersion();

    boolean hasTimestamp();
    long getTimestamp();

    boolean hasTimeSensitive();
    boolean getTimeSensitive();

    List<Session.Touch> 
        getTouchesList();
    /**
     * index must be in the range 0 to getTouchesCount() - 1.
     */
    Session.Touch getTouches(int index);
    int getTouchesCount();

    List<Session.Result> 
        getResultsList();
    /**
     * index must be in the range 0 to getResultsCount() - 1.
     */
    Session.Result getResults(int index);
    int getResultsCount();

    boolean hasEmbeded();
    boolean getEmbeded();

    boolean hasHistorySize();
    /**
     * When the field is absent, this returns a HistorySize rather than null, so check
     * hasHistorySize first.
     */
    Session.HistorySize getHistorySize();

    boolean hasDevice();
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
    int getEnd();
  }

}
