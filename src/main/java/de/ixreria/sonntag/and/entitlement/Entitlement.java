package de.ixreria.sonntag.and.entitlement;

import com.google.common.base.MoreObjects;
import com.google.common.base.Objects;

// An entitlement with its product and subscriber details.
public class Entitlement
{
	/* Members */
	public String productId;
	public String type;
	public String subscriberId;
	public String subscriberType;

	/* Constructor */
	public Entitlement()
	{
		this.productId = null;
		this.type = null;
		this.subscriberId = null;
		this.subscriberType = null;
	}

	/* Overrides */
	@Override
	public String toString()
	{
		return MoreObjects.toStringHelper(this)
				.add("productId", productId)
				.add("type", type)
				.add("subscriberId", subscriberId)
				.add("subscriberType", subscriberType)
				.toString();
	}

	@Override
	public int hashCode()
	{
		return Objects.hashCode(productId, type, subscriberId, subscriberType);
	}

	@Override
	public boolean equals(Object other)
	{
		boolean result = false;

		if (other instanceof Entitlement)
		{
			Entitlement otherSku = (Entitlement)other;

			if (Objects.equal(this.productId, otherSku.productId) &&
				Objects.equal(this.type, otherSku.type) &&
				Objects.equal(this.subscriberId, otherSku.subscriberId) &&
				Objects.equal(this.subscriberType, otherSku.subscriberType))
			{
				result = true;
			}
		}

		return result;
	}
}
