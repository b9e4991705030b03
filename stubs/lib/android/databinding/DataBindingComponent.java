package android.databinding;

/**
 * Stand-in for the data binding library's DataBindingComponent (the generated bindings only pass it
 * around; no instance adapters are used).
 */
public interface DataBindingComponent {
}
