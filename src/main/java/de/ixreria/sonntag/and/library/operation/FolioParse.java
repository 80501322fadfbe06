package de.ixreria.sonntag.and.library.operation;

import de.ixreria.sonntag.and.model.Article;
import de.ixreria.sonntag.and.model.Folio;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import javax.inject.Inject;

/**
 * Parses a folio's articles, the given one first.
 */
public class FolioParse extends Operation<FolioParse.Progress> {
    @Inject
    OperationFactory _operationFactory;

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

    /**
     * Runs an ArticleParse for each article not yet parsed, in this thread, registered on its
     * article for the article's key; the first failure ends the parse with its throwable.
     */
    @Override
    public void doWork() throws Throwable {
        List<Article> articles = new ArrayList<>(_folio.getArticles());
        if (_firstArticleIndex > 0 && _firstArticleIndex < articles.size()) {
            articles.add(0, articles.remove(_firstArticleIndex));
        }
        boolean rightBinding = _folio.isRightBinding();
        int parsed = 0;
        setProgress(new Progress(parsed, articles.size()));
        for (Article article : articles) {
            if (isCancelled()) {
                throw new CancellationException();
            }
            // The article's lock keeps a parse that was cancelled but still runs from meeting this one.
            synchronized (article) {
                if (!article.isParsed()) {
                    ArticleParse parse = _operationFactory.createArticleParse(article, rightBinding);
                    article.registerOperation(parse);
                    try {
                        parse.doWork();
                    } finally {
                        article.operationComplete(parse);
                    }
                }
            }
            setProgress(new Progress(++parsed, articles.size()));
        }
    }
}
