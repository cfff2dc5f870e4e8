package com.yahoo.platform.mobile.push.pdu;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.Descriptors$Descriptor;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage$Builder;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnknownFieldSet$Builder;

/**
 * Setters write straight into result. buildPartial hands result out and sets it to null, so each
 * builder yields only one message.
 */
public final class NotificationPDU$ResetInd$Builder extends GeneratedMessage$Builder
{

	public final boolean hasCmd()
	{
		return result.hasCmd();
	}

	public final int getCmd()
	{
		return result.getCmd();
	}

	public final NotificationPDU$ResetInd$Builder setCmd(int value)
	{
		result.hasCmd = true;
		result.cmd_ = value;
		return this;
	}

	public final NotificationPDU$ResetInd$Builder clearCmd()
	{
		result.hasCmd = false;
		result.cmd_ = 0;
		return this;
	}

	private NotificationPDU$ResetInd$Builder()
	{
	}

	private NotificationPDU$ResetInd result;
	final NotificationPDU$ResetInd buildParsed() throws InvalidProtocolBufferException
	{
		// ResetInd.isInitialized always returns true, so this branch never throws here.
		if (!isInitialized())
			throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		else
			return buildPartial();
	}

	static NotificationPDU$ResetInd$Builder create()
	{
		NotificationPDU$ResetInd$Builder builder = new NotificationPDU$ResetInd$Builder();
		builder.result = new NotificationPDU$ResetInd();
		return builder;
	}

	protected final NotificationPDU$ResetInd internalGetResult()
	{
		return result;
	}

	public final NotificationPDU$ResetInd$Builder clear()
	{
		if (result == null)
		{
			throw new IllegalStateException("Cannot call clear() after build().");
		} else
		{
			result = new NotificationPDU$ResetInd();
			return this;
		}
	}

	public final NotificationPDU$ResetInd$Builder clone()
	{
		return create().mergeFrom(result);
	}

	public final Descriptors$Descriptor getDescriptorForType()
	{
		return NotificationPDU$ResetInd.getDescriptor();
	}

	public final NotificationPDU$ResetInd getDefaultInstanceForType()
	{
		return NotificationPDU$ResetInd.getDefaultInstance();
	}

	public final boolean isInitialized()
	{
		return result.isInitialized();
	}

	public final NotificationPDU$ResetInd build()
	{
		// The null check lets a second build() reach buildPartial's IllegalStateException instead
		// of failing inside isInitialized.
		if (result != null && !isInitialized())
			throw newUninitializedMessageException(result);
		else
			return buildPartial();
	}

	public final NotificationPDU$ResetInd buildPartial()
	{
		if (result == null)
		{
			throw new IllegalStateException("build() has already been called on this Builder.");
		} else
		{
			NotificationPDU$ResetInd returnMe = result;
			result = null;
			return returnMe;
		}
	}

	public final NotificationPDU$ResetInd$Builder mergeFrom(Message other)
	{
		if (other instanceof NotificationPDU$ResetInd)
			return mergeFrom((NotificationPDU$ResetInd)other);
		else
			super.mergeFrom(other);
		return this;
	}

	public final NotificationPDU$ResetInd$Builder mergeFrom(NotificationPDU$ResetInd other)
	{
		// Identity check: the shared default has no fields set, so merging it would change
		// nothing.
		if (other == NotificationPDU$ResetInd.getDefaultInstance())
			return this;
		// Only a set cmd overwrites this builder's value; an unset cmd in other leaves it
		// unchanged.
		if (other.hasCmd())
			setCmd(other.getCmd());
		mergeUnknownFields(other.getUnknownFields());
		return this;
	}

	public final NotificationPDU$ResetInd$Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
	{
		// Starts from the current unknown fields, so earlier ones are kept and newly read ones are
		// added.
		UnknownFieldSet$Builder unknownFields = UnknownFieldSet.newBuilder(getUnknownFields());
		do
		{
			int tag = input.readTag();
			switch (tag)
			{
			// Tag 0 means the end of input.
			case 0: // '\0'
				setUnknownFields(unknownFields.build());
				return this;

			// Tag 8 is field 1 with the varint wire type: (1 << 3) | 0 = 8. If cmd appears more
			// than once, the last value wins.
			case 8: // '\b'
				setCmd(input.readInt32());
				continue;
			}
			// A false result means an end-group tag was read, so parsing stops there.
			if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
			{
				setUnknownFields(unknownFields.build());
				return this;
			}
		} while (true);
	}

}
