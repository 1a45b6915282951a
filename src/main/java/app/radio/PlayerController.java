package app.radio;

import androidx.fragment.app.Fragment;

import app.util.UrlOpener;

public interface PlayerController {

    void selectItem(int id);
    void showMessage(String message);
    /**
     * Position and flags are passed through as given. For example, PdfClickListener passes
     * position 1, false and true.
     */
    void showFragment(Fragment fragment, int position, Boolean addToBackStack, Boolean addToPage);
    void refresh();
    UrlOpener getPresenter();
}
