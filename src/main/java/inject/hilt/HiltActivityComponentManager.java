/*
 * Creates the component of one Activity lazily and only once, using double-checked locking on a
 * volatile field. It pairs the activity with a ViewModelComponentManager, from which it reaches
 * the retained component that supplies the app component and view-model lifecycle owner. The
 * activity's Application must itself be a ComponentManager, or creation throws.
 */
package inject.hilt;

import app.di.ActivityComponent;
import app.di.ActivityRetainedComponent;
import app.support.ViewFinder;

import android.app.Activity;
import android.app.Application;

import androidx.activity.ComponentActivity;

import inject.manager.ComponentManager;

public final class HiltActivityComponentManager implements ComponentManager<Object> {
    public final Object lock = new Object();
    public final Activity activity;
    public final ViewModelComponentManager viewModelComponentManager;
    public volatile ActivityComponent component;

    public HiltActivityComponentManager(Activity activity) {
        this.activity = activity;
        // The cast requires the activity to be a ComponentActivity, because it serves as the owner
        // of the view-model storage; any other Activity fails here with ClassCastException.
        this.viewModelComponentManager = new ViewModelComponentManager((ComponentActivity) activity);
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = (ActivityComponent) createComponent();
                }
            }
        }
        return component;
    }

    public Object createComponent() {
        if (!(activity.getApplication() instanceof ComponentManager)) {
            // An Application whose class is exactly the platform Application, not a subclass, gets
            // a message pointing at the manifest's android:name; any other non-ComponentManager
            // gets one naming its class.
            if (Application.class.equals(activity.getApplication().getClass())) {
                throw new IllegalStateException(
                        "Hilt Activity must be attached to an @HiltAndroidApp Application. Did you forget to specify "
                                + "your Application's class name in your manifest's <application />'s "
                                + "android:name attribute?");
            }
            throw new IllegalStateException(
                    "Hilt Activity must be attached to an @AndroidEntryPoint Application. Found: "
                            + activity.getApplication().getClass());
        }

        // The entry point is looked up on viewModelComponentManager rather than on the activity.
        // Its appComponent and viewModelLifecycleOwner are then combined with this activity.
        ActivityRetainedComponent activityRetainedComponent =
                ViewFinder.entryPoint(viewModelComponentManager, ActivityEntryPoint.class).provideComponent();
        return new ActivityComponent(activityRetainedComponent.appComponent,
                activityRetainedComponent.viewModelLifecycleOwner, activity);
    }

    /**
     * Entry point that provides the {@link ActivityRetainedComponent} from which the activity component is built.
     */
    public interface ActivityEntryPoint {
        ActivityRetainedComponent provideComponent();
    }
}
