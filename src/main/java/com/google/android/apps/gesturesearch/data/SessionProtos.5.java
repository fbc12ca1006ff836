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

public final class SessionProtos {

  /**
   * Protobuf type {@code Session}
   */
  public static final class Session extends
      GeneratedMessageLite<
          Session, Session.Builder> implements SessionOrBuilder {
    /**
     * parsePartialFrom builds a Session directly from the stream; in this method the result gets
     * no initialization check.
     */
    public static final Parser<Session> PARSER =
        new AbstractParser<Session>() {
      @Override
      public Session parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Session(input, extensionRegistry);
      }
    };
    private static final Session defaultInstance;
    private int bitField0_;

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
        GeneratedMessageLite<
            Device, Device.Builder> implements DeviceOrBuilder {
      private static final long serialVersionUID = 0L;
      /**
       * This is filled in lazily by internalMutableDefault. It is volatile so that an assignment
       * made by one thread is visible to others.
       */
      private static volatile MutableMessageLite mutableDefault = null;
      private static final Device defaultInstance;
      /**
       * -1 marks the serialized size as not yet computed, since a real size is never negative.
       */
      private int memoizedSerializedSize = -1;

      private Device(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        UnknownFieldSetLite.Builder unknownFields =
            UnknownFieldSetLite.newBuilder();
        boolean done = false;
        // Each pass consumes one field, until the input ends or an end-group tag is met.
        while (!done) {
          try {
            try {
              int tag = input.readTag();
              // Each tag packs the field number and wire type as (number << 3) | type. So 10 is
              // field 1 with type 2 (length-delimited), 24 is field 3 with type 0 (varint), and 69
              // is field 8 with type 5 (32-bit fixed). A known field arriving with a different
              // wire type matches no case and falls to the default branch, which keeps it as an
              // unknown field.
              switch (tag) {
                // readTag yields 0 when the input is exhausted, which ends the parse normally.
                case 0:
                  done = true;
                  break;
                default: {
                  // parseUnknownField stores fields this class does not recognise so they are
                  // written back on serialization. It returns false on an end-group tag, which
                  // ends this message as well.
                  if (!parseUnknownField(input, unknownFields,
                                         extensionRegistry, tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // A repeated occurrence of a singular field overwrites the earlier one, so the
                  // last value read wins.
                  String s = input.readString();
                  bitField0_ |= 0x00000001;
                  manufacturer_ = s;
                  break;
                }
                case 18: {
                  String s = input.readString();
                  bitField0_ |= 0x00000002;
                  model_ = s;
                  break;
                }
                case 24: {
                  bitField0_ |= 0x00000004;
                  sdk_ = input.readInt32();
                  break;
                }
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
                  bitField0_ |= 0x00000020;
                  width_ = input.readInt32();
                  break;
                }
                case 56: {
                  bitField0_ |= 0x00000040;
                  height_ = input.readInt32();
                  break;
                }
                // Floats are sent as 4 fixed bytes with wire type 5: (8 << 3) | 5 = 69 for xdpi
                // and (9 << 3) | 5 = 77 for ydpi.
                case 69: {
                  bitField0_ |= 0x00000080;
                  xdpi_ = input.readFloat();
                  break;
                }
                case 77: {
                  bitField0_ |= 0x00000100;
                  ydpi_ = input.readFloat();
                  break;
                }
                // 80 = (10 << 3) | 0, the varint form of overlayHeight.
                case 80: {
                  bitField0_ |= 0x00000200;
                  overlayHeight_ = input.readInt32();
                  break;
                }
              }
            } catch (InvalidProtocolBufferException e) {
              // Attaching the partly filled message lets callers see whatever was read before the
              // failure.
              throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
              // Plain I/O failures are rewrapped so the constructor only throws
              // InvalidProtocolBufferException, which also carries the partial message.
              throw new InvalidProtocolBufferException(
                  e.getMessage()).setUnfinishedMessage(this);
            }
          } catch (Throwable e) {
            // Keep the unknown fields read so far on the unfinished message.
            this.unknownFields = unknownFields.build();
            // The unknown fields collected so far are stored before rethrowing, so the partial
            // message reflects everything consumed.
            throw e;
          }
        }
        // unknownFields is assigned once all fields have been read without error.
        this.unknownFields = unknownFields.build();
      }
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
          // The default instance comes from parsing an empty stream, so every field keeps its
          // initializer value and no has-bit is set. If this fails, the class cannot be used, so
          // the failure is raised as ExceptionInInitializerError.
          defaultInstance = new Device(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new ExceptionInInitializerError(e);
        }
        // This registers the default instance and parser with the runtime. PARSER is already
        // assigned here because its initializer comes earlier in the class text.
        GeneratedMessageLite.onLoad(Device.class,
            new GeneratedMessageLite.PrototypeHolder<>(Device.defaultInstance, PARSER));
      }
      private int bitField0_;
      // optional string manufacturer = 1;
      public static final int MANUFACTURER_FIELD_NUMBER = 1;
      /**
       * This holds either a String or a ByteString, and the getters swap in whichever form was
       * last requested. Every accessor must therefore handle both types.
       */
      private Object manufacturer_ = "";
      /**
       * <code>optional string manufacturer = 1;</code>
       */
      @Override
      public boolean hasManufacturer() {
        // Has-bits follow field order: 0x001 for field 1 up to 0x200 for field 10. A getter on an
        // unset field returns its initializer value, so only the has method tells "absent" apart
        // from "explicitly 0 or empty".
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * <code>optional string manufacturer = 1;</code>
       */
      @Override
      public String getManufacturer() {
        Object ref = manufacturer_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          // The decoded String replaces the bytes only when they are valid UTF-8. Otherwise the
          // original bytes are kept, because toStringUtf8 substitutes replacement characters and
          // caching its result would lose the malformed sequence.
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
        Object ref = manufacturer_;
        if (ref instanceof String) {
          // The UTF-8 encoding is cached, so later calls return the same ByteString without
          // encoding again.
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
        Object ref = model_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          // Same rule as getManufacturer: cache the String only when the bytes are valid UTF-8.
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
        Object ref = product_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          // Same rule as getManufacturer: cache the String only when the bytes are valid UTF-8.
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
        Object ref = display_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          ByteString bs = 
              (ByteString) ref;
          String s = bs.toStringUtf8();
          // Same rule as getManufacturer: cache the String only when the bytes are valid UTF-8.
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
    }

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
        GeneratedMessageLite<
            Touch, Touch.Builder> implements TouchOrBuilder {
      private static final long serialVersionUID = 0L;
      private static volatile MutableMessageLite mutableDefault = null;
      private static final Touch defaultInstance;
      private int memoizedSerializedSize = -1;

      private Touch(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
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
                // In Touch, tags 8, 16, 32 and 40 are varints for fields 1, 2, 4 and 5, and 29 =
                // (3 << 3) | 5 is the float distance.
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
                case 29: {
                  bitField0_ |= 0x00000004;
                  distance_ = input.readFloat();
                  break;
                }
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
        this.unknownFields = unknownFields.build();
      }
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
          defaultInstance = new Touch(Internal.EMPTY_CODED_INPUT_STREAM,
              ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new ExceptionInInitializerError(e);
        }
        GeneratedMessageLite.onLoad(Touch.class,
            new GeneratedMessageLite.PrototypeHolder<>(Touch.defaultInstance, PARSER));
      }
      private int bitField0_;
      // optional int32 down = 1;
      public static final int DOWN_FIELD_NUMBER = 1;
      private int down_ = 0;
      /**
       * <code>optional int32 down = 1;</code>
       */
      @Override
      public boolean hasDown() {
        // Touch uses 0x01 to 0x10 for fields 1 to 5. writeTo, getSerializedSize and the Builder
        // test the same masks.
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
        // Fields are written in ascending field number, and only when their has-bit is set. A
        // field explicitly set to 0 is still written, while an unset one is omitted.
        if ((bitField0_ & 0x00000001) == 0x00000001) {
          output.writeInt32(1, down_);
        }
        if ((bitField0_ & 0x00000002) == 0x00000002) {
          output.writeInt32(2, up_);
        }
        if ((bitField0_ & 0x00000004) == 0x00000004) {
          output.writeFloat(3, distance_);
        }
        if ((bitField0_ & 0x00000008) == 0x00000008) {
          output.writeInt32(4, direction_);
        }
        if ((bitField0_ & 0x00000010) == 0x00000010) {
          output.writeInt32(5, action_);
        }
        // Unknown fields kept from parsing are appended after the known ones.
        unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        // The size is computed on the first call and cached. Later calls return the cached value
        // even if a field has changed since.
        int size = memoizedSerializedSize;
        if (size == -1) {
          size = 0;
          if ((bitField0_ & 0x00000001) == 0x00000001) {
            // computeInt32Size counts the tag plus the varint. Negative values are sign-extended
            // to 64 bits and take 10 bytes, so down = -1 costs 11 bytes while down = 1 costs 2.
            size += CodedOutputStream.computeInt32Size(1, down_);
          }
          if ((bitField0_ & 0x00000002) == 0x00000002) {
            size += CodedOutputStream.computeInt32Size(2, up_);
          }
          if ((bitField0_ & 0x00000004) == 0x00000004) {
            // A float always costs the tag plus 4 bytes, so 5 bytes for field 3.
            size += CodedOutputStream.computeFloatSize(3, distance_);
          }
          if ((bitField0_ & 0x00000008) == 0x00000008) {
            size += CodedOutputStream.computeInt32Size(4, direction_);
          }
          if ((bitField0_ & 0x00000010) == 0x00000010) {
            size += CodedOutputStream.computeInt32Size(5, action_);
          }
          // Unknown fields are counted too, matching what writeTo emits.
          size += unknownFields.getSerializedSize();
          memoizedSerializedSize = size;
        }
        return size;
      }

      @Override
      protected MutableMessageLite internalMutableDefault() {
        if (mutableDefault == null) {
          // The name is the binary class name, with nested classes joined by $. It must be changed
          // along with any rename or move of that class.
          mutableDefault = internalMutableDefault(
              "com.google.android.apps.gesturesearch.data.MutableSessionProtos$Session$Touch");
        }
        return mutableDefault;
      }

      public static Touch parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
        // Malformed data is reported as InvalidProtocolBufferException. The InputStream and
        // CodedInputStream forms also declare IOException for failures of the stream itself.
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
      /**
       * The delimited form first reads a varint length and parses exactly that many bytes. This
       * lets several messages follow one another in one stream.
       */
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

      public static Touch.Builder newBuilder() {
        return new Touch.Builder();
      }
      public static Touch.Builder newBuilder(Touch prototype) {
        // Only fields set on the prototype are applied, giving a builder that holds the same
        // values.
        return newBuilder().mergeFrom(prototype);
      }
      @Override
      public Touch.Builder toBuilder() {
        // The shared default instance has nothing to copy, so a fresh builder is returned without
        // merging.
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
        private int action_;
        private int bitField0_;
        private int direction_;
        private float distance_;
        private int down_;
        private int up_;

        private Builder() {
          // The builder is tied to the default instance, and every field starts at 0 and unset.
          super(Touch.defaultInstance);
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {
        }

        @Override
        public Touch.Builder clear() {
          // Each field is reset to 0 and its has-bit cleared, after the base class has cleared its
          // own state.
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
            // A blank instance is made by parsing an empty stream, the same way as the default
            // instance. The catch turns the checked exception that the constructor declares into
            // an unchecked one.
            result = new Touch(Internal.EMPTY_CODED_INPUT_STREAM,
                ExtensionRegistryLite.getEmptyRegistry());
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          }
          // The result gets the same unknown-field reference the builder holds.
          result.unknownFields = unknownFields;
          // Values are copied whether or not they are set. The result's has-bits come only from
          // bits set here, so an unset field carries its 0 value and its has method returns false.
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
          // Merging the default instance changes nothing, so it is skipped. Only fields whose
          // has-bit is set in other are copied; fields unset there keep this builder's values
          // instead of being cleared.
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
            // Unknown fields from other are merged into this builder's unknown fields.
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
          // Setting the bit marks the field present even when value is 0, so writeTo will emit it.
          bitField0_ |= 0x00000001;
          down_ = value;
          return this;
        }
        /**
         * <code>optional int32 down = 1;</code>
         */
        public Touch.Builder clearDown() {
          // The value is reset along with the bit, so getDown returns 0 again, matching an unset
          // field.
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
          // Bit and value are reset together, as in clearDown.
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
          distance_ = value;
          return this;
        }
        /**
         * <code>optional float distance = 3;</code>
         */
        public Touch.Builder clearDistance() {
          // Bit and value are reset together, as in clearDown.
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
          action_ = 0;
          return this;
        }
      }
    }
  }
}
