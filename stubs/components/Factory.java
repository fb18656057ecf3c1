// Compile-only stand-in for com.google.firebase.components.ComponentFactory (firebase-components), which is not
// available here, under the name its callers use.
package components;

public interface Factory {
    Object create(Container container);
}
