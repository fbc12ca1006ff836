/*
 * Defines the protocol buffer message classes, on the nano runtime, that describe handwriting
 * recognizer setups: a list of recognizer specs, the spec for one recognizer, and nested specs for
 * cloud, single-character, word (with supplementary files) and IME recognition. Every field is a
 * public member, and a null reference or null boxed value means the field is absent, so it is
 * neither sized nor written. getSerializedSize adds up the encoded size of each present field plus
 * any kept unknown fields and caches the total. writeTo emits the same fields in ascending
 * field-number order, and mergeFrom reads tags until end of input, dispatches on each and keeps
 * the ones it does not recognize. HandwritingRecognizerSpec and ImeRecognizerSpec refer to each
 * other, and HandwritingRecognizerSpec also refers to itself, so encoding and decoding recurse
 * down the nesting.
 */
package com.google.research.handwriting.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.ArrayList;

/**
 * The interface only serves as a namespace. Its nested classes are implicitly public and static,
 * so callers name them as OnDeviceSpecs.HandwritingRecognizerSpec and so on.
 */
public interface OnDeviceSpecs {

  /**
   * Pairs an on-device spec (field 1) and a cloud spec (field 2) with a boolean (field 3).
   * HandwritingRecognizerSpec holds one of these in its field 13, so the two types can nest inside
   * each other to any depth.
   */
  public final static class ImeRecognizerSpec extends ExtendableMessageNano {

    /**
     * A zero-length array has no elements to change, so this one instance can be shared as the
     * empty value.
     */
    public static final ImeRecognizerSpec[] EMPTY_ARRAY = new ImeRecognizerSpec[0];
    /**
     * Boxed so that null can mean unset. writeTo and getSerializedSize skip it while null, and
     * mergeFrom assigns it only when tag 24 appears.
     */
    public Boolean tolerateOndeviceBroken;
    public HandwritingRecognizerSpec ondeviceSpec = null;
    public HandwritingRecognizerSpec cloudSpec = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      // Fields go out in ascending field-number order, the same order getSerializedSize counts
      // them in. Each nested message is written with a length prefix.
      if (this.ondeviceSpec != null) {
        output.writeMessage(1, this.ondeviceSpec);
      }
      if (this.cloudSpec != null) {
        output.writeMessage(2, this.cloudSpec);
      }
      if (this.tolerateOndeviceBroken != null) {
        output.writeBool(3, this.tolerateOndeviceBroken);
      }
      // Tags that mergeFrom did not recognize are written back after the known fields, so a parse
      // followed by a write keeps fields this class has no member for.
      com.google.protobuf.nano.WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
    }

