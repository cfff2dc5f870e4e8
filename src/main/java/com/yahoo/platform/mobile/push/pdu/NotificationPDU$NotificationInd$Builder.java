package com.yahoo.platform.mobile.push.pdu;

import com.google.protobuf.ByteString;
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
 * Mutable builder for NotificationInd. It writes straight into one message instance and hands that
 * instance out on build, so each builder yields exactly one message.
 */
public final class NotificationPDU$NotificationInd$Builder extends
		GeneratedMessage$Builder
{
	private NotificationPDU$NotificationInd result;

	// Construct using com.yahoo.platform.mobile.push.pdu.NotificationPDU$NotificationInd.newBuilder()
	private NotificationPDU$NotificationInd$Builder()
	{
	}

	/**
	 * Used by the parseFrom methods. A missing required field is reported as a checked
	 * InvalidProtocolBufferException rather than the unchecked exception build() throws.
	 * NotificationInd has no required fields, so this check always passes.
	 */
	NotificationPDU$NotificationInd buildParsed()
			throws InvalidProtocolBufferException
	{
		if (!isInitialized())
		{
			throw newUninitializedMessageException(result)
					.asInvalidProtocolBufferException();
		}
		return buildPartial();
	}

	static NotificationPDU$NotificationInd$Builder create()
	{
		NotificationPDU$NotificationInd$Builder builder = new NotificationPDU$NotificationInd$Builder();
		builder.result = new NotificationPDU$NotificationInd();
		return builder;
	}

	public NotificationPDU$NotificationInd build()
	{
		// The null test lets a second build() reach buildPartial(), which throws
		// IllegalStateException instead of a NullPointerException from isInitialized().
		if (result != null && !isInitialized())
		{
			throw newUninitializedMessageException(result);
		}
		return buildPartial();
	}

	public NotificationPDU$NotificationInd buildPartial()
	{
		if (result == null)
		{
			throw new IllegalStateException(
					"build() has already been called on this Builder.");
		}
		// Ownership of the instance passes to the caller, and the builder keeps no reference to
		// it.
		NotificationPDU$NotificationInd returnMe = result;
		result = null;
		return returnMe;
	}

	public NotificationPDU$NotificationInd$Builder clear()
	{
		if (result == null)
		{
			throw new IllegalStateException(
					"Cannot call clear() after build().");
		}
		result = new NotificationPDU$NotificationInd();
		return this;
	}

	public NotificationPDU$NotificationInd$Builder clone()
	{
		// Copies into a fresh builder, so changes made through the clone leave this builder's
		// result alone.
		return create().mergeFrom(result);
	}

	public Descriptors$Descriptor getDescriptorForType()
	{
		return NotificationPDU$NotificationInd.getDescriptor();
	}

	public NotificationPDU$NotificationInd getDefaultInstanceForType()
	{
		return NotificationPDU$NotificationInd.getDefaultInstance();
	}

	public boolean isInitialized()
	{
		return result.isInitialized();
	}

	protected NotificationPDU$NotificationInd internalGetResult()
	{
		return result;
	}

	public NotificationPDU$NotificationInd$Builder mergeFrom(Message other)
	{
		if (other instanceof NotificationPDU$NotificationInd)
		{
			return mergeFrom((NotificationPDU$NotificationInd) other);
		}
		else
		{
			super.mergeFrom(other);
			return this;
		}
	}

	public NotificationPDU$NotificationInd$Builder mergeFrom(
			NotificationPDU$NotificationInd other)
	{
		// Reference check for the shared default instance. It has no field set, so merging it
		// would change nothing.
		if (other == NotificationPDU$NotificationInd.getDefaultInstance())
		{
			return this;
		}
		// Only fields flagged as present in other overwrite values here. Fields absent in other
		// keep what this builder already holds.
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

	public NotificationPDU$NotificationInd$Builder mergeFrom(
			CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException
	{
		// Starts from the unknown fields already held, so repeated merges keep earlier ones.
		UnknownFieldSet$Builder unknownFields = UnknownFieldSet
				.newBuilder(this.getUnknownFields());
		while (true)
		{
			// A tag is the field number shifted left by 3, OR'd with the wire type. 10 = (1 << 3)
			// | 2 is field 1, length-delimited. 18, 26, 34 and 42 are fields 2 to 5 in the same
			// way.
			int tag = input.readTag();
			switch (tag)
			{
			// tag 0 marks the end of the input
			case 0:
				this.setUnknownFields(unknownFields.build());
				return this;
			default:
			{
				// Unrecognised fields are kept and written back out on serialisation. A false
				// return means an end-group tag closed this message.
				if (!parseUnknownField(input, unknownFields, extensionRegistry,
						tag))
				{
					this.setUnknownFields(unknownFields.build());
					return this;
				}
				break;
			}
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

	public NotificationPDU$NotificationInd$Builder setAppID(String value)
	{
		// Null is rejected. An empty string is accepted and still counts as set, so it is written
		// on serialisation.
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.hasAppID = true;
		result.appID_ = value;
		return this;
	}

	public NotificationPDU$NotificationInd$Builder clearAppID()
	{
		// Clearing the flag keeps the field out of the output, and the value returns to the
		// default, "".
		result.hasAppID = false;
		result.appID_ = NotificationPDU$NotificationInd.getDefaultInstance().getAppID();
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

	public NotificationPDU$NotificationInd$Builder setProdID(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.hasProdID = true;
		result.prodID_ = value;
		return this;
	}

	public NotificationPDU$NotificationInd$Builder clearProdID()
	{
		result.hasProdID = false;
		result.prodID_ = NotificationPDU$NotificationInd.getDefaultInstance().getProdID();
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

	public NotificationPDU$NotificationInd$Builder setTopicID(String value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.hasTopicID = true;
		result.topicID_ = value;
		return this;
	}

	public NotificationPDU$NotificationInd$Builder clearTopicID()
	{
		result.hasTopicID = false;
		result.topicID_ = NotificationPDU$NotificationInd.getDefaultInstance().getTopicID();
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

	public NotificationPDU$NotificationInd$Builder setContent(ByteString value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.hasContent = true;
		result.content_ = value;
		return this;
	}

	public NotificationPDU$NotificationInd$Builder clearContent()
	{
		result.hasContent = false;
		result.content_ = NotificationPDU$NotificationInd.getDefaultInstance().getContent();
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

	public NotificationPDU$NotificationInd$Builder setMsgID(ByteString value)
	{
		if (value == null)
		{
			throw new NullPointerException();
		}
		result.hasMsgID = true;
		result.msgID_ = value;
		return this;
	}

	public NotificationPDU$NotificationInd$Builder clearMsgID()
	{
		result.hasMsgID = false;
		result.msgID_ = NotificationPDU$NotificationInd.getDefaultInstance().getMsgID();
		return this;
	}
}
