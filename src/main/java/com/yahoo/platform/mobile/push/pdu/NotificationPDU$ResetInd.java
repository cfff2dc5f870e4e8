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
 * Message with one optional int32 field, cmd, field number 1. hasCmd and cmd_ are package-private
 * so the Builder can set them directly.
 */
public final class NotificationPDU$ResetInd extends GeneratedMessage
{
	NotificationPDU$ResetInd()
	{
		super();
		cmd_ = 0;
		// -1 means the size has not been computed yet.
		memoizedSerializedSize = -1;
	}

	private NotificationPDU$ResetInd(boolean noInit)
	{
		super();
		cmd_ = 0;
		memoizedSerializedSize = -1;
	}

	public static NotificationPDU$ResetInd getDefaultInstance()
	{
		return defaultInstance;
	}

	public final NotificationPDU$ResetInd getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	public static final Descriptors$Descriptor getDescriptor()
	{
		return NotificationPDU.internal_static_CSProtocol_ResetInd_descriptor;
	}

	protected final GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable()
	{
		return NotificationPDU.internal_static_CSProtocol_ResetInd_fieldAccessorTable;
	}

	private void initFields()
	{
	}

	/**
	 * There are no required fields, so this is always true.
	 */
	public final boolean isInitialized()
	{
		return true;
	}

	public final void writeTo(CodedOutputStream output) throws IOException
	{
		// This call only fills the size cache; the output does not depend on it. cmd is written
		// only when hasCmd is set, so an explicit 0 is written and an unset field is not.
		getSerializedSize();
		if (hasCmd())
			output.writeInt32(1, getCmd());
		getUnknownFields().writeTo(output);
	}

	public final int getSerializedSize()
	{
		int size = memoizedSerializedSize;
		// Once cached, the size is never recomputed; changing cmd or hasCmd after this call leaves
		// a stale size.
		if (size != -1)
			return size;
		size = 0;
		if (hasCmd())
			size += CodedOutputStream.computeInt32Size(1, getCmd());
		size += getUnknownFields().getSerializedSize();
		memoizedSerializedSize = size;
		return size;
	}

	public static NotificationPDU$ResetInd parseFrom(ByteString data)
		throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$ResetInd$Builder)newBuilder().mergeFrom(data)).buildParsed();
	}
	public static NotificationPDU$ResetInd parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$ResetInd$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static NotificationPDU$ResetInd parseFrom(byte data[]) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$ResetInd$Builder)newBuilder().mergeFrom(data)).buildParsed();
	}

	public static NotificationPDU$ResetInd parseFrom(byte data[], ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$ResetInd$Builder)newBuilder().mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static NotificationPDU$ResetInd parseFrom(InputStream input) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$ResetInd$Builder)newBuilder().mergeFrom(input)).buildParsed();
	}

	public static NotificationPDU$ResetInd parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$ResetInd$Builder)newBuilder().mergeFrom(input, extensionRegistry)).buildParsed();
	}

	/**
	 * Returns null if the stream is at its end before any message starts.
	 */
	public static NotificationPDU$ResetInd parseDelimitedFrom(InputStream input) throws IOException
	{
		NotificationPDU$ResetInd$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input))
			return builder.buildParsed();
		else
			return null;
	}

	public static NotificationPDU$ResetInd parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
		throws IOException
	{
		NotificationPDU$ResetInd$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry))
			return builder.buildParsed();
		else
			return null;
	}

	public static NotificationPDU$ResetInd parseFrom(CodedInputStream input) throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$ResetInd$Builder)newBuilder().mergeFrom(input)).buildParsed();
	}

	public static NotificationPDU$ResetInd parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
		throws InvalidProtocolBufferException
	{
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static NotificationPDU$ResetInd$Builder newBuilder()
	{
		return NotificationPDU$ResetInd$Builder.create();
	}

	public final NotificationPDU$ResetInd$Builder newBuilderForType()
	{
		return newBuilder();
	}

	public static NotificationPDU$ResetInd$Builder newBuilder(NotificationPDU$ResetInd prototype)
	{
		return newBuilder().mergeFrom(prototype);
	}

	public final NotificationPDU$ResetInd$Builder toBuilder()
	{
		return newBuilder(this);
	}

	/**
	 * hasCmd tells an absent cmd apart from a sent 0; getCmd returns 0 for both.
	 */
	public final boolean hasCmd()
	{
		return hasCmd;
	}

	public final int getCmd()
	{
		return cmd_;
	}

	/**
	 * This block runs before defaultInstance below is created, so NotificationPDU's descriptors
	 * exist first.
	 */
	static 
	{
		NotificationPDU.internalForceInit();
	}

	public static final int CMD_FIELD_NUMBER = 1;
	/**
	 * Shared instance with cmd unset. Builder.mergeFrom recognizes it by identity and skips it.
	 */
	private static final NotificationPDU$ResetInd defaultInstance = new NotificationPDU$ResetInd(true);
	boolean hasCmd;
	int cmd_;
	private int memoizedSerializedSize;

}
