package inject.component;

/**
 * The component retained with an activity's view models (it survives configuration changes).
 */
public interface ViewModelComponent {}
