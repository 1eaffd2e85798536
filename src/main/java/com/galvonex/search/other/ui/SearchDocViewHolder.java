/*
 * Binds one search-result row that can show a public-account article, a knowledge document or a
 * customer-data record, choosing the binder by the result's searchType code. bind first settles
 * whether footers are allowed, then hands off to one type-specific binder. That binder fills the
 * content views, then compares the previous and next results to decide whether this row opens a
 * group (header shown) and whether it closes one (footer shown, bottom divider hidden). Header
 * "more" links and mode-0 footers post a SearchInfoEvent on the default EventBus, while mode-1
 * footers open the record's model app URL through the app center.
 */
package com.galvonex.search.other.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.appcenter.router.AppCenterFacade;

import org.greenrobot.eventbus.EventBus;

import com.galvonex.search.entity.CustomerAttr;
import com.galvonex.search.entity.FusionCustomer;
import com.galvonex.search.entity.KnowledgeDocBean;
import com.galvonex.search.entity.PublicArticleBean;
import com.galvonex.search.entity.SearchInfo;

import event.SearchInfoEvent;

import image.ImageLoader;

import com.HBIS.yzj.R;

import app.util.StringUtils2;

/**
 * One item layout holds two bodies: defaultLayout (title, summary, time, creator) for articles and
 * documents, and attrLayout (up to four attribute lines) for customer data. Each binder shows
 * exactly one of them.
 */
public class SearchDocViewHolder extends RecyclerView.ViewHolder {

    //logo
    private ImageView logo;
    //名字
    private TextView nameView;
    //默认布局
    private LinearLayout defaultLayout;
    //企客属性
    private LinearLayout attrLayout;
    //属性1
    private TextView attrView1;
    //属性2
    private TextView attrView2;
    //属性3
    private TextView attrView3;
    //属性4
    private TextView attrView4;
    //作者
    private TextView creatorView;
    //时间
    private TextView timeView;
    //内容描述
    private TextView contentView;

    /**
     * Top separator; it is hidden when the row is first in the list (position 0 or no previous
     * result) and shown otherwise.
     */
    private View dividerView; //分割线

    /**
     * Group header with a type title and a "more" link; bindHeader sets whether it is visible.
     */
    private View headView; //头部布局
    /**
     * Group footer that holds both a tips view and a jump row; bindFooter's mode picks which one
     * is visible.
     */
    private View footerMoreView;//尾部布局

    /**
     * Looks up every subview once, so binding only changes view state and never searches the tree
     * again.
     */
    public SearchDocViewHolder(View itemView) {
        super(itemView);
        logo = itemView.findViewById(R.id.know_center_list_item_logo);
        defaultLayout = itemView.findViewById(R.id.ll_default);
        attrLayout = itemView.findViewById(R.id.ll_attr);
        attrView1 = itemView.findViewById(R.id.tv_attr1);
        attrView2 = itemView.findViewById(R.id.tv_attr2);
        attrView3 = itemView.findViewById(R.id.tv_attr3);
        attrView4 = itemView.findViewById(R.id.tv_attr4);
        logo = itemView.findViewById(R.id.know_center_list_item_logo);
        logo = itemView.findViewById(R.id.know_center_list_item_logo);
        nameView = itemView.findViewById(R.id.know_center_list_item_tv_name);
        contentView = itemView.findViewById(R.id.know_center_list_item_tv_content);
        timeView = itemView.findViewById(R.id.know_center_list_item_tv_time);
        creatorView = itemView.findViewById(R.id.know_center_list_item_tv_creator);
        headView = itemView.findViewById(R.id.ll_head);
        dividerView = itemView.findViewById(R.id.view_divide);
        footerMoreView = itemView.findViewById(R.id.ll_item_footer_more);
        // If the layout has no view with this id, the field stays null, which is why
        // setDividerVisible checks for null before use.
        dividerLine = itemView.findViewById(R.id.diverLine);
    }

    private View dividerLine;