    @Override
    public int getSerializedSize() {
      // Worked example: if only tolerateOndeviceBroken is set and there is no unknown data, the
      // size is 2, one byte for tag 24 and one for the boolean value.
      int size = 0;
      if (this.ondeviceSpec != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
            1, this.ondeviceSpec);
      }
      if (this.cloudSpec != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
            2, this.cloudSpec);
      }
      if (this.tolerateOndeviceBroken != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(
            3, this.tolerateOndeviceBroken);
      }
      size += com.google.protobuf.nano.WireFormatNano.computeWireSize(this.unknownFieldData);
      // writeMessage prefixes a nested message with its cached size. Call getSerializedSize after
      // the last change and before writeTo, as MessageNano.toByteArray does, or the prefix can
      // disagree with the bytes that follow.
      this.cachedSize = size;
      return size;
    }

    @Override
    public ImeRecognizerSpec mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      // Runs until end of input or until the unknown-field store asks to stop. Since a run can end
      // early, a message with no tags at all is still returned, with every field left null.
      while (true) {
        // A tag is the field number shifted left three bits, plus the wire type. Here 10 is field
        // 1 length-delimited, 18 is field 2 length-delimited and 24 is field 3 as a varint.
        // readTag returns 0 at end of input.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            // The unknown-field list is created only when the first unrecognized tag arrives. A
            // message with only known fields therefore keeps a null list, which counts as zero
            // bytes in size and output.
            if (this.unknownFieldData == null) {
              this.unknownFieldData = new ArrayList<com.google.protobuf.nano.UnknownFieldData>();
            }
            // Stores the tag together with its payload. A false return ends the parse at once and
            // returns the fields read so far.
            if (!com.google.protobuf.nano.WireFormatNano.storeUnknownField(
                this.unknownFieldData, input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // A nested message that already exists is reused, so a repeated field 1 on the wire
            // merges into the same object instead of replacing it. Scalar fields, by contrast,
            // keep the last value read.
            if (this.ondeviceSpec == null) {
              this.ondeviceSpec = new HandwritingRecognizerSpec();
            }
            input.readMessage(this.ondeviceSpec);
            break;
          }
          case 18: {
            if (this.cloudSpec == null) {
              this.cloudSpec = new HandwritingRecognizerSpec();
            }
            input.readMessage(this.cloudSpec);
            break;
          }
          case 24: {
            this.tolerateOndeviceBroken = input.readBool();
            break;
          }
        }
      }
    }

    /**
     * Parses the whole array into a new instance. Malformed input surfaces as
     * InvalidProtocolBufferNanoException.
     */
    public static ImeRecognizerSpec parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new ImeRecognizerSpec(), data);
    }

    /**
     * Reads from the stream's current position until readTag returns 0 or the unknown-field store
     * stops the parse.
     */
    public static ImeRecognizerSpec parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      return new ImeRecognizerSpec().mergeFrom(input);
    }
  }

  /**
   * Field numbers here start at 2. A field 1 arriving on the wire falls to the default branch and
   * is kept as unknown data.
   */
  public final static class WordRecognizerSpecJNI extends ExtendableMessageNano {

    public static final WordRecognizerSpecJNI[] EMPTY_ARRAY = new WordRecognizerSpecJNI[0];
    public String recognizerFile;
    /**
     * Starts as the shared empty array rather than null, so mergeFrom appends from index 0.
     * writeTo and getSerializedSize still tolerate null.
     */
    public SupplementaryFile[] supplementaryFiles = SupplementaryFile.EMPTY_ARRAY;
    public String languageOverride;

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.recognizerFile != null) {
        output.writeString(2, this.recognizerFile);
      }
      if (this.supplementaryFiles != null) {
        // Each non-null element becomes its own field 3 entry. Null elements are skipped here and
        // in getSerializedSize alike, so the computed size matches the bytes written.
        for (SupplementaryFile element : this.supplementaryFiles) {
          if (element != null) output.writeMessage(3, element);
        }
      }
      if (this.languageOverride != null) {
        output.writeString(4, this.languageOverride);
      }
      com.google.protobuf.nano.WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (this.recognizerFile != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            2, this.recognizerFile);
      }
      if (this.supplementaryFiles != null) {
        for (SupplementaryFile element : this.supplementaryFiles) {
          if (element != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(3, element);
        }
      }
      if (this.languageOverride != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            4, this.languageOverride);
      }
      size += com.google.protobuf.nano.WireFormatNano.computeWireSize(this.unknownFieldData);
      this.cachedSize = size;
      return size;
    }

    @Override
    public WordRecognizerSpecJNI mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (this.unknownFieldData == null) {
              this.unknownFieldData = new ArrayList<com.google.protobuf.nano.UnknownFieldData>();
            }
            if (!com.google.protobuf.nano.WireFormatNano.storeUnknownField(
                this.unknownFieldData, input, tag)) {
              return this;
            }
            break;
          }
          case 18: {
            this.recognizerFile = input.readString();
            break;
          }
          case 26: {
            // Counts how many field 3 entries follow back to back, starting with the current one.
            // The input is left at the first of them, so the reads below start with that entry's
            // payload.
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 26);
            // Worked example: with 2 files already present and 3 consecutive field 3 entries on
            // the wire, arrayLength is 3, the new array has length 5, indices 0 and 1 are copied
            // and indices 2 to 4 are filled below.
            int i = this.supplementaryFiles == null ? 0 : this.supplementaryFiles.length;
            SupplementaryFile[] newArray = new SupplementaryFile[i + arrayLength];
            if (this.supplementaryFiles != null) {
              System.arraycopy(this.supplementaryFiles, 0, newArray, 0, i);
            }
            this.supplementaryFiles = newArray;
            // Each pass reads one entry and then consumes the tag of the next entry in the run.
            // The last entry is read after the loop without consuming a tag, so the outer readTag
            // sees whatever follows the run. Entries of the same field that are separated by other
            // fields form separate runs, each appended in turn.
            for (; i < this.supplementaryFiles.length - 1; i++) {
              this.supplementaryFiles[i] = new SupplementaryFile();
              input.readMessage(this.supplementaryFiles[i]);
              input.readTag();
            }
            this.supplementaryFiles[i] = new SupplementaryFile();
            input.readMessage(this.supplementaryFiles[i]);
            break;
          }
          case 34: {
            this.languageOverride = input.readString();
            break;
          }
        }
      }
    }

    public static WordRecognizerSpecJNI parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new WordRecognizerSpecJNI(), data);
    }

    public static WordRecognizerSpecJNI parseFrom(
        com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      return new WordRecognizerSpecJNI().mergeFrom(input);
    }
  }

  /**
   * A pair of strings, field 1 and field 2. In this file it appears only as an element of
   * WordRecognizerSpecJNI.supplementaryFiles.
   */
  public final static class SupplementaryFile extends ExtendableMessageNano {

    public static final SupplementaryFile[] EMPTY_ARRAY = new SupplementaryFile[0];
    public String url;
    public String suffix;

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.url != null) {
        output.writeString(1, this.url);
      }
      if (this.suffix != null) {
        output.writeString(2, this.suffix);
      }
      com.google.protobuf.nano.WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (this.url != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            1, this.url);
      }
      if (this.suffix != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            2, this.suffix);
      }
      size += com.google.protobuf.nano.WireFormatNano.computeWireSize(this.unknownFieldData);
      this.cachedSize = size;
      return size;
    }

    @Override
    public SupplementaryFile mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (this.unknownFieldData == null) {
              this.unknownFieldData = new ArrayList<com.google.protobuf.nano.UnknownFieldData>();
            }
            if (!com.google.protobuf.nano.WireFormatNano.storeUnknownField(
                this.unknownFieldData, input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.url = input.readString();
            break;
          }
          case 18: {
            this.suffix = input.readString();
            break;
          }
        }
      }
    }

    public static SupplementaryFile parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new SupplementaryFile(), data);
    }

    public static SupplementaryFile parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      return new SupplementaryFile().mergeFrom(input);
    }
  }

  /**
   * Uses field numbers 1, 2, 4, 5 and 6. A field 3 on the wire falls to the default branch and is
   * kept as unknown data.
   */
  public final static class SingleCharacterRecognizerSpec extends ExtendableMessageNano {

    public static final SingleCharacterRecognizerSpec[] EMPTY_ARRAY = new SingleCharacterRecognizerSpec[0];
    public String inkreader;
    public String model;
    public String classifierType;
    /**
     * Written as an int32 varint. A negative value takes ten bytes on the wire, and
     * computeInt32Size accounts for that.
     */
    public Integer numResults;
    public String recognizerFile;

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.inkreader != null) {
        output.writeString(1, this.inkreader);
      }
      if (this.model != null) {
        output.writeString(2, this.model);
      }
      if (this.classifierType != null) {
        output.writeString(4, this.classifierType);
      }
      if (this.numResults != null) {
        // Unboxing is safe only behind the null check above; writing an unset Integer here without
        // the check would throw NullPointerException.
        output.writeInt32(5, this.numResults);
      }
      if (this.recognizerFile != null) {
        output.writeString(6, this.recognizerFile);
      }
      com.google.protobuf.nano.WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (this.inkreader != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            1, this.inkreader);
      }
      if (this.model != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            2, this.model);
      }
      if (this.classifierType != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            4, this.classifierType);
      }
      if (this.numResults != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(
            5, this.numResults);
      }
      if (this.recognizerFile != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            6, this.recognizerFile);
      }
      size += com.google.protobuf.nano.WireFormatNano.computeWireSize(this.unknownFieldData);
      this.cachedSize = size;
      return size;
    }

    @Override
    public SingleCharacterRecognizerSpec mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (this.unknownFieldData == null) {
              this.unknownFieldData = new ArrayList<com.google.protobuf.nano.UnknownFieldData>();
            }
            if (!com.google.protobuf.nano.WireFormatNano.storeUnknownField(
                this.unknownFieldData, input, tag)) {
              return this;
            }
            break;
          }
          // Tag 10 is field 1, 18 is field 2 and 34 is field 4, all length-delimited strings.
          case 10: {
            this.inkreader = input.readString();
            break;
          }
          case 18: {
            this.model = input.readString();
            break;
          }
          case 34: {
            this.classifierType = input.readString();
            break;
          }
          // Tag 40 is field 5 as a varint. Tag 50 below is field 6, length-delimited.
          case 40: {
            this.numResults = input.readInt32();
            break;
          }
          case 50: {
            this.recognizerFile = input.readString();
            break;
          }
        }
      }
    }

    public static SingleCharacterRecognizerSpec parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new SingleCharacterRecognizerSpec(), data);
    }

    public static SingleCharacterRecognizerSpec parseFrom(com.google.protobuf.nano.CodedInputByteBufferNano input)
        throws IOException {
      return new SingleCharacterRecognizerSpec().mergeFrom(input);
    }
  }

  /**
   * Two strings in fields 1 and 2, then two booleans in fields 3 and 4. The booleans are boxed, so
   * an unset flag is omitted rather than written as false.
   */
  public final static class CloudRecognizerSpec extends ExtendableMessageNano {

    public static final CloudRecognizerSpec[] EMPTY_ARRAY = new CloudRecognizerSpec[0];
    public String server;
    public String recoPath;
    public Boolean compressRequests;
    public Boolean returnSegmentation;

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.server != null) {
        output.writeString(1, this.server);
      }
      if (this.recoPath != null) {
        output.writeString(2, this.recoPath);
      }
      if (this.compressRequests != null) {
        output.writeBool(3, this.compressRequests);
      }
      if (this.returnSegmentation != null) {
        output.writeBool(4, this.returnSegmentation);
      }
      com.google.protobuf.nano.WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (this.server != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            1, this.server);
      }
      if (this.recoPath != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            2, this.recoPath);
      }
      if (this.compressRequests != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(
            3, this.compressRequests);
      }
      if (this.returnSegmentation != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(
            4, this.returnSegmentation);
      }
      size += com.google.protobuf.nano.WireFormatNano.computeWireSize(this.unknownFieldData);
      this.cachedSize = size;
      return size;
    }

    @Override
    public CloudRecognizerSpec mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (this.unknownFieldData == null) {
              this.unknownFieldData = new ArrayList<com.google.protobuf.nano.UnknownFieldData>();
            }
            if (!com.google.protobuf.nano.WireFormatNano.storeUnknownField(
                this.unknownFieldData, input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.server = input.readString();
            break;
          }
          case 18: {
            this.recoPath = input.readString();
            break;
          }
          // Tag 24 is field 3 and tag 32 is field 4, both varints, read as booleans.
          case 24: {
            this.compressRequests = input.readBool();
            break;
          }
          case 32: {
            this.returnSegmentation = input.readBool();
            break;
          }
        }
      }
    }

    public static CloudRecognizerSpec parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new CloudRecognizerSpec(), data);
    }

    public static CloudRecognizerSpec parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new CloudRecognizerSpec().mergeFrom(input);
    }
  }

  /**
   * The central spec type. It holds scalar settings in fields 1 to 7 and nested specs in fields 8,
   * 9, 11, 12 and 13. A field 10 arriving on the wire has no case and is kept as unknown data.
   */
  public final static class HandwritingRecognizerSpec extends ExtendableMessageNano {

    public static final HandwritingRecognizerSpec[] EMPTY_ARRAY = new HandwritingRecognizerSpec[0];
    public String languageCode;
    public String languageName;
    public String name;
    public Integer verbosity;
    public Integer maximalParallelRequests;
    public Integer timeoutBeforeNextRequest;
    public Boolean useSpaces;
    public CloudRecognizerSpec cloudSpec = null;
    public SingleCharacterRecognizerSpec singleCharSpec = null;
    public WordRecognizerSpecJNI wordSpecJni = null;
    /**
     * Has the same type as its owner. The references must form a tree: a cycle would make
     * getSerializedSize and writeTo recurse until the stack overflows.
     */
    public HandwritingRecognizerSpec secondaryRecognizer = null;
    public ImeRecognizerSpec imeRecognizerSpec = null;

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.languageCode != null) {
        output.writeString(1, this.languageCode);
      }
      if (this.languageName != null) {
        output.writeString(2, this.languageName);
      }
      if (this.name != null) {
        output.writeString(3, this.name);
      }
      if (this.verbosity != null) {
        output.writeInt32(4, this.verbosity);
      }
      if (this.maximalParallelRequests != null) {
        output.writeInt32(5, this.maximalParallelRequests);
      }
      if (this.timeoutBeforeNextRequest != null) {
        output.writeInt32(6, this.timeoutBeforeNextRequest);
      }
      if (this.useSpaces != null) {
        output.writeBool(7, this.useSpaces);
      }
      if (this.cloudSpec != null) {
        output.writeMessage(8, this.cloudSpec);
      }
      if (this.singleCharSpec != null) {
        output.writeMessage(9, this.singleCharSpec);
      }
      // Field 11 is written before field 12 even though wordSpecJni is declared first, because
      // output follows field numbers, not declaration order.
      if (this.secondaryRecognizer != null) {
        output.writeMessage(11, this.secondaryRecognizer);
      }
      if (this.wordSpecJni != null) {
        output.writeMessage(12, this.wordSpecJni);
      }
      if (this.imeRecognizerSpec != null) {
        output.writeMessage(13, this.imeRecognizerSpec);
      }
      com.google.protobuf.nano.WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (this.languageCode != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            1, this.languageCode);
      }
      if (this.languageName != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            2, this.languageName);
      }
      if (this.name != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeStringSize(
            3, this.name);
      }
      if (this.verbosity != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(
            4, this.verbosity);
      }
      if (this.maximalParallelRequests != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(
            5, this.maximalParallelRequests);
      }
      if (this.timeoutBeforeNextRequest != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeInt32Size(
            6, this.timeoutBeforeNextRequest);
      }
      if (this.useSpaces != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeBoolSize(
            7, this.useSpaces);
      }
      if (this.cloudSpec != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
            8, this.cloudSpec);
      }
      if (this.singleCharSpec != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
            9, this.singleCharSpec);
      }
      if (this.secondaryRecognizer != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
            11, this.secondaryRecognizer);
      }
      if (this.wordSpecJni != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
            12, this.wordSpecJni);
      }
      if (this.imeRecognizerSpec != null) {
        size += com.google.protobuf.nano.CodedOutputByteBufferNano.computeMessageSize(
            13, this.imeRecognizerSpec);
      }
      // The nested message sizes above each call the nested getSerializedSize, which refreshes
      // their cached sizes for the next writeTo.
      size += com.google.protobuf.nano.WireFormatNano.computeWireSize(this.unknownFieldData);
      this.cachedSize = size;
      return size;
    }

    @Override
    public HandwritingRecognizerSpec mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (this.unknownFieldData == null) {
              this.unknownFieldData = new ArrayList<com.google.protobuf.nano.UnknownFieldData>();
            }
            if (!com.google.protobuf.nano.WireFormatNano.storeUnknownField(
                this.unknownFieldData, input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            this.languageCode = input.readString();
            break;
          }
          case 18: {
            this.languageName = input.readString();
            break;
          }
          case 26: {
            this.name = input.readString();
            break;
          }
          // Tags 32, 40, 48 and 56 are fields 4 to 7 as varints. Each value is boxed on
          // assignment, which marks the field as set.
          case 32: {
            this.verbosity = input.readInt32();
            break;
          }
          case 40: {
            this.maximalParallelRequests = input.readInt32();
            break;
          }
          case 48: {
            this.timeoutBeforeNextRequest = input.readInt32();
            break;
          }
          case 56: {
            this.useSpaces = input.readBool();
            break;
          }
          // Tags 66, 74, 90, 98 and 106 are fields 8, 9, 11, 12 and 13, length-delimited. Each
          // nested object is created only if absent, so repeated occurrences merge into it.
          case 66: {
            if (this.cloudSpec == null) {
              this.cloudSpec = new CloudRecognizerSpec();
            }
            input.readMessage(this.cloudSpec);
            break;
          }
          case 74: {
            if (this.singleCharSpec == null) {
              this.singleCharSpec = new SingleCharacterRecognizerSpec();
            }
            input.readMessage(this.singleCharSpec);
            break;
          }
          case 90: {
            if (this.secondaryRecognizer == null) {
              this.secondaryRecognizer = new HandwritingRecognizerSpec();
            }
            input.readMessage(this.secondaryRecognizer);
            break;
          }
          case 98: {
            if (this.wordSpecJni == null) {
              this.wordSpecJni = new WordRecognizerSpecJNI();
            }
            input.readMessage(this.wordSpecJni);
            break;
          }
          case 106: {
            if (this.imeRecognizerSpec == null) {
              this.imeRecognizerSpec = new ImeRecognizerSpec();
            }
            input.readMessage(this.imeRecognizerSpec);
            break;
          }
        }
      }
    }

    public static HandwritingRecognizerSpec parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new HandwritingRecognizerSpec(), data);
    }

    public static HandwritingRecognizerSpec parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new HandwritingRecognizerSpec().mergeFrom(input);
    }
  }

  /**
   * Top-level list of recognizer specs, all stored in repeated field 1.
   */
  public final static class HandwritingRecognizerSpecs extends ExtendableMessageNano {

    public static final HandwritingRecognizerSpecs[] EMPTY_ARRAY = new HandwritingRecognizerSpecs[0];
    /**
     * Starts as the shared empty array, so a message parsed from input with no field 1 still has a
     * zero-length, non-null array.
     */
    public HandwritingRecognizerSpec[] spec = HandwritingRecognizerSpec.EMPTY_ARRAY;

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
        throws IOException {
      if (this.spec != null) {
        for (HandwritingRecognizerSpec element : this.spec) {
          // Each non-null element is written as its own field 1 entry. Nulls are skipped both here
          // and in getSerializedSize.
          if (element != null) output.writeMessage(1, element);
        }
      }
      com.google.protobuf.nano.WireFormatNano.writeUnknownFields(this.unknownFieldData, output);
    }

    @Override
    public int getSerializedSize() {
      int size = 0;
      if (this.spec != null) {
        for (HandwritingRecognizerSpec element : this.spec) {
          if (element != null) size += com.google.protobuf.nano.CodedOutputByteBufferNano
              .computeMessageSize(1, element);
        }
      }
      size += com.google.protobuf.nano.WireFormatNano.computeWireSize(this.unknownFieldData);
      this.cachedSize = size;
      return size;
    }

    @Override
    public HandwritingRecognizerSpecs mergeFrom(CodedInputByteBufferNano input)
        throws IOException {
      while (true) {
        int tag = input.readTag();
        switch (tag) {
          case 0:
            return this;
          default: {
            if (this.unknownFieldData == null) {
              this.unknownFieldData = new ArrayList<com.google.protobuf.nano.UnknownFieldData>();
            }
            if (!com.google.protobuf.nano.WireFormatNano.storeUnknownField(
                this.unknownFieldData, input, tag)) {
              return this;
            }
            break;
          }
          case 10: {
            // Worked example: an empty spec array followed by 2 consecutive field 1 entries gives
            // arrayLength 2 and a new array of length 2. The loop reads index 0 and consumes the
            // next tag, and index 1 is read after the loop.
            int arrayLength = com.google.protobuf.nano.WireFormatNano
                .getRepeatedFieldArrayLength(input, 10);
            int i = this.spec == null ? 0 : this.spec.length;
            HandwritingRecognizerSpec[] newArray = new HandwritingRecognizerSpec[i + arrayLength];
            if (this.spec != null) {
              System.arraycopy(this.spec, 0, newArray, 0, i);
            }
            this.spec = newArray;
            // The tag between entries is consumed inside the loop, and the tag after the last
            // entry is left for the outer readTag. Later runs of field 1 append to the same array
            // again.
            for (; i < this.spec.length - 1; i++) {
              this.spec[i] = new HandwritingRecognizerSpec();
              input.readMessage(this.spec[i]);
              input.readTag();
            }
            this.spec[i] = new HandwritingRecognizerSpec();
            input.readMessage(this.spec[i]);
            break;
          }
        }
      }
    }

    public static HandwritingRecognizerSpecs parseFrom(byte[] data)
        throws InvalidProtocolBufferNanoException {
      return com.google.protobuf.nano.MessageNano.mergeFrom(new HandwritingRecognizerSpecs(), data);
    }

    public static HandwritingRecognizerSpecs parseFrom(CodedInputByteBufferNano input)
        throws IOException {
      return new HandwritingRecognizerSpecs().mergeFrom(input);
    }
  }
}
