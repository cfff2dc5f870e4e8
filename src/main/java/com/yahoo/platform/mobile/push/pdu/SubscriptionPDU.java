// Written in the form of protoc 2.3.0 output, like NotificationPDU, for subscriptionPDU.proto
// (package CSProtocol): the device registration and app token PDUs the agent posts over HTTP.
// Field numbers follow the order of the fields the agent uses.

package com.yahoo.platform.mobile.push.pdu;

/**
 * Defines four protocol buffer message types, a request and a response for each of two exchanges,
 * together with the file descriptor that describes them. Each message stores a presence flag and a
 * value for every field. Its Builder owns one mutable message instance, fills it through setters
 * or mergeFrom, and hands it over exactly once through build or buildPartial. Parsing and
 * serialization are done by the protobuf GeneratedMessage base classes, which reach these fields
 * by reflection through the field accessor tables built in the outer static block. Each message's
 * static initializer calls into the outer class, so those descriptors are assigned before a
 * message is parsed or described.
 */
public final class SubscriptionPDU {
  private SubscriptionPDU() {}
  /**
   * Has no body. A static call to it from each message's static initializer forces the JVM to
   * initialize SubscriptionPDU, which runs the descriptor-building static block at the end of the
   * class.
   */
  public static void internalForceInit() {}
  /**
   * A message with one optional int32 field. An instance is only mutated through its Builder, and
   * only while that Builder still holds it.
   */
  public static final class RegDeviceIDReq extends
      com.google.protobuf.GeneratedMessage {
    // Use RegDeviceIDReq.newBuilder() to construct.
    RegDeviceIDReq() {
      // initFields is empty, so a new instance keeps the field initializer values with every
      // presence flag false. Builder.create and Builder.clear call this constructor.
      initFields();
    }
    /**
     * Called only from the static block below to make the shared default instance. Java field
     * initializers still run, so its fields hold the same defaults as any fresh instance.
     */
    private RegDeviceIDReq(boolean noInit) {}
    
    /**
     * A single shared instance. Builder.mergeFrom compares against it by identity and returns
     * early, so merging the default never copies anything.
     */
    private static final RegDeviceIDReq defaultInstance;
    public static RegDeviceIDReq getDefaultInstance() {
      return defaultInstance;
    }
    
    public RegDeviceIDReq getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      // Returns null until the outer class's assigner has run. The internalForceInit call in the
      // static block below makes sure it has run.
      return SubscriptionPDU.internal_static_CSProtocol_RegDeviceIDReq_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The base class uses this table to find hasVersion, getVersion and setVersion by name
      // through reflection. Renaming those accessors would break generic parsing and
      // serialization, not just callers.
      return SubscriptionPDU.internal_static_CSProtocol_RegDeviceIDReq_fieldAccessorTable;
    }
    
    // optional int32 version = 1;
    public static final int VERSION_FIELD_NUMBER = 1;
    /**
     * The presence flag is kept apart from the value so that an explicit 0 is recorded. After
     * setVersion(0), hasVersion() is true. After clearVersion(), getVersion() still returns 0 but
     * hasVersion() is false.
     */
    boolean hasVersion;
    int version_ = 0;
    public boolean hasVersion() { return hasVersion; }
    public int getVersion() { return version_; }
    
    private void initFields() {
    }
    
    public static RegDeviceIDReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Fills a fresh builder from the bytes through the library's reflective merge, then
      // buildParsed. Malformed bytes and a failed initialization check both surface as
      // InvalidProtocolBufferException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RegDeviceIDReq prototype) {
      // Copies only the fields the prototype marks as present, plus its unknown fields, into a new
      // builder. The prototype itself is not modified.
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      /**
       * The message under construction, owned only by this builder. buildPartial sets it to null,
       * so the builder is single-use afterwards: clear throws IllegalStateException, and the
       * accessors would dereference null.
       */
      private RegDeviceIDReq result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.SubscriptionPDU.RegDeviceIDReq.newBuilder()
      private Builder() {}
      
