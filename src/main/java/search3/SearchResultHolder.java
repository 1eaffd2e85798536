/*
 * Fills one row of a mixed search result list from a SearchInfo and its neighbours in the list.
 * bindData resets the shared contact row, then switches on searchType to one bind method, which
 * sets title, avatar, subtitle and check mark on contactInfoHolder. Each bind method then calls
 * the header and footer helpers; these compare the item's searchType with the previous and next
 * items, so a group header sits above the first item of a type and a "more" footer or divider
 * closes the group. Header and footer views live at the first and last positions of itemContainer
 * and are reused on later binds. The selection and send-message setters feed fields that every
 * bind reads, and "more" clicks go out as a SearchInfoEvent on the default EventBus.
 */
package search3;

import org.greenrobot.eventbus.EventBus;
import io.reactivex.schedulers.Schedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.Group;
import com.dornemex.eas.eclite.model.Me;
import com.dornemex.eas.eclite.model.PersonDetail;
import com.galvonex.search.entity.ApprovalSearchBean;
import com.galvonex.search.entity.MeetingSearchBean;
import com.galvonex.search.entity.RobotSearchBean;
import com.galvonex.search.entity.SearchInfo;
import com.galvonex.search.entity.SearchMsgInfo;
import com.galvonex.ui.common.BaseHolder;
import com.galvonex.ui.common.CommonListItem;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DateFormats;
import common.HighlightUtils;
import app.util.ResourceUtils;
import app.util.StringUtils;

import common.TimeUtils;

import com.HBIS.yzj.R;

import app.search.contract.SearchServiceHolder;

import holder.AppCenterHolder;
import contact.ContactInfoHolder;

import image.ImageLoader;
import navigation.HomeNavigator;
import event.SearchInfoEvent;
import tracking.RecentSearchHits;

public class SearchResultHolder {
    private Context context;
    private CommonListItem listItem;
    /**
     * Exposed so callers can reach the contact-style row directly. Every bind method writes
     * through this holder, and bindData skips all binding when it is null.
     */
    public ContactInfoHolder contactInfoHolder;
    /**
     * Taken from the same CommonListItem as contactInfoHolder. No bind method here uses it; it is
     * only exposed.
     */
    public AppCenterHolder appCenterHolder;

    /**
     * Thin line under the row, looked up by id in the constructor. setDividerVisible ignores it
     * when the layout has none.
     */
    private View divider;
    /**
     * Parent of the row. updateHeader keeps the group header at child index 0, and updateFooter
     * keeps the "more" footer as the last child.
     */
    private LinearLayout itemContainer;
    /**
     * Set through setSendMessageEnabled and read only by the contact, cooperation and
     * outside-friend binds when they decide whether the send-message button shows.
     */
    private boolean showSendMessage = false;
    /**
     * Set through setSelectable. When true, the person and chat-group binds show a check mark
     * whose image comes from selectedPersons or selectedIds.
     */
    private boolean selectable = false;
    /**
     * Written by bindData before the switch and read inside updateHeader. Computing it first is
     * what lets the header divider reflect the current item rather than whatever the previous bind
     * left behind.
     */
    private boolean showHeaderDivider = false;
    /**
     * Compared with contains against the bound person, or against a PersonDetail built from the
     * group for chat groups. A match shows the checked image. A null list means nothing is
     * checked.
     */
    private List<PersonDetail> selectedPersons;
    /**
     * Ids that the cooperation and outside-friend binds show with the disabled check image. This
     * check wins over selectedPersons when an id is in both.
     */
    private List<String> selectedIds;

    /**
     * Looks up the shared CommonListItem, its two holders, the divider and the container once.
     * Later binds only change the state of these views. itemView must contain common_list_item, or
     * the holder lookups below fail.
     */
    public SearchResultHolder(View itemView, Context context) {
        this.context = context;
        listItem = itemView.findViewById(R.id.common_list_item);
        contactInfoHolder = listItem.getContactInfoHolder();
        appCenterHolder = listItem.getAppCenterHolder();
        divider = itemView.findViewById(R.id.diverLine);
        itemContainer = itemView.findViewById(R.id.app_center_list_item);
    }

