/*
 * A JavaScript service named transactionService; its init JSON is {"path": "transactionService"}.
 */
package de.ixreria.sonntag.and.jsapi;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TransactionApi extends PathOnlyApiService {
    @Inject
    public TransactionApi() {
    }

    @Override
    public String getName() {
        return "transactionService";
    }
}
