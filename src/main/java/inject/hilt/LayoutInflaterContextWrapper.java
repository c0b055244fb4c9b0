/*
 * Tied to a Fragment's lifecycle, this wrapper creates the inflater clone on the first request and
 * caches it. The first constructor seeds the base inflater, while the second leaves it to be
 * fetched from the base context. Both constructors register an observer that clears the cached
 * inflaters on ON_DESTROY, so a request after that fetches and clones anew.
 */
package inject.hilt;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import androidx.fragment.app.Fragment;

/**
 * A {@link ContextWrapper} that hands out a {@link LayoutInflater} cloned into itself and drops the inflaters when
 * the given {@link Fragment} is destroyed.
 */
public final class LayoutInflaterContextWrapper extends ContextWrapper {
    public LayoutInflater clonedInflater;
    public LayoutInflater baseInflater;

    public LayoutInflaterContextWrapper(LayoutInflater layoutInflater, Fragment fragment) {
        // The wrapper's base is the inflater's own context, so lookups for other services go to
        // the same context the inflater was made for.
        super(layoutInflater.getContext());
        baseInflater = layoutInflater;
        fragment.getLifecycle().addObserver(
                new LifecycleEventObserver() {
                    @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            // Dropping both references on destroy lets the inflaters, and the
                            // contexts they reference, be released independently of this wrapper.
                            baseInflater = null;
                            clonedInflater = null;
                        }
                    }
                });
    }

    public LayoutInflaterContextWrapper(Context base, Fragment fragment) {
        super(base);
        fragment.getLifecycle().addObserver(
                new LifecycleEventObserver() {
                    @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            baseInflater = null;
                            clonedInflater = null;
                        }
                    }
                });
    }

    @Override
    public Object getSystemService(String name) {
        if (!Context.LAYOUT_INFLATER_SERVICE.equals(name)) {
            return getBaseContext().getSystemService(name);
        }
        if (clonedInflater == null) {
            if (baseInflater == null) {
                // Reached only when no inflater was supplied, as with the second constructor, or
                // after destroy cleared it.
                baseInflater = (LayoutInflater) getBaseContext().getSystemService(name);
            }
            // cloneInContext gives an inflater whose context is this wrapper, so views inflated
            // through it receive this wrapper as their context.
            clonedInflater = baseInflater.cloneInContext(this);
        }
        return clonedInflater;
    }
}
