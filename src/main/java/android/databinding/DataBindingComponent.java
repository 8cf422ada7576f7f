package android.databinding;

/**
 * The component data binding hands to every binding class. This app declares no instance binding
 * adapters (all of its adapters are static), so the component has nothing to provide.
 */
public interface DataBindingComponent {
}
