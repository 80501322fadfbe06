/*
 * createLogBuilder hands out a new LogBuilder for each record. Each setter stores one value and
 * returns the builder, so calls can be chained. send passes all five values to DpsLog.e as one
 * line. Builders share no state, and a field that was never set is passed as null.
 */
package de.ixreria.sonntag.and.logging;

import de.ixreria.sonntag.and.debug.log.DpsLog;
import de.ixreria.sonntag.and.debug.log.DpsLogCategory;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Client-event records. The logging server can't be had: each record goes to the log under
 * LOGGING.
 */
@Singleton
public class LoggingService {
    /**
     * The enum values are taken by the LogBuilder setters and printed by send.
     */
    public enum ClientEvent {VIEWER_ARTICLE_ERROR}

    public enum ClientEventErrorType {MISSING_DATA, XML_PARSE}

    public enum ClientEventUnderlyingReason {CANNOT_LOAD_ARTICLE}

    @Inject
    public LoggingService() {
    }

    /**
     * A new builder is made on each call, so records being built at the same time do not mix.
     */
    public LogBuilder createLogBuilder() {
        return new LogBuilder();
    }

    /**
     * One client-event record, written by send.
     */
    public static class LogBuilder {
        private String _issueId;
        private String _articleId;
        private ClientEvent _clientEvent;
        private ClientEventErrorType _errorType;
        private ClientEventUnderlyingReason _underlyingReason;

        public LogBuilder setIssueId(String issueId) {
            _issueId = issueId;
            return this;
        }

        public LogBuilder setArticleId(String articleId) {
            _articleId = articleId;
            return this;
        }

        public LogBuilder setClientEvent(ClientEvent clientEvent) {
            _clientEvent = clientEvent;
            return this;
        }

        public LogBuilder setClientEventErrorType(ClientEventErrorType errorType) {
            _errorType = errorType;
            return this;
        }

        public LogBuilder setClientEventUnderlyingReason(ClientEventUnderlyingReason underlyingReason) {
            _underlyingReason = underlyingReason;
            return this;
        }

        /**
         * The arguments follow the order of the five placeholders: event, error type, reason,
         * issue, then article. send keeps the values, so a second call writes the same record
         * again.
         */
        public void send() {
            DpsLog.e(DpsLogCategory.LOGGING, "clientEvent=%s errorType=%s reason=%s issueId=%s articleId=%s",
                    _clientEvent, _errorType, _underlyingReason, _issueId, _articleId);
        }
    }
}
