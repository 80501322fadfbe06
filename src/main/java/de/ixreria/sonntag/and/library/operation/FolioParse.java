package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.model.Folio;

/**
 * Parses a folio's articles, the given one first.
 */
public class FolioParse extends Operation<FolioParse.Progress> {
    private final Folio _folio;
    private final int _firstArticleIndex;

    /**
     * How many of the folio's articles are parsed.
     */
    public static class Progress {
        public final int parsed;
        public final int total;

        public Progress(int parsed, int total) {
            this.parsed = parsed;
            this.total = total;
        }
    }

    FolioParse(Folio folio, int firstArticleIndex) {
        super(false);
        _folio = folio;
        _firstArticleIndex = firstArticleIndex;
    }

    public String getFolioId() {
        return _folio.getId();
    }

    @Override
    public void doWork() throws Throwable {
        throw new UnsupportedOperationException("FolioParse is not written yet");
    }
}
