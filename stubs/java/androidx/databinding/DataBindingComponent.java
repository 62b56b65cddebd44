// The data binding compiler generates this interface for each app; it is not in the runtime
// library. No binding adapter of this app is an instance method, so it has no members.
package androidx.databinding;

public interface DataBindingComponent {
}
