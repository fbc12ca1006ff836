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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SessionProtos {
  public static final class Session extends
      GeneratedMessageLite<Session, Session.Builder> implements SessionOrBuilder {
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
    private int memoizedSerializedSize = -1;
    private int bitField0_;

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

    public static final class Result extends
        GeneratedMessageLite<Result, Result.Builder>
        implements ResultOrBuilder {
      private static final long serialVersionUID = 0L;

      public static final Parser<Result> PARSER = new AbstractParser<Result>() {
        // All fields of Result are optional or repeated, so a partial parse is already a complete
        // message.
        @Override
        public Result parsePartialFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new Result(input, extensionRegistry);
        }
      };

      private static volatile MutableMessageLite mutableDefault = null;
      private static final Result defaultInstance;

      static {
        try {
          // Parsing an empty stream yields the default: every has method returns false, numbers
          // are 0 and lists are empty. A failure here cannot be recovered from, so it surfaces as
          // a class initialization error.
          defaultInstance = new Result(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new ExceptionInInitializerError(e);
        }
        // Registers the default instance and parser with GeneratedMessageLite under this class.
        GeneratedMessageLite.onLoad(Result.class,
            new GeneratedMessageLite.PrototypeHolder<>(Result.defaultInstance, PARSER));
      }

      /**
       * Presence bits for the singular fields: 0x01 time, 0x02 count, 0x04 gestures, 0x08
       * historyShown, 0x10 historyTarget, 0x20 genericTarget, 0x40 recentTarget. Repeated fields
       * have no bit; their presence is a non-empty list.
       */
      private int bitField0_;

      private Result(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Tracks which repeated lists have been allocated during this parse: 0x10 is historyScores
        // and 0x20 is genericScores. It is separate from bitField0_, where the same bit values
        // mean historyTarget and genericTarget presence.
        int mutable_bitField0_ = 0;
        UnknownFieldSetLite.Builder unknownFields = UnknownFieldSetLite.newBuilder();
        boolean done = false;
        while (!done) {
          try {
            try {
              int tag = input.readTag();
              // Each tag is (field number << 3) | wire type. For example, 8 is field 1 as a
              // varint, 42 is field 5 length-delimited (packed), and 45 is field 5 as a 4-byte
              // fixed32. A tag of 0 means the input is exhausted.
              switch (tag) {
                case 0:
                  done = true;
                  continue;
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
                case 42: {
                  // Packed historyScores
                  int length = input.readRawVarint32();
                  int limit = input.pushLimit(length);
                  // The list is only allocated once real bytes follow, so an empty packed run
                  // leaves the shared empty list in place. The bit keeps later runs or single
                  // values appending to the same list instead of replacing it.
                  if ((mutable_bitField0_ & 0x00000010) != 0x00000010 && input.getBytesUntilLimit() > 0) {
                    historyScores_ = new ArrayList<>();
                    mutable_bitField0_ |= 0x00000010;
                  }
                  // Each readFloat consumes 4 bytes. A length that is not a multiple of 4 makes
                  // the last read run past the limit and throw.
                  while (input.getBytesUntilLimit() > 0) {
                    historyScores_.add(input.readFloat());
                  }
                  // Restores the enclosing limit. Without this, every later tag would be read
                  // against the packed run's limit.
                  input.popLimit(limit);
                  continue;
                }
                case 45: {
                  // Single unpacked historyScores value
                  if ((mutable_bitField0_ & 0x00000010) != 0x00000010) {
                    historyScores_ = new ArrayList<>();
                    mutable_bitField0_ |= 0x00000010;
                  }
                  historyScores_.add(input.readFloat());
                  continue;
                }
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
                case 53: {
                  // Single unpacked genericScores value
                  if ((mutable_bitField0_ & 0x00000020) != 0x00000020) {
                    genericScores_ = new ArrayList<>();
                    mutable_bitField0_ |= 0x00000020;
                  }
                  genericScores_.add(input.readFloat());
                  continue;
                }
                case 56:
                  bitField0_ |= 0x00000010;
                  historyTarget_ = input.readInt32();
                  continue;
                case 64:
                  bitField0_ |= 0x00000020;
                  genericTarget_ = input.readInt32();
                  continue;
                case 72:
                  bitField0_ |= 0x00000040;
                  recentTarget_ = input.readInt32();
                  continue;
                default:
                  // Unrecognised fields are kept in unknownFields and written back out by writeTo.
                  // A false return, for an end-group tag, stops parsing.
                  if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                    done = true;
                  }
                  continue;
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaches this partly filled message so callers can inspect whatever fields were
              // read before the error.
              throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
              // Other I/O failures are rewrapped so callers only need to handle
              // InvalidProtocolBufferException, with the partial message attached.
              throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
            }
          } catch (Throwable e) {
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
        // Parsed lists are wrapped read-only. Fields never seen keep Collections.emptyList().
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
        // Presence is separate from the value: a field explicitly set to 0 reports true here,
        // while an absent one reports false and getTime still returns 0.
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
       * Until a score is parsed, this is the shared immutable empty list.
       */
      private List<java.lang.Float> historyScores_ = Collections.emptyList();
      /**
       * <code>repeated float historyScores = 5;</code>
       */
      public List<Float>
          getHistoryScoresList() {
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
        // Throws IndexOutOfBoundsException for an index outside 0 to count-1, and unboxes the
        // stored Float.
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
        // Repeated floats are written unpacked, one tag and value per element, even though the
        // parser also accepts the packed form.
        for (int i = 0; i < historyScores_.size(); i++) {
          output.writeFloat(5, historyScores_.get(i));
        }
        for (int i = 0; i < genericScores_.size(); i++) {
          output.writeFloat(6, genericScores_.get(i));
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          output.writeInt32(7, historyTarget_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          output.writeInt32(8, genericTarget_);
        }
        if (((bitField0_ & 0x00000040) == 0x00000040)) {
          output.writeInt32(9, recentTarget_);
        }
        // Unknown fields come last, so a parse/serialize round trip keeps fields this class does
        // not know.
        unknownFields.writeTo(output);
      }

      private int memoizedSerializedSize = -1;
      public int getSerializedSize() {
        // Cached after the first computation, with -1 meaning not yet computed. An empty message
        // caches 0, which is a valid size.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
          // A negative int32 is sign-extended to a 10-byte varint, so negative values cost 11
          // bytes with the tag.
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
          int dataSize = 0;
          // Each float costs 4 data bytes plus a 1-byte tag, since tags 45 and 53 fit in one byte.
          // For example, 3 history scores take 3*4 + 3 = 15 bytes. This matches writeTo writing
          // them unpacked, so no length prefix is counted.
          dataSize = 4 * getHistoryScoresList().size();
          size += dataSize;
          size += 1 * getHistoryScoresList().size();
        }
        {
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
        size += unknownFields.getSerializedSize();
        memoizedSerializedSize = size;
        return size;
      }

      protected MutableMessageLite internalMutableDefault() {
        // Looked up by class name on the first call and kept in the volatile field for later
        // calls.
        if (mutableDefault == null) {
          mutableDefault = internalMutableDefault(
              "com.google.android.apps.gesturesearch.data.MutableSessionProtos$Session$Result");
        }
        return mutableDefault;
      }

      public static Result parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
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
        // Reads a varint length prefix first, so several messages can follow one another on one
        // stream.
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

      public static Result.Builder newBuilder() {
        return new Result.Builder();
      }
      public static Result.Builder newBuilder(Result prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Result.Builder toBuilder() {
        // The default instance has nothing to merge, so it gets a fresh builder directly.
        return this == defaultInstance ? newBuilder() : newBuilder(this);
      }

      public static Result getDefaultInstance() {
        return defaultInstance;
      }
    }
  }

}
