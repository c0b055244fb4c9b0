/*
 * Builds the dependency component of one Fragment lazily and only once, from the component holder
 * exposed by the Fragment's host. generatedComponent guards creation with double-checked locking
 * on a volatile field. createComponent requires the fragment to be attached to a host that is
 * itself a ComponentManager, so the first generatedComponent call must come after attachment.
 */
package inject.hilt;

import app.di.ActivityComponent;
import app.di.AppComponent;
import app.di.FragmentComponent;
import app.di.FragmentComponentHolder;
import app.di.ViewModelLifecycleOwner;
import app.support.Preconditions;
import app.support.ViewFinder;
import androidx.fragment.app.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import inject.manager.ComponentManager;

public final class FragmentComponentManager implements ComponentManager<Object> {
    public final Object lock = new Object();
    public final Fragment fragment;
    public volatile FragmentComponent component;

    public FragmentComponentManager(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Unwraps the given context until an {@link Activity} or a context that is not a {@link ContextWrapper} is found.
     */
    public static final Context findActivityContext(LayoutInflaterContextWrapper wrapper) {
        Context context = wrapper;
        // For a wrapper around a ContextWrapper around an Activity, the loop runs twice and
        // returns the Activity; if no Activity is in the chain, the innermost base context is
        // returned.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    @Override
    public Object generatedComponent() {
        // The first check skips the lock once the component exists. The second check, made under
        // the lock, stops two threads that both saw null from creating it twice, and volatile
        // makes the finished component visible to other threads.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = (FragmentComponent) createComponent();
                }
            }
        }
        return component;
    }

    public Object createComponent() {
        if (fragment.getHost() == null) {
            throw new NullPointerException("Hilt Fragments must "
                    + "be attached before creating the component.");
        }
        Preconditions.checkArgument(
                fragment.getHost() instanceof ComponentManager,
                "Hilt Fragments must be attached to an @AndroidEntryPoint Activity. Found: %s",
                fragment.getHost().getClass()
        );
        FragmentComponentHolder fragmentComponentBuilder = ViewFinder.entryPoint(
                fragment.getHost(),
                FragmentEntryPoint.class
        ).getFragmentComponentBuilder();
        // getClass on a null holder throws NullPointerException here, before any of its fields are
        // read.
        fragmentComponentBuilder.getClass();
        ViewModelLifecycleOwner viewModelLifecycleOwner =
                fragmentComponentBuilder.viewModelLifecycleOwner;
        ActivityComponent activityComponent = fragmentComponentBuilder.activityComponent;
        AppComponent appComponent = fragmentComponentBuilder.appComponent;
        // The fragment component reuses the host's app component, view-model lifecycle owner and
        // activity component, and adds this fragment.
        return new FragmentComponent(
                appComponent,
                viewModelLifecycleOwner,
                activityComponent,
                fragment
        );
    }

    public interface FragmentEntryPoint {
        FragmentComponentHolder getFragmentComponentBuilder();
    }
}
