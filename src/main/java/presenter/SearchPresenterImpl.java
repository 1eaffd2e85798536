package presenter;

/**
 * The search presenter the search bridge hands to the search screens.
 */
public class SearchPresenterImpl implements SearchPresenter {
}
