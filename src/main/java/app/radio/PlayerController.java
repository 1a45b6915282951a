package app.radio;

import c.n.b.m;

import app.util.UrlOpener;

public interface PlayerController {

    void selectItem(int id);
    void showMessage(String message);
    /**
     * Position and flags are passed through as given. For example, PdfClickListener passes
     * position 1, false and true.
     */
    void showFragment(m fragment, int position, Boolean addToBackStack, Boolean addToPage);
    void refresh();
    UrlOpener getPresenter();
}
