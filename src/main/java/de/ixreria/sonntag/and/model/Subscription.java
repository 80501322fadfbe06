/*
 * Subscription is stored as an ORMLite row in the subscription table, keyed by product id, through
 * the DAO of the statically injected PersistenceManager. The start date is fixed by the
 * constructor. Only setEndDate can change state, and it needs the modification key.
 * SubscriptionHashKey compares product ids only, so two Subscription objects for the same product
 * map to one hash key.
 */
package de.ixreria.sonntag.and.model;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import de.ixreria.sonntag.and.persistence.PersistenceManager;
import de.ixreria.sonntag.and.utils.ModificationKey;

import java.sql.SQLException;
import java.util.Date;

import javax.inject.Inject;

/**
 * A subscription to a product; a null end date means it is active. End date changes are reported
 * on the changed signal as "endDate".
 */
@DatabaseTable(tableName = "subscription")
public class Subscription extends ContentImpl<Subscription> {
    /**
     * getDao reads this field, so persist needs it to be injected first.
     */
    @Inject
    static PersistenceManager _persistenceManager;

    /**
     * Because this is the primary key, persisting a second subscription for the same product
     * overwrites the first row.
     */
    @DatabaseField(id = true)
    private String productId;
    @DatabaseField
    private Date startDate;
    @DatabaseField
    private Date endDate;

    /** For ORMLite. */
    Subscription() {
    }

    public Subscription(String productId, Date startDate) {
        this.productId = productId;
        this.startDate = startDate;
    }

    public static Dao<Subscription, String> getDao() throws SQLException {
        return _persistenceManager.getDao(Subscription.class);
    }

    public void persist() throws SQLException {
        getDao().createOrUpdate(this);
    }

    public String getProductId() {
        return productId;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(ModificationKey key, Date endDate) {
        checkKey(key);
        Date old = this.endDate;
        // A null end date makes the subscription active again, and the change is reported when the
        // old date was not null.
        this.endDate = endDate;
        changed("endDate", old, endDate);
    }

    public SubscriptionHashKey getHashKey() {
        // A new key is made on each call, but keys for the same product are equal and hash alike.
        return new SubscriptionHashKey(productId);
    }

    /**
     * Identifies a subscription by its product.
     */
    public static class SubscriptionHashKey {
        private final String _productId;

        public SubscriptionHashKey(String productId) {
            _productId = productId;
        }

        @Override
        public boolean equals(Object other) {
            // Only the product id counts. A key with a null product id throws NullPointerException
            // here and in hashCode.
            return other instanceof SubscriptionHashKey && _productId.equals(((SubscriptionHashKey) other)._productId);
        }

        @Override
        public int hashCode() {
            return _productId.hashCode();
        }
    }
}
