package app.ui.home;

import androidx.lifecycle.ViewModel;

import c.q.o;

public class HomeViewModel extends ViewModel {

    public o<String> text;

    /**
     * Sets a fixed text once, at construction.
     */
    public HomeViewModel() {
        text = new o<>();
        text.h("This is home fragment");
    }
}
