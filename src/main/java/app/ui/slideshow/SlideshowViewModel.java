/*
 * Holds one observable text value, preset to a fixed placeholder message for the slideshow screen.
 */
package app.ui.slideshow;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.MutableLiveData;

public class SlideshowViewModel extends ViewModel {

    public MutableLiveData<String> text;

    public SlideshowViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is slideshow fragment");
    }
}
