package com.google.android.apps.gesturesearch.data;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

public final class SessionProtos {
  /**
   * Immutable session record. Presence of optional scalar and sub-message fields is tracked in
   * bitField0_, and the lists have no presence bits.
   */
  public static final class Session extends
      com.google.protobuf.GeneratedMessageLite<
        Session, Session.Builder> implements SessionOrBuilder {
    /**
     * Shared instance holding every default. Unset sub-message getters return such instances
     * rather than null.
     */
    private static final Session defaultInstance;
    
    /**
     * Presence bits in field order, skipping the two lists, so the bits after indexSize are two
     * places lower than the builder's.
     */
    private int bitField0_;
    private int version_ = 0;
    private long timestamp_ = 0L;
    private Device device_;
    private HistorySize historySize_;
    private IndexSize indexSize_;
    private java.util.List<Touch> touches_ = java.util.Collections.emptyList();
    private java.util.List<Result> results_ = java.util.Collections.emptyList();
    private int menu_ = 0;
    private boolean embeded_ = false;
    private boolean selected_ = false;
    private int selectedType_ = 0;
    private int end_ = 0;
    /**
     * Holds a String or ByteString. The getters convert between them lazily.
     */
    private java.lang.Object language_ = "";
    private int selectedTarget_ = 0;
    private java.lang.Object id_ = "";
    private boolean timeSensitive_ = false;
    
    /**
     * Mutable builder. bitField0_ here holds presence bits plus two list-ownership bits, 0x20 for
     * touches and 0x40 for results.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Session, Builder>
        implements SessionOrBuilder {
      private int bitField0_;
      private int version_;
      private long timestamp_;
      private Device device_ = null;
      private HistorySize historySize_ = null;
      private IndexSize indexSize_ = null;
      private int menu_;
      private boolean embeded_;
      private boolean selected_;
      private int selectedType_;
      private int end_;
      private java.lang.Object language_ = "";
      private int selectedTarget_;
      private java.lang.Object id_ = "";
      private boolean timeSensitive_;
      
      private Builder() {
        // Starts from the default instance, so every field begins unset.
        super(Session.defaultInstance);
        maybeForceBuilderInitialization();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      
      @Override
      public Builder clear() {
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
      
      /**
       * Builds without checking required fields. Unset version or timestamp is carried through
       * with no presence bit.
       */
      @Override
      public com.google.android.apps.gesturesearch.data.SessionProtos.Session buildPartial() {
        com.google.android.apps.gesturesearch.data.SessionProtos.Session result;
        try {
          // Building from an empty stream gives a message with every field at its default, ready
          // to be overwritten below. The checked parse exception can't be returned from here, so
          // it is rethrown unchecked.
          result = new com.google.android.apps.gesturesearch.data.SessionProtos.Session(
              Internal.EMPTY_CODED_INPUT_STREAM, ExtensionRegistryLite.getEmptyRegistry());
        } catch (InvalidProtocolBufferException e) {
          throw new RuntimeException(e);
        }
        // The builder's unknown fields are attached by reference, not merged.
        result.unknownFields = unknownFields;
        // Builder bits 0x20 and 0x40 record list ownership, not presence, so they are never copied
        // into to_bitField0_.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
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
        result.device_ = device_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.historySize_ = historySize_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.indexSize_ = indexSize_;
        // Builder bit 0x20 means touches_ is a private ArrayList owned by this builder. Wrapping
        // it unmodifiable and clearing the bit hands the list to the message, so the next edit
        // through this builder copies it first instead of changing the built message.
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
          touches_ = java.util.Collections.unmodifiableList(touches_);
          bitField0_ = (bitField0_ & ~0x00000020);
        }
        result.touches_ = touches_;
        // Same handoff as touches_, using ownership bit 0x40 for results_.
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
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000040;
        }
        result.embeded_ = embeded_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000080;
        }
        result.selected_ = selected_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000100;
        }
        result.selectedType_ = selectedType_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000200;
        }
        result.end_ = end_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00000400;
        }
        result.language_ = language_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00000800;
        }
        result.selectedTarget_ = selectedTarget_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.timeSensitive_ = timeSensitive_;
        // For example, a builder with version, timestamp and language set (0x1003) yields message
        // bits 0x403, because language moves from 0x1000 to 0x400.
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      @Override
      public Builder mergeFrom(com.google.android.apps.gesturesearch.data.SessionProtos.Session other) {
        // Merging the shared default instance would change nothing, so it returns at once.
        if (other == com.google.android.apps.gesturesearch.data.SessionProtos.Session.getDefaultInstance()) return this;
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasDevice()) {
          mergeDevice(other.getDevice());
        }
        if (other.hasHistorySize()) {
          mergeHistorySize(other.getHistorySize());
        }
        if (other.hasIndexSize()) {
          mergeIndexSize(other.getIndexSize());
        }
        if (!other.touches_.isEmpty()) {
          // When this list is empty, the other message's list is adopted as is. The ownership bit
          // is cleared so a later add copies it first rather than writing into the other message's
          // list.
          if (touches_.isEmpty()) {
            touches_ = other.touches_;
            bitField0_ = (bitField0_ & ~0x00000020);
          } else {
            ensureTouchesIsMutable();
            touches_.addAll(other.touches_);
          }
          
        }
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
        // The raw field is copied directly, keeping whichever of String or ByteString the other
        // message holds. This skips the UTF-8 conversion a setter would need.
        if (other.hasLanguage()) {
          bitField0_ |= 0x00001000;
          language_ = other.language_;
          
        }
        if (other.hasSelectedTarget()) {
          setSelectedTarget(other.getSelectedTarget());
        }
        // Copied raw, for the same reason as language_ above.
        if (other.hasId()) {
          bitField0_ |= 0x00004000;
          id_ = other.id_;
          
        }
        if (other.hasTimeSensitive()) {
          setTimeSensitive(other.getTimeSensitive());
        }
        this.mergeUnknownFields(other.unknownFields);
        return this;
      }
      
      @Override
      public final boolean isInitialized() {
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
        // Never returns null. An unset device reads as the default instance.
        return device_ == null ? Device.getDefaultInstance() : device_;
      }
      public Builder setDevice(Device value) {
        if (value == null) {
          throw new NullPointerException();
        }
        device_ = value;
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder setDevice(
          Device.Builder builderForValue) {
        // build() rather than buildPartial(), so an uninitialized sub-builder fails here instead
        // of being stored.
        device_ = builderForValue.build();
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder mergeDevice(Device value) {
        // A present, non-default sub-message is merged field by field. Otherwise the incoming
        // value replaces it. Either way the field is then marked present.
        if (((bitField0_ & 0x00000004) == 0x00000004) &&
            device_ != null &&
            device_ != Device.getDefaultInstance()) {
          device_ =
            Device.newBuilder(device_).mergeFrom(value).buildPartial();
        } else {
          device_ = value;
        }
        
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder clearDevice() {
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
        // Unset reads as the default instance, never null.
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
        // Uses build(), so an incomplete sub-builder fails here.
        historySize_ = builderForValue.build();
        bitField0_ |= 0x00000008;
        return this;
      }
      public Builder mergeHistorySize(HistorySize value) {
        // Same merge-or-replace rule as mergeDevice.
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
        // Unset reads as the default instance, never null.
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
        // Uses build(), so an incomplete sub-builder fails here.
        indexSize_ = builderForValue.build();
        bitField0_ |= 0x00000010;
        return this;
      }
      public Builder mergeIndexSize(IndexSize value) {
        // Same merge-or-replace rule as mergeDevice.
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
        indexSize_ = null;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }
      
      private java.util.List<Touch> touches_ = java.util.Collections.emptyList();
      /**
       * Copies before the first mutation. Until then touches_ may be the shared empty list,
       * another message's list, or an unmodifiable wrapper, none of which may be written. After
       * this the builder owns the copy and bit 0x20 is set.
       */
      private void ensureTouchesIsMutable() {
        if (!((bitField0_ & 0x00000020) == 0x00000020)) {
          touches_ = new java.util.ArrayList<Touch>(touches_);
          bitField0_ |= 0x00000020;
        }
      }
      @Override
      public java.util.List<Touch> getTouchesList() {
        // Callers cannot modify the list through this wrapper. Changes go through the builder
        // methods.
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
        touches_.set(index, value);
        return this;
      }
      public Builder setTouches(int index, Touch.Builder builderForValue) {
        ensureTouchesIsMutable();
        // Uses build(), so an incomplete element fails before the list is changed.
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
        // The target list must be owned before the superclass appends into it.
        ensureTouchesIsMutable();
        super.addAll(values, touches_);
        return this;
      }
      public Builder clearTouches() {
        // Returns to the shared empty list, so the next add makes a fresh copy.
        touches_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }
      public Builder removeTouches(int index) {
        ensureTouchesIsMutable();
        touches_.remove(index);
        return this;
      }
      
      private java.util.List<Result> results_ = java.util.Collections.emptyList();
      /**
       * Same copy-on-first-write rule as ensureTouchesIsMutable, using bit 0x40.
       */
      private void ensureResultsIsMutable() {
        if (!((bitField0_ & 0x00000040) == 0x00000040)) {
          results_ = new java.util.ArrayList<Result>(results_);
          bitField0_ |= 0x00000040;
        }
      }
      @Override
      public java.util.List<Result> getResultsList() {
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
        // Uses build(), so an incomplete element fails before the list is changed.
        results_.set(index, builderForValue.build());
        return this;
      }
      public Builder addResults(Result value) {
        if (value == null) {
          throw new NullPointerException();
        }
        ensureResultsIsMutable();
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
        // Makes the list owned first, as in addAllTouches.
        ensureResultsIsMutable();
        super.addAll(values, results_);
        return this;
      }
      public Builder clearResults() {
        // Returns to the shared empty list, so the next add makes a fresh copy.
        results_ = java.util.Collections.emptyList();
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
        // language_ holds either a String or the ByteString it was set or read as.
        java.lang.Object ref = language_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          // The decoded String is cached only when the bytes are valid UTF-8. Invalid bytes stay
          // as read, so serializing again reproduces them exactly, and each call decodes them
          // again.
          if (bs.isValidUtf8()) {
            language_ = s;
          }
          return s;
        }
      }
      @Override
      public com.google.protobuf.ByteString getLanguageBytes() {
        java.lang.Object ref = language_;
        if (ref instanceof String) {
          com.google.protobuf.ByteString b = 
              com.google.protobuf.ByteString.copyFromUtf8((String) ref);
          // The encoded form replaces the String, so repeated byte reads don't encode again.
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
        // Resets to the default instance's value rather than a literal, so it always matches the
        // message default.
        language_ = Session.getDefaultInstance().getLanguage();
        return this;
      }
      public Builder setLanguageBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00001000;
        language_ = value;
        return this;
      }
      
      @Override
      public boolean hasSelectedTarget() {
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
        return ((bitField0_ & 0x00004000) == 0x00004000);
      }
      @Override
      public String getId() {
        // id_ holds either a String or a ByteString, with the same caching rules as language_.
        java.lang.Object ref = id_;
        if (ref instanceof String) {
          return (String) ref;
        } else {
          com.google.protobuf.ByteString bs = 
              (com.google.protobuf.ByteString) ref;
          String s = bs.toStringUtf8();
          // Caches only valid UTF-8, so invalid bytes survive serializing again.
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
          // The encoded bytes replace the String as the cached form.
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
        id_ = Session.getDefaultInstance().getId();
        return this;
      }
      public Builder setIdBytes(com.google.protobuf.ByteString value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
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
  }
}
