package presenter;

/**
 * The search screens' presenter, one per search bridge (SearchService.getSearchPresenter).
 */
public interface SearchPresenter {
}
