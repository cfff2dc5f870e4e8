package com.yahoo.platform.mobile.push.pdu;

public final class NotificationPDU {
  private NotificationPDU() {}
  public static void internalForceInit() {}
  /**
   * Adds nothing to the registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  public static final class ConnectReq extends
      com.google.protobuf.GeneratedMessage {
    // Use ConnectReq.newBuilder() to construct.
    ConnectReq() {
      initFields();
    }
    /**
     * Used only for the default instance; skips initFields so it can run after the descriptors are
     * ready.
     */
    private ConnectReq(boolean noInit) {}
    
    private static final ConnectReq defaultInstance;
    public static ConnectReq getDefaultInstance() {
      return defaultInstance;
    }
    
    public ConnectReq getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Reads a static of the outer class; it is filled by the descriptor assigner during that
      // class's initialization.
      return NotificationPDU.internal_static_CSProtocol_ConnectReq_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return NotificationPDU.internal_static_CSProtocol_ConnectReq_fieldAccessorTable;
    }
    
    // optional string deviceID = 1;
    public static final int DEVICEID_FIELD_NUMBER = 1;
    /**
     * The has-flag separates an explicit default from an unset field. Getters return the default
     * either way, but only set fields are serialized.
     */
    boolean hasDeviceID;
    java.lang.String deviceID_ = "";
    public boolean hasDeviceID() { return hasDeviceID; }
    public java.lang.String getDeviceID() { return deviceID_; }
    
    // optional int32 keepAliveInterval = 2;
    public static final int KEEPALIVEINTERVAL_FIELD_NUMBER = 2;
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
     * Always true: every field is optional, so build() and buildParsed() never fail their
     * initialization check.
     */
    public final boolean isInitialized() {
      return true;
    }
    
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills memoizedSerializedSize before writing; the bytes written do not depend on it.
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
     * -1 marks "not computed", since a real size is never negative. The cached value stays correct
     * because a built message is no longer reachable through its builder.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasDeviceID()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDeviceID());
      }
      if (hasKeepAliveInterval()) {
        // A set field costs a tag byte plus its varint, even when the value is 0: setSeqNumber(0)
        // adds 2 bytes. A negative int32 takes a 10-byte varint, so -1 adds 11.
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
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    public static ConnectReq parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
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
     * Returns null when the stream ends before a length prefix; a truncated message body still
     * throws.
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
     * Each builder starts with a fresh message; a builder must not be reused after build().
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ConnectReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * The message is filled in place. It becomes null once buildPartial hands it out, after
       * which every other builder call fails.
       */
      private ConnectReq result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU.ConnectReq.newBuilder()
      private Builder() {}
      
      static Builder create() {
        Builder builder = new Builder();
        builder.result = new ConnectReq();
        return builder;
      }
      
      protected ConnectReq internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        // Replaces the message instead of resetting its fields, so a message built earlier is left
        // untouched.
        result = new ConnectReq();
        return this;
      }
      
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
      public ConnectReq build() {
        // When result is already null, this falls through to buildPartial, which throws
        // IllegalStateException.
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      ConnectReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Reports a missing required field as a parse error rather than as an unchecked exception.
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public ConnectReq buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        ConnectReq returnMe = result;
        // Releasing the reference stops later setter calls from mutating a message that has
        // already been returned.
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(com.google.protobuf.Message other) {
        // Other message types go through the reflective merge in the superclass.
        if (other instanceof ConnectReq) {
          return mergeFrom((ConnectReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(ConnectReq other) {
        // An identity check: the default instance has no fields set, so there is nothing to merge.
        if (other == ConnectReq.getDefaultInstance()) return this;
        // Only fields set in other overwrite this builder; unset ones leave the current values
        // alone.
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
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Seeded with the current unknown fields so that parsing into a non-empty builder adds to
        // them instead of replacing them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          // Each tag is (field number << 3) | wire type, so 10 is field 1 length-delimited, 16 is
          // field 2 varint, 24, 32 and 40 are fields 3 to 5 as varints. The same field number with
          // another wire type, such as tag 8 for field 1, matches no case here and is kept as an
          // unknown field.
          switch (tag) {
            // A tag of 0 means the input has ended; the unknown fields gathered so far are stored
            // before returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              return this;
            default: {
              // Unrecognized tags, for example 48 (field 6 varint), are copied into unknownFields
              // and written back out by writeTo. A false return means an end-group tag, which also
              // ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                return this;
              }
              break;
            }
            case 10: {
              // A field that appears twice in the input keeps the last value, because each case
              // simply calls the setter again.
              setDeviceID(input.readString());
              break;
            }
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
       * A null string is rejected, so hasDeviceID is never true while deviceID_ is null.
       */
      public Builder setDeviceID(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  result.hasDeviceID = true;
        result.deviceID_ = value;
        return this;
      }
      public Builder clearDeviceID() {
        result.hasDeviceID = false;
        // Resets to the default instance's value, matching the field's initial value.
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
      // Order matters: the default instance is made without initFields, then internalForceInit
      // triggers the outer class's static block so the descriptors exist, and only then are fields
      // initialized.
      defaultInstance = new ConnectReq(true);
      NotificationPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.ConnectReq)
  }
  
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
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // The serialized file descriptor, split into chunks and joined before parsing; it must agree
    // with the field numbers and accessor names used in this class.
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
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The index must match this type's position in the file descriptor, not its position in
          // this list; ResetInd is 5 and NotificationIndAck is 6.
          internal_static_CSProtocol_ConnectReq_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // Accessors are found reflectively by these names with get, set, has and clear prefixes,
          // so renaming getDeviceID or its siblings breaks this table. The order follows the field
          // numbers 1 to 5.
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
          // Returning null means no extensions need to be registered.
          return null;
        }
      };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
