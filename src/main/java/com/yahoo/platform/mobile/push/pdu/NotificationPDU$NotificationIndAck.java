package com.yahoo.platform.mobile.push.pdu;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.GeneratedMessage$FieldAccessorTable;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Message with one optional int32 field, msgID, field number 1. Its fields are package-private so
 * a builder in this package can set them directly.
 */
public final class NotificationPDU$NotificationIndAck extends GeneratedMessage {
	NotificationPDU$NotificationIndAck()
	{
		super();
		msgID_ = 0;
		// -1 means the size has not been computed yet; getSerializedSize fills it in on the first
		// call.
		memoizedSerializedSize = -1;
	}

	private NotificationPDU$NotificationIndAck(boolean noInit)
	{
		super();
		msgID_ = 0;
		memoizedSerializedSize = -1;
	}

	public static NotificationPDU$NotificationIndAck getDefaultInstance()
	{
		return defaultInstance;
	}

	public final NotificationPDU$NotificationIndAck getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	public static final Descriptors$Descriptor getDescriptor()
	{
		return NotificationPDU.internal_static_CSProtocol_NotificationIndAck_descriptor;
	}

	protected final GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable()
	{
		return NotificationPDU.internal_static_CSProtocol_NotificationIndAck_fieldAccessorTable;
	}

	private void initFields()
	{
	}

	/**
	 * There are no required fields, so buildParsed never rejects a message for a missing field.
	 */
	public final boolean isInitialized()
	{
		return true;
	}

	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// This call only fills the size cache; the bytes written do not depend on it. msgID is
		// written only when hasMsgID is set, so an explicit 0 goes on the wire and an unset field
		// does not.
		getSerializedSize();
		if (hasMsgID())
			output.writeInt32(1, getMsgID());
		getUnknownFields().writeTo(output);
	}

	public final int getSerializedSize()
	{
		int size = memoizedSerializedSize;
		// Once cached, the size is never recomputed, so the fields must not change after the first
		// call.
		if (size != -1)
			return size;
		size = 0;
		if (hasMsgID())
			size += CodedOutputStream.computeInt32Size(1, getMsgID());
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static NotificationPDU$NotificationIndAck parseFrom(ByteString data)
		throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationIndAck$Builder)newBuilder().mergeFrom(data)).buildParsed();
	}
	public static NotificationPDU$NotificationIndAck parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationIndAck$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static NotificationPDU$NotificationIndAck parseFrom(byte data[]) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationIndAck$Builder)newBuilder().mergeFrom(data)).buildParsed();
	}

	public static NotificationPDU$NotificationIndAck parseFrom(byte data[], ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationIndAck$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static NotificationPDU$NotificationIndAck parseFrom(InputStream input) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationIndAck$Builder)newBuilder().mergeFrom(input)).buildParsed();
	}

	public static NotificationPDU$NotificationIndAck parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationIndAck$Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
	}

	/**
	 * Returns null if the stream ends before a message starts, rather than throwing.
	 */
	public static NotificationPDU$NotificationIndAck parseDelimitedFrom(InputStream input) throws IOException
	{
		NotificationPDU$NotificationIndAck$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input))
			return builder.buildParsed();
		else
			return null;
	}

	public static NotificationPDU$NotificationIndAck parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		NotificationPDU$NotificationIndAck$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry))
			return builder.buildParsed();
		else
			return null;
	}

	public static NotificationPDU$NotificationIndAck parseFrom(CodedInputStream input) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationIndAck$Builder)newBuilder().mergeFrom(input)).buildParsed();
	}

	public static NotificationPDU$NotificationIndAck parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException
	{
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static NotificationPDU$NotificationIndAck$Builder newBuilder()
	{
		return NotificationPDU$NotificationIndAck$Builder.create();
	}

	public final NotificationPDU$NotificationIndAck$Builder newBuilderForType()
	{
		return newBuilder();
	}

	public static NotificationPDU$NotificationIndAck$Builder newBuilder(NotificationPDU$NotificationIndAck prototype)
	{
		return newBuilder().mergeFrom(prototype);
	}

	public final NotificationPDU$NotificationIndAck$Builder toBuilder()
	{
		return newBuilder(this);
	}

	public final boolean hasMsgID()
	{
		// hasMsgID tells "not sent" apart from a sent 0; getMsgID returns 0 in both cases.
		return hasMsgID;
	}

	public final int getMsgID()
	{
		return msgID_;
	}

	/**
	 * This block runs before defaultInstance below is created, so NotificationPDU's descriptors
	 * are set up before any instance exists.
	 */
	static 
	{
		NotificationPDU.internalForceInit();
	}

	public static final int MSGID_FIELD_NUMBER = 1;
	/**
	 * Shared instance with msgID unset. Builders compare against it by identity so they can skip
	 * merging it.
	 */
	private static final NotificationPDU$NotificationIndAck defaultInstance = new NotificationPDU$NotificationIndAck(true);
	boolean hasMsgID;
	int msgID_;
	private int memoizedSerializedSize;

}
