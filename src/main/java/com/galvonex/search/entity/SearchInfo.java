package com.galvonex.search.entity;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.dornemex.eas.eclite.model.RecMessageItem;

import java.io.Serializable;
import java.util.List;

/**
 * One search hit: its searchType says what it is (a chat, a person, a message, a file, a meeting,
 * ...), and the fields of that kind are set. highlight is the hit's text with the matched words
 * between <em> and </em>.
 */
public class SearchInfo implements Serializable, Comparable<SearchInfo> {
    public int searchType;
    public Group group;
    public List<String> personIds;
    public PersonDetail person;
    public RecMessageItem message;
    public String highlight;
    public int messageNumFound;
    public boolean showMore;
    public boolean ifNextUpToLimit;
    private MeetingSearchBean meetingSearchBean;
    private FusionCustomer fusionCustomer;
    public List<SearchMsgInfo> searchMsgInfos;
    private ApprovalSearchBean approvalSearchBean;
    private RobotSearchBean robotSearchBean;
    private KnowledgeDocBean knowledgeDocBean;
    private PublicArticleBean publicArticleBean;

    /** Hits sort by their type, so that the hits of one kind stand together, in the order they came. */
    @Override
    public int compareTo(SearchInfo other) {
        return Integer.compare(searchType, other.searchType);
    }

    /** The first message found in the chat, or null. */
    public SearchMsgInfo getSearchMsgInfoFound0() {
        return searchMsgInfos == null || searchMsgInfos.isEmpty() ? null : searchMsgInfos.get(0);
    }

    public ApprovalSearchBean getApprovalSearchBean() {
        return approvalSearchBean;
    }

    public RobotSearchBean getRobotSearchBean() {
        return robotSearchBean;
    }

    public KnowledgeDocBean getKnowledgeDocBean() {
        return knowledgeDocBean;
    }

    public PublicArticleBean getPublicArticleBean() {
        return publicArticleBean;
    }

    public MeetingSearchBean getMeetingSearchBean() {
        return meetingSearchBean;
    }

    public void setMeetingSearchBean(MeetingSearchBean meetingSearchBean) {
        this.meetingSearchBean = meetingSearchBean;
    }

    public FusionCustomer getFusionCustomer() {
        return fusionCustomer;
    }

    public void setFusionCustomer(FusionCustomer fusionCustomer) {
        this.fusionCustomer = fusionCustomer;
    }

    /** The highlight as HTML: the matched words in the given color. */
    public static String getHighLightToShowForHtml(String highlight, int color) {
        if (highlight == null) {
            return "";
        }
        String hex = String.format("#%06X", 0xFFFFFF & color);
        return highlight.replace("<em>", "<font color='" + hex + "'>").replace("</em>", "</font>");
    }
}
