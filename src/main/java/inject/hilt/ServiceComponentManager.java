/*
 * Creates the component of one Service lazily from the app-level subcomponent exposed by its
 * Application, and caches it in a plain field on the first call. The Application must be a
 * ComponentManager.
 */
package inject.hilt;

import app.di.ServiceComponent;
import app.di.ServiceSubcomponent;
import app.support.Preconditions;
import app.support.ViewFinder;

import android.app.Application;
import android.app.Service;

import inject.manager.ComponentManager;

public final class ServiceComponentManager implements ComponentManager<Object> {
    public final Service service;
    public ServiceComponent component;

    public ServiceComponentManager(Service service) {
        this.service = service;
    }

    @Override
    public Object generatedComponent() {
        if (component == null) {
            Application application = service.getApplication();
            // The check runs before the entry point lookup, so an Application of another type
            // fails with its class named in the message.
            Preconditions.checkArgument(
                    application instanceof ComponentManager,
                    "Hilt service must be attached to an @AndroidEntryPoint Application. Found: %s",
                    application.getClass()
            );
            ServiceSubcomponent serviceComponentBuilder = ViewFinder.entryPoint(application, ServiceEntryPoint.class).createServiceSubcomponent();
            // getClass on a null subcomponent throws NullPointerException before appComponent is
            // read.
            serviceComponentBuilder.getClass();
            component = new ServiceComponent(serviceComponentBuilder.appComponent);
        }
        return component;
    }

    public interface ServiceEntryPoint {
        ServiceSubcomponent createServiceSubcomponent();
    }
}
