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

import java.io.IOException;
import java.io.InputStream;

public final class SessionProtos {

  /**
   * Message type whose nested Device describes the device.
   */
  public static final class Session extends
      GeneratedMessageLite<Session, Session.Builder> implements SessionOrBuilder {
    /**
     * Parsing reads fields straight into a new Device through its stream constructor. The partial
     * variant does not require any field to be present.
     */
    public static final Parser<Session> PARSER = new AbstractParser<Session>() {
      @Override
      public Session parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Session(input, extensionRegistry);
      }
    };
    private static volatile MutableMessageLite mutableDefault = null;
    private static final Session defaultInstance;
    /**
     * -1 means the size has not been computed yet. Caching is only valid because a built message
     * does not change after it is returned.
     */
    private int memoizedSerializedSize = -1;
    private int bitField0_;

    /**
     * Immutable message of ten optional device fields, numbered 1 to 10. Each has its own presence
     * bit, so "unset" and "set to zero" stay distinguishable.
     */
    public static final class Device extends
        GeneratedMessageLite<Device, Device.Builder> implements DeviceOrBuilder {
      /**
       * Parsing reads fields straight into a new Device through its stream constructor. The
       * partial variant does not require any field to be present.
       */
      public static final Parser<Device> PARSER = new AbstractParser<Device>() {
        @Override
        public Device parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
          return new Device(input, extensionRegistry);
        }
      };
      private static volatile MutableMessageLite mutableDefault = null;
      private static final Device defaultInstance;
      private int memoizedSerializedSize = -1;
      // String fields hold either a String or a ByteString.
      private Object manufacturer_ = "";
      private Object model_ = "";
      private int sdk_ = 0;
      private Object product_ = "";
      private Object display_ = "";
      private int width_ = 0;
      private int height_ = 0;
      private float xdpi_ = 0.0F;
      private float ydpi_ = 0.0F;
      private int overlayHeight_ = 0;
      // One presence bit per field, in field-number order.
      private int bitField0_;

