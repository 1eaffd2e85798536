package com.galvonex.search.entity;

import java.io.Serializable;

/** A knowledge-center document a search found: type 0 a document with its summary, 1-3 a file kind; when it changed and who made it. */
public class KnowledgeDocBean implements Serializable {
    public String title;
    public int type;
    public String summary;
    public String updateDate;
    public String creatorName;
}
