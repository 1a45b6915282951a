/*
 * Holds one observable text value, preset to a fixed placeholder message for the gallery screen.
 */
package app.ui.gallery;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.MutableLiveData;

public class GalleryViewModel extends ViewModel {

    public MutableLiveData<String> text;

    public GalleryViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is gallery fragment");
    }
}