    /**
     * Entry point for one row. info is the item; preSearchInfo and nextSearchInfo are its
     * neighbours, which decide header and footer; count is the number of message hits, passed only
     * to the group-message and group binds; recordClick turns on recording of person clicks. A
     * null info leaves the row exactly as the last bind left it.
     */
    public void bindData(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, int count, boolean showMore, boolean recordClick, SearchContext searchContext) {
        if (info == null) {
            return;
        }
        // A false hasMore from the caller is replaced by the item's own flag. For example, with
        // hasMore false and ifNextUpToLimit false, hasMore becomes true, and the bind method then
        // hides the "more" footer and keeps the divider. A true hasMore from the caller is never
        // overridden.
        if (!hasMore) {
            hasMore = !info.ifNextUpToLimit;
        }
        // A row may have been bound earlier to a result of another kind. Hiding the send-message
        // button, resetting the holder and clearing the avatar first keeps stale text or images
        // from showing on types that do not set them.
        if (contactInfoHolder != null) {
            contactInfoHolder.setSendMessageVisibility(View.GONE);
            contactInfoHolder.reset();
            BaseHolder baseHolder = contactInfoHolder;
            baseHolder.clearAvatar(baseHolder.avatarView);
        }
        // the header divider separates this item from a previous item of another type
        showHeaderDivider = preSearchInfo != null && info.searchType != preSearchInfo.searchType;
        // Each searchType value goes to exactly one bind method: 110 and 120 share the contact
        // bind, and 35, 220 and 230 each get their own message-related bind. Any other value binds
        // nothing, so the row keeps only the reset state, and its header and footer views are left
        // untouched.
        switch (info.searchType) {
            case 35:
                if (contactInfoHolder != null) {
                    bindGroupMessage(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, count, showMore, searchContext);
                }
                break;
            case 110:
            case 120:
                if (contactInfoHolder != null) {
                    bindContact(info, searchContext, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore, recordClick);
                }
                break;
            case 130:
                if (contactInfoHolder != null) {
                    bindCooperation(info, searchContext, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore, recordClick);
                }
                break;
            case 140:
                if (contactInfoHolder != null) {
                    bindOutsideFriend(info, searchContext, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore, recordClick);
                }
                break;
            case 210:
                if (contactInfoHolder != null) {
                    bindChatGroup(info, position, preSearchInfo, nextSearchInfo, keyword, info.personIds, hasMore, showMore);
                }
                break;
            case 220:
                if (contactInfoHolder != null) {
                    bindGroup(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, count, showMore, searchContext);
                }
                break;
            case 230:
                if (contactInfoHolder != null) {
                    bindGroupPerson(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            case 310:
                if (contactInfoHolder != null) {
                    bindDocument(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            case 320:
                if (contactInfoHolder != null) {
                    bindYunDocument(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            case 330:
                if (contactInfoHolder != null) {
                    bindKnowledgeFile(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            case 340:
                if (contactInfoHolder != null) {
                    bindPublicAttachment(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            case 410:
                if (contactInfoHolder != null) {
                    bindPublicAccount(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            case 440:
                if (contactInfoHolder != null) {
                    bindRobot(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            case 450:
                if (contactInfoHolder != null) {
                    bindApproval(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            case 455:
                if (contactInfoHolder != null) {
                    bindMeeting(info, position, preSearchInfo, nextSearchInfo, keyword, hasMore, showMore);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Approval row: the title is highlighted, the icon is a fixed drawable, and the subtitle is
     * the formatted creation time. Header and footer follow the shared neighbour rules, traced in
     * the comments below.
     */
    private void bindApproval(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        ApprovalSearchBean searchBean = info.getApprovalSearchBean();
        contactInfoHolder.setTitle(HighlightUtils.highlight(searchBean.title, keyword, context.getResources().getColor(R.color.theme_fc18)));
        ImageLoader.loadImage(context, R.drawable.search_approval_icon, contactInfoHolder.getAvatarView(), R.drawable.search_approval_icon, false);
        // A createTime of 0 is treated as unknown, so the subtitle is hidden rather than showing a
        // formatted zero time.
        if (searchBean.createTime != 0) {
            contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
            contactInfoHolder.setSubtitleText(DateFormats.formatTime(searchBean.createTime));
        } else {
            contactInfoHolder.setSubtitleVisibility(View.GONE);
        }
        contactInfoHolder.setTimeVisibility(View.GONE);
        contactInfoHolder.setExtTagVisible(false);
        // The header shows (false passed) for the first position, when there is no previous item,
        // or when the previous item has another type. It is hidden only when the previous item has
        // the same type, so each group shows its title once.
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_approval, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_approval, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_approval, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_approval, showMore, info);
        }
        // With hasMore or showMore, the "more" footer is hidden and the divider shown, and
        // updateDivider then hides the divider again if this is the last item. Otherwise the
        // footer shows at the end of the list or when the next item has a different type, and
        // stays hidden inside a group.
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType == info.searchType) {
            updateFooter(info, true);
        } else {
            updateFooter(info, false);
        }
    }

    /**
     * Robot row: highlighted robot name, avatar loaded from the robot's image url, with no
     * subtitle, time or external tag. Header and footer use the same neighbour checks as the
     * approval bind.
     */
    private void bindRobot(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        RobotSearchBean searchBean = info.getRobotSearchBean();
        contactInfoHolder.setTitle(HighlightUtils.highlight(searchBean.robotName, keyword, context.getResources().getColor(R.color.theme_fc18)));
        contactInfoHolder.setAvatarUrl(searchBean.robotImg);
        contactInfoHolder.setSubtitleVisibility(View.GONE);
        contactInfoHolder.setTimeVisibility(View.GONE);
        contactInfoHolder.setExtTagVisible(false);
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_robot, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_robot, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_robot, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_robot, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType == info.searchType) {
            updateFooter(info, true);
        } else {
            updateFooter(info, false);
        }
    }

    /**
     * 聊天记录
     */
    @SuppressLint("StringFormatInvalid")
    private void bindGroupMessage(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, int messageNumFound, boolean showMore, SearchContext searchContext) {
        // The title is the group name with the keyword highlighted. The subtitle prefers the
        // server-supplied highlight fragments, rendered as HTML, and falls back to highlighting
        // the keyword in the raw message content.
        contactInfoHolder.setTimeVisibility(View.GONE);
        contactInfoHolder.setTitle(HighlightUtils.highlight(info.group.groupName, keyword, context.getResources().getColor(R.color.theme_fc18)));
        contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
        if (info.highlight != null && !info.highlight.isEmpty()) {
            contactInfoHolder.setSubtitle(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(info.highlight, context.getResources().getColor(R.color.theme_fc18))));
        } else {
            contactInfoHolder.setSubtitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
        }
        contactInfoHolder.setGroupInfo(info.group);
        // The send time is first converted by TimeUtils and then formatted. The time view is
        // hidden a few lines earlier, so the text set here is not visible unless another call
        // shows the view.
        String sendTime = TimeUtils.convertTime(info.message.sendTime);
        contactInfoHolder.setTime(DateFormats.formatMessageTime(sendTime));

        // The header title starts as the plain message title. With a positive count it becomes the
        // found-tips text built from the count and keyword. When a filter id is also set and the
        // keyword has at least two space-separated words, it becomes the hit text: for a keyword
        // "abc def" with 5 hits, the arguments are 5, the filter name and "def".
        String title = context.getResources().getString(R.string.search_common_tips_message);
        if (messageNumFound > 0) {
            title = context.getResources().getString(R.string.search_common_tips_group_msg_found_tips, messageNumFound, keyword);
            if (!TextUtils.isEmpty(searchContext.getFilterId())) {
                String params[] = keyword.split(" ");
                if (params.length > 1) {
                    String second = params[1];
                    title = context.getResources().getString(R.string.search_common_tips_group_msg_found_hit, messageNumFound, searchContext.getFilterName(), second);
                }
            }
        }
        if (position == 0) {
            updateHeaderText(false, title, showMore, info);
        } else {
            if (preSearchInfo == null) {
                updateHeaderText(false, title, showMore, info);
            } else if (preSearchInfo.searchType != info.searchType) {
                updateHeaderText(false, title, showMore, info);
            } else {
                updateHeaderText(true, title, showMore, info);
            }
        }

        // Same footer logic as the other binds, with the equality test inverted: a next item of
        // another type shows the footer, and one of the same type hides it.
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * 聊天联系人
     */
    @SuppressLint("StringFormatInvalid")
    private void bindGroupPerson(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        // Person row for a chat contact. The subtitle is the message-count text with the count
        // itself highlighted; for 7 hits, the text "7" is passed as the highlight word.
        PersonDetail person = info.person;
        contactInfoHolder.setTitle(HighlightUtils.highlight(person.name, keyword, context.getResources().getColor(R.color.theme_fc18)));

        String avatarUrl = getAvatarUrl(person);
        String workStatus = person.workStatus;
        contactInfoHolder.setExtTagVisible(person.isExtPerson());
        contactInfoHolder.setAvatar(avatarUrl, workStatus);
        contactInfoHolder.setExtTagVisible(person.isExtPerson());
        contactInfoHolder.setTimeVisibility(View.GONE);
        contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
        contactInfoHolder.setSubtitle(HighlightUtils.highlight(context.getString(R.string.search_common_tips_group_msg_count, info.messageNumFound), String.valueOf(info.messageNumFound), context.getResources().getColor(R.color.theme_fc18)));


        // The second space-separated word of the keyword goes into the header. Words longer than
        // three characters are cut to their first four plus "...": "report" becomes "repo...",
        // "abcd" becomes "abcd...", and "abc" stays as it is. A one-word keyword leaves it empty.
        String params[] = keyword.split(" ");
        String second = "";
        if (params.length > 1) {
            second = params[1];
            if (!TextUtils.isEmpty(second) && second.length() > 3) {
                second = second.substring(0, 4) + "...";
            }
        }
        // Unlike the other binds, this header is shown with its down line false and up line true,
        // because updateHeader is called directly with downline false instead of through
        // updateHeaderText.
        String title = context.getResources().getString(R.string.search_common_tips_group_msg_hit, person.name, second);
        if (position == 0) {
            updateHeader(false, title, showMore, info, false);
        } else if (preSearchInfo == null) {
            updateHeader(false, title, showMore, info, false);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeader(false, title, showMore, info, false);
        } else {
            updateHeader(true, title, showMore, info, false);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }

    }

    /**
     * 文档
     */
    private void bindDocument(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        // Document row built from the JSON in message.paramJson. Without that JSON, both title and
        // subtitle fall back to the message content, and the icon is the generic unknown-file
        // drawable.
        String paramJson = info.message.paramJson;
        JSONObject json = new JSONObject();
        if (!StringUtils.isBlank(paramJson)) {
            // If parsing fails, json stays the empty object created above. The optString calls
            // below then return empty strings, so the row still binds, with an empty name and
            // whatever icon getDocumentIcon gives for an empty extension.
            try {
                json = new JSONObject(paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String fileName = json.optString("name");
            String fileExt = json.optString("ext");
            String fileSize = json.optString("size");
            // Smart documents store their name and extension under other keys. The size key is
            // shared by both kinds.
            if (info.message.isSmartDoc()) {
                fileName = json.optString("fileName");
                fileExt = json.optString("fileExt");
            }
            // Server highlight fragments win over local keyword highlighting of the file name, as
            // in the group-message bind.
            if (info.highlight != null && !info.highlight.isEmpty()) {
                contactInfoHolder.setTitle(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(info.highlight, context.getResources().getColor(R.color.theme_fc18))));
            } else {
                contactInfoHolder.setTitle(HighlightUtils.highlight(fileName, keyword, context.getResources().getColor(R.color.theme_fc18)));
            }
            contactInfoHolder.setAvatarRes(SearchServiceHolder.getSearchService().getDocumentIcon(fileExt, info.message.isSmartDoc()));
            contactInfoHolder.setSubtitleVisibility(View.VISIBLE);

            contactInfoHolder.setExtTagVisible(false);
            // The subtitle joins send time, formatted size and sender name, each followed by two
            // spaces, and skips parts that are empty. trim removes the trailing spaces, so a time
            // and a name give "time  name". When all three parts are missing, the subtitle is
            // hidden.
            StringBuilder subTitle = new StringBuilder();
            if (!TextUtils.isEmpty(info.message.sendTime)) {
                String s = DateFormats.formatMessageTime(TimeUtils.convertTime(info.message.sendTime));
                subTitle.append(s);
                subTitle.append("  ");
            }
            if (!TextUtils.isEmpty(fileSize)) {
                String s = StringUtils.formatFileSize(fileSize);

                subTitle.append(s);
                subTitle.append("  ");
            }
            if (info.person != null && !TextUtils.isEmpty(info.person.name)) {
                subTitle.append(info.person.name);
                subTitle.append("  ");
            }
            if (subTitle.length() > 0) {
                contactInfoHolder.setSubtitle(HighlightUtils.highlight(subTitle.toString().trim(), keyword, context.getResources().getColor(R.color.theme_fc18)));
            } else {
                contactInfoHolder.setSubtitleVisibility(View.GONE);
            }
        } else {
            contactInfoHolder.setTitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setSubtitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setAvatarRes(R.drawable.file_icon_unknow_big);
        }
        contactInfoHolder.setTimeVisibility(View.GONE);
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_document, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_document, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_document, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_document, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * 云盘文档
     */
    private void bindYunDocument(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        // Cloud-disk document row. It works like the document bind, but it always reads the "name"
        // and "ext" keys, picks the icon through getFileIcon, and uses no server highlight.
        String paramJson = info.message.paramJson;
        JSONObject json = new JSONObject();
        if (!StringUtils.isBlank(paramJson)) {
            try {
                json = new JSONObject(paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String fileName = json.optString("name");
            contactInfoHolder.setTitle(HighlightUtils.highlight(fileName, keyword, context.getResources().getColor(R.color.theme_fc18)));
            String ext = json.optString("ext");
            contactInfoHolder.setAvatarRes(SearchServiceHolder.getSearchService().getFileIcon(ext));
            contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
            contactInfoHolder.setExtTagVisible(false);
            StringBuilder subTitle = new StringBuilder();
            if (!TextUtils.isEmpty(info.message.sendTime)) {
                // Here the raw sendTime goes straight to formatMessageTime without the TimeUtils
                // conversion that the document bind applies first.
                String s = DateFormats.formatMessageTime(info.message.sendTime);
                subTitle.append(s);
                subTitle.append("  ");
            }
            String fileSize = json.optString("size");
            if (!TextUtils.isEmpty(fileSize)) {
                String s = StringUtils.formatFileSize(fileSize);
                subTitle.append(s);
                subTitle.append("  ");
            }
            if (info.person != null && !TextUtils.isEmpty(info.person.name)) {
                subTitle.append(info.person.name);
                subTitle.append("  ");
            }
            if (subTitle.length() > 0) {
                contactInfoHolder.setSubtitle(HighlightUtils.highlight(subTitle.toString().trim(), keyword, context.getResources().getColor(R.color.theme_fc18)));
            } else {
                contactInfoHolder.setSubtitleVisibility(View.GONE);
            }
        } else {
            contactInfoHolder.setTitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setSubtitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setAvatarRes(R.drawable.file_icon_unknow_big);
        }
        contactInfoHolder.setTimeVisibility(View.GONE);
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_yun_document, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_yun_document, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_yun_document, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_yun_document, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * Knowledge-centre file row. It takes the same JSON path as the cloud-disk bind: name, ext and
     * size keys, a subtitle of time, size and sender, and the generic icon when paramJson is
     * blank. Only the header title differs.
     */
    private void bindKnowledgeFile(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        String paramJson = info.message.paramJson;
        JSONObject json = new JSONObject();
        if (!StringUtils.isBlank(paramJson)) {
            try {
                json = new JSONObject(paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String fileName = json.optString("name");
            contactInfoHolder.setTitle(HighlightUtils.highlight(fileName, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setAvatarRes(SearchServiceHolder.getSearchService().getFileIcon(json.optString("ext")));
            contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
            contactInfoHolder.setExtTagVisible(false);
            StringBuilder subTitle = new StringBuilder();
            if (!TextUtils.isEmpty(info.message.sendTime)) {
                subTitle.append(DateFormats.formatMessageTime(info.message.sendTime));
                subTitle.append("  ");
            }
            String fileSize = json.optString("size");
            if (!TextUtils.isEmpty(fileSize)) {
                subTitle.append(StringUtils.formatFileSize(fileSize));
                subTitle.append("  ");
            }
            if (info.person != null && !TextUtils.isEmpty(info.person.name)) {
                subTitle.append(info.person.name);
                subTitle.append("  ");
            }
            if (subTitle.length() > 0) {
                contactInfoHolder.setSubtitle(HighlightUtils.highlight(subTitle.toString().trim(), keyword, context.getResources().getColor(R.color.theme_fc18)));
            } else {
                contactInfoHolder.setSubtitleVisibility(View.GONE);
            }
        } else {
            contactInfoHolder.setTitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setSubtitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setAvatarRes(R.drawable.file_icon_unknow_big);
        }
        contactInfoHolder.setTimeVisibility(View.GONE);
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_knowledge_center_file, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_knowledge_center_file, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_knowledge_center_file, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_knowledge_center_file, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * Public attachment row. It has the same JSON-driven layout as the knowledge file bind, except
     * that the send time is added to the subtitle as the raw string, with no formatting.
     */
    private void bindPublicAttachment(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        String paramJson = info.message.paramJson;
        JSONObject json = new JSONObject();
        if (!StringUtils.isBlank(paramJson)) {
            try {
                json = new JSONObject(paramJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String fileName = json.optString("name");
            contactInfoHolder.setTitle(HighlightUtils.highlight(fileName, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setAvatarRes(SearchServiceHolder.getSearchService().getFileIcon(json.optString("ext")));
            contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
            contactInfoHolder.setExtTagVisible(false);
            StringBuilder subTitle = new StringBuilder();
            if (!TextUtils.isEmpty(info.message.sendTime)) {
                subTitle.append(info.message.sendTime);
                subTitle.append("  ");
            }
            String fileSize = json.optString("size");
            if (!TextUtils.isEmpty(fileSize)) {
                subTitle.append(StringUtils.formatFileSize(fileSize));
                subTitle.append("  ");
            }
            if (info.person != null && !TextUtils.isEmpty(info.person.name)) {
                subTitle.append(info.person.name);
                subTitle.append("  ");
            }
            if (subTitle.length() > 0) {
                contactInfoHolder.setSubtitle(HighlightUtils.highlight(subTitle.toString().trim(), keyword, context.getResources().getColor(R.color.theme_fc18)));
            } else {
                contactInfoHolder.setSubtitleVisibility(View.GONE);
            }
        } else {
            contactInfoHolder.setTitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setSubtitle(HighlightUtils.highlight(info.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
            contactInfoHolder.setAvatarRes(R.drawable.file_icon_unknow_big);
        }
        contactInfoHolder.setTimeVisibility(View.GONE);
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_public_attachment, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_public_attachment, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_public_attachment, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_public_attachment, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * Public account row: the highlighted group name, with the avatar taken from headerUrl or,
     * when that is empty, from photoUrl. No subtitle is shown.
     */
    private void bindPublicAccount(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        Group group = info.group;
        contactInfoHolder.setTitle(HighlightUtils.highlight(group.groupName, keyword, context.getResources().getColor(R.color.theme_fc18)));
        String headerUrl = group.headerUrl;
        String avatarUrl = TextUtils.isEmpty(headerUrl) ? group.photoUrl : headerUrl;
        contactInfoHolder.setAvatarUrl(avatarUrl);
        contactInfoHolder.setSubtitleVisibility(View.GONE);
        contactInfoHolder.setTimeVisibility(View.GONE);
        contactInfoHolder.setExtTagVisible(false);
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_public, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_public, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_public, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_public, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * Meeting row. The subtitle reads "start-end initiator", and only the initiator name is
     * highlighted, because the time text is appended as plain strings.
     */
    private void bindMeeting(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore) {
        MeetingSearchBean searchBean = info.getMeetingSearchBean();
        contactInfoHolder.setTitle(HighlightUtils.highlight(searchBean.getMeetingName(), keyword, context.getResources().getColor(R.color.theme_fc18)));
        ImageLoader.loadImage(context, R.drawable.search_meeting, contactInfoHolder.getAvatarView(), R.drawable.search_meeting, false);
        contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
        SpannableString initiator = HighlightUtils.highlight(searchBean.getInitiatorName(), keyword, context.getResources().getColor(R.color.theme_fc18));
        SpannableStringBuilder subTitle = new SpannableStringBuilder();
        // Both times are formatted from epoch values, and the date part is the text before the
        // first space. For a start of "d 10:00" and an end of "d 11:30" on the same day, the
        // subtitle begins "d 10:00-11:30". When the dates differ, the full end text is kept.
        String startTime = DateFormats.formatDateTime(new Date(searchBean.getStartTime()));
        subTitle.append(startTime);
        subTitle.append("-");
        String endTime = DateFormats.formatDateTime(new Date(searchBean.getEndTime()));
        // If the formatted end has no space, the index 1 access throws. The catch logs it and
        // keeps the full end text.
        try {
            // on the same day only the time part of the end is shown
            if (TextUtils.equals(endTime.split(" ")[0], startTime.split(" ")[0])) {
                endTime = endTime.split(" ")[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        subTitle.append(endTime);
        subTitle.append(" ");
        subTitle.append(initiator);
        contactInfoHolder.setSubtitle(subTitle);
        contactInfoHolder.setTimeVisibility(View.GONE);
        contactInfoHolder.setExtTagVisible(false);
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_meeting, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_meeting, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_meeting, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_meeting, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * 群组
     */
    @SuppressLint("StringFormatInvalid")
    private void bindGroup(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, int messageNumFound, boolean showMore, SearchContext searchContext) {
        // Group row. With at most one hit, the subtitle shows that single message: its server
        // highlight, or else its content with the keyword marked. With no message attached, it
        // shows the count text. With more hits, it shows the count text with the number
        // highlighted.
        contactInfoHolder.setTimeVisibility(View.GONE);
        contactInfoHolder.setTitle(HighlightUtils.highlight(info.group.groupName, keyword, context.getResources().getColor(R.color.theme_fc18)));
        contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
        if (messageNumFound <= 1) {
            SearchMsgInfo searchInfo = info.getSearchMsgInfoFound0();
            if (searchInfo != null) {
                if (searchInfo.highlight != null && !searchInfo.highlight.isEmpty()) {
                    contactInfoHolder.setSubtitle(Html.fromHtml(SearchInfo.getHighLightToShowForHtml(searchInfo.highlight, context.getResources().getColor(R.color.theme_fc18))));
                } else {
                    contactInfoHolder.setSubtitle(HighlightUtils.highlight(searchInfo.message.content, keyword, context.getResources().getColor(R.color.theme_fc18)));
                }
            } else {
                contactInfoHolder.setSubtitle(HighlightUtils.highlight(context.getString(R.string.search_common_tips_group_msg_count, info.messageNumFound), String.valueOf(info.messageNumFound), context.getResources().getColor(R.color.theme_fc18)));
            }
        } else {
            contactInfoHolder.setSubtitle(HighlightUtils.highlight(context.getString(R.string.search_common_tips_group_msg_count, messageNumFound), String.valueOf(info.messageNumFound), context.getResources().getColor(R.color.theme_fc18)));
        }
        contactInfoHolder.setGroupInfo(info.group);
        // The group class comes from group.param when that is present and from the group itself
        // otherwise. Together with the external flag, it drives the tag next to the name.
        String groupClass = null;
        if (info.group.param != null) {
            groupClass = info.group.param.groupClass;
        } else {
            groupClass = info.group.groupClass;
        }
        contactInfoHolder.setGroupTag(groupClass, info.group.isExtGroup(), info.group);

        // The header is the plain message title unless a filter id is set and the keyword has a
        // second word. Then it becomes the hit text made from the count, the filter name and that
        // word, as in the group-message bind.
        String title = context.getResources().getString(R.string.search_common_tips_message);
        if (!TextUtils.isEmpty(searchContext.getFilterId())) {
            String params[] = keyword.split(" ");
            if (params.length > 1) {
                String second = params[1];
                title = context.getResources().getString(R.string.search_common_tips_group_msg_found_hit, messageNumFound, searchContext.getFilterName(), second);
            }
        }
        if (position == 0) {
            updateHeaderText(false, title, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderText(false, title, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderText(false, title, showMore, info);
        } else {
            updateHeaderText(true, title, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * Chat group row. personIds are the ids of members that matched the search and are used to
     * pick names for the subtitle. The selection state is checked against a PersonDetail built
     * from the group, and the avatar comes from the chat person the search service resolves for
     * the group.
     */
    private void bindChatGroup(SearchInfo info, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, List<String> personIds, boolean hasMore, boolean showMore) {
        Group group = info.group;
        contactInfoHolder.setTimeVisibility(View.GONE);
        // The title is highlighted only when the group name contains the keyword; otherwise it is
        // set as plain text.
        if (HighlightUtils.containsKeyword(group.groupName, keyword)) {
            contactInfoHolder.setTitle(HighlightUtils.highlight(group.groupName, keyword, context.getResources().getColor(R.color.theme_fc18)));
        } else {
            contactInfoHolder.setTitleText(group.groupName);
        }
        contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
        List<PersonDetail> participants = group.paticipant;
        if (participants != null && !participants.isEmpty()) {
            // Matching member names are collected after the "members include" prefix, each
            // followed by a comma. The substring calls below drop the last character, which
            // removes the comma after the final name.
            StringBuffer members = new StringBuffer(context.getString(R.string.m_search_member_include));
            // Stays as set by the last loop pass. Because the keyword does not change inside the
            // loop, every pass takes the same branch: true means plain text with the keyword
            // highlighted, and false means the text is HTML.
            boolean plainText = true;
            for (PersonDetail detail : group.paticipant) {
                // a keyword with multi-byte characters is matched against the member names directly
                if (keyword.length() != keyword.getBytes().length) {
                    if (detail != null) {
                        String name = detail.name;
                        if (name != null && name.contains(keyword)) {
                            members.append(detail.name);
                            members.append(",");
                        }
                    }
                    plainText = true;
                    continue;
                }
                // For single-byte keywords, members whose id is in personIds are added as
                // HTML-highlighted names, with the whole name marked. For example, personIds
                // containing a member's id makes that member's full name highlighted.
                if (personIds != null) {
                    for (String personId : personIds) {
                        if (detail != null && personId != null && personId.equals(detail.id)) {
                            String name = detail.name;
                            members.append(HighlightUtils.highlightHtml(name, name, context.getResources().getColor(R.color.theme_fc18)));
                            members.append(",");
                        }
                    }
                }
                plainText = false;
            }
            // Without participants but with a personName, the subtitle becomes the prefix plus
            // that name, with the keyword highlighted. With neither, the subtitle is hidden.
            if (members.length() > 0) {
                if (plainText) {
                    contactInfoHolder.setSubtitle(HighlightUtils.highlight(members.substring(0, members.length() - 1), keyword, context.getResources().getColor(R.color.theme_fc18)));
                } else {
                    contactInfoHolder.setSubtitle(Html.fromHtml(members.substring(0, members.length() - 1)));
                }
            } else {
                contactInfoHolder.setGroupMembers(group);
            }
        } else if (!TextUtils.isEmpty(group.personName)) {
            StringBuffer members = new StringBuffer(context.getString(R.string.m_search_member_include));
            members.append(group.personName);
            SpannableString subTitle = HighlightUtils.highlight(members.toString(), keyword, context.getResources().getColor(R.color.theme_fc18));
            if (subTitle != null) {
                contactInfoHolder.setSubtitle(subTitle);
            }
        } else {
            contactInfoHolder.setSubtitleVisibility(View.GONE);
        }
        // A chat group is selectable like a person. buildPersonFromGroup wraps its id, name and
        // header url, so whether it counts as checked depends on how PersonDetail compares against
        // the entries in selectedPersons.
        if (selectable) {
            contactInfoHolder.setCheckVisibility(View.VISIBLE);
            PersonDetail groupPerson = buildPersonFromGroup(group);
            if (selectedPersons != null && selectedPersons.contains(groupPerson)) {
                contactInfoHolder.setCheckRes(R.drawable.common_select_check);
            } else {
                contactInfoHolder.setCheckRes(R.drawable.common_select_uncheck);
            }
        } else {
            contactInfoHolder.setCheckVisibility(View.GONE);
        }
        String groupClass = group.param != null ? group.param.groupClass : group.groupClass;
        contactInfoHolder.setGroupTag(groupClass, group.isExtGroup(), group);
        contactInfoHolder.setGroupInfo(group);
        // The chat person from the search service supplies the avatar. An empty name is filled
        // with the group name first, so setAvatarName has text. Without a chat person, the avatar
        // is cleared.
        PersonDetail chatPerson = SearchServiceHolder.getSearchService().getChatPerson(info.group);
        if (chatPerson != null) {
            if (TextUtils.isEmpty(chatPerson.name)) {
                chatPerson.name = group.groupName;
            }
            BaseHolder baseHolder = contactInfoHolder;
            baseHolder.loadAvatar(baseHolder.avatarView, chatPerson, (int) context.getResources().getDimension(R.dimen.m_search_dimen_36));
            contactInfoHolder.setAvatarName(chatPerson.name);
        } else {
            BaseHolder baseHolder = contactInfoHolder;
            baseHolder.clearAvatar(baseHolder.avatarView);
        }
        if (position == 0) {
            updateHeaderById(false, R.string.search_common_tips_chat, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_common_tips_chat, showMore, info);
        } else if (preSearchInfo.searchType != info.searchType) {
            updateHeaderById(false, R.string.search_common_tips_chat, showMore, info);
        } else {
            updateHeaderById(true, R.string.search_common_tips_chat, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            updateFooter(info, false);
        } else {
            updateFooter(info, true);
        }
    }

    /**
     * Colleague row for types 110 and 120. The title uses the remark name, and the subtitle is
     * "department/job title". Clicks open the person detail, report the click, and with
     * recordClick also store the hit.
     */
    private void bindContact(final SearchInfo info, final SearchContext searchContext, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore, final boolean recordClick) {
        PersonDetail person = info.person;
        contactInfoHolder.setTitle(HighlightUtils.highlight(person.getRemarkName(), keyword, context.getResources().getColor(R.color.theme_fc18)));
        String avatarUrl = getAvatarUrl(person);
        String workStatus = person.workStatus;
        // setAvatar takes the url chosen by getAvatarUrl together with the work status. loadAvatar
        // then loads into the same avatar view at the m_search_dimen_36 size.
        contactInfoHolder.setExtTagVisible(person.isExtPerson());
        contactInfoHolder.setAvatar(avatarUrl, workStatus);
        BaseHolder baseHolder = contactInfoHolder;
        baseHolder.loadAvatar(baseHolder.avatarView, person, (int) context.getResources().getDimension(R.dimen.m_search_dimen_36));
        contactInfoHolder.setTimeVisibility(View.GONE);
        contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
        String jobTitle = person.jobTitle;
        String department = person.department;
        // The department and job title are joined with a slash only when both exist. For example,
        // "Sales" and "Lead" give "Sales/Lead", and "Lead" alone gives "Lead". When both are
        // empty, the not-set text is shown instead.
        StringBuilder subTitle = new StringBuilder();
        if (!TextUtils.isEmpty(department)) {
            subTitle.append(department);
        }
        if (!TextUtils.isEmpty(jobTitle)) {
            subTitle.append(subTitle.length() != 0 ? "/" + jobTitle : jobTitle);
        }
        if (subTitle.length() == 0) {
            subTitle.append(ResourceUtils.getString(R.string.m_search_not_set));
        }
        contactInfoHolder.setSubtitle(HighlightUtils.highlight(subTitle.toString(), keyword, context.getResources().getColor(R.color.theme_fc18)));
        // no send-message button for the current user
        if (showSendMessage && !person.id.equals(Me.get().id)) {
            contactInfoHolder.setSendMessageVisibility(View.VISIBLE);
            contactInfoHolder.setSendMessageBackground(R.drawable.selector_contact_send_msg_bg);
        } else {
            contactInfoHolder.setSendMessageVisibility(View.GONE);
        }
        if (selectable) {
            contactInfoHolder.setCheckVisibility(View.VISIBLE);
            if (selectedPersons != null && selectedPersons.contains(person)) {
                contactInfoHolder.setCheckRes(R.drawable.common_select_check);
            } else {
                contactInfoHolder.setCheckRes(R.drawable.common_select_uncheck);
            }
        } else {
            contactInfoHolder.setCheckVisibility(View.GONE);
        }
        // Type 110 uses the recent contacts title and 120 the contacts title. A 120 person whose
        // recommend field is "true" gets the recommended title instead.
        int searchType = info.searchType;
        int titleRes;
        if (searchType == 110) {
            titleRes = R.string.search_recent_contacts_text;
        } else {
            titleRes = R.string.search_contacts_text;
        }
        if (searchType == 120 && !TextUtils.isEmpty(person.recommend) && "true".equals(person.recommend)) {
            titleRes = R.string.search_contacts_recommend_text;
        }
        // The two-branch test from the other binds is folded into one boolean here. A same-type
        // previous item hides the header, and any other previous item shows it.
        if (position == 0) {
            updateHeaderById(false, titleRes, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, titleRes, showMore, info);
        } else {
            updateHeaderById(preSearchInfo.searchType == info.searchType, titleRes, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else {
            updateFooter(info, nextSearchInfo.searchType == info.searchType);
        }
        // The listener is set again on every bind, so it always captures this row's current info,
        // keyword and recordClick. The recording Observable is subscribed on the io scheduler with
        // no result handling, so navigation does not wait for it.
        contactInfoHolder.setOnContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordClick) {
                    RecentSearchHits.INSTANCE.record(keyword, info).subscribeOn(Schedulers.io()).subscribe();
                }
                HomeNavigator.openPersonDetail(context, info.person);
                SearchReporter.reportClick(info.searchType, searchContext);
            }
        });
    }

    /**
     * Cooperation contact row. It is like the contact bind, but it uses the plain name, passes no
     * work status, and shows the send-message button whenever it is enabled, with no current-user
     * check.
     */
    private void bindCooperation(final SearchInfo info, final SearchContext searchContext, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore, final boolean recordClick) {
        final PersonDetail person = info.person;
        contactInfoHolder.setTitle(HighlightUtils.highlight(person.name, keyword, context.getResources().getColor(R.color.theme_fc18)));
        String avatarUrl = getAvatarUrl(person);
        contactInfoHolder.setAvatar(avatarUrl, "");
        contactInfoHolder.setTimeVisibility(View.GONE);
        if (showSendMessage) {
            contactInfoHolder.setSendMessageVisibility(View.VISIBLE);
            contactInfoHolder.setSendMessageBackground(R.drawable.selector_contact_send_msg_bg);
        } else {
            contactInfoHolder.setSendMessageVisibility(View.GONE);
        }
        contactInfoHolder.setExtTagVisible(person.isExtPerson());
        contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
        String department = person.department;
        String jobTitle = person.jobTitle;
        StringBuilder subTitle = new StringBuilder();
        // With both department and job title present, the subtitle is "dept/job". With neither, it
        // is the not-set text. With exactly one, only that one is shown, so no slash appears.
        if (!TextUtils.isEmpty(department) && !TextUtils.isEmpty(jobTitle)) {
            subTitle.append(department);
            subTitle.append("/");
            subTitle.append(jobTitle);
        } else if (TextUtils.isEmpty(department) && TextUtils.isEmpty(jobTitle)) {
            subTitle.append(ResourceUtils.getString(R.string.m_search_not_set));
        } else {
            subTitle.append(TextUtils.isEmpty(department) ? "" : department);
            subTitle.append(!TextUtils.isEmpty(jobTitle) ? jobTitle : "");
        }
        contactInfoHolder.setSubtitle(HighlightUtils.highlight(subTitle.toString(), keyword, context.getResources().getColor(R.color.theme_fc18)));
        // Ids in selectedIds show the disabled check image ahead of any selectedPersons match. An
        // empty or null id list falls through to the person check.
        if (selectable) {
            contactInfoHolder.setCheckVisibility(View.VISIBLE);
            if (selectedIds != null && selectedIds.size() > 0 && selectedIds.contains(person.id)) {
                contactInfoHolder.setCheckRes(R.drawable.common_btn_check_disable);
            } else if (selectedPersons != null && selectedPersons.contains(person)) {
                contactInfoHolder.setCheckRes(R.drawable.common_select_check);
            } else {
                contactInfoHolder.setCheckRes(R.drawable.common_select_uncheck);
            }
        } else {
            contactInfoHolder.setCheckVisibility(View.GONE);
        }
        contactInfoHolder.setOnContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordClick) {
                    RecentSearchHits.INSTANCE.record(keyword, info).subscribeOn(Schedulers.io()).subscribe();
                }
                HomeNavigator.openPersonDetail(context, person);
                SearchReporter.reportClick(info.searchType, searchContext);
            }
        });
        if (position == 0) {
            updateHeaderById(false, R.string.search_cooperation_text, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.search_cooperation_text, showMore, info);
        } else {
            updateHeaderById(preSearchInfo.searchType == info.searchType, R.string.search_cooperation_text, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else {
            updateFooter(info, nextSearchInfo.searchType == info.searchType);
        }
    }

    /**
     * Outside-friend row. It follows the same layout and selection rules as the cooperation bind,
     * and the subtitle shows one field. Clicks go through openPerson, which opens the same person
     * detail screen.
     */
    private void bindOutsideFriend(final SearchInfo info, final SearchContext searchContext, int position, SearchInfo preSearchInfo, SearchInfo nextSearchInfo, final String keyword, boolean hasMore, boolean showMore, final boolean recordClick) {
        final PersonDetail person = info.person;
        contactInfoHolder.setTitle(HighlightUtils.highlight(person.name, keyword, context.getResources().getColor(R.color.theme_fc18)));
        String avatarUrl = getAvatarUrl(person);
        contactInfoHolder.setAvatar(avatarUrl, "");
        contactInfoHolder.setTimeVisibility(View.GONE);
        if (showSendMessage) {
            contactInfoHolder.setSendMessageVisibility(View.VISIBLE);
            contactInfoHolder.setSendMessageBackground(R.drawable.selector_contact_send_msg_bg);
        } else {
            contactInfoHolder.setSendMessageVisibility(View.GONE);
        }
        contactInfoHolder.setExtTagVisible(person.isExtPerson());
        contactInfoHolder.setSubtitleVisibility(View.VISIBLE);
        // the last non-empty of department, job title and company is shown
        if (!StringUtils.isEmpty(person.department)) {
            contactInfoHolder.setSubtitleText(person.department);
        }
        if (!StringUtils.isEmpty(person.jobTitle)) {
            contactInfoHolder.setSubtitleText(person.jobTitle);
        }
        if (!StringUtils.isEmpty(person.company_name)) {
            contactInfoHolder.setSubtitleText(person.company_name);
        }
        // Only when all three fields are empty does the not-set string replace the subtitle.
        if (StringUtils.isEmpty(person.department) && StringUtils.isEmpty(person.jobTitle) && StringUtils.isEmpty(person.company_name)) {
            contactInfoHolder.setSubtitleText(context.getString(R.string.m_search_not_set));
        }
        if (selectable) {
            contactInfoHolder.setCheckVisibility(View.VISIBLE);
            if (selectedIds != null && selectedIds.size() > 0 && selectedIds.contains(person.id)) {
                contactInfoHolder.setCheckRes(R.drawable.common_btn_check_disable);
            } else if (selectedPersons != null && selectedPersons.contains(person)) {
                contactInfoHolder.setCheckRes(R.drawable.common_select_check);
            } else {
                contactInfoHolder.setCheckRes(R.drawable.common_select_uncheck);
            }
        } else {
            contactInfoHolder.setCheckVisibility(View.GONE);
        }
        contactInfoHolder.setOnContentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recordClick) {
                    RecentSearchHits.INSTANCE.record(keyword, info).subscribeOn(Schedulers.io()).subscribe();
                }
                openPerson(person);
                SearchReporter.reportClick(info.searchType, searchContext);
            }
        });
        if (position == 0) {
            updateHeaderById(false, R.string.m_search_outside_friends, showMore, info);
        } else if (preSearchInfo == null) {
            updateHeaderById(false, R.string.m_search_outside_friends, showMore, info);
        } else {
            updateHeaderById(preSearchInfo.searchType == info.searchType, R.string.m_search_outside_friends, showMore, info);
        }
        if (hasMore || showMore) {
            updateFooter(info, true);
            updateDivider(info, nextSearchInfo);
        } else if (nextSearchInfo == null) {
            updateFooter(info, false);
        } else {
            updateFooter(info, nextSearchInfo.searchType == info.searchType);
        }
    }

    /**
     * 显示或隐藏分组标题，标题下方带分隔线
     */
    private void updateHeaderText(boolean visible, String resId, boolean showMore, SearchInfo info) {
        updateHeader(visible, resId, showMore, info, true);
    }

    /**
     * Resolves a string resource and passes it on, so resource-based headers always get the down
     * line, like headers with literal text.
     */
    private void updateHeaderById(boolean visible, int resId, boolean showMore, SearchInfo info) {
        String title = context.getResources().getString(resId);
        updateHeaderText(visible, title, showMore, info);
    }


    // "visible" true means the item continues the previous group, so the header is hidden
    private void updateHeader(boolean visible, String title, boolean showMore, final SearchInfo info, boolean downline) {
        // To show the header, child 0 of the container is reused if its id is common_item_header.
        // Its title, lines, divider and "more" link are updated, and the method returns.
        if (!visible) {
            View view = itemContainer.getChildAt(0);
            if (view.getId() == R.id.common_item_header) {
                ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setTitle(title);
                ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setDownLineVisible(downline);
                ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setUpLineVisible(!downline);
                view.setVisibility(View.VISIBLE);
                // showHeaderDivider was set in bindData, so the gap above a header shows only when
                // the previous item has another type.
                if (showHeaderDivider) {
                    view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.divider).setVisibility(View.GONE);
                }
                ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setMoreVisible(showMore && info.showMore);
                ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setOnMoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClick(info);
                    }
                });
                return;
            }
            // If no header is there yet, a new one is inflated and inserted at index 0, so the
            // next bind finds it in the expected place. It is set up the same way as the reuse
            // branch.
            view = LayoutInflater.from(context).inflate(R.layout.fag_common_item_header, null);

            ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setTitle(title);
            ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setDownLineVisible(downline);
            ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setUpLineVisible(!downline);
            if (showHeaderDivider) {
                view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.divider).setVisibility(View.GONE);
            }
            itemContainer.addView(view, 0);
            ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setMoreVisible(showMore && info.showMore);
            ((CommonListItem) view.findViewById(R.id.title_item)).getSmallTitleHolder().setOnMoreClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClick(info);
                }
            });
        } else {
            // Hiding only changes visibility. The header view stays at index 0 so a later bind of
            // this row can show it again without inflating.
            View header = itemContainer.getChildAt(0);
            if (header.getId() == R.id.common_item_header) {
                header.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the avatar url for a person: the stored photoUrl itself, or a thumbnail url derived
     * from it by ImageLoader. A null person gives null.
     */
    private String getAvatarUrl(PersonDetail personDetail) {
        if (personDetail == null) {
            return null;
        }
        String path = personDetail.photoUrl;
        int avatalUrlflag = personDetail.hasOpened;
        boolean isDefaultAvatar = false;
        // bit 2 of hasOpened selects the original photo url instead of the thumbnail
        if (avatalUrlflag >= 0) {
            int photoFlag = avatalUrlflag;
            isDefaultAvatar = (photoFlag >> 2 & 1) == 1;
        }
        String avatarId = ImageLoader.getThumbnailUrl(path, 180);
        if (isDefaultAvatar) {
            return path;
        } else {
            return avatarId;
        }
    }

    // "visible" true hides the "more" footer, false shows it
    private void updateFooter(final SearchInfo info, boolean visible) {
        // The divider always follows the footer flag: true shows the divider and hides the "more"
        // footer, false hides the divider and shows the footer. updateDivider may then adjust the
        // divider.
        setDividerVisible(visible);
        if (!visible) {
            // The last child is reused as the footer when its id matches. Its text and click are
            // updated, and the method returns without inflating.
            View footer = itemContainer.getChildAt(itemContainer.getChildCount() - 1);
            if (footer.getId() == R.id.common_item_footer_more) {
                ((TextView) footer.findViewById(R.id.common_item_footer_more_tips)).setText(R.string.search_common_tips_footer);
                footer.setVisibility(View.VISIBLE);
                footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMoreClick(info);
                    }
                });
                return;
            }
            // Otherwise a footer is inflated and appended as the last child, which is where later
            // binds look for it.
            footer = LayoutInflater.from(context).inflate(R.layout.fag_common_item_footer_more, null);
            ((TextView) footer.findViewById(R.id.common_item_footer_more_tips)).setText(R.string.search_common_tips_footer);
            itemContainer.addView(footer);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClick(info);
                }
            });
        } else {
            // Hiding keeps the footer view in place so the next bind that shows it can reuse it.
            View footer = itemContainer.getChildAt(itemContainer.getChildCount() - 1);
            if (footer.getId() == R.id.common_item_footer_more) {
                footer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the item on the default EventBus so subscribers can show more results of its type. A
     * null item posts nothing.
     */
    private void onMoreClick(final SearchInfo info) {
        if (info == null) {
            return;
        }
        SearchInfoEvent event = new SearchInfoEvent(info);
        EventBus.getDefault().post(event);
    }

    /**
     * Builds a PersonDetail from a group so that chat groups can be checked against the
     * selectedPersons list. isFake marks it as not a real person.
     */
    private PersonDetail buildPersonFromGroup(Group group) {
        PersonDetail detail = new PersonDetail();
        detail.id = group.groupId;
        detail.name = group.groupName;
        detail.photoUrl = group.headerUrl;
        detail.isFake = true;
        return detail;
    }

    /**
     * Called only after a footer hide. The last item in the list loses its divider. At a type
     * change the divider is shown. Inside a group, the visibility updateFooter set is left
     * unchanged.
     */
    private void updateDivider(SearchInfo info, SearchInfo nextSearchInfo) {
        if (nextSearchInfo == null) {
            setDividerVisible(false);
        } else if (nextSearchInfo.searchType != info.searchType) {
            setDividerVisible(true);
        }
    }

    /**
     * A row layout without diverLine has a null divider, and every divider change is then ignored.
     */
    private void setDividerVisible(boolean visible) {
        if (divider == null) {
            return;
        }
        divider.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void openPerson(PersonDetail personDetail) {
        HomeNavigator.openPersonDetail(context, personDetail);
    }

    /**
     * These setters only store references and flags. Each bind reads them, so new values show on
     * rows bound after the call.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSendMessageEnabled(boolean enabled) {
        showSendMessage = enabled;
    }

    public void setSelectedPersons(List<PersonDetail> selectedPersons) {
        this.selectedPersons = selectedPersons;
    }
}