    /**
     * mode 0 shows the tips view and posts the info on click; mode 1 shows the jump row and opens
     * the record's model app URL. showFooter controls only the outer visibility, and the listener
     * is replaced on every call so it captures this bind's info and mode.
     */
    private void bindFooter(final SearchInfo info, boolean showFooter, final int mode) {
        footerMoreView.setVisibility(showFooter ? View.VISIBLE : View.GONE);
        footerMoreView.findViewById(R.id.common_item_footer_more_tips).setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        ViewGroup jumpLayout = footerMoreView.findViewById(R.id.common_item_footer_more_jump);
        jumpLayout.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        ((TextView) jumpLayout.getChildAt(0)).setText(R.string.jump_to_fusion_center);
        footerMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 0) {
                    postInfoEvent(info);
                } else if (mode == 1) {
                    //跳转到应用中心应用
                    AppCenterFacade.getAppDataService().openUrl(v.getContext(), info.getFusionCustomer().getModelAppUrl(), null);
                }
            }
        });

    }

    /**
     * The title text is set even when the header is hidden. The "more" link is visible only when
     * both hideMore and info.showMore are true.
     */
    private void bindHeader(boolean showHead, String typeStr, boolean hideMore, final SearchInfo info) {
        headView.setVisibility(showHead ? View.VISIBLE : View.GONE);
        ((TextView) headView.findViewById(R.id.tv_type)).setText(typeStr);
        View more = headView.findViewById(R.id.tv_more);
        more.setVisibility(hideMore && info.showMore ? View.VISIBLE : View.GONE);

        // The listener is rebound on each call so a recycled holder posts its current info, not an
        // earlier one.
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postInfoEvent(info);
            }
        });
    }

    /**
     * A null info does nothing. Otherwise subscribers on the default bus receive a SearchInfoEvent
     * that wraps the same object.
     */
    private void postInfoEvent(final SearchInfo info) {
        if (info == null) {
            return;
        }
        SearchInfoEvent searchInfoEvent = new SearchInfoEvent(info);
        EventBus.getDefault().post(searchInfoEvent);
    }

    /**
     * dividerLine is the bottom separator; it is hidden when this row is the last of a group that
     * shows a footer.
     */
    private void setDividerVisible(boolean visible) {
        if (dividerLine == null) {
            return;
        }
        if (visible) {
            dividerLine.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
        }
    }

    //企客自定义数据
    private void bindFusionCustomer(Activity activity, final SearchInfo info, int position, SearchInfo lastInfo, SearchInfo nextInfo, String keyword, boolean init, boolean hideMore) {
        // Needs info.getFusionCustomer() and its data list to be non-null.
        FusionCustomer fusionCustomer = info.getFusionCustomer();
        ImageLoader.displayUrl(activity, info.getFusionCustomer().getModelIconUrl(), logo, 0, false);
        defaultLayout.setVisibility(View.GONE);
        attrLayout.setVisibility(View.VISIBLE);
        // Resets the attribute rows for recycling: row 1 visible and blank, row 2 invisible (it
        // keeps its space), rows 3 and 4 gone. An empty data list therefore shows one blank line.
        attrView1.setVisibility(View.VISIBLE);
        attrView1.setText("");
        attrView2.setVisibility(View.INVISIBLE);
        attrView3.setVisibility(View.GONE);
        attrView4.setVisibility(View.GONE);
        int color = activity.getResources().getColor(R.color.theme_fc18);
        // Only the first four entries are shown; later ones are skipped. Example: a list of two
        // shows rows 1 and 2, and rows 3 and 4 stay gone.
        for (int i = 0; i < fusionCustomer.getDataList().size(); i++) {
            CustomerAttr customerAttr = fusionCustomer.getDataList().get(i);
            if (i == 0) {
                attrView1.setText(StringUtils2.highlight(customerAttr.getAttr(), keyword, color));
            } else if (i == 1) {
                attrView2.setVisibility(View.VISIBLE);
                attrView2.setText(StringUtils2.highlight(customerAttr.getAttr(), keyword, color));
            } else if (i == 2) {
                attrView3.setVisibility(View.VISIBLE);
                attrView3.setText(StringUtils2.highlight(customerAttr.getAttr(), keyword, color));
            } else if (i == 3) {
                attrView4.setVisibility(View.VISIBLE);
                attrView4.setText(StringUtils2.highlight(customerAttr.getAttr(), keyword, color));
            }
        }
        // Customer records are grouped by searchType and then by model name. Example: the previous
        // row has the same type with model "A" and this row has model "B", so the header titled
        // "B" is shown and the top divider stays visible.
        dividerView.setVisibility(View.VISIBLE);
        if (position == 0) {
            bindHeader(true, fusionCustomer.getModelName(), hideMore, info);
            dividerView.setVisibility(View.GONE);
        } else if (lastInfo == null) {
            bindHeader(true, fusionCustomer.getModelName(), hideMore, info);
            dividerView.setVisibility(View.GONE);
        } else if (lastInfo.searchType != info.searchType) {
            bindHeader(true, fusionCustomer.getModelName(), hideMore, info);
        } else {
            // Reads the previous row's fusion customer, so any earlier row with the same
            // searchType must carry one.
            if (!TextUtils.equals(lastInfo.getFusionCustomer().getModelName(), fusionCustomer.getModelName())) {
                bindHeader(true, fusionCustomer.getModelName(), hideMore, info);
            } else {
                bindHeader(false, fusionCustomer.getModelName(), hideMore, info);
            }
        }
        // Footers appear only when init and hideMore are both false, and only on the last row of a
        // group: no next result, a different next type, or a different next model name. The footer
        // uses mode 1, the jump to the app.
        if (!init && !hideMore) {
            if (nextInfo == null) {
                bindFooter(info, true, 1);
                setDividerVisible(false);
            } else if (nextInfo.searchType != info.searchType) {
                bindFooter(info, true, 1);
                setDividerVisible(false);
            } else {
                if (!TextUtils.equals(nextInfo.getFusionCustomer().getModelName(), fusionCustomer.getModelName())) {
                    bindFooter(info, true, 1);
                    setDividerVisible(false);
                } else {
                    bindFooter(info, false, 1);
                    setDividerVisible(true);
                }
            }
        } else {
            bindFooter(info, false, 1);
            setDividerVisible(true);
        }
    }

    //绑定知识文档
    private void bindKnowledgeDoc(Activity activity, final SearchInfo info, int position, SearchInfo lastInfo, SearchInfo nextInfo, String keyword, boolean init, boolean hideMore) {
        KnowledgeDocBean knowledgeDocBean = info.getKnowledgeDocBean();
        defaultLayout.setVisibility(View.VISIBLE);
        attrLayout.setVisibility(View.GONE);
        String title = knowledgeDocBean.title;
        nameView.setText(StringUtils2.highlight(title, keyword, activity.getResources().getColor(R.color.theme_fc18)));
        // type 0 shows the summary, or hides the line when the summary is empty; types 1 to 3 show
        // a fixed label. Any other type leaves contentView as it was.
        if (knowledgeDocBean.type == 0) {
            if (!TextUtils.isEmpty(knowledgeDocBean.summary)) {
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(knowledgeDocBean.summary);
            } else {
                contentView.setVisibility(View.GONE);
            }

        } else if (knowledgeDocBean.type == 1) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(R.string.search_doc_pdf);

        } else if (knowledgeDocBean.type == 2) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(R.string.search_doc_video);

        } else if (knowledgeDocBean.type == 3) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(R.string.search_doc_links);
        }
        int resId = R.drawable.search_knowledge_doc_icon;
        // The same drawable serves as both the image and the placeholder.
        ImageLoader.displayResource(activity, resId, logo, resId, false);
        timeView.setText(knowledgeDocBean.updateDate);
        creatorView.setText(knowledgeDocBean.creatorName);
        dividerView.setVisibility(View.VISIBLE);
        // Documents are grouped only by searchType, so consecutive documents share one header.
        if (position == 0) {
            bindHeaderResource(true, R.string.search_common_tips_knowledge_center_doc, hideMore, info);
            dividerView.setVisibility(View.GONE);
        } else if (lastInfo == null) {
            bindHeaderResource(true, R.string.search_common_tips_knowledge_center_doc, hideMore, info);
            dividerView.setVisibility(View.GONE);
        } else if (lastInfo.searchType != info.searchType) {
            bindHeaderResource(true, R.string.search_common_tips_knowledge_center_doc, hideMore, info);
        } else {
            bindHeaderResource(false, R.string.search_common_tips_knowledge_center_doc, hideMore, info);
        }
        // Same end-of-group rule as customer data, but with the mode-0 "more" footer instead of
        // the jump row.
        if (!init && !hideMore) {
            if (nextInfo == null) {
                bindMoreFooter(info, true);
                setDividerVisible(false);
            } else if (nextInfo.searchType != info.searchType) {
                bindMoreFooter(info, true);
                setDividerVisible(false);
            } else {
                bindMoreFooter(info, false);
                setDividerVisible(true);
            }
        } else {
            bindMoreFooter(info, false);
            setDividerVisible(true);
        }
    }


    //绑定公众号文档
    private void bindPublicArticle(Activity activity, final SearchInfo info, int position, SearchInfo lastInfo, SearchInfo nextInfo, String keyword, boolean init, boolean hideMore) {
        // Same layout path as knowledge documents; the summary line comes from the introduction
        // and the creator line from the account name.
        PublicArticleBean publicArticleBean = info.getPublicArticleBean();
        defaultLayout.setVisibility(View.VISIBLE);
        attrLayout.setVisibility(View.GONE);
        String title = publicArticleBean.title;
        nameView.setText(StringUtils2.highlight(title, keyword, activity.getResources().getColor(R.color.theme_fc18)));
        if (!TextUtils.isEmpty(publicArticleBean.introduction)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(publicArticleBean.introduction);
        } else {
            contentView.setVisibility(View.GONE);
        }
        int resId = R.drawable.search_public_article_icon;
        ImageLoader.displayResource(activity, resId, logo, resId, false);
        timeView.setText(publicArticleBean.publishTime);
        creatorView.setText(publicArticleBean.pubaccName);
        dividerView.setVisibility(View.VISIBLE);
        // Articles are grouped by searchType alone: a header is shown on the first row and on each
        // change of type.
        if (position == 0) {
            bindHeaderResource(true, R.string.search_common_tips_public_article, hideMore, info);
            dividerView.setVisibility(View.GONE);
        } else if (lastInfo == null) {
            bindHeaderResource(true, R.string.search_common_tips_public_article, hideMore, info);
            dividerView.setVisibility(View.GONE);
        } else if (lastInfo.searchType != info.searchType) {
            bindHeaderResource(true, R.string.search_common_tips_public_article, hideMore, info);
        } else {
            bindHeaderResource(false, R.string.search_common_tips_public_article, hideMore, info);
        }
        if (!init && !hideMore) {
            if (nextInfo == null) {
                bindMoreFooter(info, true);
                setDividerVisible(false);
            } else if (nextInfo.searchType != info.searchType) {
                bindMoreFooter(info, true);
                setDividerVisible(false);
            } else {
                bindMoreFooter(info, false);
                setDividerVisible(true);
            }
        } else {
            bindMoreFooter(info, false);
            setDividerVisible(true);
        }
    }

    /**
     * A null info is ignored and leaves the row as it was.
     */
    public void bind(Activity activity, int position, SearchInfo info, SearchInfo lastInfo, SearchInfo nextInfo, String keyword, boolean init, boolean hideMore) {
        if (info == null) {
            return;
        }
        // When the caller passes false, init becomes true unless info.ifNextUpToLimit is set, so
        // footers can only appear on results that carry that flag.
        if (!init) {
            init = !info.ifNextUpToLimit;
        }
        // searchType codes other than these three bind nothing.
        switch (info.searchType) {
            case 460: // 公众号文章
                bindPublicArticle(activity, info, position, lastInfo, nextInfo, keyword, init, hideMore);
                break;
            case 430: // 知识文档
                bindKnowledgeDoc(activity, info, position, lastInfo, nextInfo, keyword, init, hideMore);
                break;
            case 405: // 企客数据
                bindFusionCustomer(activity, info, position, lastInfo, nextInfo, keyword, init, hideMore);
                break;
        }
    }

    /**
     * Footer in mode 0: the tips view, which posts the info when clicked.
     */
    private void bindMoreFooter(SearchInfo info, boolean showFooter) {
        bindFooter(info, showFooter, 0);
    }

    /**
     * Resolves the title from a string resource through the item view's resources, then delegates
     * to bindHeader.
     */
    private void bindHeaderResource(boolean showHeadView, int typeSource, boolean hideMore, SearchInfo info) {
        bindHeader(showHeadView, itemView.getResources().getString(typeSource), hideMore, info);
    }
}
