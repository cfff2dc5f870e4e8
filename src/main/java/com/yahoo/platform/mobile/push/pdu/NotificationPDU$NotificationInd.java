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
 * Message with five optional fields. Each field pairs a has-flag with a value, and only flagged
 * fields are serialised or counted in the size.
 */
public final class NotificationPDU$NotificationInd extends GeneratedMessage
{
	// Use NotificationInd.newBuilder() to construct.
	NotificationPDU$NotificationInd()
	{
	}

	/**
	 * Private, so it is used only to create the shared default instance below.
	 */
	private NotificationPDU$NotificationInd(boolean noInit)
	{
	}

	private static final NotificationPDU$NotificationInd defaultInstance = new NotificationPDU$NotificationInd(
			true);

	static
	{
		// Calling a static member of NotificationPDU forces that class to initialise first, so the
		// descriptor and accessor table fields read below are in place.
		NotificationPDU.internalForceInit();
	}

	public static NotificationPDU$NotificationInd getDefaultInstance()
	{
		return defaultInstance;
	}

	public NotificationPDU$NotificationInd getDefaultInstanceForType()
	{
		return defaultInstance;
	}

	public static final Descriptors$Descriptor getDescriptor()
	{
		return NotificationPDU.internal_static_CSProtocol_NotificationInd_descriptor;
	}

	protected GeneratedMessage$FieldAccessorTable internalGetFieldAccessorTable()
	{
		return NotificationPDU.internal_static_CSProtocol_NotificationInd_fieldAccessorTable;
	}

	// optional string appID = 1;
	public static final int APPID_FIELD_NUMBER = 1;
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
	 * No field is required, so every instance counts as initialised and buildParsed() never
	 * rejects input on that ground.
	 */
	public final boolean isInitialized()
	{
		return true;
	}

	public void writeTo(CodedOutputStream output) throws IOException
	{
		// The return value is unused. The call only fills memoizedSerializedSize before the fields
		// are written.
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
	 * -1 means not yet computed, since a real size is never negative. The cache is never reset, so
	 * the size taken on the first call is kept even if fields change afterwards.
	 */
	private int memoizedSerializedSize = -1;

	public int getSerializedSize()
	{
		int size = memoizedSerializedSize;
		if (size != -1)
		{
			return size;
		}

		size = 0;
		// Each present field costs tag plus length prefix plus payload. An appID of "ab" adds 1 +
		// 1 + 2 = 4 bytes.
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

	public static NotificationPDU$NotificationInd parseFrom(ByteString data)
			throws InvalidProtocolBufferException
	{
		// The inherited mergeFrom overloads return the base builder type, hence the cast. The
		// CodedInputStream overload declared on the builder itself needs no cast.
		return ((NotificationPDU$NotificationInd$Builder) newBuilder()
				.mergeFrom(data)).buildParsed();
	}

	public static NotificationPDU$NotificationInd parseFrom(ByteString data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationInd$Builder) newBuilder()
				.mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static NotificationPDU$NotificationInd parseFrom(byte[] data)
			throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationInd$Builder) newBuilder()
				.mergeFrom(data)).buildParsed();
	}

	public static NotificationPDU$NotificationInd parseFrom(byte[] data,
			ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException
	{
		return ((NotificationPDU$NotificationInd$Builder) newBuilder()
				.mergeFrom(data, extensionRegistry)).buildParsed();
	}

	public static NotificationPDU$NotificationInd parseFrom(InputStream input)
			throws IOException
	{
		return ((NotificationPDU$NotificationInd$Builder) newBuilder()
				.mergeFrom(input)).buildParsed();
	}

	public static NotificationPDU$NotificationInd parseFrom(InputStream input,
			ExtensionRegistryLite extensionRegistry) throws IOException
	{
		return ((NotificationPDU$NotificationInd$Builder) newBuilder()
				.mergeFrom(input, extensionRegistry)).buildParsed();
	}

	public static NotificationPDU$NotificationInd parseDelimitedFrom(
			InputStream input) throws IOException
	{
		NotificationPDU$NotificationInd$Builder builder = newBuilder();
		// False means the stream ended before a length prefix, so null, not an exception, signals
		// that no more messages follow.
		if (builder.mergeDelimitedFrom(input))
		{
			return builder.buildParsed();
		}
		else
		{
			return null;
		}
	}

	public static NotificationPDU$NotificationInd parseDelimitedFrom(
			InputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
	{
		NotificationPDU$NotificationInd$Builder builder = newBuilder();
		if (builder.mergeDelimitedFrom(input, extensionRegistry))
		{
			return builder.buildParsed();
		}
		else
		{
			return null;
		}
	}

	public static NotificationPDU$NotificationInd parseFrom(
			CodedInputStream input) throws IOException
	{
		return ((NotificationPDU$NotificationInd$Builder) newBuilder()
				.mergeFrom(input)).buildParsed();
	}

	public static NotificationPDU$NotificationInd parseFrom(
			CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
	{
		return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
	}

	public static NotificationPDU$NotificationInd$Builder newBuilder()
	{
		return NotificationPDU$NotificationInd$Builder.create();
	}

	public NotificationPDU$NotificationInd$Builder newBuilderForType()
	{
		return newBuilder();
	}

	public static NotificationPDU$NotificationInd$Builder newBuilder(
			NotificationPDU$NotificationInd prototype)
	{
		// The new builder starts with prototype's set fields and unknown fields copied in.
		return newBuilder().mergeFrom(prototype);
	}

	public NotificationPDU$NotificationInd$Builder toBuilder()
	{
		return newBuilder(this);
	}

}
