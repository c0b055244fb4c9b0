/*
 * Builds the ViewModelImpl used by ViewModelComponentManager. create looks up the SavedStateHandle
 * through an entry point on the stored context, wraps its app component in a new
 * ViewModelLifecycleOwner and returns a ViewModelImpl holding it.
 */
package inject.hilt;

import android.content.Context;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.di.SavedStateHandle;
import app.di.ViewModelLifecycleOwner;

import inject.entry.EntryPointLookup;

/**
 * ViewModelProvider Factory that creates a {@link ViewModelComponentManager.ViewModelImpl} holding a new
 * {@link ViewModelLifecycleOwner}.
 */
public final class ViewModelFactory implements ViewModelProvider.Factory {

    public final Context context;

    public ViewModelFactory(Context context) {
        this.context = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(Class<T> modelClass) {
        SavedStateHandle handle = EntryPointLookup.get(context,
                ViewModelComponentManager.ViewModelComponentBuilderProvider.class).getSavedStateHandle();
        ViewModelLifecycleOwner viewModelComponent = new ViewModelLifecycleOwner(handle.appComponent);
        return (T) new ViewModelComponentManager.ViewModelImpl(viewModelComponent);
    }
}
