/*
 * Holds the byte counts of one download: total size, bytes downloaded, validated and extracted.
 * The total is set at construction and the downloaded count through a protected setter. Validated
 * and extracted change only through override, which copies values into another instance. equals
 * and hashCode cover all four counts, so two snapshots are equal only when every count matches.
 */
package de.ixreria.sonntag.and.library.operation;

public class DownloadProgress {

    private long _totalBytes = 0;
    private long _bytesDownloaded = 0;
    private long _bytesValidated = 0;
    private long _bytesExtracted = 0;

    public DownloadProgress(long totalBytes) {
        this._totalBytes = totalBytes;
    }

    protected void setBytesDownloaded(long bytesDownloaded) {
        _bytesDownloaded = bytesDownloaded;
    }

    public long getTotalBytes() {
        return _totalBytes;
    }

    public long getBytesDownloaded() {
        return _bytesDownloaded;
    }

    public long getBytesValidated() {
        return _bytesValidated;
    }

    public long getBytesExtracted() {
        return _bytesExtracted;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds each long into an int by xoring its high and low halves: 4294967297 (high 1, low
        // 1) folds to 0.
        result = prime * result + (int) (_bytesDownloaded ^ (_bytesDownloaded >>> 32));
        result = prime * result + (int) (_bytesExtracted ^ (_bytesExtracted >>> 32));
        result = prime * result + (int) (_bytesValidated ^ (_bytesValidated >>> 32));
        result = prime * result + (int) (_totalBytes ^ (_totalBytes >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Compares exact classes, so a subclass instance never equals a plain DownloadProgress.
        if (getClass() != obj.getClass())
            return false;
        DownloadProgress other = (DownloadProgress) obj;
        if (_bytesDownloaded != other._bytesDownloaded)
            return false;
        if (_bytesExtracted != other._bytesExtracted)
            return false;
        if (_bytesValidated != other._bytesValidated)
            return false;
        if (_totalBytes != other._totalBytes)
            return false;
        return true;
    }

    /**
     * Writes into dp, not this object: each null argument takes this object's value instead. For
     * example, override(dp, null, 500L, null, null) copies this total, validated and extracted
     * into dp and sets its downloaded count to 500. Note that extracted comes before validated
     * among the arguments.
     */
    protected void override(DownloadProgress dp, Long totalBytes, Long bytesDownloaded, Long bytesExtracted, Long bytesValidated) {
        dp._totalBytes = totalBytes == null ? _totalBytes : totalBytes;
        dp._bytesDownloaded = bytesDownloaded == null ? _bytesDownloaded : bytesDownloaded;
        dp._bytesValidated = bytesValidated == null ? _bytesValidated : bytesValidated;
        dp._bytesExtracted = bytesExtracted == null ? _bytesExtracted : bytesExtracted;
    }

}
