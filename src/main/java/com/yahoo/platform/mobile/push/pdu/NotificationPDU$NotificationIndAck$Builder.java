package com.yahoo.platform.mobile.push.pdu;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

import java.io.IOException;

/**
 * Builder for NotificationIndAck. As with the NotificationInd builder, build() hands out the
 * single instance, and the builder cannot build again.
 */
public final class NotificationPDU$NotificationIndAck$Builder extends
		GeneratedMessage$Builder
{
	private NotificationPDU$NotificationIndAck result;

	// Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU$NotificationIndAck.newBuilder()
	private NotificationPDU$NotificationIndAck$Builder()
	{
	}

	NotificationPDU$NotificationIndAck buildParsed()
			throws InvalidProtocolBufferException
	{
		// A missing required field is reported as a checked parse error instead of the unchecked
		// exception from build().
		if (!isInitialized())
		{
			throw newUninitializedMessageException(result)
					.asInvalidProtocolBufferException();
		}
		return buildPartial();
	}

	static NotificationPDU$NotificationIndAck$Builder create()
	{
		NotificationPDU$NotificationIndAck$Builder builder = new NotificationPDU$NotificationIndAck$Builder();
		builder.result = new NotificationPDU$NotificationIndAck();
		return builder;
	}

	public NotificationPDU$NotificationIndAck build()
	{
		if (result != null && !isInitialized())
		{
			throw newUninitializedMessageException(result);
		}
		return buildPartial();
	}

	public NotificationPDU$NotificationIndAck buildPartial()
	{
		if (result == null)
		{
			throw new IllegalStateException(
					"build() has already been called on this Builder.");
		}
		NotificationPDU$NotificationIndAck returnMe = result;
		result = null;
		return returnMe;
	}

	public NotificationPDU$NotificationIndAck$Builder clear()
	{
		if (result == null)
		{
			throw new IllegalStateException(
					"Cannot call clear() after build().");
		}
		result = new NotificationPDU$NotificationIndAck();
		return this;
	}

	public NotificationPDU$NotificationIndAck$Builder clone()
	{
		return create().mergeFrom(result);
	}

	public Descriptors$Descriptor getDescriptorForType()
	{
		return NotificationPDU$NotificationIndAck.getDescriptor();
	}

	public NotificationPDU$NotificationIndAck getDefaultInstanceForType()
	{
		return NotificationPDU$NotificationIndAck.getDefaultInstance();
	}

	public boolean isInitialized()
	{
		return result.isInitialized();
	}

	protected NotificationPDU$NotificationIndAck internalGetResult()
	{
		return result;
	}

	public NotificationPDU$NotificationIndAck$Builder mergeFrom(Message other)
	{
		if (other instanceof NotificationPDU$NotificationIndAck)
		{
			return mergeFrom((NotificationPDU$NotificationIndAck) other);
		}
		else
		{
			super.mergeFrom(other);
			return this;
		}
	}

	public NotificationPDU$NotificationIndAck$Builder mergeFrom(
			NotificationPDU$NotificationIndAck other)
	{
		// Reference check for the default instance. Nothing is set on it, so there is nothing to
		// merge.
		if (other == NotificationPDU$NotificationIndAck.getDefaultInstance())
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

	public NotificationPDU$NotificationIndAck$Builder mergeFrom(
			CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
	{
		UnknownFieldSet$Builder unknownFields = UnknownFieldSet
				.newBuilder(this.getUnknownFields());
		while (true)
		{
			// Tag 8 = (1 << 3) | 0, which is field 1 as a varint. Here msgID is an int32, unlike
			// the bytes msgID of NotificationInd.
			int tag = input.readTag();
			switch (tag)
			{
			// tag 0 marks the end of the input
			case 0:
				this.setUnknownFields(unknownFields.build());
				return this;
			default:
			{
				// Unknown fields are kept for re-serialisation. False means an end-group tag
				// closed the message.
				if (!parseUnknownField(input, unknownFields, extensionRegistry,
						tag))
				{
					this.setUnknownFields(unknownFields.build());
					return this;
				}
				break;
			}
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

	public NotificationPDU$NotificationIndAck$Builder setMsgID(int value)
	{
		// A primitive needs no null check. The flag, not the value, records that the field was
		// set, so an explicit 0 differs from an unset field.
		result.hasMsgID = true;
		result.msgID_ = value;
		return this;
	}

	public NotificationPDU$NotificationIndAck$Builder clearMsgID()
	{
		result.hasMsgID = false;
		result.msgID_ = 0;
		return this;
	}
}
