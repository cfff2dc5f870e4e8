/*
 * Protocol Buffers message classes for seven connection, keep-alive, reset and notification PDUs,
 * each paired with a mutable Builder that fills one message object in place. Callers get a Builder
 * from newBuilder, toBuilder or a parseFrom/parseDelimitedFrom call, which decodes bytes through
 * the Builder's tag loop. They set fields and call build once, after which the Builder hands its
 * message over and refuses any further build or clear. Each field carries a presence flag, so
 * serialization, size computation and merging touch only fields that were set. The outer class's
 * static initializer builds the file descriptor and the per-type accessor tables, and every
 * message class's static initializer calls internalForceInit so that this setup has run before
 * descriptors are looked up.
 */
package com.yahoo.platform.mobile.push.pdu;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage.FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.IOException;
import java.io.InputStream;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;

/**
 * Never instantiated. It holds the static descriptor and accessor-table fields that the nested
 * message classes read through their getDescriptor and internalGetFieldAccessorTable methods.
 */
public final class NotificationPDU {
  private NotificationPDU() {}
  /**
   * The body is empty on purpose: calling any static method of this class makes the JVM initialize
   * it, which runs the static block below that assigns every descriptor field. The nested classes
   * call it from their own static initializers for exactly that side effect.
   */
  public static void internalForceInit() {}
  /**
   * No extensions are declared for these message types, so the registry passed in is left
   * unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * Five optional fields, each stored as a package-private presence flag plus a value. The nested
   * Builder writes these fields directly instead of going through setters on the message.
   */
  public static final class ConnectReq extends
      com.google.protobuf.GeneratedMessage {
    // Use ConnectReq.newBuilder() to construct.
    ConnectReq() {
      initFields();
    }
    /**
     * Used only to create the shared default instance. Field initializers still run for this
     * constructor, so the defaults below apply to it as well.
     */
    private ConnectReq(boolean noInit) {}
    
    /**
     * Shared instance with every presence flag false. mergeFrom compares against it by identity to
     * skip work, and the Builder's clear methods read reset values from it.
     */
    private static final ConnectReq defaultInstance;
    public static ConnectReq getDefaultInstance() {
      return defaultInstance;
    }
    
    public ConnectReq getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reads a static field that stays null until NotificationPDU's static initializer has run
      // the descriptor assigner.
      return NotificationPDU.internal_static_CSProtocol_ConnectReq_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The library's reflection-based field access uses this table to map field names to the
      // get/has/set methods below.
      return NotificationPDU.internal_static_CSProtocol_ConnectReq_fieldAccessorTable;
    }
    
    // optional string deviceID = 1;
    public static final int DEVICEID_FIELD_NUMBER = 1;
    /**
     * Separates "set to the default" from "never set": writeTo, getSerializedSize and mergeFrom
     * all test this flag, so a deviceID explicitly set to its default value is still written and
     * copied.
     */
    boolean hasDeviceID;
    java.lang.String deviceID_ = "";
    public boolean hasDeviceID() { return hasDeviceID; }
    public java.lang.String getDeviceID() { return deviceID_; }
    
    // optional int32 keepAliveInterval = 2;
    public static final int KEEPALIVEINTERVAL_FIELD_NUMBER = 2;
    /**
     * Any int32 value, including 0 and negatives, counts as present once the flag is true. An
     * unset field reads back as 0 with the flag false.
     */
    boolean hasKeepAliveInterval;
    int keepAliveInterval_ = 0;
    public boolean hasKeepAliveInterval() { return hasKeepAliveInterval; }
    public int getKeepAliveInterval() { return keepAliveInterval_; }
    
    // optional int32 seqNumber = 3;
    public static final int SEQNUMBER_FIELD_NUMBER = 3;
    boolean hasSeqNumber;
    int seqNumber_ = 0;
    public boolean hasSeqNumber() { return hasSeqNumber; }
    public int getSeqNumber() { return seqNumber_; }
    
    // optional int32 version = 4;
    public static final int VERSION_FIELD_NUMBER = 4;
    boolean hasVersion;
    int version_ = 0;
    public boolean hasVersion() { return hasVersion; }
    public int getVersion() { return version_; }
    
    // optional int32 msgID = 5;
    public static final int MSGID_FIELD_NUMBER = 5;
    boolean hasMsgID;
    int msgID_ = 0;
    public boolean hasMsgID() { return hasMsgID; }
    public int getMsgID() { return msgID_; }
    
    private void initFields() {
    }
    /**
     * No field is required, so this returns true for every state. As a result, build and
     * buildParsed never fail because a field is missing.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    /**
     * Writes the set fields in ascending field number, then any unknown fields kept from parsing
     * or merging, so bytes this class does not recognize survive a round trip.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache before any bytes are written; the returned value itself is not used
      // here.
      getSerializedSize();
      if (hasDeviceID()) {
        output.writeString(1, getDeviceID());
      }
      if (hasKeepAliveInterval()) {
        output.writeInt32(2, getKeepAliveInterval());
      }
      if (hasSeqNumber()) {
        output.writeInt32(3, getSeqNumber());
      }
      if (hasVersion()) {
        output.writeInt32(4, getVersion());
      }
      if (hasMsgID()) {
        output.writeInt32(5, getMsgID());
      }
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means "not yet computed". Once set, the value is returned unchanged on every later call.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Sums the encoded length of each present field plus the unknown fields. Example: deviceID
     * "abc" gives 1 tag byte + 1 length byte + 3 = 5 bytes, and keepAliveInterval 300 gives 1 tag
     * byte + 2 varint bytes = 3, for a total of 8.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasDeviceID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDeviceID());
      }
      if (hasKeepAliveInterval()) {
        // computeInt32Size sign-extends negative values, so a negative int32 costs 10 value bytes
        // plus the tag byte.
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(2, getKeepAliveInterval());
      }
      if (hasSeqNumber()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(3, getSeqNumber());
      }
      if (hasVersion()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(4, getVersion());
      }
      if (hasMsgID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(5, getMsgID());
      }
      // Unknown fields count toward the size because writeTo emits them after the known fields.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Each parseFrom overload creates a fresh Builder, merges the input into it and finishes with
     * buildParsed. Malformed input raises InvalidProtocolBufferException or IOException from the
     * merge step, before any message is returned.
     */
    public static ConnectReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The extension registry is passed through to parseUnknownField. With no extensions declared,
     * unrecognized tags still end up in the unknown-field set.
     */
    public static ConnectReq parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ConnectReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static ConnectReq parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static ConnectReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ConnectReq parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix, then exactly that many bytes. It returns null when the stream
     * is already at its end before the prefix, so a caller can read consecutive messages until
     * null.
     */
    public static ConnectReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ConnectReq parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ConnectReq parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static ConnectReq parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call yields an independent Builder that owns a brand-new ConnectReq.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields whose presence flag is set in the prototype, plus its unknown fields.
     * The prototype itself is never modified.
     */
    public static Builder newBuilder(ConnectReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Because merging copies into the new Builder's own result, editing the returned Builder
     * leaves this message unchanged.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Mutates its single result object in place. Ownership of that object passes to the caller on
     * build or buildPartial, and the Builder keeps no reference afterwards.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * Non-null from create until buildPartial, null afterwards. Every setter and getter
       * dereferences it, so using them after build throws NullPointerException.
       */
      private ConnectReq result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU.ConnectReq.newBuilder()
      private Builder() {}
      
      /**
       * The private constructor leaves result null, so this is the only path that yields a usable
       * Builder; newBuilder relies on it.
       */
      static Builder create() {
        Builder builder = new Builder();
        builder.result = new ConnectReq();
        return builder;
      }
      
      protected ConnectReq internalGetResult() {
        return result;
      }
      
      /**
       * Replaces result with a fresh message, dropping every set field and unknown field. It
       * refuses to run after build because the previous result now belongs to the caller.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new ConnectReq();
        return this;
      }
      
      /**
       * Copies through mergeFrom into a new Builder, so later changes to either Builder do not
       * affect the other. Strings are immutable, so sharing them is harmless.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ConnectReq.getDescriptor();
      }
      
      public ConnectReq getDefaultInstanceForType() {
        return ConnectReq.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The null check lets a second build skip isInitialized, which would dereference null, and
       * reach buildPartial, which raises the clearer IllegalStateException.
       */
      public ConnectReq build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parse methods. It rewraps the uninitialized-message error as
       * InvalidProtocolBufferException so that parsing reports a single checked exception type.
       */
      ConnectReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Hands over result without copying and nulls the field, which blocks this Builder from
       * changing a message the caller now holds.
       */
      public ConnectReq buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        ConnectReq returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Takes the typed fast path when the other message is a ConnectReq. Otherwise it falls back
       * to the library's descriptor-driven merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof ConnectReq) {
          return mergeFrom((ConnectReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrite semantics: each field set in other replaces this Builder's value, and fields
       * unset in other leave this Builder untouched. Example: this has seqNumber 5, other has only
       * msgID 7, result has seqNumber 5 and msgID 7.
       */
      public Builder mergeFrom(ConnectReq other) {
        // None of the default instance's presence flags is set, so there is nothing to copy.
        if (other == ConnectReq.getDefaultInstance()) return this;
        if (other.hasDeviceID()) {
          setDeviceID(other.getDeviceID());
        }
        if (other.hasKeepAliveInterval()) {
          setKeepAliveInterval(other.getKeepAliveInterval());
        }
        if (other.hasSeqNumber()) {
          setSeqNumber(other.getSeqNumber());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasMsgID()) {
          setMsgID(other.getMsgID());
        }
        // Unknown fields from both sides are combined, so data this class cannot interpret is not
        // lost in a merge.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Reads tag/value pairs until end of input. A tag is fieldNumber << 3 | wireType, and a
       * repeated field occurrence overwrites the earlier one, so the last value wins.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the Builder's existing unknown fields, so a merge adds to them rather than
        // replacing them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // readTag returns 0 once the input is exhausted, which is what the case 0 branch relies
          // on.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              // The collected unknown fields are stored only on a normal exit. If a read throws
              // midway, the known fields already set stay set but the newly seen unknown fields
              // are not stored.
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // Stores the unrecognized field in unknownFields. It returns false on an end-group
              // tag, which ends this message's parse.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            // 10 = 1 << 3 | 2: field 1 (deviceID) in length-delimited form, decoded as a string.
            case 10: {
              setDeviceID(input.readString());
              break;
            }
            // 16 = 2 << 3 | 0: field 2 as a varint. Likewise 24, 32 and 40 below are fields 3, 4
            // and 5 as varints.
            case 16: {
              setKeepAliveInterval(input.readInt32());
              break;
            }
            case 24: {
              setSeqNumber(input.readInt32());
              break;
            }
            case 32: {
              setVersion(input.readInt32());
              break;
            }
            case 40: {
              setMsgID(input.readInt32());
              break;
            }
          }
        }
      }
      
      // optional string deviceID = 1;
      public boolean hasDeviceID() {
        return result.hasDeviceID();
      }
      public java.lang.String getDeviceID() {
        return result.getDeviceID();
      }
      /**
       * Null is rejected before the flag changes, so a failed call leaves the Builder as it was.
       */
      public Builder setDeviceID(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasDeviceID = true;
        result.deviceID_ = value;
        return this;
      }
      /**
       * Resets both the flag and the value to the default instance's, so hasDeviceID becomes false
       * and writeTo skips the field.
       */
      public Builder clearDeviceID() {
        result.hasDeviceID = false;
        result.deviceID_ = getDefaultInstance().getDeviceID();
        return this;
      }
      
      // optional int32 keepAliveInterval = 2;
      public boolean hasKeepAliveInterval() {
        return result.hasKeepAliveInterval();
      }
      public int getKeepAliveInterval() {
        return result.getKeepAliveInterval();
      }
      /**
       * Marks the field present even for 0, so a keepAliveInterval of 0 is written and merged like
       * any other value.
       */
      public Builder setKeepAliveInterval(int value) {
        result.hasKeepAliveInterval = true;
        result.keepAliveInterval_ = value;
        return this;
      }
      /**
       * Restores the unset state: flag false and value 0, matching the field initializer.
       */
      public Builder clearKeepAliveInterval() {
        result.hasKeepAliveInterval = false;
        result.keepAliveInterval_ = 0;
        return this;
      }
      
      // optional int32 seqNumber = 3;
      public boolean hasSeqNumber() {
        return result.hasSeqNumber();
      }
      public int getSeqNumber() {
        return result.getSeqNumber();
      }
      public Builder setSeqNumber(int value) {
        result.hasSeqNumber = true;
        result.seqNumber_ = value;
        return this;
      }
      public Builder clearSeqNumber() {
        result.hasSeqNumber = false;
        result.seqNumber_ = 0;
        return this;
      }
      
      // optional int32 version = 4;
      public boolean hasVersion() {
        return result.hasVersion();
      }
      public int getVersion() {
        return result.getVersion();
      }
      public Builder setVersion(int value) {
        result.hasVersion = true;
        result.version_ = value;
        return this;
      }
      public Builder clearVersion() {
        result.hasVersion = false;
        result.version_ = 0;
        return this;
      }
      
      // optional int32 msgID = 5;
      public boolean hasMsgID() {
        return result.hasMsgID();
      }
      public int getMsgID() {
        return result.getMsgID();
      }
      public Builder setMsgID(int value) {
        result.hasMsgID = true;
        result.msgID_ = value;
        return this;
      }
      public Builder clearMsgID() {
        result.hasMsgID = false;
        result.msgID_ = 0;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CSProtocol.ConnectReq)
    }
    
