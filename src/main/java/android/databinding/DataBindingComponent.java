package android.databinding;

/**
 * The component the binding classes pass around. Every binding adapter this app uses is static
 * (ImageLoad, TextViewBindingAdapter), so the component has no instance adapters to supply.
 */
public interface DataBindingComponent {
}
