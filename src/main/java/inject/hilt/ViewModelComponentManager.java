/*
 * Gets a component that lives in a ViewModel scoped to an activity. On the first request the
 * provider creates ViewModelImpl through ViewModelFactory, and afterwards it returns the stored
 * one. This manager caches that ViewModel's component under double-checked locking, and when the
 * ViewModel is cleared, onCleared reaches the lifecycle through an entry point and clears it.
 */
package inject.hilt;

import app.di.SavedStateHandle;
import app.di.ViewModelLifecycleOwner;
import app.support.ViewFinder;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import inject.component.ViewModelComponent;
import inject.entry.ViewModelComponentBuilder;
import inject.lifecycle.ViewModelLifecycle;
import inject.manager.ComponentManager;

public final class ViewModelComponentManager implements ComponentManager {
    public final Object lock = new Object();
    public final ViewModelProvider viewModelProvider;
    public volatile ViewModelComponent component;

    public ViewModelComponentManager(ComponentActivity componentActivity) {
        // The activity serves both as the ViewModelStoreOwner and as the factory's context, so a
        // ViewModelImpl already stored for this activity is returned instead of a new one.
        this.viewModelProvider = new ViewModelProvider(componentActivity,
                new ViewModelFactory(componentActivity));
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = viewModelProvider.get(ViewModelImpl.class).component;
                }
            }
        }
        return component;
    }

    /**
     * Entry point used to reach the lifecycle that is cleared together with the view model.
     */
    public interface ViewModelEntryPoint {
        ViewModelComponentBuilder getComponentBuilder();
    }

    /**
     * Entry point used by {@link ViewModelFactory} to get the {@link SavedStateHandle}.
     */
    public interface ViewModelComponentBuilderProvider {
        SavedStateHandle getSavedStateHandle();
    }

    public static final class ViewModelImpl extends ViewModel {
        public final ViewModelComponent component;

        public ViewModelImpl(ViewModelLifecycleOwner component) {
            this.component = component;
        }

        @Override
        public final void onCleared() {
            ViewModelLifecycle viewModelLifecycle = (ViewModelLifecycle) ViewFinder.entryPoint(component,
                    ViewModelEntryPoint.class).getComponentBuilder();
            // The framework calls onCleared when the owning ViewModelStore is cleared; clear is
            // then invoked on the lifecycle looked up from this ViewModel's component.
            viewModelLifecycle.clear();
        }
    }
}