    static {
      // The default instance is created first. The forced outer initialization then makes sure the
      // descriptor fields are assigned before getDescriptor is used.
      defaultInstance = new ConnectReq(true);
      NotificationPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.ConnectReq)
  }
  
  /**
   * Four optional fields: two int32 and two strings. Its Builder follows the same
   * create-mutate-build ownership rules as ConnectReq's.
   */
  public static final class ConnectRsp extends
      com.google.protobuf.GeneratedMessage {
    // Use ConnectRsp.newBuilder() to construct.
    ConnectRsp() {
      initFields();
    }
    private ConnectRsp(boolean noInit) {}
    
    private static final ConnectRsp defaultInstance;
    public static ConnectRsp getDefaultInstance() {
      return defaultInstance;
    }
    
    public ConnectRsp getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return NotificationPDU.internal_static_CSProtocol_ConnectRsp_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NotificationPDU.internal_static_CSProtocol_ConnectRsp_fieldAccessorTable;
    }
    
    // optional int32 retcode = 1;
    public static final int RETCODE_FIELD_NUMBER = 1;
    /**
     * Presence flag for retcode. A retcode explicitly set to 0 is distinguishable from one that
     * was never set.
     */
    boolean hasRetcode;
    int retcode_ = 0;
    public boolean hasRetcode() { return hasRetcode; }
    public int getRetcode() { return retcode_; }
    
    // optional string errMsg = 2;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    boolean hasErrMsg;
    java.lang.String errMsg_ = "";
    public boolean hasErrMsg() { return hasErrMsg; }
    public java.lang.String getErrMsg() { return errMsg_; }
    
    // optional string connectionServer = 3;
    public static final int CONNECTIONSERVER_FIELD_NUMBER = 3;
    boolean hasConnectionServer;
    java.lang.String connectionServer_ = "";
    public boolean hasConnectionServer() { return hasConnectionServer; }
    public java.lang.String getConnectionServer() { return connectionServer_; }
    
    // optional int32 msgWindow = 4;
    public static final int MSGWINDOW_FIELD_NUMBER = 4;
    boolean hasMsgWindow;
    int msgWindow_ = 0;
    public boolean hasMsgWindow() { return hasMsgWindow; }
    public int getMsgWindow() { return msgWindow_; }
    
    private void initFields() {
    }
    
    public static ConnectRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Merges the byte array into a fresh Builder and finishes with buildParsed, so decoding
      // errors surface as InvalidProtocolBufferException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ConnectRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * Owned until build or buildPartial, then set to null, after which setters throw
       * NullPointerException.
       */
      private ConnectRsp result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU.ConnectRsp.newBuilder()
      private Builder() {}
      
      static Builder create() {
        Builder builder = new Builder();
        builder.result = new ConnectRsp();
        return builder;
      }
      
      protected ConnectRsp internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new ConnectRsp();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return ConnectRsp.getDescriptor();
      }
      
      public ConnectRsp getDefaultInstanceForType() {
        return ConnectRsp.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * As in ConnectReq, the null check routes a repeated build to buildPartial's
       * IllegalStateException.
       */
      public ConnectRsp build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      ConnectRsp buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Transfers the message without copying and drops the Builder's reference to it.
       */
      public ConnectRsp buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        ConnectRsp returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Copies only the fields other has set, overwriting this Builder's values, then combines
       * unknown fields. Passing the default instance is a no-op.
       */
      public Builder mergeFrom(ConnectRsp other) {
        if (other == ConnectRsp.getDefaultInstance()) return this;
        if (other.hasRetcode()) {
          setRetcode(other.getRetcode());
        }
        if (other.hasErrMsg()) {
          setErrMsg(other.getErrMsg());
        }
        if (other.hasConnectionServer()) {
          setConnectionServer(other.getConnectionServer());
        }
        if (other.hasMsgWindow()) {
          setMsgWindow(other.getMsgWindow());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      // optional int32 retcode = 1;
      public boolean hasRetcode() {
        return result.hasRetcode();
      }
      public int getRetcode() {
        return result.getRetcode();
      }
      public Builder setRetcode(int value) {
        result.hasRetcode = true;
        result.retcode_ = value;
        return this;
      }
      public Builder clearRetcode() {
        result.hasRetcode = false;
        result.retcode_ = 0;
        return this;
      }
      
      // optional string errMsg = 2;
      public boolean hasErrMsg() {
        return result.hasErrMsg();
      }
      public java.lang.String getErrMsg() {
        return result.getErrMsg();
      }
      /**
       * Rejects null before touching the flag, so a failed set leaves errMsg unchanged.
       */
      public Builder setErrMsg(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
        result.hasErrMsg = true;
        result.errMsg_ = value;
        return this;
      }
      /**
       * Clearing restores the default instance's value and marks errMsg absent.
       */
      public Builder clearErrMsg() {
        result.hasErrMsg = false;
        result.errMsg_ = getDefaultInstance().getErrMsg();
        return this;
      }
      
      // optional string connectionServer = 3;
      public boolean hasConnectionServer() {
        return result.hasConnectionServer();
      }
      public java.lang.String getConnectionServer() {
        return result.getConnectionServer();
      }
      /**
       * Same null rule as errMsg: the flag is set only after the value is known to be non-null.
       */
      public Builder setConnectionServer(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
        result.hasConnectionServer = true;
        result.connectionServer_ = value;
        return this;
      }
      public Builder clearConnectionServer() {
        result.hasConnectionServer = false;
        result.connectionServer_ = getDefaultInstance().getConnectionServer();
        return this;
      }
      
      // optional int32 msgWindow = 4;
      public boolean hasMsgWindow() {
        return result.hasMsgWindow();
      }
      public int getMsgWindow() {
        return result.getMsgWindow();
      }
      /**
       * Any int32, including 0 and negatives, marks msgWindow present.
       */
      public Builder setMsgWindow(int value) {
        result.hasMsgWindow = true;
        result.msgWindow_ = value;
        return this;
      }
      public Builder clearMsgWindow() {
        result.hasMsgWindow = false;
        result.msgWindow_ = 0;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CSProtocol.ConnectRsp)
    }
    
    static {
      // Creates the default instance, then forces outer initialization so the ConnectRsp
      // descriptor is assigned.
      defaultInstance = new ConnectRsp(true);
      NotificationPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.ConnectRsp)
  }
  
  /**
   * Holds a single optional int32 at field number 1. Its Builder follows the same ownership rules
   * as the other message types.
   */
  public static final class KeepAliveReq extends
      com.google.protobuf.GeneratedMessage {
    // Use KeepAliveReq.newBuilder() to construct.
    KeepAliveReq() {
      initFields();
    }
    private KeepAliveReq(boolean noInit) {}
    
    private static final KeepAliveReq defaultInstance;
    public static KeepAliveReq getDefaultInstance() {
      return defaultInstance;
    }
    
    public KeepAliveReq getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return NotificationPDU.internal_static_CSProtocol_KeepAliveReq_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NotificationPDU.internal_static_CSProtocol_KeepAliveReq_fieldAccessorTable;
    }
    
    // optional int32 keepAliveInterval = 1;
    public static final int KEEPALIVEINTERVAL_FIELD_NUMBER = 1;
    boolean hasKeepAliveInterval;
    int keepAliveInterval_ = 0;
    public boolean hasKeepAliveInterval() { return hasKeepAliveInterval; }
    public int getKeepAliveInterval() { return keepAliveInterval_; }
    
    private void initFields() {
    }
    
    public static KeepAliveReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Fresh Builder, merge, then buildParsed. Since isInitialized returns true, only malformed
      // bytes cause an exception.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(KeepAliveReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * Non-null until build hands it over; after that every accessor on this Builder throws
       * NullPointerException.
       */
      private KeepAliveReq result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU.KeepAliveReq.newBuilder()
      private Builder() {}
      
      static Builder create() {
        Builder builder = new Builder();
        builder.result = new KeepAliveReq();
        return builder;
      }
      
      protected KeepAliveReq internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new KeepAliveReq();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return KeepAliveReq.getDescriptor();
      }
      
      public KeepAliveReq getDefaultInstanceForType() {
        return KeepAliveReq.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The null guard sends a second build straight to buildPartial, which throws
       * IllegalStateException.
       */
      public KeepAliveReq build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      KeepAliveReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public KeepAliveReq buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        KeepAliveReq returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Copies keepAliveInterval only if other has it set, then combines unknown fields.
       */
      public Builder mergeFrom(KeepAliveReq other) {
        if (other == KeepAliveReq.getDefaultInstance()) return this;
        if (other.hasKeepAliveInterval()) {
          setKeepAliveInterval(other.getKeepAliveInterval());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      // optional int32 keepAliveInterval = 1;
      public boolean hasKeepAliveInterval() {
        return result.hasKeepAliveInterval();
      }
      public int getKeepAliveInterval() {
        return result.getKeepAliveInterval();
      }
      /**
       * Sets the flag together with the value, so 0 is still serialized.
       */
      public Builder setKeepAliveInterval(int value) {
        result.hasKeepAliveInterval = true;
        result.keepAliveInterval_ = value;
        return this;
      }
      public Builder clearKeepAliveInterval() {
        result.hasKeepAliveInterval = false;
        result.keepAliveInterval_ = 0;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CSProtocol.KeepAliveReq)
    }
    
    static {
      // Initialization order: default instance, forced outer initialization, then initFields,
      // whose body is empty.
      defaultInstance = new KeepAliveReq(true);
      NotificationPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.KeepAliveReq)
  }
  
  /**
   * Same single-field shape as KeepAliveReq but a separate type with its own descriptor, index 3,
   * so the two are not interchangeable when merging.
   */
  public static final class KeepAliveRsp extends
      com.google.protobuf.GeneratedMessage {
    // Use KeepAliveRsp.newBuilder() to construct.
    KeepAliveRsp() {
      initFields();
    }
    private KeepAliveRsp(boolean noInit) {}
    
    private static final KeepAliveRsp defaultInstance;
    public static KeepAliveRsp getDefaultInstance() {
      return defaultInstance;
    }
    
    public KeepAliveRsp getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return NotificationPDU.internal_static_CSProtocol_KeepAliveRsp_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NotificationPDU.internal_static_CSProtocol_KeepAliveRsp_fieldAccessorTable;
    }
    
    // optional int32 keepAliveInterval = 1;
    public static final int KEEPALIVEINTERVAL_FIELD_NUMBER = 1;
    boolean hasKeepAliveInterval;
    int keepAliveInterval_ = 0;
    public boolean hasKeepAliveInterval() { return hasKeepAliveInterval; }
    public int getKeepAliveInterval() { return keepAliveInterval_; }
    
    private void initFields() {
    }
    
    public static KeepAliveRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Decodes through a fresh Builder and buildParsed, so malformed bytes raise
      // InvalidProtocolBufferException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(KeepAliveRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * Owned by this Builder until build; null afterwards.
       */
      private KeepAliveRsp result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU.KeepAliveRsp.newBuilder()
      private Builder() {}
      
      static Builder create() {
        Builder builder = new Builder();
        builder.result = new KeepAliveRsp();
        return builder;
      }
      
      protected KeepAliveRsp internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new KeepAliveRsp();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return KeepAliveRsp.getDescriptor();
      }
      
      public KeepAliveRsp getDefaultInstanceForType() {
        return KeepAliveRsp.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The null guard lets a repeated build reach buildPartial's IllegalStateException.
       */
      public KeepAliveRsp build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      KeepAliveRsp buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public KeepAliveRsp buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        KeepAliveRsp returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * The identity check skips the default instance. Otherwise keepAliveInterval is copied only
       * when other has it set.
       */
      public Builder mergeFrom(KeepAliveRsp other) {
        if (other == KeepAliveRsp.getDefaultInstance()) return this;
        if (other.hasKeepAliveInterval()) {
          setKeepAliveInterval(other.getKeepAliveInterval());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      // optional int32 keepAliveInterval = 1;
      public boolean hasKeepAliveInterval() {
        return result.hasKeepAliveInterval();
      }
      public int getKeepAliveInterval() {
        return result.getKeepAliveInterval();
      }
      /**
       * Marks the field present for any value, including 0.
       */
      public Builder setKeepAliveInterval(int value) {
        result.hasKeepAliveInterval = true;
        result.keepAliveInterval_ = value;
        return this;
      }
      public Builder clearKeepAliveInterval() {
        result.hasKeepAliveInterval = false;
        result.keepAliveInterval_ = 0;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CSProtocol.KeepAliveRsp)
    }
    
    static {
      // Creates the default instance before the forced outer initialization, so descriptors are
      // assigned by the time this class is used.
      defaultInstance = new KeepAliveRsp(true);
      NotificationPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.KeepAliveRsp)
  }
  
  /**
   * These descriptor and accessor-table fields stay null until the assigner in the static block
   * below fills them.
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_ConnectReq_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_ConnectReq_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_ConnectRsp_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_ConnectRsp_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_KeepAliveReq_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_KeepAliveReq_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_KeepAliveRsp_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_KeepAliveRsp_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_NotificationIndAck_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_NotificationIndAck_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_NotificationInd_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_NotificationInd_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_ResetInd_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_ResetInd_fieldAccessorTable;
  
  /**
   * Returns the file descriptor that the assigner stored; it is null until NotificationPDU's
   * static initializer completes.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor, split into string chunks that the library joins and parses. The
    // tags hard-coded in writeTo/mergeFrom and the positional indexes in the assigner depend on
    // the types it describes, so they have to change together.
    java.lang.String[] descriptorData = {
      "\n\025notificationPDU.proto\022\nCSProtocol\"l\n\nC" +
      "onnectReq\022\020\n\010deviceID\030\001 \001(\t\022\031\n\021keepAlive" +
      "Interval\030\002 \001(\005\022\021\n\tseqNumber\030\003 \001(\005\022\017\n\007ver" +
      "sion\030\004 \001(\005\022\r\n\005msgID\030\005 \001(\005\"Z\n\nConnectRsp\022",
      "\017\n\007retcode\030\001 \001(\005\022\016\n\006errMsg\030\002 \001(\t\022\030\n\020connec" +
      "tionServer\030\003 \001(\t\022\021\n\tmsgWindow\030\004 \001(\005\")\n\014K" +
      "eepAliveReq\022\031\n\021keepAliveInterval\030\001 \001(\005\")\n" +
      "\014KeepAliveRsp\022\031\n\021keepAliveInterval\030\001 \001(\005\"" +
      "a\n\017NotificationInd\022\r\n\005appID\030\001 \001(\t\022\016\n\006prod" +
      "ID\030\002 \001(\t\022\017\n\007topicID\030\003 \001(\t\022\017\n\007content\030\004 \001" +
      "(\014\022\r\n\005msgID\030\005 \001(\014\"\027\n\010ResetInd\022\013\n\003cmd\030\001 \001(" +
      "\005\"#\n\022NotificationIndAck\022\r\n\005msgID\030\001 \001(\005B$\n",
      "\"com.yahoo.platform.mobile.push.pdu"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        // Invoked by the library with the parsed root. It stores the root first because each
        // lookup below goes through getDescriptor.
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // Message types are looked up by position in the parsed file: 0 ConnectReq, 1
          // ConnectRsp, 2 KeepAliveReq, 3 KeepAliveRsp, 4 NotificationInd, 5 ResetInd, 6
          // NotificationIndAck.
          internal_static_CSProtocol_ConnectReq_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names are property names that the library turns into getX/hasX/setX lookups on the
          // message and Builder classes, so renaming an accessor breaks reflection-based access.
          internal_static_CSProtocol_ConnectReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_ConnectReq_descriptor,
              new java.lang.String[] { "DeviceID", "KeepAliveInterval", "SeqNumber", "Version", "MsgID", },
              ConnectReq.class,
              ConnectReq.Builder.class);
          internal_static_CSProtocol_ConnectRsp_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_CSProtocol_ConnectRsp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_ConnectRsp_descriptor,
              new java.lang.String[] { "Retcode", "ErrMsg", "ConnectionServer", "MsgWindow", },
              ConnectRsp.class,
              ConnectRsp.Builder.class);
          internal_static_CSProtocol_KeepAliveReq_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_CSProtocol_KeepAliveReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_KeepAliveReq_descriptor,
              new java.lang.String[] { "KeepAliveInterval", },
              KeepAliveReq.class,
              KeepAliveReq.Builder.class);
          internal_static_CSProtocol_KeepAliveRsp_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_CSProtocol_KeepAliveRsp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_KeepAliveRsp_descriptor,
              new java.lang.String[] { "KeepAliveInterval", },
              KeepAliveRsp.class,
              KeepAliveRsp.Builder.class);
          // Index 4 belongs to NotificationInd even though the static fields above declare
          // NotificationIndAck before it; only the position within the parsed file matters.
          internal_static_CSProtocol_NotificationInd_descriptor =
            getDescriptor().getMessageTypes().get(4);
          internal_static_CSProtocol_NotificationInd_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_NotificationInd_descriptor,
              new java.lang.String[] { "AppID", "ProdID", "TopicID", "Content", "MsgID", },
              NotificationInd.class,
              NotificationInd.Builder.class);
          internal_static_CSProtocol_ResetInd_descriptor =
            getDescriptor().getMessageTypes().get(5);
          internal_static_CSProtocol_ResetInd_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_ResetInd_descriptor,
              new java.lang.String[] { "Cmd", },
              ResetInd.class,
              ResetInd.Builder.class);
          internal_static_CSProtocol_NotificationIndAck_descriptor =
            getDescriptor().getMessageTypes().get(6);
          internal_static_CSProtocol_NotificationIndAck_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_NotificationIndAck_descriptor,
              new java.lang.String[] { "MsgID", },
              NotificationIndAck.class,
              NotificationIndAck.Builder.class);
          // Returning null tells the library that no extension registry is needed, since none of
          // these types declares extensions.
          return null;
        }
      };
    // The empty dependency array means this descriptor imports no other descriptor files.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)

    public final static class ResetInd extends GeneratedMessage
    {
    	/**
    	 * The fields below have no initializers, so both constructors zero cmd_ and set the size
    	 * cache to its "not computed" marker explicitly.
    	 */
    	ResetInd()
    	{
    		super();
    		cmd_ = 0;
    		memoizedSerializedSize = -1;
    	}

    	/**
    	 * Identical to the other constructor; it is used only to create the default instance.
    	 */
    	private ResetInd(boolean noInit)
    	{
    		super();
    		cmd_ = 0;
    		memoizedSerializedSize = -1;
    	}

    	public static NotificationPDU.ResetInd getDefaultInstance()
    	{
    		return defaultInstance;
    	}

    	public final NotificationPDU.ResetInd getDefaultInstanceForType()
    	{
    		return defaultInstance;
    	}

    	public static final Descriptors.Descriptor getDescriptor()
    	{
    		return NotificationPDU.internal_static_CSProtocol_ResetInd_descriptor;
    	}

    	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    	{
    		return NotificationPDU.internal_static_CSProtocol_ResetInd_fieldAccessorTable;
    	}

    	private void initFields()
    	{
    	}

    	/**
    	 * No required fields, so this is true for every state and buildParsed never rejects a
    	 * parsed ResetInd.
    	 */
    	public final boolean isInitialized()
    	{
    		return true;
    	}

    	/**
    	 * Fills the size cache, writes cmd as field 1 only when present, then writes any unknown
    	 * fields.
    	 */
    	public final void writeTo(CodedOutputStream output) throws IOException
    	{
    		getSerializedSize();
    		if (hasCmd())
    			output.writeInt32(1, getCmd());
    		getUnknownFields().writeTo(output);
    	}

    	/**
    	 * Example: cmd 3 takes 1 tag byte + 1 value byte = 2 bytes; cmd -1 takes 1 + 10 = 11 bytes
    	 * because negative int32 values are sign-extended.
    	 */
    	public final int getSerializedSize()
    	{
    		int size = memoizedSerializedSize;
    		if (size != -1)
    			return size;
    		size = 0;
    		if (hasCmd())
    			size += CodedOutputStream.computeInt32Size(1, getCmd());
    		size += getUnknownFields().getSerializedSize();
    		memoizedSerializedSize = size;
    		return size;
    	}

    	public static NotificationPDU.ResetInd parseFrom(ByteString data)
    		throws InvalidProtocolBufferException
    	{
    		// The cast is needed because Builder extends the raw GeneratedMessage.Builder, so the
    		// inherited mergeFrom returns a raw type that has no buildParsed.
    		return ((NotificationPDU.ResetInd.Builder)newBuilder().mergeFrom(data)).buildParsed();
    	}
    	public static NotificationPDU.ResetInd parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
    		throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.ResetInd.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	public static NotificationPDU.ResetInd parseFrom(byte data[]) throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.ResetInd.Builder)newBuilder().mergeFrom(data)).buildParsed();
    	}

    	public static NotificationPDU.ResetInd parseFrom(byte data[], ExtensionRegistryLite extensionRegistry)
    		throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.ResetInd.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	public static NotificationPDU.ResetInd parseFrom(InputStream input) throws IOException
    	{
    		return ((NotificationPDU.ResetInd.Builder)newBuilder().mergeFrom(input)).buildParsed();
    	}

    	public static NotificationPDU.ResetInd parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    		throws IOException
    	{
    		return ((NotificationPDU.ResetInd.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    	}

    	/**
    	 * Returns null when the stream ends before a length prefix; otherwise it reads exactly the
    	 * prefixed number of bytes.
    	 */
    	public static NotificationPDU.ResetInd parseDelimitedFrom(InputStream input) throws IOException
    	{
    		NotificationPDU.ResetInd.Builder builder = newBuilder();
    		if (builder.mergeDelimitedFrom(input))
    			return builder.buildParsed();
    		else
    			return null;
    	}

    	public static NotificationPDU.ResetInd parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    		throws IOException
    	{
    		NotificationPDU.ResetInd.Builder builder = newBuilder();
    		if (builder.mergeDelimitedFrom(input, extensionRegistry))
    			return builder.buildParsed();
    		else
    			return null;
    	}

    	public static NotificationPDU.ResetInd parseFrom(CodedInputStream input) throws IOException
    	{
    		return ((NotificationPDU.ResetInd.Builder)newBuilder().mergeFrom(input)).buildParsed();
    	}

    	public static NotificationPDU.ResetInd parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    		throws IOException
    	{
    		// No cast is needed here because Builder overrides this mergeFrom with a typed return.
    		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    	}

    	public static NotificationPDU.ResetInd.Builder newBuilder()
    	{
    		return NotificationPDU.ResetInd.Builder.create();
    	}

    	public final NotificationPDU.ResetInd.Builder newBuilderForType()
    	{
    		return newBuilder();
    	}

    	public static NotificationPDU.ResetInd.Builder newBuilder(NotificationPDU.ResetInd prototype)
    	{
    		return newBuilder().mergeFrom(prototype);
    	}

    	public final NotificationPDU.ResetInd.Builder toBuilder()
    	{
    		return newBuilder(this);
    	}

    	public final boolean hasCmd()
    	{
    		return hasCmd;
    	}

    	public final int getCmd()
    	{
    		return cmd_;
    	}

    	/**
    	 * Static initializers run in textual order, so this call completes the outer
    	 * initialization before defaultInstance is created two lines below.
    	 */
    	static 
    	{
    		NotificationPDU.internalForceInit();
    	}

    	public static final int CMD_FIELD_NUMBER = 1;
    	/**
    	 * Created through the noInit constructor, so it starts with no fields set. Typed mergeFrom
    	 * compares against it by identity.
    	 */
    	private static final NotificationPDU.ResetInd defaultInstance = new ResetInd(true);
    	/**
    	 * Presence flag for cmd: setCmd and clearCmd are the only places that change it, and
    	 * writeTo and getSerializedSize test it.
    	 */
    	boolean hasCmd;
    	int cmd_;
    	private int memoizedSerializedSize;

        /**
         * Extends the raw Builder type, which is why the parse methods above cast the result of
         * inherited merge calls.
         */
        public final static class Builder extends GeneratedMessage.Builder
        {

        	public final boolean hasCmd()
        	{
        		return result.hasCmd();
        	}

        	public final int getCmd()
        	{
        		return result.getCmd();
        	}

        	/**
        	 * Any int32, including 0, marks cmd present.
        	 */
        	public final NotificationPDU.ResetInd.Builder setCmd(int value)
        	{
        		result.hasCmd = true;
        		result.cmd_ = value;
        		return this;
        	}

        	public final NotificationPDU.ResetInd.Builder clearCmd()
        	{
        		result.hasCmd = false;
        		result.cmd_ = 0;
        		return this;
        	}

        	private Builder()
        	{
        	}

        	/**
        	 * Non-null from create until buildPartial. Accessors dereference it, so they throw
        	 * NullPointerException after build.
        	 */
        	private NotificationPDU.ResetInd result;
        	/**
        	 * Rewraps the uninitialized-message error as InvalidProtocolBufferException for the
        	 * parse methods.
        	 */
        	final NotificationPDU.ResetInd buildParsed() throws InvalidProtocolBufferException
        	{
        		if (!isInitialized())
        			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        		else
        			return buildPartial();
        	}

        	static NotificationPDU.ResetInd.Builder create()
        	{
        		NotificationPDU.ResetInd.Builder builder = new Builder();
        		builder.result = new ResetInd();
        		return builder;
        	}

        	protected final NotificationPDU.ResetInd internalGetResult()
        	{
        		return result;
        	}

        	/**
        	 * Throws once result has been handed out; otherwise it starts over with a fresh
        	 * ResetInd.
        	 */
        	public final NotificationPDU.ResetInd.Builder clear()
        	{
        		if (result == null)
        		{
        			throw new IllegalStateException("Cannot call clear() after build().");
        		} else
        		{
        			result = new ResetInd();
        			return this;
        		}
        	}

        	/**
        	 * Copies set fields and unknown fields into a new Builder, so the two evolve
        	 * independently.
        	 */
        	public final NotificationPDU.ResetInd.Builder clone()
        	{
        		return create().mergeFrom(result);
        	}

        	public final Descriptors.Descriptor getDescriptorForType()
        	{
        		return NotificationPDU.ResetInd.getDescriptor();
        	}

        	public final NotificationPDU.ResetInd getDefaultInstanceForType()
        	{
        		return NotificationPDU.ResetInd.getDefaultInstance();
        	}

        	public final boolean isInitialized()
        	{
        		return result.isInitialized();
        	}

        	/**
        	 * The null guard lets a second build fall through to buildPartial's
        	 * IllegalStateException.
        	 */
        	public final NotificationPDU.ResetInd build()
        	{
        		if (result != null && !isInitialized())
        			throw newUninitializedMessageException(result);
        		else
        			return buildPartial();
        	}

        	/**
        	 * Returns the Builder's own object without a copy and forgets it, so the caller
        	 * becomes its sole owner.
        	 */
        	public final NotificationPDU.ResetInd buildPartial()
        	{
        		if (result == null)
        		{
        			throw new IllegalStateException("build() has already been called on this Builder.");
        		} else
        		{
        			NotificationPDU.ResetInd returnMe = result;
        			result = null;
        			return returnMe;
        		}
        	}

        	/**
        	 * The typed branch returns directly. Any other Message is merged generically by the
        	 * library before this Builder is returned.
        	 */
        	public final NotificationPDU.ResetInd.Builder mergeFrom(Message other)
        	{
        		if (other instanceof NotificationPDU.ResetInd)
        			return mergeFrom((NotificationPDU.ResetInd)other);
        		else
        			super.mergeFrom(other);
        		return this;
        	}

        	/**
        	 * Copies cmd only if other has it set, then combines unknown fields; passing the
        	 * default instance changes nothing.
        	 */
        	public final NotificationPDU.ResetInd.Builder mergeFrom(NotificationPDU.ResetInd other)
        	{
        		if (other == NotificationPDU.ResetInd.getDefaultInstance())
        			return this;
        		if (other.hasCmd())
        			setCmd(other.getCmd());
        		mergeUnknownFields(other.getUnknownFields());
        		return this;
        	}

        	/**
        	 * A do-while loop with the same effect as the other types' while loops: recognized
        	 * tags continue the loop, and all other non-zero tags fall out of the switch to the
        	 * unknown-field handling.
        	 */
        	public final NotificationPDU.ResetInd.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
        	{
        		UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
        		do
        		{
        			// readTag yields 0 at end of input, which ends the parse through case 0.
        			int tag = input.readTag();
        			switch (tag)
        			{
        			case 0: // '\0'
        				setUnknownFields(unknownFields.build());
        				return this;

        			// 8 = 1 << 3 | 0: field 1 (cmd) as a varint. The continue skips the
        			// unknown-field handling below.
        			case 8: // '\b'
        				setCmd(input.readInt32());
        				continue;
        			}
        			// Reached only for tags other than 0 and 8. A false return, on an end-group
        			// tag, stops parsing and stores the collected unknown fields.
        			if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
        			{
        				setUnknownFields(unknownFields.build());
        				return this;
        			}
        		} while (true);
        	}

        }
    }

    /**
     * Holds one optional int32, msgID, at field number 1. It has the same Builder ownership rules
     * and parse entry points as ResetInd.
     */
    public final static class NotificationIndAck extends GeneratedMessage {
    	/**
    	 * msgID_ and the size cache have no initializers, so the constructors set them explicitly.
    	 */
    	NotificationIndAck()
    	{
    		super();
    		msgID_ = 0;
    		memoizedSerializedSize = -1;
    	}

    	private NotificationIndAck(boolean noInit)
    	{
    		super();
    		msgID_ = 0;
    		memoizedSerializedSize = -1;
    	}

    	public static NotificationPDU.NotificationIndAck getDefaultInstance()
    	{
    		return defaultInstance;
    	}

    	public final NotificationPDU.NotificationIndAck getDefaultInstanceForType()
    	{
    		return defaultInstance;
    	}

    	public static final Descriptors.Descriptor getDescriptor()
    	{
    		return NotificationPDU.internal_static_CSProtocol_NotificationIndAck_descriptor;
    	}

    	protected final GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    	{
    		return NotificationPDU.internal_static_CSProtocol_NotificationIndAck_fieldAccessorTable;
    	}

    	private void initFields()
    	{
    	}

    	/**
    	 * No required fields, so parsing never fails for a missing msgID.
    	 */
    	public final boolean isInitialized()
    	{
    		return true;
    	}

    	/**
    	 * Writes msgID as field 1 only when present, then the unknown fields, after caching the
    	 * size.
    	 */
    	public final void writeTo(CodedOutputStream output) throws IOException
    	{
    		getSerializedSize();
    		if (hasMsgID())
    			output.writeInt32(1, getMsgID());
    		getUnknownFields().writeTo(output);
    	}

    	/**
    	 * Example: msgID 7 gives 1 tag byte + 1 value byte = 2 bytes; msgID 300 gives 1 + 2 = 3
    	 * bytes.
    	 */
    	public final int getSerializedSize()
    	{
    		int size = memoizedSerializedSize;
    		if (size != -1)
    			return size;
    		size = 0;
    		if (hasMsgID())
    			size += CodedOutputStream.computeInt32Size(1, getMsgID());
    		size += getUnknownFields().getSerializedSize();
    		memoizedSerializedSize = size;
    		return size;
    	}

    	public static NotificationPDU.NotificationIndAck parseFrom(ByteString data)
    		throws InvalidProtocolBufferException
    	{
    		// The cast is needed because the raw Builder superclass makes the inherited mergeFrom
    		// return an untyped builder.
    		return ((NotificationPDU.NotificationIndAck.Builder)newBuilder().mergeFrom(data)).buildParsed();
    	}
    	public static NotificationPDU.NotificationIndAck parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.NotificationIndAck.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	public static NotificationPDU.NotificationIndAck parseFrom(byte data[]) throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.NotificationIndAck.Builder)newBuilder().mergeFrom(data)).buildParsed();
    	}

    	public static NotificationPDU.NotificationIndAck parseFrom(byte data[], ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.NotificationIndAck.Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	public static NotificationPDU.NotificationIndAck parseFrom(InputStream input) throws IOException
    	{
    		return ((NotificationPDU.NotificationIndAck.Builder)newBuilder().mergeFrom(input)).buildParsed();
    	}

    	public static NotificationPDU.NotificationIndAck parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    	{
    		return ((NotificationPDU.NotificationIndAck.Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
    	}

    	/**
    	 * Returns null at end of stream before a length prefix, so callers can loop over delimited
    	 * acks.
    	 */
    	public static NotificationPDU.NotificationIndAck parseDelimitedFrom(InputStream input) throws IOException
    	{
    		NotificationPDU.NotificationIndAck.Builder builder = newBuilder();
    		if (builder.mergeDelimitedFrom(input))
    			return builder.buildParsed();
    		else
    			return null;
    	}

    	public static NotificationPDU.NotificationIndAck parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
    		throws IOException
    	{
    		NotificationPDU.NotificationIndAck.Builder builder = newBuilder();
    		if (builder.mergeDelimitedFrom(input, extensionRegistry))
    			return builder.buildParsed();
    		else
    			return null;
    	}

    	public static NotificationPDU.NotificationIndAck parseFrom(CodedInputStream input) throws IOException
    	{
    		return ((NotificationPDU.NotificationIndAck.Builder)newBuilder().mergeFrom(input)).buildParsed();
    	}

    	public static NotificationPDU.NotificationIndAck parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException
    	{
    		// The typed override of mergeFrom makes the cast unnecessary here.
    		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    	}

    	public static NotificationPDU.NotificationIndAck.Builder newBuilder()
    	{
    		return NotificationPDU.NotificationIndAck.Builder.create();
    	}

    	public final NotificationPDU.NotificationIndAck.Builder newBuilderForType()
    	{
    		return newBuilder();
    	}

    	public static NotificationPDU.NotificationIndAck.Builder newBuilder(NotificationPDU.NotificationIndAck prototype)
    	{
    		return newBuilder().mergeFrom(prototype);
    	}

    	public final NotificationPDU.NotificationIndAck.Builder toBuilder()
    	{
    		return newBuilder(this);
    	}

    	public final boolean hasMsgID()
    	{
    		return hasMsgID;
    	}

    	public final int getMsgID()
    	{
    		return msgID_;
    	}

    	/**
    	 * Runs the outer initialization before defaultInstance is created, because static
    	 * initializers execute in textual order.
    	 */
    	static 
    	{
    		NotificationPDU.internalForceInit();
    	}

    	public static final int MSGID_FIELD_NUMBER = 1;
    	/**
    	 * Shared instance with msgID unset; typed mergeFrom uses it as a no-op shortcut.
    	 */
    	private static final NotificationPDU.NotificationIndAck defaultInstance = new NotificationIndAck(true);
    	boolean hasMsgID;
    	int msgID_;
    	private int memoizedSerializedSize;

        public final static class Builder extends
        		GeneratedMessage.Builder
        {
        	/**
        	 * Owned until build or buildPartial; afterwards it is null and every accessor throws
        	 * NullPointerException.
        	 */
        	private NotificationPDU.NotificationIndAck result;

        	// Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU.NotificationIndAck.newBuilder()
        	private Builder()
        	{
        	}

        	/**
        	 * Only the parse methods call this; it turns a missing-field error into
        	 * InvalidProtocolBufferException.
        	 */
        	NotificationPDU.NotificationIndAck buildParsed()
        			throws InvalidProtocolBufferException
        	{
        		if (!isInitialized())
        		{
        			throw newUninitializedMessageException(result)
        					.asInvalidProtocolBufferException();
        		}
        		return buildPartial();
        	}

        	static NotificationPDU.NotificationIndAck.Builder create()
        	{
        		NotificationPDU.NotificationIndAck.Builder builder = new Builder();
        		builder.result = new NotificationIndAck();
        		return builder;
        	}

        	/**
        	 * The null guard routes a second build to buildPartial's IllegalStateException instead
        	 * of failing in isInitialized.
        	 */
        	public NotificationPDU.NotificationIndAck build()
        	{
        		if (result != null && !isInitialized())
        		{
        			throw newUninitializedMessageException(result);
        		}
        		return buildPartial();
        	}

        	/**
        	 * Transfers ownership of the message object to the caller without copying it.
        	 */
        	public NotificationPDU.NotificationIndAck buildPartial()
        	{
        		if (result == null)
        		{
        			throw new IllegalStateException(
        					"build() has already been called on this Builder.");
        		}
        		NotificationPDU.NotificationIndAck returnMe = result;
        		result = null;
        		return returnMe;
        	}

        	/**
        	 * Not allowed after build, because the old result now belongs to the caller.
        	 */
        	public NotificationPDU.NotificationIndAck.Builder clear()
        	{
        		if (result == null)
        		{
        			throw new IllegalStateException(
        					"Cannot call clear() after build().");
        		}
        		result = new NotificationIndAck();
        		return this;
        	}

        	public NotificationPDU.NotificationIndAck.Builder clone()
        	{
        		return create().mergeFrom(result);
        	}

        	public Descriptors.Descriptor getDescriptorForType()
        	{
        		return NotificationPDU.NotificationIndAck.getDescriptor();
        	}

        	public NotificationPDU.NotificationIndAck getDefaultInstanceForType()
        	{
        		return NotificationPDU.NotificationIndAck.getDefaultInstance();
        	}

        	public boolean isInitialized()
        	{
        		return result.isInitialized();
        	}

        	protected NotificationPDU.NotificationIndAck internalGetResult()
        	{
        		return result;
        	}

        	/**
        	 * Typed merge for NotificationIndAck; otherwise the library merges field by field
        	 * through descriptors.
        	 */
        	public NotificationPDU.NotificationIndAck.Builder mergeFrom(Message other)
        	{
        		if (other instanceof NotificationPDU.NotificationIndAck)
        		{
        			return mergeFrom((NotificationPDU.NotificationIndAck) other);
        		}
        		else
        		{
        			super.mergeFrom(other);
        			return this;
        		}
        	}

        	/**
        	 * Copies msgID only when other has it set, so an unset msgID in other never erases
        	 * this Builder's value.
        	 */
        	public NotificationPDU.NotificationIndAck.Builder mergeFrom(
        			NotificationPDU.NotificationIndAck other)
        	{
        		if (other == NotificationPDU.NotificationIndAck.getDefaultInstance())
        		{
        			return this;
        		}
        		if (other.hasMsgID())
        		{
        			setMsgID(other.getMsgID());
        		}
        		this.mergeUnknownFields(other.getUnknownFields());
        		return this;
        	}

        	/**
        	 * Loops until readTag returns 0 or parseUnknownField reports an end-group tag, storing
        	 * unknown fields on either exit.
        	 */
        	public NotificationPDU.NotificationIndAck.Builder mergeFrom(
        			CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        			throws IOException
        	{
        		UnknownFieldSet.Builder unknownFields = UnknownFieldSet
        				.newBuilder(this.getUnknownFields());
        		while (true)
        		{
        			int tag = input.readTag();
        			switch (tag)
        			{
        			// tag 0 marks the end of the input
        			case 0:
        				this.setUnknownFields(unknownFields.build());
        				return this;
        			default:
        			{
        				if (!parseUnknownField(input, unknownFields, extensionRegistry,
        						tag))
        				{
        					this.setUnknownFields(unknownFields.build());
        					return this;
        				}
        				break;
        			}
        			// 8 = 1 << 3 | 0: msgID as a varint. A later occurrence overwrites an earlier
        			// one.
        			case 8:
        			{
        				this.setMsgID(input.readInt32());
        				break;
        			}
        			}
        		}
        	}

        	public boolean hasMsgID()
        	{
        		return result.hasMsgID();
        	}

        	public int getMsgID()
        	{
        		return result.getMsgID();
        	}

        	/**
        	 * Sets the flag together with the value, so msgID 0 is still serialized.
        	 */
        	public NotificationPDU.NotificationIndAck.Builder setMsgID(int value)
        	{
        		result.hasMsgID = true;
        		result.msgID_ = value;
        		return this;
        	}

        	public NotificationPDU.NotificationIndAck.Builder clearMsgID()
        	{
        		result.hasMsgID = false;
        		result.msgID_ = 0;
        		return this;
        	}
        }
    }

    /**
     * Five optional fields: appID, prodID and topicID as strings, and content and msgID as byte
     * strings. Its msgID is bytes at field 5, unlike NotificationIndAck's int32 msgID at field 1.
     */
    public final static class NotificationInd extends GeneratedMessage
    {
    	// Use NotificationInd.newBuilder() to construct.
    	NotificationInd()
    	{
    	}

    	/**
    	 * Only the default instance is built with this constructor; the field initializers below
    	 * still apply to it.
    	 */
    	private NotificationInd(boolean noInit)
    	{
    	}

    	/**
    	 * Declared before the static block, so it is created before the outer initialization is
    	 * forced. It only needs its field defaults, not descriptors.
    	 */
    	private static final NotificationPDU.NotificationInd defaultInstance = new NotificationInd(
    			true);

    	static
    	{
    		NotificationPDU.internalForceInit();
    	}

    	public static NotificationPDU.NotificationInd getDefaultInstance()
    	{
    		return defaultInstance;
    	}

    	public NotificationPDU.NotificationInd getDefaultInstanceForType()
    	{
    		return defaultInstance;
    	}

    	public static final Descriptors.Descriptor getDescriptor()
    	{
    		return NotificationPDU.internal_static_CSProtocol_NotificationInd_descriptor;
    	}

    	protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable()
    	{
    		return NotificationPDU.internal_static_CSProtocol_NotificationInd_fieldAccessorTable;
    	}

    	// optional string appID = 1;
    	public static final int APPID_FIELD_NUMBER = 1;
    	/**
    	 * Presence flag for appID; writeTo, getSerializedSize and typed mergeFrom act on appID
    	 * only when it is true.
    	 */
    	boolean hasAppID;
    	String appID_ = "";

    	public boolean hasAppID()
    	{
    		return hasAppID;
    	}

    	public String getAppID()
    	{
    		return appID_;
    	}

    	// optional string prodID = 2;
    	public static final int PRODID_FIELD_NUMBER = 2;
    	boolean hasProdID;
    	String prodID_ = "";

    	public boolean hasProdID()
    	{
    		return hasProdID;
    	}

    	public String getProdID()
    	{
    		return prodID_;
    	}

    	// optional string topicID = 3;
    	public static final int TOPICID_FIELD_NUMBER = 3;
    	boolean hasTopicID;
    	String topicID_ = "";

    	public boolean hasTopicID()
    	{
    		return hasTopicID;
    	}

    	public String getTopicID()
    	{
    		return topicID_;
    	}

    	// optional bytes content = 4;
    	public static final int CONTENT_FIELD_NUMBER = 4;
    	boolean hasContent;
    	/**
    	 * ByteString is immutable, so the shared EMPTY default and values passed to setContent can
    	 * be held without copying.
    	 */
    	ByteString content_ = ByteString.EMPTY;

    	public boolean hasContent()
    	{
    		return hasContent;
    	}

    	public ByteString getContent()
    	{
    		return content_;
    	}

    	// optional bytes msgID = 5;
    	public static final int MSGID_FIELD_NUMBER = 5;
    	boolean hasMsgID;
    	/**
    	 * The message ID here is an opaque byte string, written and read with writeBytes/readBytes
    	 * instead of as an integer.
    	 */
    	ByteString msgID_ = ByteString.EMPTY;

    	public boolean hasMsgID()
    	{
    		return hasMsgID;
    	}

    	public ByteString getMsgID()
    	{
    		return msgID_;
    	}

    	private void initFields()
    	{
    	}

    	/**
    	 * No required fields, so any parsed NotificationInd passes buildParsed.
    	 */
    	public final boolean isInitialized()
    	{
    		return true;
    	}

    	/**
    	 * Writes the present fields in field-number order 1 to 5, then the unknown fields, after
    	 * caching the size.
    	 */
    	public void writeTo(CodedOutputStream output) throws IOException
    	{
    		getSerializedSize();
    		if (hasAppID())
    		{
    			output.writeString(1, getAppID());
    		}
    		if (hasProdID())
    		{
    			output.writeString(2, getProdID());
    		}
    		if (hasTopicID())
    		{
    			output.writeString(3, getTopicID());
    		}
    		if (hasContent())
    		{
    			output.writeBytes(4, getContent());
    		}
    		if (hasMsgID())
    		{
    			output.writeBytes(5, getMsgID());
    		}
    		getUnknownFields().writeTo(output);
    	}

    	/**
    	 * -1 marks "not computed"; getSerializedSize fills it on first use and returns it from
    	 * then on.
    	 */
    	private int memoizedSerializedSize = -1;

    	/**
    	 * Example: appID "ab" gives 1 tag + 1 length + 2 = 4 bytes; content of 200 bytes gives 1
    	 * tag + 2 length bytes + 200 = 203; with only these set the total is 207.
    	 */
    	public int getSerializedSize()
    	{
    		int size = memoizedSerializedSize;
    		if (size != -1)
    		{
    			return size;
    		}

    		size = 0;
    		if (hasAppID())
    		{
    			size += CodedOutputStream.computeStringSize(1, getAppID());
    		}
    		if (hasProdID())
    		{
    			size += CodedOutputStream.computeStringSize(2, getProdID());
    		}
    		if (hasTopicID())
    		{
    			size += CodedOutputStream.computeStringSize(3, getTopicID());
    		}
    		if (hasContent())
    		{
    			size += CodedOutputStream.computeBytesSize(4, getContent());
    		}
    		if (hasMsgID())
    		{
    			size += CodedOutputStream.computeBytesSize(5, getMsgID());
    		}
    		size += getUnknownFields().getSerializedSize();
    		memoizedSerializedSize = size;
    		return size;
    	}

    	public static NotificationPDU.NotificationInd parseFrom(ByteString data)
    			throws InvalidProtocolBufferException
    	{
    		// The cast is needed because the raw Builder superclass's mergeFrom does not return a
    		// typed builder.
    		return ((NotificationPDU.NotificationInd.Builder) newBuilder()
    				.mergeFrom(data)).buildParsed();
    	}

    	public static NotificationPDU.NotificationInd parseFrom(ByteString data,
    			ExtensionRegistryLite extensionRegistry)
    			throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.NotificationInd.Builder) newBuilder()
    				.mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	public static NotificationPDU.NotificationInd parseFrom(byte[] data)
    			throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.NotificationInd.Builder) newBuilder()
    				.mergeFrom(data)).buildParsed();
    	}

    	public static NotificationPDU.NotificationInd parseFrom(byte[] data,
    			ExtensionRegistryLite extensionRegistry)
    			throws InvalidProtocolBufferException
    	{
    		return ((NotificationPDU.NotificationInd.Builder) newBuilder()
    				.mergeFrom(data, extensionRegistry)).buildParsed();
    	}

    	public static NotificationPDU.NotificationInd parseFrom(InputStream input)
    			throws IOException
    	{
    		return ((NotificationPDU.NotificationInd.Builder) newBuilder()
    				.mergeFrom(input)).buildParsed();
    	}

    	public static NotificationPDU.NotificationInd parseFrom(InputStream input,
    			ExtensionRegistryLite extensionRegistry) throws IOException
    	{
    		return ((NotificationPDU.NotificationInd.Builder) newBuilder()
    				.mergeFrom(input, extensionRegistry)).buildParsed();
    	}

    	/**
    	 * Returns null if the stream ends before a length prefix; otherwise it parses exactly the
    	 * prefixed number of bytes.
    	 */
    	public static NotificationPDU.NotificationInd parseDelimitedFrom(
    			InputStream input) throws IOException
    	{
    		NotificationPDU.NotificationInd.Builder builder = newBuilder();
    		if (builder.mergeDelimitedFrom(input))
    		{
    			return builder.buildParsed();
    		}
    		else
    		{
    			return null;
    		}
    	}

    	public static NotificationPDU.NotificationInd parseDelimitedFrom(
    			InputStream input, ExtensionRegistryLite extensionRegistry)
    			throws IOException
    	{
    		NotificationPDU.NotificationInd.Builder builder = newBuilder();
    		if (builder.mergeDelimitedFrom(input, extensionRegistry))
    		{
    			return builder.buildParsed();
    		}
    		else
    		{
    			return null;
    		}
    	}

    	public static NotificationPDU.NotificationInd parseFrom(
    			CodedInputStream input) throws IOException
    	{
    		return ((NotificationPDU.NotificationInd.Builder) newBuilder()
    				.mergeFrom(input)).buildParsed();
    	}

    	public static NotificationPDU.NotificationInd parseFrom(
    			CodedInputStream input, ExtensionRegistryLite extensionRegistry)
    			throws IOException
    	{
    		// Calls the Builder's typed override directly, so no cast is needed.
    		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
    	}

    	public static NotificationPDU.NotificationInd.Builder newBuilder()
    	{
    		return NotificationPDU.NotificationInd.Builder.create();
    	}

    	public NotificationPDU.NotificationInd.Builder newBuilderForType()
    	{
    		return newBuilder();
    	}

    	public static NotificationPDU.NotificationInd.Builder newBuilder(
    			NotificationPDU.NotificationInd prototype)
    	{
    		return newBuilder().mergeFrom(prototype);
    	}

    	public NotificationPDU.NotificationInd.Builder toBuilder()
    	{
    		return newBuilder(this);
    	}

        /**
         * Extends the raw Builder type, which is why most parse methods above cast after merging.
         */
        public final static class Builder extends
        		GeneratedMessage.Builder
        {
        	/**
        	 * Non-null from create until buildPartial, after which setters and getters throw
        	 * NullPointerException.
        	 */
        	private NotificationPDU.NotificationInd result;

        	// Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU.NotificationInd.newBuilder()
        	private Builder()
        	{
        	}

        	/**
        	 * Used by the parse methods to report a missing-field error as
        	 * InvalidProtocolBufferException.
        	 */
        	NotificationPDU.NotificationInd buildParsed()
        			throws InvalidProtocolBufferException
        	{
        		if (!isInitialized())
        		{
        			throw newUninitializedMessageException(result)
        					.asInvalidProtocolBufferException();
        		}
        		return buildPartial();
        	}

        	static NotificationPDU.NotificationInd.Builder create()
        	{
        		NotificationPDU.NotificationInd.Builder builder = new Builder();
        		builder.result = new NotificationInd();
        		return builder;
        	}

        	/**
        	 * The null guard makes a second build reach buildPartial's IllegalStateException.
        	 */
        	public NotificationPDU.NotificationInd build()
        	{
        		if (result != null && !isInitialized())
        		{
        			throw newUninitializedMessageException(result);
        		}
        		return buildPartial();
        	}

        	/**
        	 * Hands the caller the Builder's own object and forgets it, so no copy is made.
        	 */
        	public NotificationPDU.NotificationInd buildPartial()
        	{
        		if (result == null)
        		{
        			throw new IllegalStateException(
        					"build() has already been called on this Builder.");
        		}
        		NotificationPDU.NotificationInd returnMe = result;
        		result = null;
        		return returnMe;
        	}

        	/**
        	 * Refuses to run once result has been handed out; otherwise it discards every set
        	 * field.
        	 */
        	public NotificationPDU.NotificationInd.Builder clear()
        	{
        		if (result == null)
        		{
        			throw new IllegalStateException(
        					"Cannot call clear() after build().");
        		}
        		result = new NotificationInd();
        		return this;
        	}

        	/**
        	 * Copies set fields and unknown fields into a fresh Builder. Strings and ByteStrings
        	 * are immutable, so sharing them is harmless.
        	 */
        	public NotificationPDU.NotificationInd.Builder clone()
        	{
        		return create().mergeFrom(result);
        	}

        	public Descriptors.Descriptor getDescriptorForType()
        	{
        		return NotificationPDU.NotificationInd.getDescriptor();
        	}

        	public NotificationPDU.NotificationInd getDefaultInstanceForType()
        	{
        		return NotificationPDU.NotificationInd.getDefaultInstance();
        	}

        	public boolean isInitialized()
        	{
        		return result.isInitialized();
        	}

        	protected NotificationPDU.NotificationInd internalGetResult()
        	{
        		return result;
        	}

        	/**
        	 * A NotificationInd goes through the typed merge; any other Message goes through the
        	 * library's descriptor-driven merge.
        	 */
        	public NotificationPDU.NotificationInd.Builder mergeFrom(Message other)
        	{
        		if (other instanceof NotificationPDU.NotificationInd)
        		{
        			return mergeFrom((NotificationPDU.NotificationInd) other);
        		}
        		else
        		{
        			super.mergeFrom(other);
        			return this;
        		}
        	}

        	/**
        	 * Overwrite semantics per present field. Example: this has topicID "t" and other has
        	 * only content set, so the result keeps topicID "t" and takes other's content.
        	 */
        	public NotificationPDU.NotificationInd.Builder mergeFrom(
        			NotificationPDU.NotificationInd other)
        	{
        		if (other == NotificationPDU.NotificationInd.getDefaultInstance())
        		{
        			return this;
        		}
        		if (other.hasAppID())
        		{
        			setAppID(other.getAppID());
        		}
        		if (other.hasProdID())
        		{
        			setProdID(other.getProdID());
        		}
        		if (other.hasTopicID())
        		{
        			setTopicID(other.getTopicID());
        		}
        		if (other.hasContent())
        		{
        			setContent(other.getContent());
        		}
        		if (other.hasMsgID())
        		{
        			setMsgID(other.getMsgID());
        		}
        		this.mergeUnknownFields(other.getUnknownFields());
        		return this;
        	}

        	/**
        	 * Every known field here is length-delimited (wire type 2). readString decodes the
        	 * bytes as UTF-8, and readBytes keeps them as a ByteString.
        	 */
        	public NotificationPDU.NotificationInd.Builder mergeFrom(
        			CodedInputStream input, ExtensionRegistryLite extensionRegistry)
        			throws IOException
        	{
        		UnknownFieldSet.Builder unknownFields = UnknownFieldSet
        				.newBuilder(this.getUnknownFields());
        		while (true)
        		{
        			int tag = input.readTag();
        			switch (tag)
        			{
        			// tag 0 marks the end of the input
        			case 0:
        				this.setUnknownFields(unknownFields.build());
        				return this;
        			default:
        			{
        				if (!parseUnknownField(input, unknownFields, extensionRegistry,
        						tag))
        				{
        					this.setUnknownFields(unknownFields.build());
        					return this;
        				}
        				break;
        			}
        			// 10, 18, 26, 34 and 42 are n << 3 | 2 for fields n = 1 to 5, mapping to
        			// appID, prodID, topicID, content and msgID in that order.
        			case 10:
        			{
        				this.setAppID(input.readString());
        				break;
        			}
        			case 18:
        			{
        				this.setProdID(input.readString());
        				break;
        			}
        			case 26:
        			{
        				this.setTopicID(input.readString());
        				break;
        			}
        			case 34:
        			{
        				this.setContent(input.readBytes());
        				break;
        			}
        			case 42:
        			{
        				this.setMsgID(input.readBytes());
        				break;
        			}
        			}
        		}
        	}

        	public boolean hasAppID()
        	{
        		return result.hasAppID();
        	}

        	public String getAppID()
        	{
        		return result.getAppID();
        	}

        	/**
        	 * Rejects null before changing any state, so a failed call leaves appID and its flag
        	 * as they were.
        	 */
        	public NotificationPDU.NotificationInd.Builder setAppID(String value)
        	{
        		if (value == null)
        		{
        			throw new NullPointerException();
        		}
        		result.hasAppID = true;
        		result.appID_ = value;
        		return this;
        	}

        	/**
        	 * Marks appID absent and restores the default instance's value, so writeTo skips it.
        	 */
        	public NotificationPDU.NotificationInd.Builder clearAppID()
        	{
        		result.hasAppID = false;
        		result.appID_ = NotificationPDU.NotificationInd.getDefaultInstance().getAppID();
        		return this;
        	}

        	public boolean hasProdID()
        	{
        		return result.hasProdID();
        	}

        	public String getProdID()
        	{
        		return result.getProdID();
        	}

        	/**
        	 * Same null rule as appID: the flag is set only after the value passes the null check.
        	 */
        	public NotificationPDU.NotificationInd.Builder setProdID(String value)
        	{
        		if (value == null)
        		{
        			throw new NullPointerException();
        		}
        		result.hasProdID = true;
        		result.prodID_ = value;
        		return this;
        	}

        	public NotificationPDU.NotificationInd.Builder clearProdID()
        	{
        		result.hasProdID = false;
        		result.prodID_ = NotificationPDU.NotificationInd.getDefaultInstance().getProdID();
        		return this;
        	}

        	public boolean hasTopicID()
        	{
        		return result.hasTopicID();
        	}

        	public String getTopicID()
        	{
        		return result.getTopicID();
        	}

        	/**
        	 * Null is rejected, and any non-null string, empty or not, marks topicID present.
        	 */
        	public NotificationPDU.NotificationInd.Builder setTopicID(String value)
        	{
        		if (value == null)
        		{
        			throw new NullPointerException();
        		}
        		result.hasTopicID = true;
        		result.topicID_ = value;
        		return this;
        	}

        	public NotificationPDU.NotificationInd.Builder clearTopicID()
        	{
        		result.hasTopicID = false;
        		result.topicID_ = NotificationPDU.NotificationInd.getDefaultInstance().getTopicID();
        		return this;
        	}

        	public boolean hasContent()
        	{
        		return result.hasContent();
        	}

        	public ByteString getContent()
        	{
        		return result.getContent();
        	}

        	/**
        	 * Null is rejected. Because ByteString is immutable, storing the reference means later
        	 * changes by the caller cannot alter the message.
        	 */
        	public NotificationPDU.NotificationInd.Builder setContent(ByteString value)
        	{
        		if (value == null)
        		{
        			throw new NullPointerException();
        		}
        		result.hasContent = true;
        		result.content_ = value;
        		return this;
        	}

        	/**
        	 * Restores content to the default instance's value and clears its flag.
        	 */
        	public NotificationPDU.NotificationInd.Builder clearContent()
        	{
        		result.hasContent = false;
        		result.content_ = NotificationPDU.NotificationInd.getDefaultInstance().getContent();
        		return this;
        	}

        	public boolean hasMsgID()
        	{
        		return result.hasMsgID();
        	}

        	public ByteString getMsgID()
        	{
        		return result.getMsgID();
        	}

        	/**
        	 * Any non-null ByteString, including an empty one, marks msgID present and is written
        	 * as field 5.
        	 */
        	public NotificationPDU.NotificationInd.Builder setMsgID(ByteString value)
        	{
        		if (value == null)
        		{
        			throw new NullPointerException();
        		}
        		result.hasMsgID = true;
        		result.msgID_ = value;
        		return this;
        	}

        	/**
        	 * Clears the presence flag and restores the default instance's msgID, so the field is
        	 * omitted from serialization and from merges into other builders.
        	 */
        	public NotificationPDU.NotificationInd.Builder clearMsgID()
        	{
        		result.hasMsgID = false;
        		result.msgID_ = NotificationPDU.NotificationInd.getDefaultInstance().getMsgID();
        		return this;
        	}
        }
    }
}
