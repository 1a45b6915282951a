package app.ui.gallery;

import androidx.lifecycle.ViewModel;

import c.q.o;

public class GalleryViewModel extends ViewModel {

    public o<String> text;

    /**
     * Sets a fixed text once, at construction.
     */
    public GalleryViewModel() {
        text = new o<>();
        text.h("This is gallery fragment");
    }
}
