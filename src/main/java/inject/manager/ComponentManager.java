/*
 * T is the component type; BaseMessagingService uses Any and casts the result.
 */
package inject.manager;

/**
 * Implemented by the application, activities and the component managers: hands out the component
 * that injects them.
 */
public interface ComponentManager<T> {
  T generatedComponent();
}
