package androidx.databinding;

/**
 * The binding component type that the data binding runtime names. The compiler normally
 * generates it; this app declares no binding adapters of its own, so it has no members.
 */
public interface DataBindingComponent {
}
