/*
 * Recommendation view: toggles for refresh, loading, search, empty and invite, one phone person or
 * a list of them, partner recommendations, and signals for no data, retry and load done.
 */
package app.contact3;

import com.melvenix.android.domain.PhonePeople;
import com.galvonex.domain.RecommendPartnerInfo;

import java.util.List;

public interface RecommendView {
    void setRefreshing(boolean visible);

    void setInviteEnabled(boolean enabled);

    void showPhonePerson(PhonePeople people);

    void onNoData();

    void setLoading(boolean loading);

    void showPartners(List<RecommendPartnerInfo> partners);

    void onRetry();

    void showPhonePeople(List<PhonePeople> persons);

    void setSearchVisible(boolean visible);

    void onLoadDone();

    void setEmptyVisible(boolean visible);
}
