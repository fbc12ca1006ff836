package com.google.android.apps.gesturesearch.data;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import java.util.ArrayList;
import java.util.List;

public final class SessionProtos {
  public static final class Session extends
      com.google.protobuf.GeneratedMessageLite<
        Session, Session.Builder> implements
      SessionOrBuilder {
    private static final Session defaultInstance;
    
    private int bitField0_;
    public static final class Result extends
        com.google.protobuf.GeneratedMessageLite<
          Result, Result.Builder> implements
        ResultOrBuilder {
      private static final Result defaultInstance;
      
      /**
       * In the message, bits 0x01-0x08 mark time, count, gestures and historyShown, and bits
       * 0x10-0x40 mark the three targets. The score lists carry no presence bit.
       */
      private int bitField0_;
      /**
       * Builder for Result. Bits 0x01-0x08 and 0x40-0x100 of bitField0_ mark which scalars are
       * set. Bits 0x10 and 0x20 instead mark which score lists this builder owns and may write in
       * place.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            Result, Builder> implements
          ResultOrBuilder {
        private Builder() {
          super(Result.defaultInstance);
          maybeForceBuilderInitialization();
        }
        
        private void maybeForceBuilderInitialization() {
        }
        @Override
        public Builder clear() {
          // Every field goes back to 0 or the shared empty list with its bit cleared. Every hasX()
          // then returns false, and the first list write copies again.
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
            // The result starts from an empty stream and is then filled in. The checked parse
            // exception is rethrown unchecked because buildPartial declares none.
            result = new Result(Internal.EMPTY_CODED_INPUT_STREAM,
                ExtensionRegistryLite.getEmptyRegistry());
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            throw new RuntimeException(e);
          }
          result.unknownFields = unknownFields;
          // This snapshot of the presence bits is taken before the list hand-offs below clear bits
          // 0x10 and 0x20. For example, a builder with time and recentTarget set holds 0x101, and
          // the built Result gets 0x041.
          int from_bitField0_ = bitField0_;
          int to_bitField0_ = 0;
          // Each value is copied whether or not its bit is set. The bit alone records presence,
          // and an unset field holds 0 after a clear.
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
          // In the builder, bit 0x10 means historyScores_ is a private ArrayList rather than a
          // shared list. Wrapping the list and clearing the bit hands it to the message. The next
          // builder write then copies it first, so the built Result never changes afterward.
          if (((bitField0_ & 0x00000010) == 0x00000010)) {
            historyScores_ = java.util.Collections.unmodifiableList(historyScores_);
            bitField0_ = (bitField0_ & ~0x00000010);
          }
          result.historyScores_ = historyScores_;
          // This is the same hand-off for genericScores_, under builder bit 0x20.
          if (((bitField0_ & 0x00000020) == 0x00000020)) {
            genericScores_ = java.util.Collections.unmodifiableList(genericScores_);
            bitField0_ = (bitField0_ & ~0x00000020);
          }
          result.genericScores_ = genericScores_;
          // The message packs the three trailing optional fields into bits 0x10..0x40.
          if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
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
          result.bitField0_ = to_bitField0_;
          return result;
        }
        @Override
        public Builder mergeFrom(Result other) {
          // Merging the default instance changes nothing, so it returns at once.
          if (other == Result.getDefaultInstance()) return this;
          // A scalar set in other overwrites ours. A scalar unset in other leaves ours untouched.
          if (other.hasTime()) {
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
          if (!other.historyScores_.isEmpty()) {
            // If this builder's list is empty, it adopts other's list as is and clears the owned
            // bit, so a later add copies it instead of changing other's list. Otherwise it takes
            // ownership and appends. Lists are concatenated, never replaced.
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
            setHistoryTarget(other.getHistoryTarget());
          }
          if (other.hasGenericTarget()) {
            setGenericTarget(other.getGenericTarget());
          }
          if (other.hasRecentTarget()) {
            setRecentTarget(other.getRecentTarget());
          }
          // Unknown fields are merged after the known fields.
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
        /**
         * Zeroing the value as well means getTime() reads 0 once the field is unset.
         */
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
          if (!((bitField0_ & 0x00000010) == 0x00000010)) {
            historyScores_ = new ArrayList<Float>(historyScores_);
            bitField0_ |= 0x00000010;
           }
        }
        /**
         * This is a read-only view. Writes must go through the builder so list ownership stays
         * tracked.
         */
        public List<Float> getHistoryScoresList() {
          return java.util.Collections.unmodifiableList(historyScores_);
        }
        public int getHistoryScoresCount() {
          return historyScores_.size();
        }
        /**
         * The index must be in [0, getHistoryScoresCount()). The stored Float is unboxed.
         */
        public float getHistoryScores(int index) {
          return historyScores_.get(index);
        }
        /**
         * This replaces an element at an existing index and does not insert. The list is copied
         * first if it is still shared.
         */
        public Builder setHistoryScores(
            int index, float value) {
          ensureHistoryScoresIsMutable();
          historyScores_.set(index, value);
          
          return this;
        }
        public Builder addHistoryScores(float value) {
          ensureHistoryScoresIsMutable();
          historyScores_.add(value);
          
          return this;
        }
        public Builder addAllHistoryScores(
            Iterable<? extends Float> values) {
          ensureHistoryScoresIsMutable();
          AbstractMessageLite.Builder.addAll(values, historyScores_);
          
          return this;
        }
        /**
         * The list is dropped rather than emptied in place, because it may still be shared with a
         * built message or another builder.
         */
        public Builder clearHistoryScores() {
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
      private int time_ ;
      
      private int count_ ;
      
      private int gestures_ ;
      
      private int historyShown_ ;
      
      private List<Float> historyScores_ =
        java.util.Collections.emptyList();
      
      private List<Float> genericScores_ =
        java.util.Collections.emptyList();
      
      private int historyTarget_ ;
      
      private int genericTarget_ ;
      
      private int recentTarget_ ;
    }
    public interface ResultOrBuilder extends
        com.google.protobuf.MessageLiteOrBuilder {
      
      boolean hasTime();
      int getTime();
      
      boolean hasCount();
      int getCount();
      
      boolean hasGestures();
      int getGestures();
      
      boolean hasHistoryShown();
      int getHistoryShown();
      
      List<Float> getHistoryScoresList();
      int getHistoryScoresCount();
      float getHistoryScores(int index);
      
      List<Float> getGenericScoresList();
      int getGenericScoresCount();
      float getGenericScores(int index);
      
      boolean hasHistoryTarget();
      int getHistoryTarget();
      
      boolean hasGenericTarget();
      int getGenericTarget();
      
      boolean hasRecentTarget();
      int getRecentTarget();
    }
  }
}
