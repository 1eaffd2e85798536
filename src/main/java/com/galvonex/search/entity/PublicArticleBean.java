package com.galvonex.search.entity;

import java.io.Serializable;

/** An article of a public account that a search found: its title, introduction, when it was published and the account's name. */
public class PublicArticleBean implements Serializable {
    public String title;
    public String introduction;
    public String publishTime;
    public String pubaccName;
}
