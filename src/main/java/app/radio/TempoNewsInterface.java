/*
 * Defines what a host screen offers its fragments: selecting an item by id, showing a message or a
 * fragment, refreshing, and handing out the UrlOpener that opens links.
 */
package app.radio;

import androidx.fragment.app.Fragment;

import app.util.UrlOpener;

public interface TempoNewsInterface {

    void selectItem(int id);
    void showMessage(String message);
    /**
     * Direction and flags are passed through as given. For example, PdfClickListener passes
     * direction 1, false and true.
     */
    void showFragment(Fragment fragment, int direction, Boolean onlyIfDifferent, Boolean addToBackStack);
    void refresh();
    UrlOpener getPresenter();
}