      @Override
      public ByteString getDisplayBytes() {
        // The first byte read swaps the stored String for its UTF-8 ByteString, so writeTo and
        // getSerializedSize reuse one encoding instead of re-encoding on every call.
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
        // Fields are written in field-number order, and only those whose presence bit is set. A
        // field explicitly set to 0 or "" is still written, because presence comes from the bit,
        // not the value.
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
          output.writeFloat(8, xdpi_);
        }
        if ((bitField0_ & 0x00000100) == 0x00000100) {
          output.writeFloat(9, ydpi_);
        }
        if ((bitField0_ & 0x00000200) == 0x00000200) {
          output.writeInt32(10, overlayHeight_);
        }
        // Unknown fields go last so bytes from field numbers this class does not know pass through
        // a parse-and-write round trip.
        unknownFields.writeTo(output);
      }

      @Override
      public int getSerializedSize() {
        // Worked sizes: a float field costs 1 tag byte plus 4 data bytes, so xdpi adds 5. A
        // negative int32 is sign-extended to a 10-byte varint, so width -1 adds 11. A 5-byte
        // manufacturer adds 1 tag, 1 length and 5 data bytes, 7 in all.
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
          // This must match what writeTo emits, unknown fields included, or length-delimited
          // output would be framed wrongly.
          size += unknownFields.getSerializedSize();
          memoizedSerializedSize = size;
        }
        return size;
      }

      @Override
      protected MutableMessageLite internalMutableDefault() {
        // The default is looked up by class name on first use. volatile makes a value stored by
        // one thread visible to others.
        if (mutableDefault == null) {
          mutableDefault = internalMutableDefault(
              "com.google.android.apps.gesturesearch.data.MutableSessionProtos$Session$Device");
        }
        return mutableDefault;
      }

      public static Device parseFrom(ByteString data)
          throws InvalidProtocolBufferException {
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
      /**
       * Reads a varint length prefix first, then exactly that many bytes as one Device.
       */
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

      public static Device.Builder newBuilder() { return new Device.Builder(); }
      public static Device.Builder newBuilder(Device prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      @Override
      public Device.Builder toBuilder() {
        // The default instance has nothing to copy, so a fresh builder is returned without a
        // merge.
        return this == defaultInstance ? newBuilder() : newBuilder(this);
      }

      public static Device getDefaultInstance() {
        return defaultInstance;
      }

      /**
       * Mutable accumulator for Device. buildPartial copies its current values and bits into a new
       * Device, and the builder stays usable afterwards.
       */
      public static final class Builder extends
          GeneratedMessageLite.Builder<Device, Device.Builder>
          implements DeviceOrBuilder {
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
          // The builder is tied to the shared default instance, which the base class uses as its
          // starting point.
          super(Device.defaultInstance);
          maybeForceBuilderInitialization();
        }

        private void maybeForceBuilderInitialization() {}

        @Override
        public Device.Builder clear() {
          super.clear();
          manufacturer_ = "";
          // Each field resets both its value and its presence bit, so has* reports false
          // afterwards, not merely a zero value.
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
            // Starting from an empty input gives an instance with no fields read, which is then
            // filled from the builder. The checked parse exception is rethrown unchecked so
            // buildPartial need not declare it.
            result = new Device(Internal.EMPTY_CODED_INPUT_STREAM, ExtensionRegistryLite.getEmptyRegistry());
          } catch (InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          }
          result.unknownFields = unknownFields;
          // Presence bits are copied one by one. Values are copied whether or not their bit is
          // set, so an unset field carries the builder's zero or empty value and still reads as
          // absent through has*.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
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
          // Merging the default instance is a no-op because it has no fields set. String fields
          // take the other message's stored object as is, String or ByteString, without converting
          // it.
          if (other != Device.getDefaultInstance()) {
            if (other.hasManufacturer()) {
              bitField0_ |= 0x00000001;
              manufacturer_ = other.manufacturer_;
            }
            if (other.hasModel()) {
              bitField0_ |= 0x00000002;
              model_ = other.model_;
            }
            // Scalar fields go through their setters, which also set the presence bit. For
            // example, merging a Device with only width 480 leaves every other field of this
            // builder unchanged.
            if (other.hasSdk()) {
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
            // Unknown fields are merged too, so data for field numbers this class does not know
            // survives a merge.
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
          Object ref = manufacturer_;
          // A ByteString arrives from parsing or from setManufacturerBytes. It is turned into a
          // String on demand, and that String is cached only when the bytes are valid UTF-8.
          // Invalid bytes keep the original ByteString, so writing the message back out sends the
          // exact bytes received rather than the replacement characters from toStringUtf8.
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
          Object ref = manufacturer_;
          if (ref instanceof String) {
            ref = ByteString.copyFromUtf8((String) ref);
            manufacturer_ = ref;
          }
          return (ByteString) ref;
        }
        public Device.Builder setManufacturer(String value) {
          // Null is rejected before the presence bit is touched, so a failed call leaves the
          // builder unchanged.
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000001;
          manufacturer_ = value;
          return this;
        }
        public Device.Builder clearManufacturer() {
          bitField0_ &= ~0x00000001;
          // This restores the default instance's value, the empty string, and clears the bit, so
          // hasManufacturer becomes false.
          manufacturer_ = Device.getDefaultInstance().getManufacturer();
          return this;
        }
        /**
         * Bytes are stored without a UTF-8 check. getManufacturer decodes them later and caches
         * the String only if they are valid.
         */
        public Device.Builder setManufacturerBytes(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000001;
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
          // Same rule as getManufacturer: the String is cached only when the bytes are valid
          // UTF-8.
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
          model_ = Device.getDefaultInstance().getModel();
          return this;
        }
        public Device.Builder setModelBytes(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000002;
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
          // Same rule as getManufacturer: the String is cached only when the bytes are valid
          // UTF-8.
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
          product_ = Device.getDefaultInstance().getProduct();
          return this;
        }
        public Device.Builder setProductBytes(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000008;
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
          // Same rule as getManufacturer: the String is cached only when the bytes are valid
          // UTF-8.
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
          display_ = Device.getDefaultInstance().getDisplay();
          return this;
        }
        public Device.Builder setDisplayBytes(ByteString value) {
          if (value == null) {
            throw new NullPointerException();
          }
          bitField0_ |= 0x00000010;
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
          xdpi_ = value;
          return this;
        }
        public Device.Builder clearXdpi() {
          bitField0_ &= ~0x00000080;
          // Unlike clear(), which writes 0.0F, this writes 0F; both give the same float zero.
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
     * Read-only view shared by Device and Device.Builder, so reading code can accept either one.
     */
    public interface DeviceOrBuilder extends MessageLiteOrBuilder {
      String getDisplay();

      ByteString getDisplayBytes();

      int getHeight();

      String getManufacturer();

      ByteString getManufacturerBytes();

      String getModel();

      ByteString getModelBytes();

      int getOverlayHeight();

      String getProduct();

      ByteString getProductBytes();

      int getSdk();

      int getWidth();

      float getXdpi();

      float getYdpi();

      boolean hasDisplay();

      boolean hasHeight();

      boolean hasManufacturer();

      boolean hasModel();

      boolean hasOverlayHeight();

      boolean hasProduct();

      boolean hasSdk();

      boolean hasWidth();

      boolean hasXdpi();

      boolean hasYdpi();
    }
  }
}
