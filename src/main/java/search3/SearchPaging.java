package search3;

/**
 * What the search list's adapter asks of the search it shows: the next page to load (0 or less:
 * none) and which one kind, if any, is searched.
 */
public interface SearchPaging {
    int getNextPage();

    boolean isSearchPerson();

    boolean isSearchGroup();

    boolean isSearchMessage();

    boolean isSearchApp();

    boolean isSearchFile();

    boolean isSearchPublic();

    boolean isSearchDepartment();

    boolean isSearchExtFriend();
}
