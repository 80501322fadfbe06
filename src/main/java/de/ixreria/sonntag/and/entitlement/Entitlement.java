/*
 * Value object describing one entitlement by product and subscriber, with equality, hashing and a
 * readable string all based on the same four fields.
 */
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
		// Prints null fields too, for example Entitlement{productId=p1, type=null,
		// subscriberId=null, subscriberType=null}.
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
		// Hashes the same four fields that equals compares, so equal entitlements always share a
		// hash code.
		return Objects.hashCode(productId, type, subscriberId, subscriberType);
	}

	@Override
	public boolean equals(Object other)
	{
		boolean result = false;

		if (other instanceof Entitlement)
		{
			Entitlement otherEntitlement = (Entitlement)other;

			// Objects.equal treats two nulls as equal, so two freshly constructed entitlements
			// compare equal.
			if (Objects.equal(this.productId, otherEntitlement.productId) &&
				Objects.equal(this.type, otherEntitlement.type) &&
				Objects.equal(this.subscriberId, otherEntitlement.subscriberId) &&
				Objects.equal(this.subscriberType, otherEntitlement.subscriberType))
			{
				result = true;
			}
		}

		return result;
	}
}
