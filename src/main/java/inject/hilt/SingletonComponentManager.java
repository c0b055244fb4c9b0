/*
 * Builds the single AppComponent lazily and only once, under double-checked locking on a volatile
 * field. It uses the application held by the supplied builder together with fixed module
 * instances.
 */
package inject.hilt;

import app.di.AppComponent;
import app.di.ApplicationContextModule;
import app.json.JsonAdapters;
import app.support.WorkManagerModule;
import appcontext.AppModule;
import system.SystemModule;
import inject.manager.ComponentManager;
import preferences.SettingsSerializers;

public final class SingletonComponentManager implements ComponentManager<Object> {
    public final Object lock = new Object();
    public final ComponentSupplier module;
    public volatile AppComponent component;

    public SingletonComponentManager(ApplicationContextModule.Builder module) {
        // The builder is stored under the ComponentSupplier type and cast back to
        // ApplicationContextModule.Builder when the component is built, so its application can be
        // read.
        this.module = module;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    ApplicationContextModule.Builder builder = (ApplicationContextModule.Builder) module;
                    // Only AppModule takes input here; the serializer and adapter objects are
                    // shared INSTANCE values, and the other two modules are created fresh.
                    component = new AppComponent(
                            new AppModule(builder.application),
                            new SystemModule(),
                            SettingsSerializers.INSTANCE,
                            JsonAdapters.INSTANCE,
                            new WorkManagerModule()
                    );
                }
            }
        }
        return component;
    }
}
