/*
 * Stand-in for the data binding runtime (android.databinding, not served here): the component that
 * generated bindings are handed. This app binds no adapters, so it has no members.
 */
package android.databinding;

public interface DataBindingComponent {
}
