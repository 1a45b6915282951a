package app.ui.slideshow;

import androidx.lifecycle.ViewModel;

import c.q.o;

public class SlideshowViewModel extends ViewModel {

    public o<String> text;

    /**
     * Sets a fixed text once, at construction.
     */
    public SlideshowViewModel() {
        text = new o<>();
        text.h("This is slideshow fragment");
    }
}