      static Builder create() {
        // Builders are made only here, so result is never null until the first build.
        Builder builder = new Builder();
        builder.result = new RegDeviceIDReq();
        return builder;
      }
      
      protected RegDeviceIDReq internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        // A cleared builder starts again from a new instance. The message previously returned by
        // build is not touched.
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RegDeviceIDReq();
        return this;
      }
      
      public Builder clone() {
        // Copies the current state into an independent builder by merging present fields. Later
        // setters on either builder do not affect the other.
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return RegDeviceIDReq.getDescriptor();
      }
      
      public RegDeviceIDReq getDefaultInstanceForType() {
        return RegDeviceIDReq.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        // Delegates to the message's library-provided check. This message declares only optional
        // fields, so none of them is missing from a required set.
        return result.isInitialized();
      }
      public RegDeviceIDReq build() {
        // The null test lets a second build call skip the initialization check. It then reaches
        // buildPartial, which throws IllegalStateException instead of a null dereference.
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      RegDeviceIDReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        // Used only by parseFrom. It turns an initialization failure into the checked parse
        // exception that callers of parseFrom already handle.
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public RegDeviceIDReq buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The builder hands over its own instance rather than a copy, then drops its reference. No
        // later setter can change the returned message.
        RegDeviceIDReq returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(RegDeviceIDReq other) {
        // Scalars are last-writer-wins, and only present fields are copied. For example, a builder
        // holding version 3, merged with a message holding version 5, ends with 5. Merged with a
        // message that lacks version, it stays 3.
        if (other == RegDeviceIDReq.getDefaultInstance()) return this;
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      // optional int32 version = 1;
      public boolean hasVersion() {
        return result.hasVersion();
      }
      public int getVersion() {
        return result.getVersion();
      }
      public Builder setVersion(int value) {
        // Marks the field present even for 0, so the value is written on serialization.
        result.hasVersion = true;
        result.version_ = value;
        return this;
      }
      public Builder clearVersion() {
        // Resets both the flag and the value, so the builder reads the same as a fresh one for
        // this field.
        result.hasVersion = false;
        result.version_ = 0;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CSProtocol.RegDeviceIDReq)
    }
    
    static {
      // The order matters. The default instance is created first, then the outer class is forced
      // to initialize, which assigns this type's descriptor and accessor table. initFields is
      // empty.
      defaultInstance = new RegDeviceIDReq(true);
      SubscriptionPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.RegDeviceIDReq)
  }
  
  /**
   * A response with an int32 code, an error text and a device identifier, all optional. It follows
   * the same single-owner Builder rules as the request type above.
   */
  public static final class RegDeviceIDRsp extends
      com.google.protobuf.GeneratedMessage {
    // Use RegDeviceIDRsp.newBuilder() to construct.
    RegDeviceIDRsp() {
      initFields();
    }
    private RegDeviceIDRsp(boolean noInit) {}
    
    private static final RegDeviceIDRsp defaultInstance;
    public static RegDeviceIDRsp getDefaultInstance() {
      return defaultInstance;
    }
    
    public RegDeviceIDRsp getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return SubscriptionPDU.internal_static_CSProtocol_RegDeviceIDRsp_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SubscriptionPDU.internal_static_CSProtocol_RegDeviceIDRsp_fieldAccessorTable;
    }
    
    // optional int32 retCode = 1;
    public static final int RETCODE_FIELD_NUMBER = 1;
    /**
     * Presence is tracked per field, so a response carrying retCode 0 can be told apart from one
     * that omits retCode.
     */
    boolean hasRetCode;
    int retCode_ = 0;
    public boolean hasRetCode() { return hasRetCode; }
    public int getRetCode() { return retCode_; }
    
    // optional string errMsg = 2;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    boolean hasErrMsg;
    /**
     * String fields start at the same initializer value here and in the default instance, which is
     * what the clear methods below copy back.
     */
    java.lang.String errMsg_ = "";
    public boolean hasErrMsg() { return hasErrMsg; }
    public java.lang.String getErrMsg() { return errMsg_; }
    
    // optional string deviceID = 3;
    public static final int DEVICEID_FIELD_NUMBER = 3;
    boolean hasDeviceID;
    java.lang.String deviceID_ = "";
    public boolean hasDeviceID() { return hasDeviceID; }
    public java.lang.String getDeviceID() { return deviceID_; }
    
    private void initFields() {
    }
    
    public static RegDeviceIDRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Same parse path as the request type: a reflective merge through the accessor table, then
      // buildParsed, with any failure reported as InvalidProtocolBufferException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RegDeviceIDRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      private RegDeviceIDRsp result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.SubscriptionPDU.RegDeviceIDRsp.newBuilder()
      private Builder() {}
      
      static Builder create() {
        Builder builder = new Builder();
        builder.result = new RegDeviceIDRsp();
        return builder;
      }
      
      protected RegDeviceIDRsp internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RegDeviceIDRsp();
        return this;
      }
      
      public Builder clone() {
        // The copy has its own instance, so the original builder can still be built afterwards.
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return RegDeviceIDRsp.getDescriptor();
      }
      
      public RegDeviceIDRsp getDefaultInstanceForType() {
        return RegDeviceIDRsp.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      public RegDeviceIDRsp build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      RegDeviceIDRsp buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Transfers ownership of the instance to the caller. Any call to clear or a field accessor
       * on this builder afterwards fails.
       */
      public RegDeviceIDRsp buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        RegDeviceIDRsp returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(RegDeviceIDRsp other) {
        // Each of the three fields is copied only when present in the other message. For example,
        // merging a message with only errMsg set keeps this builder's retCode and deviceID and
        // replaces just errMsg.
        if (other == RegDeviceIDRsp.getDefaultInstance()) return this;
        if (other.hasRetCode()) {
          setRetCode(other.getRetCode());
        }
        if (other.hasErrMsg()) {
          setErrMsg(other.getErrMsg());
        }
        if (other.hasDeviceID()) {
          setDeviceID(other.getDeviceID());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      // optional int32 retCode = 1;
      public boolean hasRetCode() {
        return result.hasRetCode();
      }
      public int getRetCode() {
        return result.getRetCode();
      }
      public Builder setRetCode(int value) {
        result.hasRetCode = true;
        result.retCode_ = value;
        return this;
      }
      public Builder clearRetCode() {
        result.hasRetCode = false;
        result.retCode_ = 0;
        return this;
      }
      
      // optional string errMsg = 2;
      public boolean hasErrMsg() {
        return result.hasErrMsg();
      }
      public java.lang.String getErrMsg() {
        return result.getErrMsg();
      }
      public Builder setErrMsg(java.lang.String value) {
        // Null is rejected before any state changes, so a failed call leaves hasErrMsg and errMsg_
        // as they were.
        if (value == null) {
    throw new NullPointerException();
  }
        result.hasErrMsg = true;
        result.errMsg_ = value;
        return this;
      }
      public Builder clearErrMsg() {
        result.hasErrMsg = false;
        // Restores the value held by the default instance rather than a literal, so the reset
        // value always matches what a fresh message reports.
        result.errMsg_ = getDefaultInstance().getErrMsg();
        return this;
      }
      
      // optional string deviceID = 3;
      public boolean hasDeviceID() {
        return result.hasDeviceID();
      }
      public java.lang.String getDeviceID() {
        return result.getDeviceID();
      }
      /**
       * Same null rule as setErrMsg. An empty string is accepted and marks the field present.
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
        // After this, hasDeviceID() is false, and mergeFrom from this builder's message would not
        // overwrite a target's deviceID.
        result.deviceID_ = getDefaultInstance().getDeviceID();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CSProtocol.RegDeviceIDRsp)
    }
    
    static {
      // Same order as in the request type: create the default, force outer initialization, then
      // run the empty initFields.
      defaultInstance = new RegDeviceIDRsp(true);
      SubscriptionPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.RegDeviceIDRsp)
  }
  
  /**
   * A request with two optional strings and two optional int32 fields. The accessor table names
   * them in field number order, and that order must match the names passed in the outer static
   * block.
   */
  public static final class RegAppTokenReq extends
      com.google.protobuf.GeneratedMessage {
    // Use RegAppTokenReq.newBuilder() to construct.
    RegAppTokenReq() {
      initFields();
    }
    private RegAppTokenReq(boolean noInit) {}
    
    private static final RegAppTokenReq defaultInstance;
    public static RegAppTokenReq getDefaultInstance() {
      return defaultInstance;
    }
    
    public RegAppTokenReq getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return SubscriptionPDU.internal_static_CSProtocol_RegAppTokenReq_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SubscriptionPDU.internal_static_CSProtocol_RegAppTokenReq_fieldAccessorTable;
    }
    
    // optional string appID = 1;
    public static final int APPID_FIELD_NUMBER = 1;
    boolean hasAppID;
    java.lang.String appID_ = "";
    public boolean hasAppID() { return hasAppID; }
    public java.lang.String getAppID() { return appID_; }
    
    // optional string deviceID = 2;
    public static final int DEVICEID_FIELD_NUMBER = 2;
    boolean hasDeviceID;
    java.lang.String deviceID_ = "";
    public boolean hasDeviceID() { return hasDeviceID; }
    public java.lang.String getDeviceID() { return deviceID_; }
    
    // optional int32 expire = 3;
    public static final int EXPIRE_FIELD_NUMBER = 3;
    /**
     * Any int32 value, including negatives and 0, is stored as given. No range check is made here.
     */
    boolean hasExpire;
    int expire_ = 0;
    public boolean hasExpire() { return hasExpire; }
    public int getExpire() { return expire_; }
    
    // optional int32 version = 4;
    public static final int VERSION_FIELD_NUMBER = 4;
    boolean hasVersion;
    int version_ = 0;
    public boolean hasVersion() { return hasVersion; }
    public int getVersion() { return version_; }
    
    private void initFields() {
    }
    
    public static RegAppTokenReq parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Parses through the library merge, then buildParsed, which reports a failed initialization
      // check as InvalidProtocolBufferException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RegAppTokenReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      private RegAppTokenReq result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.SubscriptionPDU.RegAppTokenReq.newBuilder()
      private Builder() {}
      
      static Builder create() {
        Builder builder = new Builder();
        // A fresh instance has all four presence flags false.
        builder.result = new RegAppTokenReq();
        return builder;
      }
      
      protected RegAppTokenReq internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        // Only possible while the builder still owns its instance, that is, before build or
        // buildPartial.
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RegAppTokenReq();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return RegAppTokenReq.getDescriptor();
      }
      
      public RegAppTokenReq getDefaultInstanceForType() {
        return RegAppTokenReq.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      public RegAppTokenReq build() {
        // A repeated build call skips the check because result is null, and buildPartial then
        // throws IllegalStateException.
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      RegAppTokenReq buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public RegAppTokenReq buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // The returned message is the builder's own instance. After this line, the builder has no
        // result to mutate.
        RegAppTokenReq returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(RegAppTokenReq other) {
        // Copies each of the four fields only if the other message marks it present. For example,
        // merging {appID, expire 60} into a builder holding {deviceID, version 2} yields all four
        // fields set.
        if (other == RegAppTokenReq.getDefaultInstance()) return this;
        if (other.hasAppID()) {
          setAppID(other.getAppID());
        }
        if (other.hasDeviceID()) {
          setDeviceID(other.getDeviceID());
        }
        if (other.hasExpire()) {
          setExpire(other.getExpire());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      // optional string appID = 1;
      public boolean hasAppID() {
        return result.hasAppID();
      }
      public java.lang.String getAppID() {
        return result.getAppID();
      }
      public Builder setAppID(java.lang.String value) {
        // Rejects null without touching state. Every string setter in these builders follows the
        // same rule.
        if (value == null) {
    throw new NullPointerException();
  }
        result.hasAppID = true;
        result.appID_ = value;
        return this;
      }
      public Builder clearAppID() {
        result.hasAppID = false;
        // Resets to the default instance's value and clears the flag, so the field is left out of
        // the serialized form.
        result.appID_ = getDefaultInstance().getAppID();
        return this;
      }
      
      // optional string deviceID = 2;
      public boolean hasDeviceID() {
        return result.hasDeviceID();
      }
      public java.lang.String getDeviceID() {
        return result.getDeviceID();
      }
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
        result.deviceID_ = getDefaultInstance().getDeviceID();
        return this;
      }
      
      // optional int32 expire = 3;
      public boolean hasExpire() {
        return result.hasExpire();
      }
      public int getExpire() {
        return result.getExpire();
      }
      public Builder setExpire(int value) {
        // Sets the flag and value together. The reflective accessor table calls this same method
        // during parsing.
        result.hasExpire = true;
        result.expire_ = value;
        return this;
      }
      public Builder clearExpire() {
        result.hasExpire = false;
        result.expire_ = 0;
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
        // Field number 4 here, unlike number 1 in RegDeviceIDReq. The two version fields share a
        // name only and are separate fields of different messages.
        result.hasVersion = true;
        result.version_ = value;
        return this;
      }
      public Builder clearVersion() {
        result.hasVersion = false;
        result.version_ = 0;
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CSProtocol.RegAppTokenReq)
    }
    
    static {
      // Creates the default instance, then forces the outer class's static block to assign this
      // type's descriptor and accessor table.
      defaultInstance = new RegAppTokenReq(true);
      SubscriptionPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.RegAppTokenReq)
  }
  
  /**
   * A response with an int32 code, an error text and an app token, all optional. Its Builder is
   * single-use in the same way as the other three types.
   */
  public static final class RegAppTokenRsp extends
      com.google.protobuf.GeneratedMessage {
    // Use RegAppTokenRsp.newBuilder() to construct.
    RegAppTokenRsp() {
      initFields();
    }
    private RegAppTokenRsp(boolean noInit) {}
    
    private static final RegAppTokenRsp defaultInstance;
    public static RegAppTokenRsp getDefaultInstance() {
      return defaultInstance;
    }
    
    public RegAppTokenRsp getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return SubscriptionPDU.internal_static_CSProtocol_RegAppTokenRsp_descriptor;
    }
    
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return SubscriptionPDU.internal_static_CSProtocol_RegAppTokenRsp_fieldAccessorTable;
    }
    
    // optional int32 retCode = 1;
    public static final int RETCODE_FIELD_NUMBER = 1;
    boolean hasRetCode;
    int retCode_ = 0;
    public boolean hasRetCode() { return hasRetCode; }
    public int getRetCode() { return retCode_; }
    
    // optional string errMsg = 2;
    public static final int ERRMSG_FIELD_NUMBER = 2;
    boolean hasErrMsg;
    java.lang.String errMsg_ = "";
    public boolean hasErrMsg() { return hasErrMsg; }
    public java.lang.String getErrMsg() { return errMsg_; }
    
    // optional string appToken = 3;
    public static final int APPTOKEN_FIELD_NUMBER = 3;
    /**
     * As with the other fields, the presence flag is the only way to tell an absent token from one
     * that was set to the default value.
     */
    boolean hasAppToken;
    java.lang.String appToken_ = "";
    public boolean hasAppToken() { return hasAppToken; }
    public java.lang.String getAppToken() { return appToken_; }
    
    private void initFields() {
    }
    
    public static RegAppTokenRsp parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Uses the same merge-then-buildParsed path as the other three types.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RegAppTokenRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder> {
      private RegAppTokenRsp result;
      
      // Construct using com.yahoo.platform.mobile.push.pdu.SubscriptionPDU.RegAppTokenRsp.newBuilder()
      private Builder() {}
      
      static Builder create() {
        Builder builder = new Builder();
        builder.result = new RegAppTokenRsp();
        return builder;
      }
      
      protected RegAppTokenRsp internalGetResult() {
        return result;
      }
      
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new RegAppTokenRsp();
        return this;
      }
      
      public Builder clone() {
        // Makes an independent builder by merging the current instance's present fields and
        // unknown fields into a fresh one.
        return create().mergeFrom(result);
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return RegAppTokenRsp.getDescriptor();
      }
      
      public RegAppTokenRsp getDefaultInstanceForType() {
        return RegAppTokenRsp.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      public RegAppTokenRsp build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      RegAppTokenRsp buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public RegAppTokenRsp buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Hands the instance to the caller and drops the builder's reference, which makes the
        // returned message effectively immutable.
        RegAppTokenRsp returnMe = result;
        result = null;
        return returnMe;
      }
      
      public Builder mergeFrom(RegAppTokenRsp other) {
        // Compared by identity: an equal but distinct empty message still goes through the field
        // checks below, and copies nothing because none of its flags are set.
        if (other == RegAppTokenRsp.getDefaultInstance()) return this;
        if (other.hasRetCode()) {
          setRetCode(other.getRetCode());
        }
        if (other.hasErrMsg()) {
          setErrMsg(other.getErrMsg());
        }
        if (other.hasAppToken()) {
          setAppToken(other.getAppToken());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      // optional int32 retCode = 1;
      public boolean hasRetCode() {
        return result.hasRetCode();
      }
      public int getRetCode() {
        return result.getRetCode();
      }
      public Builder setRetCode(int value) {
        result.hasRetCode = true;
        result.retCode_ = value;
        return this;
      }
      public Builder clearRetCode() {
        result.hasRetCode = false;
        result.retCode_ = 0;
        return this;
      }
      
      // optional string errMsg = 2;
      public boolean hasErrMsg() {
        return result.hasErrMsg();
      }
      public java.lang.String getErrMsg() {
        return result.getErrMsg();
      }
      public Builder setErrMsg(java.lang.String value) {
        if (value == null) {
    throw new NullPointerException();
  }
        result.hasErrMsg = true;
        result.errMsg_ = value;
        return this;
      }
      public Builder clearErrMsg() {
        result.hasErrMsg = false;
        result.errMsg_ = getDefaultInstance().getErrMsg();
        return this;
      }
      
      // optional string appToken = 3;
      public boolean hasAppToken() {
        return result.hasAppToken();
      }
      public java.lang.String getAppToken() {
        return result.getAppToken();
      }
      public Builder setAppToken(java.lang.String value) {
        // A null token throws NullPointerException before the presence flag is set.
        if (value == null) {
    throw new NullPointerException();
  }
        result.hasAppToken = true;
        result.appToken_ = value;
        return this;
      }
      public Builder clearAppToken() {
        // Resets both the flag and the stored token to the default instance's state.
        result.hasAppToken = false;
        result.appToken_ = getDefaultInstance().getAppToken();
        return this;
      }
      
      // @@protoc_insertion_point(builder_scope:CSProtocol.RegAppTokenRsp)
    }
    
    static {
      // Creates the default instance before forcing outer initialization, so the default exists by
      // the time any builder or parser asks for it.
      defaultInstance = new RegAppTokenRsp(true);
      SubscriptionPDU.internalForceInit();
      defaultInstance.initFields();
    }
    
    // @@protoc_insertion_point(class_scope:CSProtocol.RegAppTokenRsp)
  }
  
  /**
   * These descriptor and accessor table fields are null until the assigner in the static block
   * below runs. The message classes read them only after forcing this class to initialize.
   */
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_RegDeviceIDReq_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_RegDeviceIDReq_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_RegDeviceIDRsp_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_RegDeviceIDRsp_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_RegAppTokenReq_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_RegAppTokenReq_fieldAccessorTable;
  static com.google.protobuf.Descriptors.Descriptor
    internal_static_CSProtocol_RegAppTokenRsp_descriptor;
  static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_CSProtocol_RegAppTokenRsp_fieldAccessorTable;
  
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the file-level descriptor, which the assigner sets from the root it receives.
    return descriptor;
  }
  static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // A serialized file descriptor, split into string pieces that the library joins and parses.
    // Its message order must match the indexes 0 to 3 used by the assigner.
    java.lang.String[] descriptorData = {
      "\n\025subscriptionPDU.proto\022\nCSProtocol\"!\n\016R" +
      "egDeviceIDReq\022\017\n\007version\030\001 \001(\005\"C\n\016RegDev" +
      "iceIDRsp\022\017\n\007retCode\030\001 \001(\005\022\016\n\006errMsg\030\002 \001(" +
      "\t\022\020\n\010deviceID\030\003 \001(\t\"R\n\016RegAppTokenReq\022\r\n",
      "\005appID\030\001 \001(\t\022\020\n\010deviceID\030\002 \001(\t\022\016\n\006expire" +
      "\030\003 \001(\005\022\017\n\007version\030\004 \001(\005\"C\n\016RegAppTokenRs" +
      "p\022\017\n\007retCode\030\001 \001(\005\022\016\n\006errMsg\030\002 \001(\t\022\020\n\010ap" +
      "pToken\030\003 \001(\tB$\n\"com.yahoo.platform.mobil",
      "e.push.pdu"
    };
    // The library calls this back once with the built file descriptor. It is where each message
    // type's descriptor and accessor table get assigned.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          // The index selects the message by its position in the descriptor data, so reordering
          // the messages there would pair each class with the wrong descriptor.
          internal_static_CSProtocol_RegDeviceIDReq_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The names are turned into method names such as hasVersion and setVersion, which the
          // library looks up by reflection on the message and Builder classes.
          internal_static_CSProtocol_RegDeviceIDReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_RegDeviceIDReq_descriptor,
              new java.lang.String[] { "Version", },
              RegDeviceIDReq.class,
              RegDeviceIDReq.Builder.class);
          internal_static_CSProtocol_RegDeviceIDRsp_descriptor =
            getDescriptor().getMessageTypes().get(1);
          internal_static_CSProtocol_RegDeviceIDRsp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_RegDeviceIDRsp_descriptor,
              new java.lang.String[] { "RetCode", "ErrMsg", "DeviceID", },
              RegDeviceIDRsp.class,
              RegDeviceIDRsp.Builder.class);
          internal_static_CSProtocol_RegAppTokenReq_descriptor =
            getDescriptor().getMessageTypes().get(2);
          internal_static_CSProtocol_RegAppTokenReq_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_RegAppTokenReq_descriptor,
              new java.lang.String[] { "AppID", "DeviceID", "Expire", "Version", },
              RegAppTokenReq.class,
              RegAppTokenReq.Builder.class);
          internal_static_CSProtocol_RegAppTokenRsp_descriptor =
            getDescriptor().getMessageTypes().get(3);
          internal_static_CSProtocol_RegAppTokenRsp_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_CSProtocol_RegAppTokenRsp_descriptor,
              new java.lang.String[] { "RetCode", "ErrMsg", "AppToken", },
              RegAppTokenRsp.class,
              RegAppTokenRsp.Builder.class);
          // Returning null tells the library that this file registers no extensions.
          return null;
        }
      };
    // The empty array declares no dependency on other descriptor files. The assigner runs during
    // this call, so the descriptor fields are set by the time the static block ends.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
  
  // @@protoc_insertion_point(outer_class_scope)
}
