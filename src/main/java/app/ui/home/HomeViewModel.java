/*
 * Holds one observable text value, preset to a fixed placeholder message for the home screen.
 */
package app.ui.home;

import androidx.lifecycle.ViewModel;

import androidx.lifecycle.MutableLiveData;

public class HomeViewModel extends ViewModel {

    public MutableLiveData<String> text;

    public HomeViewModel() {
        text = new MutableLiveData<>();
        text.setValue("This is home fragment");
    }
}
