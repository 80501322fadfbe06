package de.ixreria.sonntag.and.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * What an article's Folio.xml says: its title and its pages, relative to the article's folder.
 */
public class ArticleDescriptor {
    public String title;
    public final List<String> pages = new ArrayList<>();
}
